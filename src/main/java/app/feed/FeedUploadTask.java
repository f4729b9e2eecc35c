/*
 * Creates a feed post from an UploadData entry and then drives the listener's progress bar to
 * completion. doInBackground turns the post detail into a parameter map: the attachment, the
 * permission, the comment, a mention and prefix message array, and the deep link. If the upload
 * was already cancelled it skips the request; otherwise it encodes the map and calls feedUpload
 * synchronously. An anonymous StringResultListener parses the decoded reply, logs a
 * CreationPostStatus event, and writes postId, errorMessage and a shared result flag.
 * onPostExecute reads cancelled and that outcome and then reports cancellation or failure,
 * requests the forum page for permission "2" posts, or starts updateProgress, which steps progress
 * one point per second up to 100.
 */
package app.feed;

import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import app.analytics.EventParams;
import app.analytics.UploadResult;
import app.analytics2.AnalyticsManager;
import app.api.ServiceManager;
import app.boost.UserAccount;
import app.mention.MentionManager;
import app.dalbevia.UploadData;

import network.remote.api.AdConfigHolder;

import quarador.android.a883.R;

import java.util.HashMap;
import java.util.Map;

import mobi.quarador.music.standard.application.SysApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Posts a photo or torbetro entry to the feed API on a background thread, then in onPostExecute
 * eases the progress from 95 to 100 before reporting completion.
 */
public class FeedUploadTask extends AsyncTask<String, Integer, Boolean> {

    public UploadData post;
    /**
     * Read throughout: its postType, feedPermission, message, prefix and deepLink drive the
     * request, so feedPermission must be non-null.
     */
    public UploadData.UploadPostDetail postInfo;
    public ProgressListener listener;
    /**
     * Created lazily by updateProgress on the thread that first calls it. Through onPostExecute
     * that is the main thread, so the progress ticks run there too.
     */
    public Handler handler;
    /**
     * Starts as the generic Oops text and is replaced only by the server-response messages in the
     * result listener.
     */
    public String errorMessage;
    /**
     * Filled from the server's postId on success; 0 means none and skips the follow-up request.
     */
    public int postId = 0;
    /**
     * Progress resumes from 95 after the upload. updateProgress adds 1 per second, so reaching 100
     * takes five ticks.
     */
    public int progress = 95;
    /**
     * Set in doInBackground when the upload was marked CANCEL before the request; onPostExecute
     * checks it first.
     */
    public boolean cancelled;


    public FeedUploadTask(UploadData uploadTask, ProgressListener listener) {
        this.post = uploadTask;
        this.postInfo = uploadTask.detail;
        this.listener = listener;
        // Needs SysApplication.instance to be initialised, because the default message is resolved
        // here.
        errorMessage = SysApplication.instance.getString(R.string.Oops);
    }

    @Override
    public Boolean doInBackground(String... params) {

        boolean isSuccess = false;

        Map<String, String> param = new HashMap<>();
        String photolink;
        String torbetro;

        // Exactly one attachment is required: params[0] is the photo link or the torbetro name, and
        // any other post type fails without a request.
        switch (postInfo.postType) {
            case PHOTO: //select photo
                if (params.length < 1 || TextUtils.isEmpty(params[0])) {
                    timber.log.Timber.e("=== ERROR - imageLink is EMPTY ===", new Object[0]);
                    return false;
                }
                else {
                    photolink = params[0];
                }
                param.put("photolink", photolink);
                break;
            case EMOJIS: //select torbetro
                torbetro = (params.length >= 1 && !TextUtils.isEmpty(params[0])) ? params[0] : null;
                if (TextUtils.isEmpty(torbetro)) {
                    timber.log.Timber.e("=== ERROR - torbetroName is EMPTY ===", new Object[0]);
                    return false;
                }
                param.put("torbetro", torbetro);
                break;
            default:
                timber.log.Timber.e("=== ERROR - Please check post type ===", new Object[0]);
                return false;
        }

        // permission "2" is sent to the server as "1"
        if (postInfo.feedPermission.equals("2"))
            param.put("feed_permission", "1");
        else
            param.put("feed_permission", postInfo.feedPermission);

        // message
        JSONArray messageJsonArray = null;
        String comment = postInfo.message;

        // With no comment, neither the comment key nor a mention array is produced, though a
        // prefix can still form msg.
        if (!TextUtils.isEmpty(comment)) {
            param.put("comment", comment);
            //parsing mention snippet
            messageJsonArray = MentionManager.getInstance().composeComment(comment);
        }

        // message prefix
        String prefix = postInfo.dalbeViaRepostPrefixJsonArray;
        // The prefix is a JSON array string. Prefix items come first and the message items are
        // appended after them; for example, prefix [A] and message [B, C] give [A, B, C].
        if (!TextUtils.isEmpty(prefix)) {
            try {
                JSONArray prefixJsonArray = new JSONArray(prefix);
                // An empty prefix array leaves the message array as it was.
                if (prefixJsonArray.length() > 0) {
                    // append message array
                    if (messageJsonArray != null && messageJsonArray.length() > 0) {
                        int len = messageJsonArray.length();
                        for (int i = 0; i < len; i++) {
                            prefixJsonArray.put(messageJsonArray.get(i));
                        }
                    }

                    // If parsing throws before this line, the assignment is skipped and only the
                    // message array is sent.
                    messageJsonArray = prefixJsonArray;  //prefix to messageJsonArray
                }

            } catch (JSONException e) {
                timber.log.Timber.d(e, "msg JSONException = ", new Object[0]);
            }
        }

        // upload message
        if (messageJsonArray != null && messageJsonArray.length() > 0) {
            // Only a non-empty array is sent, serialised back to a JSON string.
            param.put("msg", messageJsonArray.toString());
        }

        // deep link
        String deepLink = postInfo.deepLink;
        if (!TextUtils.isEmpty(deepLink)) {
            param.put("deeplink", deepLink);
        }

        timber.log.Timber.d("sendUploadToServer - map: " + param.toString(), new Object[0]);

        // A one-element array, so that the anonymous listener can report its outcome to this
        // method.
        final boolean[] result = new boolean[1];

        // Cancellation is checked once, here, before any request. A cancel after this point is not
        // seen, and the upload proceeds.
        if (post.status == UploadData.UploadStatus.CANCEL) {
            cancelled = true;
        }
        else {
            // build listener
            StringResultListener listener = new StringResultListener() {
                @Override
                public void onResult(String content) {
                    // Runs synchronously on this background thread, from the call below; its local
                    // EventParams named param hides the outer request map.
                    if (!TextUtils.isEmpty(content)) {
                        try {
                            timber.log.Timber.d("sendUploadToServer - callBack: " + content, new Object[0]);

                            JSONObject joNew = new JSONObject(content);
                            // A missing or null response key counts as failure.
                            boolean response = (!joNew.isNull("response")) ? joNew.getBoolean("response") : false;
                            if (response) {
                                AnalyticsManager analyticsClient = SysApplication.instance.getAnalyticsClient();

                                // log
                                EventParams param = new EventParams();
                                param.setUploadInfo(postInfo);
                                param.setUploadStatus(UploadResult.success);
                                // The success event is logged before postId is read. If postId is
                                // missing, getInt throws, and the catch block logs a second event,
                                // a failure, and marks the upload failed.
                                analyticsClient.logEvent("CreationPostStatus", param);

                                // save postId
                                postId = joNew.getInt("postId");
                            }
                            else { // post failed
                                AnalyticsManager analyticsClient = SysApplication.instance.getAnalyticsClient();

                                // log
                                EventParams param = new EventParams();
                                param.setUploadInfo(postInfo);
                                param.setUploadStatus(UploadResult.fail);
                                // optInt and optString give 0 and an empty string when the server
                                // omits these fields.
                                param.setErrorCode(joNew.optInt("error_code"));
                                param.setErrorMessage(joNew.optString("error_msg")); //reset to empty string "" if no found
                                analyticsClient.logEvent("CreationPostStatus", param);

                                //set error message
                                errorMessage = SysApplication.instance.getString(R.string.err_feed_upload_server_response_false);
                            }

                            // Reached only when parsing succeeded. The server's own error_msg goes
                            // to analytics, not to errorMessage.
                            result[0] = response;

                        } catch (JSONException e) {
                            //jsonobject error catch here
                            AnalyticsManager analyticsClient = SysApplication.instance.getAnalyticsClient();

                            // log
                            EventParams param = new EventParams();
                            param.setUploadInfo(postInfo);
                            param.setUploadStatus(UploadResult.fail);
                            analyticsClient.logEvent("CreationPostStatus", param);

                            //set error message
                            e.printStackTrace();
                            errorMessage = SysApplication.instance.getString(R.string.err_feed_upload_server_response_false);
                            result[0] = false;

                        }
                    } else {
                        // Reached for a null or empty body, including when the request threw.
                        AnalyticsManager analyticsClient = SysApplication.instance.getAnalyticsClient();

                        // log
                        EventParams param = new EventParams();
                        param.setUploadInfo(postInfo);
                        param.setUploadStatus(UploadResult.fail);
                        analyticsClient.logEvent("CreationPostStatus", param);

                        //set error message
                        errorMessage = SysApplication.instance.getString(R.string.err_feed_upload_server_no_response);
                        result[0] = false;

                    }
                }
            };

            // create params
            Map<String, String> params2 = new HashMap<String, String>();
            // "photolink" is always sent, as an empty string for torbetro posts.
            if (param.containsKey("photolink"))
                params2.put("photolink", param.get("photolink"));
            else
                params2.put("photolink", "");
            // Only known keys are copied, and deeplink is renamed to deep_link for the server.
            if (param.containsKey("comment"))
                params2.put("comment", param.get("comment"));
            if (param.containsKey("musiclink"))
                params2.put("musiclink", param.get("musiclink"));
            if (param.containsKey("torbetro"))
                params2.put("torbetro", param.get("torbetro"));
            if (param.containsKey("deeplink"))
                params2.put("deep_link", param.get("deeplink"));
            if (param.containsKey("msg"))
                params2.put("msg", param.get("msg"));
            if (param.containsKey("feed_permission"))
                params2.put("feed_permission", param.get("feed_permission"));

            // encrypt
            Map<String, String> encrParam = new HashMap<String, String>();
            // Every key and value is encoded. An exception stops filling the map but does not stop
            // the request.
            try {
                encrParam.put(AdConfigHolder.encode("account"), AdConfigHolder.encode(UserAccount.instance.getUserAccount()));
                encrParam.put(AdConfigHolder.encode("packagename"), AdConfigHolder.encode(ServiceManager.getInstance().getServiceTicket()));
                for (String key : params2.keySet()) {
                    encrParam.put(AdConfigHolder.encode(key), AdConfigHolder.encode(params2.get(key)));
                }
            } catch (Exception e) {
                timber.log.Timber.d(e, "feedUpload - ex: ", new Object[0]);
            }

            // call api
            try {
                String packageName = SysApplication.instance.getDisplayPackageName();
                // A synchronous Retrofit call, so the listener has run and result[0] is settled by
                // the time the next lines execute.
                Response<String> resp = AdConfigHolder.getApi().feedUpload(packageName, encrParam).execute();
                String decryptedJson = resp.body();
                if (decryptedJson != null)
                    decryptedJson = AdConfigHolder.decode(decryptedJson);
                listener.onResult(decryptedJson);

            } catch (Exception e) {
                timber.log.Timber.d(e, "feedUpload - ex: ", new Object[0]);
                // Any failure becomes a null result, which the listener logs and reports as no
                // response.
                listener.onResult(null);
            }

            timber.log.Timber.d("sendUploadToServer.result[0] = " + result[0], new Object[0]);

            isSuccess = result[0];

        }

        return isSuccess;
    }


    @Override
    public void onPostExecute(Boolean aBoolean) {

        // Cancellation is checked before the result, since doInBackground returned false without a
        // request.
        if (cancelled) {
            listener.onCancelled();
        }
        else {

            if (aBoolean) {
                // posts with permission "2" need a follow-up request before finishing
                if (postId != 0 && postInfo.feedPermission.equals("2")) {
                    // This branch hands the task to StarUnlockCallback and does not call
                    // updateProgress here.
                    ServiceManager.getInstance().getForumPage(postId, postInfo.flags, new StarUnlockCallback(this));
                } else {
                    updateProgress();
                }

            } else {
                // errorMessage is either the Oops default, as for early returns such as a missing
                // attachment, or one of the server-response messages.
                listener.onFailure(errorMessage);
            }

        }
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        // Forwards values sent through publishProgress; updateProgress calls the listener directly
        // instead.
        if (listener != null)
            listener.onProgress(values[0]);
    }

    /**
     * Called on the main thread, from onPostExecute, from onProgressUpdate or from handler ticks.
     */
    public interface ProgressListener {
        public void onProgress(Integer percent);
        public void onCancelled();
        public void onFailure(String msg);
        // called once the progress has reached 100
        public void onUploadComplete();
    }

    /**
     * Reports the current value, then either schedules the next tick or finishes; the listener
     * must be non-null. Traced from 95: it reports 95 to 99 one second apart, then 100 and
     * onUploadComplete.
     */
    public final void updateProgress() {

        if (handler == null)
            handler = new Handler();
        timber.log.Timber.d("delay " + progress, new Object[0]);
        listener.onProgress(progress); //update progress
        if (progress < 100) {
            handler.postDelayed(progressRunnable, 1000); // Delay 1 sec
        }
        else {
            listener.onUploadComplete();
        }

    }

    /**
     * Increments before re-entering updateProgress, so each tick reports a value one higher than
     * the one before.
     */
    public Runnable progressRunnable = () -> {
        progress++;
        updateProgress();
    };
}
