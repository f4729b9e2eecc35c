/*
 * Shows one boost-history message in a recycler row and opens its deep link when the row is
 * tapped. The constructor binds the views and builds the image options that bindModel uses to load
 * the thumbnail, with a progress bar shown while loading. bindModel also sets the title from the
 * message context and the creation time, formatted in the device's locale and time zone. onClick
 * reads the message back from the adapter's list by position and sets the target page from its
 * labels before opening it.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import app.base.PageType;
import app.boost.ActionTabNames;
import app.deeplink.DeepLinkBean;
import app.client.core.ui.boost.macro.MacroMap;
import app.dalbevia.adapter.BoostHistoryAdapter;

import io.swagger.client.inbox.model.InboxMessage;
import io.swagger.client.inbox.model.InboxMessageContext;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;

import mobi.quarador.music.standard.application.SysApplication;

import timber.log.Timber;

public class BoostHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public LinearLayout itemRow;
    public ImageView ivThumbnail;
    public ProgressBar progressBar;
    public TextView tvTitle;
    public TextView tvTime;

    public BoostHistoryAdapter adapter;
    public Context context;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * This is an instance field that starts null, so the check below is true for every new holder
     * and each one builds its own options.
     */
    public DisplayImageOptions displayOptions;

    public BoostHolder(BoostHistoryAdapter adapter, View v) {
        super(v);
        ButterKnife.bind(this, v);
        this.adapter = adapter;
        this.context = v.getContext();

        if (displayOptions == null) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.cacheInMemory(true);
            builder.cacheOnDisk(false);
            // Resetting the view before loading clears a recycled row's old thumbnail. RGB_565
            // stores two bytes per pixel instead of four, at the cost of transparency.
            builder.resetViewBeforeLoading(true);
            builder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT);
            builder.considerExifParams(true);
            builder.bitmapConfig(Bitmap.Config.RGB_565);
            displayOptions = builder.build();
        }
    }

    public void bindModel(final InboxMessage item, int position) {
        Timber.v(position + " : " + item, new Object[0]);

        // The progress bar is shown when loading starts and hidden on either failure or
        // completion.
        imageLoader.displayImage(item.getThumbnail(), ivThumbnail, displayOptions,
                new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        progressBar.setVisibility(View.GONE);
                    }
                });

        InboxMessageContext context = item.getContext();
        String message = null;
        Map<String, Object> macroArguments = null;
        if (context != null) {
            macroArguments = context.getMacroArguments();
            message = context.getMessage();
        }
        // A null sender name builds the title from the message template and its macro arguments
        // alone.
        tvTitle.setText(ActionTabNames.buildMessage(null, message, macroArguments));

        String createTime = "";
        if (item.getCreatedAt() != null) {
            long localTimeMills = item.getCreatedAt().getMillis();
            // The pattern gives a 24-hour date and time in minutes, with the time zone set to the
            // device default.
            SimpleDateFormat sdf =
                    new SimpleDateFormat("yyyy-MM-dd HH:mm",
                            Locale.getDefault());
            sdf.setTimeZone(TimeZone.getDefault());
            createTime = sdf.format(new Date(localTimeMills));
            Timber.v("convertToLocalTime: " + createTime, new Object[0]);
        }

        // While syncing, the message id is appended on a new line. With no creation time, the text
        // then starts with the line break.
        if (SysApplication.instance.isSyncing()) {
            createTime = new StringBuilder(createTime)
                    .append("\n")
                    .append(item.getMessageId())
                    .toString();
        }

        tvTime.setText(createTime);
    }

    /**
     * Opens the message's deep link with an empty macro map. A click with no adapter position is
     * ignored.
     */
    @Override public void onClick(View v) {
        int position = getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        InboxMessage item = adapter.messages.get(position);
        List<InboxMessage.LabelsEnum> labels = item.getLabels();

        final DeepLinkBean bean = ActionTabNames.parseDeepLink(item.getDeeplink());
        // The page comes only from the DALBEVIA label and replaces the page parsed from the link,
        // so every other message opens as a single page.
        PageType pageType = labels.contains(InboxMessage.LabelsEnum.DALBEVIA) ?
                PageType.DALBEVIA_SINGLE_PAGE :
                PageType.SINGLE_PAGE;
        bean.page = pageType;
        MacroMap macro = new MacroMap();
        ActionTabNames.openDeepLink(context, bean, macro);
    }
}
