/*
 * Shows one inbox activity message in a recycler row and handles taps on its thumbnail, message
 * text and sender portrait. bindModel reads the message's labels, sender and context to set the
 * row background, avatar, super-fan badge, thumbnail or lock placeholder, and the built message
 * text with a relative time. ButterKnife.bind fills the view fields and wires the click listeners,
 * which all call onClick. onClick reads the message back from the adapter's list by position, logs
 * an analytics tap, and for thumbnail or text taps marks the message read and opens its deep link.
 * The label list is shared state: markAsRead changes it, and the next bindModel uses it for the
 * read background.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import app.api.ServiceManager;
import app.base.PageType;
import app.boost.ActionTabNames;
import app.boost.FeedUtils;
import app.deeplink.DeepLinkBean;
import app.client.core.ui.boost.macro.MacroMap;
import app.dalbevia.adapter.InboxActionAdapter;
import app.official.config.OfficialImageHelper;

import quarador.android.a883.R;

import io.swagger.client.inbox.model.InboxMessage;
import io.swagger.client.inbox.model.InboxMessageContext;
import io.swagger.client.inbox.model.InboxMessageUser;

import java.util.List;
import java.util.Map;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.analytics.EventParams;
import app.analytics.InstallSource;
import app.analytics2.AnalyticsManager;

import mobi.quarador.music.standard.application.SysApplication;

import timber.log.Timber;

public class ActionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public LinearLayout itemRow;
    public ImageView fanIconView;
    public ImageView subIconView;
    public TextView tvDebug;
    public TextView eventTextView;
    public ImageView notzzImageView;

    public InboxActionAdapter adapter;
    public Context context;

    /**
     * These are read from the application singleton when each holder is created, so
     * SysApplication.instance must be set before any row is built.
     */
    public DisplayImageOptions portraitOptions = SysApplication.instance.getAvatarOptions();
    public DisplayImageOptions thumbnailOptions = SysApplication.instance.getDisplayOptions();
    public ImageLoader imageLoader = ImageLoader.getInstance();

    public ActionHolder(InboxActionAdapter adapter, View v) {
        super(v);
        // This fills the view fields and attaches the click listeners, so onClick is reached only
        // through those bindings.
        ButterKnife.bind(this, v);
        this.adapter = adapter;
        this.context = v.getContext();
    }

    public void bindModel(final InboxMessage item, int position) {
        Timber.v("bindModel: " + position + " : " + item, new Object[0]);

        List<InboxMessage.LabelsEnum> labels = item.getLabels();

        // A background resource of 0 clears the background, so only unread rows keep the highlight
        // colour.
        int rowBackground = labels.contains(InboxMessage.LabelsEnum.READ) ?
                0 :
                R.color.color_playlist_group_background;
        itemRow.setBackgroundResource(rowBackground);

        final InboxMessageUser sender = item.getSender();
        // With no sender, the row shows the system avatar and empty text and returns early. The
        // thumbnail is cleared and the debug text is hidden.
        if (sender == null) {
            imageLoader.displayImage("drawable://" + R.drawable.sys_avatar,
                    fanIconView, portraitOptions);
            subIconView.setVisibility(View.GONE);
            imageLoader.displayImage(null, notzzImageView, thumbnailOptions);
            tvDebug.setVisibility(View.GONE);
            eventTextView.setText("");
            return;
        }

        // Artist is a nullable Boolean, so it is checked for null before unboxing; either a SYSTEM
        // label or an artist sender counts as admin.
        final boolean isAdmin = (labels.contains(InboxMessage.LabelsEnum.SYSTEM) ||
                (sender.getArtist() != null && sender.getArtist()));

        // A missing user id becomes 0 rather than failing on unboxing.
        final long authorId = sender.getUserId() == null ? 0 : sender.getUserId();
        String fullIcon = FeedUtils.resolveAvatarUrl(isAdmin, authorId, sender.getPortraitUrl());
        imageLoader.displayImage(fullIcon,
                fanIconView, portraitOptions);

        // A null superFan flag counts as false, which hides the badge.
        boolean superFan =
                sender.getSuperFan() != null && sender.getSuperFan();
        subIconView.setVisibility(superFan ? View.VISIBLE : View.GONE);

        // While syncing, the message id is shown as debug text.
        if (SysApplication.instance.isSyncing()) {
            tvDebug.setText(String.valueOf(item.getMessageId()));
            tvDebug.setVisibility(View.VISIBLE);
        }

        // Locked subscription or paid content shows a placeholder instead of the thumbnail
        boolean isSubsNotz =
                labels.contains(InboxMessage.LabelsEnum.SUBSCRIPTION) &&
                        labels.contains(InboxMessage.LabelsEnum.LOCKED);
        boolean isPaidNotz = labels.contains(InboxMessage.LabelsEnum.CREDIT) &&
                labels.contains(InboxMessage.LabelsEnum.LOCKED);
        // Subscription is checked first, so a locked message with both SUBSCRIPTION and CREDIT
        // labels shows the subscription placeholder.
        if (isSubsNotz) {
            notzzImageView.setImageResource(R.drawable.sub_activity);
        } else if (isPaidNotz) {
            notzzImageView.setImageResource(R.drawable.paid_activity);
        } else {
            imageLoader.displayImage(item.getThumbnail(), notzzImageView, thumbnailOptions);
        }

        final String fan = FeedUtils.resolveDisplayName(isAdmin, authorId, sender.getDisplayName());
        // A message with no creation time gets an empty time string, so only the separator is
        // appended after the text.
        String diffTime = item.getCreatedAt() == null ?
                "" :
                ActionTabNames.formatTimeDiff(System.currentTimeMillis(),
                        item.getCreatedAt().getMillis());

        // This local variable hides the context field, so inside bindModel the name refers to the
        // message context, not the Android context.
        InboxMessageContext context = item.getContext();
        String message = null;
        Map<String, Object> macroArguments = null;
        if (context != null) {
            macroArguments = context.getMacroArguments();
            message = context.getMessage();
        }
        SpannableStringBuilder messageBuilder =
                ActionTabNames.buildMessage(fan, message, macroArguments);
        // The time goes on its own line in right-to-left layouts and follows a single space
        // otherwise.
        messageBuilder.append(SysApplication.instance.isRtlLayout() ? "\n" : " ");
        messageBuilder.append(
                ActionTabNames.styleText(diffTime, false, R.color.color_see_all_comments));

        Timber.v("bindModel: messageBuilder - " + messageBuilder, new Object[0]);

        eventTextView.setText(messageBuilder);
    }

    @Override public void onClick(View v) {
        int position = getAdapterPosition();
        // A holder that is no longer bound to an adapter item reports a negative position, and the
        // tap is dropped.
        if (position < 0) return;

        Timber.d("onClick() ==> position:" + position, new Object[0]);

        InboxMessage item = adapter.messages.get(position);
        final List<InboxMessage.LabelsEnum> labels = item.getLabels();
        final boolean isRead = labels.contains(InboxMessage.LabelsEnum.READ);
        // The super-fan shortcut applies only to free users. For others the text tap goes through
        // runWhenAllowed.
        final boolean isSuperfanPopup =
                labels.contains(InboxMessage.LabelsEnum.SUPERFAN) &&
                        SysApplication.instance.isFreeUser();

        final DeepLinkBean bean = ActionTabNames.parseDeepLink(item.getDeeplink());
        Timber.v("onClick() ==> item: " + item + "\n deepLinkBean: " + bean, new Object[0]);

        MacroMap macro = new MacroMap();
        macro.put("source", InstallSource.activity);

        InboxMessageUser author = item.getSender();
        if (author != null) {
            macro.put("mentionUserId", author.getUserId());
            // Boolean.TRUE.equals treats a null artist flag as false, so a non-artist sender's
            // display name is used.
            String name = Boolean.TRUE.equals(author.getArtist()) ?
                    OfficialImageHelper.Companion.getArtistName(context) :
                    author.getDisplayName();
            macro.put("mentionName", name);
            macro.put("isPopupKeyboard", true);
        }

        // This is the same map as macro, so the popup flag put later in the thumbnail branch still
        // reaches openDeepLink.
        final MacroMap finalMacro = macro;

        switch (v.getId()) {
            case R.id.notzz_thumbnail: {
                AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
                EventParams params = new EventParams();
                params.setLocation("thumbnail");
                params.setTypeCode(6);
                params.setRead(isRead);
                analytics.logEvent("ActivityItemTap", params);

                SysApplication.instance.broadcastWaitCursor(true);

                // The row is marked read before navigation, so the highlight clears even if the
                // opened page never returns.
                if (!isRead) {
                    markAsRead(item);
                }

                // FEED is checked before DALBEVIA. Without either label, the page parsed from the
                // deep link is kept.
                if (labels.contains(InboxMessage.LabelsEnum.FEED)) {
                    if (labels.contains(InboxMessage.LabelsEnum.SYSTEM)) {
                        macro.put("isPopupSuperstarExplain", true);
                    }
                    bean.page = PageType.SINGLE_PAGE;
                } else if (labels.contains(InboxMessage.LabelsEnum.DALBEVIA)) {
                    bean.page = PageType.DALBEVIA_SINGLE_PAGE;
                }
                ActionTabNames.openDeepLink(context, bean, finalMacro);
                break;
            }

            case R.id.event: {
                AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
                EventParams params = new EventParams();
                params.setLocation("context");
                params.setTypeCode(6);
                params.setRead(isRead);
                analytics.logEvent("ActivityItemTap", params);

                SysApplication.instance.broadcastWaitCursor(true);

                // The super-fan path opens the link at once. The page is chosen from the DALBEVIA
                // label, which replaces whatever page the deep link parsed to.
                if (isSuperfanPopup) {
                    if (!isRead) {
                        markAsRead(item);
                    }
                    PageType pageType = labels.contains(InboxMessage.LabelsEnum.DALBEVIA) ?
                            PageType.DALBEVIA_SINGLE_PAGE :
                            PageType.SINGLE_PAGE;
                    bean.page = pageType;
                    ActionTabNames.openDeepLink(context, bean, finalMacro);
                } else {
                    // The read mark and the navigation both run inside the callback, so the
                    // message stays unread unless runWhenAllowed calls it.
                    ActionTabNames.runWhenAllowed(context,
                            ServiceManager.SourceType.TYPE_ACTIVITY_PAGE,
                            () -> {
                                if (!isRead) {
                                  markAsRead(item);
                                }
                                ActionTabNames.openDeepLink(context,
                                        bean, finalMacro);
                            });
                }
                break;
            }

            // A portrait tap is only logged and opens nothing.
            case R.id.source_user_layout: {
                AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
                EventParams params = new EventParams();
                params.setLocation("portrait");
                params.setTypeCode(6);
                params.setRead(isRead);
                analytics.logEvent("ActivityItemTap", params);
                break;
            }

            default:
                break;
        }
    }

    /**
     * The server request passes a null callback, so its result is not observed. The local labels
     * are changed at once so that a rebind shows the row as read, and callers here invoke it only
     * when READ is absent, so the label is not added twice.
     */
    public final void markAsRead(InboxMessage item) {
        ServiceManager.getInstance().getInboxMessageService().markRead(item.getMessageId(),
                null);

        item.getLabels().add(InboxMessage.LabelsEnum.READ);
        item.getLabels().remove(InboxMessage.LabelsEnum.UNREAD);

        itemRow.setBackgroundResource(0);
    }
}
