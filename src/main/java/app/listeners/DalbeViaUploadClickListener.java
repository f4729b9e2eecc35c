/*
 * Handles the post button on the upload screen. It logs a FanPreviewPostTap event describing the
 * previewed media, shows a loading dialog, then either starts the upload or first fetches the
 * user's posting quota. The quota callback dismisses the dialog and, depending on the remaining
 * quota, starts the upload or opens the subscribe screen with a mode and a count. Errors and
 * responses that are not a DalbeViaQuota show the update error dialog instead.
 */
package app.listeners;

import android.media.MediaMetadataRetriever;
import android.view.View;

import app.api.ApiCallback;
import app.api.ServiceManager;
import app.feed.AttachmentType;
import app.core.main.listeners.boost.loading.LoadingDialog;

import app.analytics.CommonHelper;
import app.analytics.EntryPoint;
import app.analytics.EventParams;
import app.analytics2.AnalyticsManager;

import io.swagger.client.dalbevia.model.DalbeViaQuota;

import mobi.quarador.music.standard.DalbeViaPreviewFragment;
import mobi.quarador.music.standard.DalbeViaUploadActivity;
import mobi.quarador.music.standard.application.SysApplication;

import timber.log.Timber;

public class DalbeViaUploadClickListener implements View.OnClickListener {
    public final DalbeViaUploadActivity activity;

    public DalbeViaUploadClickListener(DalbeViaUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Analytics are logged only when a preview fragment exists; the upload logic below runs
        // either way.
        DalbeViaPreviewFragment dalbeViaPreviewFragment = activity.previewFragment;
        if (dalbeViaPreviewFragment != null) {
            // The context flag records whether the caption box holds any text.
            boolean hasCaption = !dalbeViaPreviewFragment.getInputText().isEmpty();
            if (activity.mediaType == AttachmentType.VIDEO) {
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                mediaMetadataRetriever.setDataSource(activity.previewFragment.getOutputPath());
                // The extracted metadata value is divided by 1000 with integer division, e.g.
                // 15400 becomes 15.
                long videoLength = Long.parseLong(mediaMetadataRetriever.extractMetadata(9)) / 1000;
                AnalyticsManager analyticsClient = SysApplication.instance.getAnalyticsClient();
                EventParams eventParams = new EventParams();
                eventParams.setType("video");
                eventParams.setProperty("length", videoLength);
                eventParams.setContextFlag(hasCaption);
                analyticsClient.logEvent("FanPreviewPostTap", eventParams);
            } else {
                AnalyticsManager analyticsClient = SysApplication.instance.getAnalyticsClient();
                EventParams eventParams = new EventParams();
                eventParams.setType("image");
                eventParams.setContextFlag(hasCaption);
                analyticsClient.logEvent("FanPreviewPostTap", eventParams);
            }
        }
        // The dialog is kept on the activity so the quota callback can dismiss it on either
        // outcome.
        activity.dialog = LoadingDialog.show(activity, "", "");
        // Quota is fetched only when the DalbeVia config is enabled and the user is not a super
        // fan; otherwise the upload starts at once.
        if (CommonHelper.session.getDalbeViaConfig().isEnabled() && !SysApplication.instance.isSuperFan()) {
            ServiceManager serviceManager = ServiceManager.getInstance();
            ApiCallback callback = new ApiCallback() {
                @Override
                public void onError(Object obj) {
                    Timber.d("onError", new Object[0]);
                    activity.dialog.dismiss();
                    DalbeViaUploadActivity.showUpdateErrorDialog(activity);
                }

                @Override
                public void onSuccess(Object obj) {
                    Timber.d("onSuccess = " + String.valueOf(obj), new Object[0]);
                    activity.dialog.dismiss();
                    if (obj instanceof DalbeViaQuota) {
                        DalbeViaQuota dalbeViaQuota = (DalbeViaQuota) obj;
                        Timber.d("dalbeViaQuota.getRemainQuota() = " + dalbeViaQuota.getRemainQuota(), new Object[0]);
                        Timber.d("dalbeViaQuota.getIsSuperFan() = " + dalbeViaQuota.getIsSuperFan(), new Object[0]);
                        // A remaining quota of -1 starts the upload immediately without any
                        // subscribe prompt.
                        if (dalbeViaQuota.getRemainQuota().intValue() == -1) {
                            activity.startUpload();
                        } else if (dalbeViaQuota.getRemainQuota().intValue() < 1) {
                            AnalyticsManager.currentUserId = EntryPoint.Dalbevia_create.name();
                            activity.openSubscribe(2, 0);
                        } else {
                            AnalyticsManager.currentUserId = EntryPoint.Dalbevia_create.name();
                            activity.openSubscribe(1, dalbeViaQuota.getRemainQuota().intValue());
                        }
                    } else {
                        DalbeViaUploadActivity.showUpdateErrorDialog(activity);
                    }
                }
            };
            serviceManager.getDalbeViaService().fetchQuota(callback);
            // Returning skips the direct startUpload below, so in this branch the upload starts
            // only from the callback.
            return;
        }
        activity.startUpload();
    }
}
