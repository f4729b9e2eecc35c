/*
 * Checks the translate toggles on an artist post, a comment, a reply and a fan post, and @mention
 * tagging in a new comment, against a stub server that translates by reversing words. Each part
 * opens its screen with Robolectric, waits with until for the asynchronous data, clicks the row's
 * translate view, and compares the translated text. findComment and commentAt find a comment
 * whether the adapter holds it as a plain FeedComment or wrapped in a SuperStarBean;
 * ArtistFeedWriteTest uses them too. Every test signs out afterwards.
 */
package app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.ServiceManager;
import app.boost.SignInManager;
import app.dalbevia.adapter.CommentAdapter;
import app.dalbevia.adapter.ReplyListAdapter;
import app.login.AccountTestBase;
import app.model.SuperStarBean;
import io.swagger.client.feed.model.FeedComment;
import io.swagger.client.feed.model.FeedGetCommentsResponse;
import io.swagger.client.feed.model.FeedReply;
import mobi.quarador.music.standard.CommentActivity;
import mobi.quarador.music.standard.CommentReplyActivity;
import mobi.quarador.music.standard.DalbeViaSingleActivity;
import mobi.quarador.music.standard.NotzzSinglePageActivity;
import mobi.quarador.music.standard.mainView.viewHolder.NotzzCommentViewHolder;
import mobi.quarador.music.standard.util.fan2fan.F2FBean;
import quarador.android.a883.R;

/** Jobs 20 and 21: translate a post, a comment and a reply (and a fan post); tag a user with @mention. */
@RunWith(RobolectricTestRunner.class)
public class ArtistFeedTextTest extends AccountTestBase {

    /**
     * Takes the phone numbers from ArtistFeedWriteTest, so both classes sign in the same accounts.
     */
    static final String MIA_PHONE = ArtistFeedWriteTest.MIA, LEO_PHONE = ArtistFeedWriteTest.LEO;

    @After
    public void signOut() {
        // Runs after every test, so the next test's smsLogin starts without a session.
        SignInManager.getInstance().logOut(false);
    }

    /** The stub's translation spells every word (with its punctuation) backwards, into the caller's language. */
    @Test
    public void job20TranslatePostCommentAndReply() throws Exception {
        // The artist writes in Korean here, so an English device offers translations.
        server.updateForumConfig("{\"contentLocale\":\"ko\"}");
        // The config change must come before sign-in and screen setup, so the post is loaded with
        // the Korean content locale already in place.
        smsLogin(LEO_PHONE);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotzzSinglePageActivity.class).putExtra("postId", 102L);
        NotzzSinglePageActivity post = Robolectric.buildActivity(NotzzSinglePageActivity.class, intent).setup().get();
        until(() -> post.feedPost != null);
        // The translate view is only visible because the content locale differs from the device's.
        assertEquals(View.VISIBLE, post.translateTextView.getVisibility());
        post.translateTextView.performClick();
        until(() -> post.feedPost.getContext().getTranslationToggle());
        // Reversing each word of "Studio day." together with its punctuation gives "oidutS .yad".
        assertTrue(post.tvArticle.getText().toString(), post.tvArticle.getText().toString().contains("oidutS .yad"));

        CommentActivity comments = ArtistFeedWriteTest.open(CommentActivity.class, 101L, 0L);
        until(() -> comments.commentAdapter != null && findComment(comments, 202L) != null);
        // commentRow binds a real view holder, so the click goes through the adapter's own
        // listener.
        NotzzCommentViewHolder row = ArtistFeedWriteTest.commentRow(comments, 202L);
        row.translateTextView.performClick();
        FeedComment comment = findComment(comments, 202L);
        until(() -> comment.getContext().getTranslationToggle());
        // Three words, each reversed in place, in their original order.
        assertEquals("olleH morf nodnoL", comment.getContext().getTranslatedMessage());

        CommentReplyActivity thread = ArtistFeedWriteTest.open(CommentReplyActivity.class, 101L, 201L);
        until(() -> thread.comment != null && !thread.initRunning && !thread.replies.isEmpty());
        ReplyListAdapter adapter = thread.adapter;
        FeedReply reply = thread.replies.get(0);
        int pos = 0;
        while (adapter.getItemAt(pos) != reply) pos++;
        // The holder is built and bound by hand at that position, the same way commentRow does it
        // for comments.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(thread.recyclerView, adapter.getItemViewType(pos));
        adapter.onBindViewHolder(holder, pos);
        ((NotzzCommentViewHolder) holder).translateTextView.performClick();
        until(() -> reply.getContext().getTranslationToggle());
        assertEquals("knahT uoy !aiM", reply.getContext().getTranslatedMessage());

        // A fan post: the fan feed asks for its translation by URL.
        Intent fanIntent = new Intent(RuntimeEnvironment.getApplication(), DalbeViaSingleActivity.class).putExtra("dalbeViaId", 301L);
        DalbeViaSingleActivity fanPost = Robolectric.buildActivity(DalbeViaSingleActivity.class, fanIntent).setup().get();
        until(() -> fanPost.tvArticle.getText().toString().contains("Front row last night!"));
        assertEquals(View.VISIBLE, fanPost.tvTranslate.getVisibility());
        fanPost.tvTranslate.performClick();
        // Waits for the first reversed word to appear, then checks the whole reversed sentence.
        until(() -> fanPost.tvArticle.getText().toString().contains("tnorF"));
        assertTrue(fanPost.tvArticle.getText().toString(), fanPost.tvArticle.getText().toString().contains("tnorF wor tsal !thgin"));
    }

    /** A comment on the screen, in the plain rows or in a star user's row. */
    static FeedComment findComment(CommentActivity page, long commentId) {
        // Position 0 is skipped and rows are searched from 1; the first matching comment is
        // returned, or null when there is none.
        for (int pos = 1; pos < page.commentAdapter.getItemCount(); pos++) {
            FeedComment c = commentAt(page.commentAdapter, pos, commentId);
            if (c != null) return c;
        }
        return null;
    }

    static FeedComment commentAt(CommentAdapter adapter, int pos, long commentId) {
        Object item = adapter.getItemAt(pos);
        // A SuperStarBean row is unwrapped to its comment; any other item that is not a
        // FeedComment with this id gives null.
        if (item instanceof SuperStarBean) item = ((SuperStarBean) item).comment;
        return item instanceof FeedComment && ((FeedComment) item).getCommentId() == commentId ? (FeedComment) item : null;
    }

    @Test
    public void job21TagUserWithMentionInComment() throws Exception {
        smsLogin(MIA_PHONE);
        CommentActivity page = ArtistFeedWriteTest.open(CommentActivity.class, 101L, 0L);
        until(() -> page.commentAdapter != null && findComment(page, 202L) != null);

        // Typing "@" and letters offers the matching users (from the loaded comments); picking one puts the tag in the text.
        page.editText.append("Hi ");
        // Each append fires the text listeners separately, as keystrokes would, so the "@" starts
        // a tag and the letters narrow it down.
        page.editText.append("@");
        page.editText.append("L");
        page.editText.append("e");
        ListView list = page.findViewById(R.id.tagging_listview);
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertNotNull(list.getAdapter());
        assertEquals("Leo", ((F2FBean) list.getAdapter().getItem(0)).getNick_name());
        // Clicking position 0 picks the first suggestion; the tag replaces the typed "@Le" and
        // ends with a space.
        list.performItemClick(null, 0, 0);
        assertEquals("Hi @Leo ", page.editText.getText().toString());

        page.editText.append("see you there");
        // The table size is taken before sending, so growth shows that the comment reached the
        // server.
        int notes = serverTable("notes").size();
        page.sendButton.performClick();

        until(() -> serverTable("notes").size() > notes);
        AtomicReference<Object[]> a = new AtomicReference<>();
        // Only one comment is fetched, and the test treats the first one as the comment just sent.
        ServiceManager.getInstance().getFeedComments(101L, 0, 1, true, into(a));
        FeedComment mine = ((FeedGetCommentsResponse) await(a)).getData().get(0);
        assertEquals(2L, (long) mine.getAuthor().getUserId());
        // The mention is stored as the ${MACRO1} placeholder; its argument names a USER with id 3,
        // while the author is id 2, the sender.
        assertEquals("Hi ${MACRO1} see you there", mine.getContext().getMessage());
        Map<?, ?> tag = (Map<?, ?>) mine.getContext().getMacroArguments().get("MACRO1");
        assertEquals("USER", tag.get("type"));
        assertEquals(3L, ((Number) tag.get("userId")).longValue());
    }
}
