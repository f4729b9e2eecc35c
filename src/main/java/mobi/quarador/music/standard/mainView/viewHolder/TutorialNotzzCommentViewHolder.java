/*
 * Shows one comment in the tutorial comment list. Beneath it can go the artist's first reply, a
 * reply-count link, a sticker image, a translate button and an inline action row (deleteLayout and
 * blockLayout). bindComment, bindReplies and bindReplyMore fill a recycled row, and bindComment
 * first hides the action row and boost panel. On a long press, onLongClick reads the row's item
 * from the adapter. The comment's author or a logged-in artist gets the action row toggled, while
 * others get a block/report sheet or an unblock dialog whose listeners receive this holder and the
 * author id.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import app.dalbevia.adapter.CommentAdapter;
import app.dalbevia.adapter.ReplyListAdapter;
import app.dalbevia.adapter.TutorialCommentAdapter;
import app.dalbevia.callback.TutorialCommentActionListener;
import app.dalbevia.callback.TutorialCommentCancelListener;
import app.model.SuperStarBean;
import app.official.config.OfficialImageHelper;
import app.boost.ActionTabNames;
import app.boost.FeedTranslator;
import app.boost.FeedUtils;
import app.mention.MentionManager;
import android.text.method.LinkMovementMethod;

import network.remote.api.AdConfigHolder;

import app.analytics.CommonHelper;
import app.analytics.EventParams;

import quarador.android.a883.R;

import io.swagger.client.feed.model.FeedComment;
import io.swagger.client.feed.model.FeedMessageContext;
import io.swagger.client.feed.model.FeedReply;
import io.swagger.client.feed.model.FeedStarUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import mobi.quarador.music.standard.application.SysApplication;

import org.joda.time.DateTime;

public class TutorialNotzzCommentViewHolder extends RecyclerView.ViewHolder {
    public Context context;
    public View rootView;
    public RecyclerView.Adapter adapter;

    /**
     * These are read from SysApplication once, when the holder is created; the blocked-id set
     * decides both how a comment is drawn and which long-press dialog opens.
     */
    public Set<Long> blockedUserIds = SysApplication.instance.getDownloadManager().getHiddenFanIds();
    public DisplayImageOptions torbetroOptions = SysApplication.instance.getDisplayOptions();
    public DisplayImageOptions avatarOptions = SysApplication.instance.getAvatarOptions();

    public View commentLayout;
    public ImageView iconImageView;
    public TextView messageTextView;
    public ImageView torbetroImageView;
    public View superstarLayout;
    public TextView superstarCount;
    public TextView rankTextView;
    public View subIconView;
    public TextView timeTextView;
    public TextView translateTextView;
    public TextView debugId;
    public ProgressBar pbTranslate;
    public View replyLayout;
    public TextView replyMessageTextView;
    public ImageView replyTorbetroImageView;
    public TextView replyMoreTextView;

    // 신고/차단
    public LinearLayout deleteLayout;
    public LinearLayout blockLayout;

    public TextView replyButton;
    // 부스트
    public LinearLayout superStarOptionLayout;

    /**
     * (뷰홀더 생성)
     */
    public TutorialNotzzCommentViewHolder(RecyclerView.Adapter adapter, View view) {
        super(view);
        ButterKnife.bind(this, view);
        this.context = view.getContext();
        this.adapter = adapter;
        this.rootView = view;
        // 클릭하면 신고/차단 메뉴를 숨긴다
        commentLayout.setOnClickListener(v -> {
            deleteLayout.setVisibility(View.GONE);
            blockLayout.setVisibility(View.INVISIBLE);
        });

        // 답장
        String replyText;
        // The reply label gets a separator prefix; in RTL layouts that separator is wrapped in
        // bidi isolate characters so it stays in place next to the label.
        if (SysApplication.instance.isRtlLayout()) {

            replyText = "\u2067\uff0e\u2069" + context.getString(R.string.reply);
        } else {
            replyText = "\uff0e" + context.getString(R.string.reply);
        }
        replyButton.setText(replyText);
        superStarOptionLayout.setVisibility(View.GONE);

        String officialName = OfficialImageHelper.Companion.getArtistName(context);
        TextView boostOptionMessageTextView = (TextView) view.findViewById(R.id.tvBoostOptionMessage);

        // For one specific artist name the generic everyone message is used; any other name is
        // formatted into boost_message.
        if ("Sam Rivers".equals(officialName)) {
            boostOptionMessageTextView.setText(context.getResources().getString(R.string.boost_message_everyone));
        } else {
            boostOptionMessageTextView.setText(String.format(context.getResources().getString(R.string.boost_message),officialName));
        }
        // This local shadows the iconImageView field: it is the reply icon, filled with the
        // official artist's circular image, not the author avatar that bindComment loads into the
        // field.
        ImageView iconImageView = (ImageView) view.findViewById(R.id.comment_reply_icon);
        OfficialImageHelper.Companion.showCircularImage(context, iconImageView);
    }

    /**
     * Delete goes GONE while block only goes INVISIBLE, so the block slot keeps its space;
     * showActions makes delete visible again.
     */
    public void hideActions() {
        deleteLayout.setVisibility(View.GONE);
        blockLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * (이벤트 롱클릭)
     */
    public boolean onLongClick() {
        int pos = getAdapterPosition();
        if (pos < 0) {
            return false;
        }
        if (adapter instanceof CommentAdapter) {
            TutorialCommentAdapter cmtAdapter = (TutorialCommentAdapter) adapter;
            Object data = cmtAdapter.getItemAt(pos);
            final long postId;
            final long commentId;
            final long authorId;
            final boolean isArtist;
            // The row's item is either a SuperStarBean that wraps a comment or a FeedComment; a
            // FeedComment with no author counts as author 0 and not an artist, and any other item
            // type is not handled.
            if (data instanceof SuperStarBean) {
                SuperStarBean sstar = (SuperStarBean) data;
                postId = sstar.postId;
                authorId = sstar.userId;
                isArtist = false;
                commentId = sstar.comment.getCommentId();
            } else if (data instanceof FeedComment) {
                FeedComment comment = (FeedComment) data;
                commentId = comment.getCommentId();
                postId = comment.getPostId();
                FeedStarUser author = comment.getAuthor();
                if (author != null) {
                    authorId = author.getUserId();
                    isArtist = author.getArtist();
                } else {
                    authorId = 0;
                    isArtist = false;
                }
            } else {
                return false;
            }

            // Only a positive comment id is handled; otherwise the method falls through to return
            // false.
            if (commentId > 0) {
                boolean isAdmin = SysApplication.instance.isArtistAndLoggedIn();
                boolean isMine = SysApplication.userId == authorId;
                if (isMine || isAdmin) {
                    if (deleteLayout.getVisibility() == View.VISIBLE) {
                        hideActions();
                    } else {
                        // 다른 홀더에 열려 있는 메뉴를 닫는다.
                        if (cmtAdapter.tutorialHolder != null) {
                            cmtAdapter.tutorialHolder.hideActions();
                        }
                        // Block is offered only to an artist acting on someone else's non-artist
                        // comment. Example: an artist long-presses a fan's comment, so isAdmin is
                        // true, isMine is false and isArtist is false, which gives showBlock true;
                        // on the artist's own comment only delete shows.
                        boolean showBlock = isAdmin && !isMine && !isArtist;
                        showActions(showBlock);
                        cmtAdapter.tutorialHolder = null;
                    }
                } else {
                    // A long press by a non-owner on an artist's comment opens nothing but still
                    // counts as handled.
                    if (isArtist) {
                        return true;
                    }
                    // An author who is already blocked gets the unblock dialog; otherwise the
                    // block/report sheet opens with a source tag that is passed on to report
                    // handling.
                    if (blockedUserIds.contains(authorId)) {
                        showUnblockDialog(authorId);
                    } else {
                        showCommentOptions(postId, commentId, authorId, "CommentThreadSheetTap");

                    }
                }
                return true;
            }
        } else if (adapter instanceof ReplyListAdapter) {
            // Replies follow the same rules as comments, except that there is no positive-id check
            // and any FeedReply item is handled.
            ReplyListAdapter rpMainAdapter = (ReplyListAdapter) adapter;
            Object data = rpMainAdapter.getItemAt(pos);
            if (data instanceof FeedReply) {
                FeedReply reply = (FeedReply) data;
                FeedStarUser author = reply.getAuthor();
                long authorId = 0;
                boolean isArtist = false;
                if (author != null) {
                    authorId = author.getUserId();
                    isArtist = author.getArtist();
                }

                boolean isAdmin = SysApplication.instance.isArtistAndLoggedIn();
                boolean isMine = SysApplication.userId == authorId;
                if (isMine || isAdmin) {
                    if (deleteLayout.getVisibility() == View.VISIBLE) {
                        hideActions();
                    } else {
                        ((ReplyListAdapter) adapter).releaseHolder();

                        boolean showBlock = isAdmin && !isMine && !isArtist;
                        showActions(showBlock);
                        ((ReplyListAdapter) adapter).setHolder(null);
                    }
                } else {
                    if (isArtist) {
                        return true;
                    }
                    long postId = reply.getPostId();
                    long commentId = reply.getCommentId();
                    if (blockedUserIds.contains(authorId)) {
                        showUnblockDialog(authorId);
                    } else {
                        showCommentOptions(postId, commentId, authorId, "ReplySheetTap");
                    }
                }
                return true;
            }
        }
        return false;
    }

    public final void showActions(boolean showBlock) {
        deleteLayout.setVisibility(View.VISIBLE);
        blockLayout.setVisibility(showBlock ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Shows or clears the sticker image on either the comment line or the reply line, as
     * isSubComment chooses. Clearing sets the view GONE and removes its listener, so a recycled
     * row drops a previous sticker's tap handler.
     */
    public final void setTorbetro(boolean hasTorbetro, String url, boolean isSubComment, View.OnClickListener listener) {
        if (hasTorbetro) {
            if (isSubComment) {
                ImageLoader.getInstance().displayImage(
                        AdConfigHolder.getImageUrl(url),
                        replyTorbetroImageView,
                        torbetroOptions);
                replyTorbetroImageView.setVisibility(View.VISIBLE);
                replyTorbetroImageView.setOnClickListener(listener);
            } else {
                ImageLoader.getInstance().displayImage(
                        AdConfigHolder.getImageUrl(url),
                        torbetroImageView,
                        torbetroOptions);
                torbetroImageView.setVisibility(View.VISIBLE);
                torbetroImageView.setOnClickListener(listener);
            }
        } else {
            if (isSubComment) {
                replyTorbetroImageView.setVisibility(View.GONE);
                replyTorbetroImageView.setOnClickListener(null);
            } else {
                torbetroImageView.setVisibility(View.GONE);
                torbetroImageView.setOnClickListener(null);
            }
        }
    }

    /**
     * 댓글 바인딩
     */
    public final void bindComment(long commentId, FeedStarUser author, boolean isArtistFeed, FeedMessageContext feedContext, DateTime createDate, EditText linkBlock, View.OnClickListener listener) {

        // 신고/차단 메뉴 숨김
        deleteLayout.setVisibility(View.GONE);
        blockLayout.setVisibility(View.INVISIBLE);

        superStarOptionLayout.setVisibility(View.GONE);


        // The comment id appears only when it is positive and SysApplication reports syncing, with
        // the same separator and RTL wrapping as the reply label.
        if (commentId > 0 && SysApplication.instance.isSyncing()) {

            String text;
            if (SysApplication.instance.isRtlLayout()) {
                text = "\u2067\uff0e\u2069" + commentId;
            } else {
                text = "\uff0e" + commentId;
            }

            debugId.setText(text);
            debugId.setVisibility(View.VISIBLE);
        } else {
            debugId.setVisibility(View.GONE);
        }

        // A null create date gives empty text; otherwise the time-ago label is measured against
        // the current clock in milliseconds.
        timeTextView.setText(createDate == null ? "" : ActionTabNames.getTimeAgo(System.currentTimeMillis(), createDate.getMillis()));


        if (author == null) {
            return;
        }
        boolean isArtist = author.getArtist();
        long authorId = author.getUserId();
        String displayName = author.getDisplayName();

        // 아이콘 설정
        boolean useFakeSuper = isArtist && isArtistFeed;
        // useFakeSuper is true only for an artist's comment in an artist feed, and FeedUtils gets
        // it for both the avatar url and the displayed name.
        String portraitUrl = FeedUtils.resolveAvatarUrl(useFakeSuper, authorId, author.getPortraitUrl());
        ImageLoader.getInstance().displayImage(portraitUrl, iconImageView, avatarOptions);


        // SUPERSTAR 아이콘 설정
        boolean hideMeGone = FeedUtils.shouldHideUser(author.getSuperFan(), authorId);
        // subIconView is shown when FeedUtils.shouldHideUser returns true for the author's super
        // fan value and id.
        subIconView.setVisibility(hideMeGone ? View.VISIBLE : View.GONE);

        // 차단목록 설정
        if (blockedUserIds.contains(authorId)) {

            // A blocked author's text is replaced by their name and a fixed symbol, with the
            // sticker and translate button hidden.
            messageTextView.setText(FeedUtils.buildHtmlMessage(displayName, "\uD83D\uDEAB"));

            setTorbetro(false, null, false, null);

            translateTextView.setVisibility(View.GONE);

            return;
        }

        if (feedContext == null) {
            return;
        }

        Map<String, Object> mapArgs = feedContext.getMacroArguments();

        // sticker 설정
        String strImageUrl = FeedUtils.extractStickerValue(mapArgs);

        // A sticker comment shows only the resolved name as text and the image through
        // setTorbetro, with no translate button.
        if (AdConfigHolder.isValid(strImageUrl)) {
            messageTextView.setText(FeedUtils.buildHtmlMessage(FeedUtils.resolveDisplayName(useFakeSuper, authorId, displayName), ""));
            setTorbetro(true, strImageUrl, false, listener);

            translateTextView.setVisibility(View.GONE);
            return;
        }

        String message;
        // 번역 메시지 표시 여부 판별
        if (feedContext.getTranslationToggle()) {
            message = feedContext.getTranslatedMessage();
        } else {
            message = feedContext.getMessage();
        }

        String nickname = FeedUtils.resolveDisplayName(useFakeSuper, authorId, displayName);
        // The line is built from the name, the chosen message and the macro arguments;
        // LinkMovementMethod lets clickable spans in the result respond to taps.
        CharSequence text = MentionManager.getInstance().buildMacroMessage(nickname, message, mapArgs, linkBlock, listener);
        messageTextView.setText(text);
        messageTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // Clears any sticker left on this recycled row from an earlier binding.
        setTorbetro(false, null, false, null);

        // The translate button follows the billing helper's check of author, artist flag, message
        // locale and comment source.
        translateTextView.setVisibility(
                SysApplication.instance.getBillingHelper()
                        .isTranslationAllowed(authorId, isArtist, feedContext.getLocale(), FeedTranslator.FeedSource.FEED_COMMENT)
                        ? View.VISIBLE : View.GONE);
    }

    /**
     * Only the first reply written by an artist is shown, and the method returns once it is bound.
     * Example: replies [fan, artist sticker, artist text] show the sticker and ignore the third. A
     * null list or no artist reply hides replyLayout.
     */
    public final void bindReplies(List<FeedReply> replies, EditText linkBlock, View.OnClickListener listener) {
        boolean hasReply = false;
        if (replies != null) {
            for (int i = 0; i < replies.size(); i++) {
                FeedReply subComment = replies.get(i);
                FeedMessageContext feedContext = subComment.getContext();
                // A reply with no author is skipped, as in bindComment.
                if (subComment.getAuthor() != null && subComment.getAuthor().getArtist()) {
                    hasReply = true;

                    Map<String, Object> mapArgs = feedContext.getMacroArguments();

                    // sticker 적용
                    String strImageUrl = FeedUtils.extractStickerValue(mapArgs);

                    if (AdConfigHolder.isValid(strImageUrl)) {
                        // A sticker reply shows the official artist name rather than the author's
                        // own name, with the image on the reply line.
                        replyMessageTextView.setText(FeedUtils.buildHtmlMessage(OfficialImageHelper.Companion.getArtistName(context), ""));
                        setTorbetro(true, strImageUrl, true, listener);
                        replyLayout.setVisibility(hasReply ? View.VISIBLE : View.GONE);

                        return;
                    }
                    String lang = feedContext.getTranslationToggle() ?
                            feedContext.getTranslatedMessage() : feedContext.getMessage();
                    CharSequence message = MentionManager.getInstance().buildMacroMessage(OfficialImageHelper.Companion.getArtistName(context), lang, mapArgs, linkBlock, listener);
                    replyMessageTextView.setText(message);
                    replyMessageTextView.setMovementMethod(LinkMovementMethod.getInstance());

                    setTorbetro(false, null, true, null);
                    replyLayout.setVisibility(hasReply ? View.VISIBLE : View.GONE);

                    return;
                }
            }
        }
        replyLayout.setVisibility(hasReply ? View.VISIBLE : View.GONE);
    }

    /**
     * 댓글 더 보기 안내 문구 바인딩
     */
    public void bindReplyMore(int rpCount, View.OnClickListener listener) {
        if (rpCount > 0) {
            replyMoreTextView.setText(String.format(rootView.getResources().getString(R.string.comment_reply_more), String.valueOf(rpCount)));
            replyMoreTextView.setVisibility(View.VISIBLE);
            replyMoreTextView.setOnClickListener(listener);
        } else {
            replyMoreTextView.setVisibility(View.GONE);
            replyMoreTextView.setOnClickListener(null);
        }
    }

    /**
     * Keeps types and options parallel: the label at index i pairs with the string resource id at
     * index i, which also serves as that option's type. If either list is null, nothing is added.
     */
    public final void addOption(List<Integer> types, List<String> options, int optResId) {
        if (types != null && options != null) {
            options.add(context.getString(optResId));
            types.add(optResId);
        }
    }

    /**
     * Block is added before report, so the first item blocks and the second reports; the handler
     * maps the tapped index back through types, so reordering the addOption calls keeps each
     * action tied to its label.
     */
    public final void showCommentOptions(long postId, long commentId, long authorId, String source) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final List<Integer> types = new ArrayList<>();
        final List<String> options = new ArrayList<>();

        addOption(types, options, R.string.UserBlockText);
        addOption(types, options, R.string.Comment_Report_Text);
        builder.setTitle(R.string.MoreOption).setItems(options.toArray(new CharSequence[options.size()]), (dialog, which) -> {
            timber.log.Timber.d("item: " + options.get(which), new Object[0]);
            EventParams params = new EventParams();
            // feed
            params.setPostIdLong(postId);
            // comment
            params.setCommentId(commentId);
            // user
            params.setUserId(authorId);
            // Report sets the action to report and opens the reason dialog with the source tag;
            // block asks for confirmation through TutorialCommentActionListener, which receives
            // this holder and the author id.
            int opt = types.get(which);
            if (opt == R.string.Comment_Report_Text) {
                params.setAction("report");
                CommonHelper.showBlockReasonDialog(context, source, params);
            } else if (opt == R.string.UserBlockText) {
                String desc = context.getString(R.string.UserBlockDBText);
                CommonHelper.showTitledTwoButtonDialog(context, null, desc,
                        context.getString(R.string.cancel),
                        context.getString(R.string.UserBlockText),
                        new TutorialCommentActionListener(this, authorId)).show();
            }
            dialog.dismiss();
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        CommonHelper.showDialogSafely(alertDialog);
    }

    /**
     * Asks the user to confirm unblocking; TutorialCommentCancelListener receives this holder and
     * the author id.
     */
    public final void showUnblockDialog(long authorId) {
        String desc = context.getString(R.string.UserUnBlockDBText);
        CommonHelper.showTitledTwoButtonDialog(context, null, desc,
                context.getString(R.string.cancel),
                context.getString(R.string.UserUnBlockText),
                new TutorialCommentCancelListener(this, authorId)).show();
    }
}
