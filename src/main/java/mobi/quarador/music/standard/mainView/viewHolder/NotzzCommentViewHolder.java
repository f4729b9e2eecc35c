/*
 * Binds one comment or reply row in a feed comment list and handles long presses on it. Each bind
 * first resets the row's option panels. It then fills the time, avatar, message, sticker image and
 * translate button from a FeedStarUser and FeedMessageContext, and bindReplies adds the first
 * artist reply underneath. A long press asks the owning adapter, a CommentAdapter or
 * ReplyListAdapter, for the item at this position. For the user's own item, or for a logged-in
 * artist, it toggles inline delete/block panels and records this holder on the adapter so the
 * previously recorded one can be closed. Otherwise it opens a block/report list or an unblock
 * confirmation, and the hidden-user set from the application's download manager decides which.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import app.boost.ActionTabNames;
import app.boost.FeedTranslator;
import app.boost.FeedUtils;
import app.boost.ConfirmDialogListener;
import app.client.core.ui.boost.macro.MacroMap;
import android.text.method.LinkMovementMethod;
import app.mention.MentionManager;
import app.official.config.OfficialImageHelper;
import app.dalbevia.adapter.CommentAdapter;
import app.dalbevia.adapter.ReplyListAdapter;
import app.dalbevia.callback.NotzzCommentActionListener;
import app.model.SuperStarBean;

import app.analytics.CommonHelper;
import app.analytics.EventParams;
import app.analytics2.AnalyticsManager;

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

import network.remote.api.AdConfigHolder;

import mobi.quarador.music.standard.application.SysApplication;

import org.joda.time.DateTime;

/**
 * Every view field is filled by the generated binding during ButterKnife.bind in the constructor,
 * so the fields are null only before that call.
 */
public class NotzzCommentViewHolder extends RecyclerView.ViewHolder {

    public Context context;
    public View itemView;
    public View commentLayout;
    public ImageView iconImageView;
    public View subIconView;
    public TextView messageTextView;
    public TextView timeTextView;
    public ImageView torbetroImageView;
    public TextView replyButton;
    public TextView replyMoreTextView;
    public TextView translateTextView;
    public ProgressBar pbTranslate;
    public TextView debugId;
    public LinearLayout deleteLayout;
    public LinearLayout blockLayout;
    public TextView rankTextView;
    public View superstarLayout;
    public TextView superstarCount;
    public LinearLayout superStarOptionLayout;
    public View replyLayout;
    public TextView replyMessageTextView;
    public ImageView replyTorbetroImageView;

    /**
     * The owning adapter. onLongClick and the mention methods branch on whether it is a
     * CommentAdapter or a ReplyListAdapter, and with any other type a long press returns false.
     */
    public RecyclerView.Adapter adapter;
    /**
     * Hidden user ids, read once when the holder is created. bindComment and onLongClick test
     * authors against this set, and confirmUnblock removes ids through the same download manager.
     */
    public Set<Long> blockedUserIds = SysApplication.instance.getDownloadManager().getHiddenFanIds();
    public DisplayImageOptions imageOptions = SysApplication.instance.getDisplayOptions();
    public DisplayImageOptions avatarOptions = SysApplication.instance.getAvatarOptions();

    public NotzzCommentViewHolder(RecyclerView.Adapter adapter, View itemView) {
        super(itemView);
        // Must run before any view field is touched below: it fills the fields through the
        // generated binding, which also attaches the long-press listeners.
        ButterKnife.bind(this, itemView);
        context = itemView.getContext();
        this.adapter = adapter;
        this.itemView = itemView;
        // A plain tap anywhere on the row closes an open delete/block panel.
        commentLayout.setOnClickListener(view -> {
            this.hideOptions();
        });

        // In RTL layouts the separator is wrapped in directional isolate marks
        String separator = SysApplication.instance.isRtlLayout() ? "\u2067．\u2069" : "．";
        // The separator goes before the reply label; in a left-to-right layout the text is "．"
        // followed by the reply string.
        String reply = separator + context.getString(R.string.reply);
        replyButton.setText(reply);

        // The boost option panel starts hidden, and bindComment hides it again on every bind.
        superStarOptionLayout.setVisibility(View.GONE);
        String artistName = OfficialImageHelper.Companion.getArtistName(context);

        String boostMessage;
        // A fixed artist name selects the message addressed to everyone; any other name is
        // formatted into the boost message.
        if ("Example Artist".equals(artistName)) {
            boostMessage = context.getString(R.string.boost_message_everyone);
        } else {
            boostMessage = String.format(context.getString(R.string.boost_message), artistName);
        }
        // Looked up directly rather than through a bound field. findViewById returns null if the
        // row lacks this id, and setText would then throw.
        TextView vMessage = (TextView) this.itemView.findViewById(R.id.tvBoostOptionMessage);
        vMessage.setText(boostMessage);

        // The reply area's icon depends only on the context, so it is set once here and not on
        // each bind.
        OfficialImageHelper.Companion.showCircularImage(context, (ImageView) itemView.findViewById(R.id.comment_reply_icon));
    }

    /**
     * Delete is always shown. When block is not offered, INVISIBLE keeps the block panel's space
     * reserved instead of removing it from the layout.
     */
    public final void setOptionsVisible(boolean blockVisible) {
        deleteLayout.setVisibility(View.VISIBLE);
        blockLayout.setVisibility(blockVisible ? View.VISIBLE : View.INVISIBLE);
    }

    public LinearLayout getBlockLayout() {
        return blockLayout;
    }

    public LinearLayout getDeleteLayout() {
        return deleteLayout;
    }

    public ImageView getIconImageView() {
        return iconImageView;
    }

    /**
     * Returns the panels to their bound state: delete is removed from the layout, and block is
     * hidden but still takes its space.
     */
    public void hideOptions() {
        deleteLayout.setVisibility(View.GONE);
        blockLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * @return return true：longClickEvent processed，false：longClickEvent not process
     */
    public boolean onLongClick() {
        // A negative position means the holder is not currently tied to an item, so there is
        // nothing to act on.
        int id = getAdapterPosition();
        if (id < 0) {
            return false;
        }
        if (adapter instanceof CommentAdapter) {
            CommentAdapter commentAdapter = (CommentAdapter) adapter;
            Object object = commentAdapter.getItemAt(id);
            // Zero defaults mean "not found". A commentId that stays 0 skips all handling, and the
            // method returns false.
            long commentId = 0;
            long postId = 0;
            long authorId = 0;
            boolean authorIsArtist = false;
            // SuperStarBean rows carry their own author id but no artist flag, so authorIsArtist
            // stays false for them.
            if (object instanceof SuperStarBean) {
                SuperStarBean bean = (SuperStarBean) object;
                authorId = bean.userId;
                commentId = bean.comment.getCommentId();
                postId = bean.postId;
            } else if (object instanceof FeedComment) {
                FeedComment comment = (FeedComment) object;
                commentId = comment.getCommentId();
                postId = comment.getPostId();
                FeedStarUser authorBean = comment.getAuthor();
                // Without an author, authorId stays 0. The comment then counts as the user's own
                // only if SysApplication.userId is also 0, and it is never treated as an artist's.
                if (authorBean != null) {
                    authorId = authorBean.getUserId();
                    authorIsArtist = authorBean.getArtist();
                }
            } else {
                return false;
            }

            if (commentId > 0) {
                boolean isArtistAndLoggedIn = SysApplication.instance.isArtistAndLoggedIn();
                boolean isMyComment = SysApplication.userId == authorId;
                // Own comments, and any comment seen by a logged-in artist, get the inline panels
                // instead of a dialog.
                if (isMyComment || isArtistAndLoggedIn) {
                    // Delete or block user
                    if (deleteLayout.getVisibility() == View.VISIBLE) {
                        hideOptions();
                        return true;
                    } else {
                        // Closes the previously recorded holder before this one replaces it, so at
                        // most one row keeps its panels open through this path.
                        if (commentAdapter.pendingHolder != null) {
                            commentAdapter.pendingHolder.hideOptions();
                        }
                        // Block is offered only to a logged-in artist looking at another,
                        // non-artist user's comment. For example, an artist long-pressing their
                        // own comment has isMyComment true, so only delete appears.
                        boolean blockVisible = isArtistAndLoggedIn && !isMyComment && !authorIsArtist;
                        setOptionsVisible(blockVisible);
                        commentAdapter.pendingHolder = this;
                    }
                } else {
                    // Other users get no action on an artist's comment, yet the press is still
                    // reported as handled.
                    if (!authorIsArtist) {
                        if (blockedUserIds.contains(authorId)) {
                            confirmUnblock(postId, commentId, authorId, "CommentThreadSheetTap");
                        } else {
                            showMoreOptions(postId, commentId, authorId, "CommentThreadSheetTap");
                        }
                    }
                }
                // Returning true consumes the long press, so the row's tap listener does not also
                // fire when the finger is lifted.
                return true;
            }
        } else if (adapter instanceof ReplyListAdapter) {
            // Replies follow the same rules as comments, but the open-panel holder is tracked
            // through releaseHolder and setHolder on the reply adapter.
            ReplyListAdapter replyAdapter = (ReplyListAdapter) adapter;
            Object object = replyAdapter.getItemAt(id);
            if (object instanceof FeedReply) {
                FeedReply reply = (FeedReply) object;
                FeedStarUser author = reply.getAuthor();
                boolean authorIsArtist = false;
                long authorId = 0L;
                if (author != null) {
                    authorId = author.getUserId();
                    authorIsArtist = author.getArtist();
                }
                boolean isArtistAndLoggedIn = SysApplication.instance.isArtistAndLoggedIn();
                boolean isMyComment = SysApplication.userId == authorId;
                if (isMyComment || isArtistAndLoggedIn) {
                    if (deleteLayout.getVisibility() == View.VISIBLE) {
                        hideOptions();
                        return true;
                    }
                    // Releases whatever holder the reply adapter recorded before this one is
                    // recorded with setHolder.
                    replyAdapter.releaseHolder();

                    boolean blockVisible = isArtistAndLoggedIn && !isMyComment && !authorIsArtist;
                    setOptionsVisible(blockVisible);
                    replyAdapter.setHolder(this);
                } else {
                    if (!authorIsArtist) {
                        // postId and commentId are read only on this path, because the inline
                        // panels don't need them.
                        long postId = reply.getPostId();
                        long commentId = reply.getCommentId();
                        if (blockedUserIds.contains(authorId)) {
                            confirmUnblock(postId, commentId, authorId, "ReplySheetTap");
                        } else {
                            showMoreOptions(postId, commentId, authorId, "ReplySheetTap");
                        }
                    }
                }
                return true;
            }
        }
        return false;
    }

    public void mentionCommentAuthor(FeedComment comment, FeedStarUser author, View view) {
        // Passes the author as mention macro arguments and opens the mention screen for this
        // comment. On a CommentAdapter the hosting activity also shows its loading indicator.
        MacroMap macroMap = new MacroMap();
        macroMap.put("mentionUserId", author.getUserId());
        macroMap.put("mentionName", author.getDisplayName());
        ActionTabNames.launchMention(context, comment, macroMap);
        if (adapter instanceof CommentAdapter) {
            ((CommentAdapter) adapter).activity.showLoading(true);
        }
    }

    /**
     * Same flow as mentionCommentAuthor, with the given user's id and display name as the mention
     * target.
     */
    public void mentionCommentUser(FeedComment comment, FeedStarUser user, View view) {
        MacroMap macroMap = new MacroMap();
        macroMap.put("mentionUserId", user.getUserId());
        macroMap.put("mentionName", user.getDisplayName());
        ActionTabNames.launchMention(context, comment, macroMap);
        if (adapter instanceof CommentAdapter) {
            ((CommentAdapter) adapter).activity.showLoading(true);
        }
    }

    /**
     * isReply picks the reply torbetro view or the comment one. Hiding also clears the click
     * listener, so a recycled row does not keep an old handler.
     */
    public final void setTorbetro(boolean visible, String url, boolean isReply, View.OnClickListener listener) {
        if (visible) {
            if (isReply) {
                String torbetroUrl = AdConfigHolder.getTorbetroUrl(url);
                ImageLoader.getInstance().displayImage(torbetroUrl, replyTorbetroImageView, imageOptions);
                replyTorbetroImageView.setVisibility(View.VISIBLE);
                replyTorbetroImageView.setOnClickListener(listener);
            } else {
                String torbetroUrl = AdConfigHolder.getTorbetroUrl(url);
                ImageLoader.getInstance().displayImage(torbetroUrl, torbetroImageView, imageOptions);
                torbetroImageView.setVisibility(View.VISIBLE);
                torbetroImageView.setOnClickListener(listener);
            }
        } else {
            if (isReply) {
                replyTorbetroImageView.setVisibility(View.GONE);
                replyTorbetroImageView.setOnClickListener(null);
            } else {
                torbetroImageView.setVisibility(View.GONE);
                torbetroImageView.setOnClickListener(null);
            }
        }
    }

    /**
     * The dialog's second button runs onConfirm. The event is logged with option "unhide" before
     * the user is removed from the blocked set. Cancel does nothing.
     */
    public final void confirmUnblock(final long postId, final long commentId, final long userId, final String source) {
        CommonHelper.showTitledTwoButtonDialog(context, null, context.getString(R.string.UserUnBlockDBText),
                context.getString(R.string.cancel), context.getString(R.string.UserUnBlockText),
                new ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        EventParams eventParams = new EventParams();
                        eventParams.setPostIdLong(postId);
                        eventParams.setCommentId(commentId);
                        eventParams.setUserId(userId);
                        AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
                        eventParams.setOption("unhide");
                        analytics.logEvent(source, eventParams);

                        // Nothing here rebinds the row, so the shown message changes only on a
                        // later bindComment.
                        SysApplication.instance.getDownloadManager().removeFan(userId);
                    }

                    @Override
                    public void onFailure() {

                    }
                }).show();
    }

    /**
     * Resets every per-row state first, because holders are recycled. The early returns below
     * leave the message and torbetro views as the previous bind left them.
     */
    public final void bindComment(final long postId, final FeedStarUser author, final boolean forceArtistSetting,
                               final FeedMessageContext context, final DateTime time, EditText vInput, final View.OnClickListener listener) {

        // Reset options
        deleteLayout.setVisibility(View.GONE);
        // INVISIBLE, matching hideOptions, so the block slot keeps its space.
        blockLayout.setVisibility(View.INVISIBLE);
        superStarOptionLayout.setVisibility(View.GONE);

        // The post id shows only while the app reports syncing and the id is positive. For
        // example, postId 42 shows the separator followed by 42.
        if (postId > 0 && SysApplication.instance.isSyncing()) {
            String id = SysApplication.instance.isRtlLayout() ? "\u2067．\u2069" : "．";
            debugId.setText(id + postId);
            debugId.setVisibility(View.VISIBLE);
        } else {
            debugId.setVisibility(View.GONE);
        }

        String timeString;
        // A null time blanks the field so a recycled row does not keep the previous item's time.
        if (time == null) {
            timeString = "";
        } else {
            long now = System.currentTimeMillis();
            // Relative time is computed against the clock at bind time and is not refreshed until
            // the row is bound again.
            timeString = ActionTabNames.formatTime(now, time.getMillis());
        }
        timeTextView.setText(timeString);
        // Without an author only the time is bound. The avatar, message and torbetro keep their
        // recycled contents.
        if (author == null) {
            return;
        }

        boolean artist = author.getArtist();
        long userId = author.getUserId();
        String displayName = author.getDisplayName();

        // The combined artist-and-force flag goes to FeedUtils to choose the avatar URL. The same
        // flag later chooses the display name.
        ImageLoader.getInstance().displayImage(FeedUtils.resolveAvatarUrl(artist && forceArtistSetting, userId, author.getPortraitUrl()), iconImageView, avatarOptions);
        boolean hidden = FeedUtils.shouldHideUser(author.getSuperFan(), userId);
        subIconView.setVisibility(hidden ? View.VISIBLE : View.GONE);

        // A blocked author's message is replaced by their name plus a fixed symbol. The torbetro
        // and the translate button are hidden.
        if (blockedUserIds.contains(userId)) {
            // setTorbetro hides the sticker image and also clears its click listener.
            messageTextView.setText(FeedUtils.buildHtmlMessage(displayName, "\uD83D\uDEAB"));
            setTorbetro(false, null, false, null);
            translateTextView.setVisibility(View.GONE);
            return;
        }

        // With a null message context, the message, sticker image and translate button keep
        // whatever the previous bind set.
        if (context == null) {
            return;
        }

        String translateMessage;
        Map<String, Object> macroArguments = context.getMacroArguments();
        // The sticker value comes from the macro arguments, and isTorbetroUrl decides whether the
        // row is shown as a sticker or as text.
        String torbetroUrl = FeedUtils.extractStickerValue(macroArguments);
        // A sticker comment shows only the name and the torbetro image. It is never offered
        // translation.
        if (AdConfigHolder.isTorbetroUrl(torbetroUrl)) {
            String name = FeedUtils.resolveDisplayName(artist && forceArtistSetting, userId, displayName);
            messageTextView.setText(FeedUtils.buildHtmlMessage(name, ""));
            // The same listener that the text path passes to buildMacroMessage handles taps on the
            // sticker image.
            setTorbetro(true, torbetroUrl, false, listener);
            translateTextView.setVisibility(View.GONE);
        } else {
            // The translation toggle only picks which text is shown; whether the translate button
            // appears is decided separately below.
            if (context.getTranslationToggle()) {
                translateMessage = context.getTranslatedMessage();
            } else {
                translateMessage = context.getMessage();
            }
            String name = FeedUtils.resolveDisplayName(artist && forceArtistSetting, userId, displayName);

            // vInput and listener are handed to buildMacroMessage; bindComment itself never reads
            // the input field.
            messageTextView.setText(MentionManager.getInstance().buildMacroMessage(name, translateMessage, macroArguments, vInput, listener));
            // Lets clickable spans in the built message respond to taps; without it they are drawn
            // but ignore touches.
            messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
            setTorbetro(false, null, false, null);
            // The billing helper decides per author id, artist flag and message locale whether
            // translation is offered.
            boolean showTranslate = SysApplication.instance.getBillingHelper()
                    .isTranslationAllowed(userId, artist, context.getLocale(), FeedTranslator.FeedSource.FEED_COMMENT);
            translateTextView.setVisibility(showTranslate ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows only the first reply whose author is an artist, always under the configured artist
     * name. If there is none, the reply area is hidden. A reply without an author is skipped. A
     * null context throws.
     */
    public final void bindReplies(List<FeedReply> replies, EditText vInput, final View.OnClickListener listener) {
        boolean visible = false;
        if (replies != null) {
            for (int i = 0; i < replies.size(); i++) {
                FeedReply reply = replies.get(i);
                if (reply.getAuthor() == null || !reply.getAuthor().getArtist()) {
                    continue;
                }
                FeedMessageContext context = reply.getContext();
                Map<String, Object> macroArguments = context.getMacroArguments();
                String torbetroUrl = FeedUtils.extractStickerValue(macroArguments);
                if (AdConfigHolder.isTorbetroUrl(torbetroUrl)) {
                    String name = OfficialImageHelper.Companion.getArtistName(this.context);
                    replyMessageTextView.setText(FeedUtils.buildHtmlMessage(name, ""));
                    setTorbetro(true, torbetroUrl, true, listener);
                } else {
                    String translateMessage;
                    if (context.getTranslationToggle()) {
                        translateMessage = context.getTranslatedMessage();
                    } else {
                        translateMessage = context.getMessage();
                    }

                    String name = OfficialImageHelper.Companion.getArtistName(this.context);
                    replyMessageTextView.setText(MentionManager.getInstance().buildMacroMessage(name, translateMessage,
                            macroArguments, vInput, listener));
                    replyMessageTextView.setMovementMethod(LinkMovementMethod.getInstance());
                    // Clears any reply sticker left by a recycled row.
                    setTorbetro(false, null, true, null);
                }
                // The loop stops at the first artist reply. For example, replies [fan, artist A,
                // artist B] show only artist A.
                visible = true;
                break;
            }
        }
        // Visibility is set on every bind, so a recycled reply area is hidden when this item has
        // no artist reply.
        replyLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * reminds is the count inserted into the "more" label; for example, 3 formats
     * comment_reply_more with "3". Zero or a negative count hides the label and drops its listener
     * so a recycled row does not keep it.
     */
    public void setReplyMore(int reminds, View.OnClickListener listener) {
        if (reminds > 0) {
            Resources res = itemView.getResources();
            replyMoreTextView.setText(String.format(res.getString(R.string.comment_reply_more), String.valueOf(reminds)));
            replyMoreTextView.setVisibility(View.VISIBLE);
            replyMoreTextView.setOnClickListener(listener);
        } else {
            replyMoreTextView.setVisibility(View.GONE);
            replyMoreTextView.setOnClickListener(null);
        }
    }

    public void setTranslateListener(View.OnClickListener listener) {
        translateTextView.setOnClickListener(listener);
    }

    public void setTranslating(boolean translating) {
        // While translating, the progress bar replaces the translate button. When translation
        // ends, only the progress bar is hidden, so the caller must show the button again if it is
        // wanted.
        if (translating) {
            pbTranslate.setVisibility(View.VISIBLE);
            translateTextView.setVisibility(View.GONE);
        } else {
            pbTranslate.setVisibility(View.GONE);
        }
    }

    public void setTranslatedText(String text) {
        translateTextView.setText(text);
    }

    /**
     * Adds the label and the id at the same index, so the dialog's "which" position maps back to
     * the option id. Null lists are ignored.
     */
    public final void addOption(List<Integer> optionIds, List<String> optionValues, int optionId) {
        if (optionIds == null || optionValues == null) {
            return;
        }
        optionValues.add(context.getString(optionId));
        optionIds.add(optionId);
    }

    public final void showMoreOptions(final long postId, final long commentId, final long userId, final String source) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        List<Integer> optionIds = new ArrayList<>();
        List<String> optionValues = new ArrayList<>();
        // Options are listed as block first, then report. A choice is resolved by its position in
        // optionIds, not by its text.
        addOption(optionIds, optionValues, R.string.UserBlockText);
        addOption(optionIds, optionValues, R.string.Comment_Report_Text);

        builder.setTitle(R.string.MoreOption)
                .setItems(optionValues.toArray(new CharSequence[optionValues.size()]), (dialog, which) -> {
                    timber.log.Timber.d("item: " + optionValues.get(which), new Object[0]);
                    EventParams eventParams = new EventParams();
                    eventParams.setPostIdLong(postId);
                    eventParams.setCommentId(commentId);
                    eventParams.setUserId(userId);
                    int action = optionIds.get(which);
                    switch (action) {
                        // Report logs nothing here; the reason dialog receives the params with
                        // option "report".
                        case R.string.Comment_Report_Text:
                            eventParams.setOption("report");
                            CommonHelper.showBlockReasonDialog(context, source, eventParams);
                            break;
                        case R.string.UserBlockText:
                            // "hide" is logged as soon as the option is picked, before the user
                            // answers the confirmation. The confirm action goes to
                            // NotzzCommentActionListener with this holder and the user id.
                            AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
                            eventParams.setOption("hide");
                            analytics.logEvent(source, eventParams);

                            CommonHelper.showTitledTwoButtonDialog(context, null, context.getString(R.string.UserBlockDBText),
                                    context.getString(R.string.cancel), context.getString(R.string.UserBlockText),
                                    new NotzzCommentActionListener(this, userId))
                                    .show();
                            break;
                    }
                    // The list dialog closes after either choice.
                    dialog.dismiss();
                });

        AlertDialog dialog = builder.create();
        // Touching outside the dialog closes it without logging any event.
        dialog.setCanceledOnTouchOutside(true);
        CommonHelper.showDialogSafely(dialog);
    }
}
