/*
 * Shows one pending media upload as a list row with a thumbnail, a play badge for videos, a status
 * message, a progress bar and retry and cancel buttons. bind reads the upload's attachment type to
 * choose how the thumbnail is produced, then its status to pick the message and which buttons
 * show. The cancel button opens a confirmation dialog whose extra action depends on whether retry
 * is visible, so bind must run before that dialog can offer retry.
 */
package app.dalbevia.callback;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.analytics.CommonHelper;
import app.feed.AttachmentType;
import app.dalbevia.UploadData;

import network.remote.api.AdConfigHolder;

import quarador.android.a883.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import timber.log.Timber;

public final class DalbeViaMediaHolder extends RecyclerView.ViewHolder {
    public final ImageView thumbnailView;
    public final ImageView playIconView;
    public final TextView messageView;
    public final ProgressBar progressBar;
    public final ImageView resendView;
    public final ImageView cancelView;

    public DalbeViaMediaHolder(View view)
    {
        super(view);

        View findViewById = view.findViewById(R.id.ivThumbnail);
        this.thumbnailView = (ImageView) findViewById;
        View findViewById2 = view.findViewById(R.id.ivPlayer);
        this.playIconView = (ImageView) findViewById2;
        View findViewById3 = view.findViewById(R.id.tvMessage);
        this.messageView = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.progressBar);
        this.progressBar = (ProgressBar) findViewById4;
        View findViewById5 = view.findViewById(R.id.ivResend);
        this.resendView = (ImageView) findViewById5;
        View findViewById6 = view.findViewById(R.id.ivCancel);
        this.cancelView = (ImageView) findViewById6;
    }

    public final void bind(UploadData data)
    {
        Timber.v(String.valueOf(data));
        UploadData.UploadPostDetail detail = data.detail;
        AttachmentType attachmentType = detail.postType;
        switch (attachmentType) {
            case PHOTO:
                playIconView.setVisibility(View.GONE);
                // Local photos go to the image loader as a file URI built from the stored path.
                String newBuilder = "file://" + detail.mediaPath;
                ImageLoader.getInstance().displayImage(newBuilder, thumbnailView);
                break;
            case VIDEO:
                playIconView.setVisibility(View.VISIBLE);
                // The frame is decoded synchronously on the calling thread at MINI_KIND size (1);
                // when the file cannot be decoded a gallery icon is shown instead.
                Bitmap createVideoThumbnail = ThumbnailUtils.createVideoThumbnail(detail.mediaPath, 1);
                if (createVideoThumbnail != null) {
                    thumbnailView.setImageBitmap(createVideoThumbnail);
                } else {
                    thumbnailView.setImageResource(R.drawable.fanfeedgalleryicon2);
                }
                break;
            case EMOJIS:
                playIconView.setVisibility(View.GONE);
                // Emoji attachments have no local file; the image is fetched from a URL built from
                // the detail's torbetroName.
                ImageLoader.getInstance().displayImage(AdConfigHolder.getEmojiUrl(detail.torbetroName), thumbnailView);
                break;
            default:
                playIconView.setVisibility(View.GONE);
                break;
        }
        UploadData.UploadStatus status = data.status;
        boolean z = data.canCancel;
        // A failed upload offers both retry and cancel; while uploading, retry stays hidden and
        // cancel appears only when the upload allows it.
        if (status == UploadData.UploadStatus.FAIL) {
            messageView.setText(R.string.Pending);
            resendView.setVisibility(View.VISIBLE);
            cancelView.setVisibility(View.VISIBLE);
        } else {
            messageView.setText(R.string.uploading);
            resendView.setVisibility(View.GONE);
            cancelView.setVisibility(z ? View.VISIBLE : View.GONE);
        }
        // Progress is applied for every status, so a failed upload keeps showing how far it got.
        progressBar.setProgress(data.progress);
    }

    public final void setRetryListener(View.OnClickListener doRetry)
    {
        resendView.setOnClickListener(doRetry);
    }

    public final void setCancelListener(final View.OnClickListener cancelListener)
    {
        cancelView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Visibility of the retry button, as set by the last bind, tells whether the
                // upload has failed.
                boolean retry = resendView.getVisibility() == View.VISIBLE;
                Resources resources = view.getResources();
                // For a failed upload the dialog's first action retries by clicking the retry
                // button; otherwise that action has no listener. The confirm action runs the
                // caller's cancel listener.
                CommonHelper.showAutoLayoutDialog(view.getContext(), null, resources.getString(R.string.CancelUploadText), resources.getString(retry ? R.string.CancelUploadRetry : R.string.CancelUploadContinue), retry ? new View.OnClickListener() {
                    public final void onClick(View it) {
                        resendView.performClick();
                    }
                } : null, resources.getString(R.string.CancelUploadConfirm), cancelListener).show();
            }
        });
    }
}
