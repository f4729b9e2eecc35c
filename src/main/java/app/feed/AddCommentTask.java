/*
 * Posts a comment on a feed item off the main thread and reports the outcome to a CommentListener.
 * doInBackground checks feedId, type and userInput, then calls addComment with the input placed as
 * torbetro or message according to CommentType. addComment adds the account and service ticket,
 * encodes every key and value, runs the call synchronously and feeds the decoded reply to an inner
 * StringResultListener, which parses the JSON and fills comment or errorMessage. Those two fields
 * are written on the worker thread and read by onPostExecute on the main thread, which picks
 * onSuccess, onBlocked or onError.
 */
package app.feed;

import android.os.AsyncTask;
import android.text.TextUtils;

import app.api.ServiceManager;
import app.boost.FeedUtils;
import app.boost.UserAccount;

import io.swagger.client.feed.model.FeedComment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;

import network.remote.api.AdConfigHolder;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

public class AddCommentTask extends AsyncTask<String, Integer, Boolean> {

    /**
     * Exactly one of these is called per run, from onPostExecute, and only when a listener is set.
     */
    public interface CommentListener {

        void onError(String str);

        void onSuccess(FeedComment feedComment);

        void onBlocked();
    }

    public long feedId;
    public CommentType type;
    public String userInput;
    /**
     * Set by validation, by the server's error_msg or by a JSON parse failure; it stays null when
     * the call fails without a readable reply, so onError can receive null.
     */
    public String errorMessage;
    /**
     * Filled only on a successful reply and handed to onSuccess; otherwise null.
     */
    public FeedComment comment;
    public CommentListener listener;

    public AddCommentTask(long feedId, CommentType type, String userInput, CommentListener listener) {
        this.feedId = feedId;
        this.type = type;
        this.userInput = userInput;
        this.listener = listener;
    }

    /**
     * Returns true only when the decoded server reply parses and its "response" flag is true. A
     * non-empty torbetro wins: message and msg are then not sent at all. Empty message or msg
     * values are left out of the request.
     */
    public final boolean addComment(final String torbetro, final String message, final String msg) {
        // One-element array so the anonymous listener below can set the result that this method
        // returns after the synchronous call.
        final boolean[] success = new boolean[1];

        Map<String, String> params = new HashMap<String, String>();
        params.put("notzzid", String.valueOf(feedId));

        if (TextUtils.isEmpty(torbetro)) {
            if (!TextUtils.isEmpty(message)) {
                params.put("message", message);
            }

            if (!TextUtils.isEmpty(msg)) {
                params.put("msg", msg);
            }
        } else {
            params.put("torbetro", torbetro);
        }

        StringResultListener returnListener = new StringResultListener() {
            @Override
            public void onResult(String result) {
                // An empty, null or "fail" reply (any case) leaves success false and errorMessage
                // untouched.
                if (!TextUtils.isEmpty(result) && !"fail".equalsIgnoreCase(result)) {
                    try {
                        JSONObject jsonResult = new JSONObject(result);
                        // Without a "response" key nothing is recorded, so the task fails with
                        // whatever errorMessage already holds.
                        if (!jsonResult.isNull("response")) {
                            boolean responseSuccess = jsonResult.getBoolean("response");

                            // A missing id leaves the local comment with commentId 0.
                            long commentId = 0;
                            if (!jsonResult.isNull("id")) {
                                commentId = jsonResult.getLong("id");
                            }

                            String commentChannel = null;
                            if (!jsonResult.isNull("comment_channel")) {
                                commentChannel = jsonResult.getString("comment_channel");
                            }

                            if (responseSuccess) {
                                setComment(commentId);
                                if (!TextUtils.isEmpty(commentChannel)) {
                                    Timber.d("subPubNubGCMChannel - commentChannel: " + commentChannel, new Object[0]);
                                    // After a successful post, a non-empty comment_channel is
                                    // subscribed to together with the last registration id from
                                    // MainActivity.
                                    AdConfigHolder.subscribeChannels(Collections.singletonList(commentChannel), MainActivity.getLastRegId());
                                }
                                success[0] = true;
                            } else {
                                // A rejected post keeps the server's error_msg; onPostExecute
                                // later checks it for "block".
                                if (!jsonResult.isNull("error_msg")) {
                                    errorMessage = jsonResult.getString("error_msg");
                                }
                            }
                        }
                    } catch (JSONException e) {
                        errorMessage = "JSONException";
                        Timber.d(e, "JSONException", new Object[0]);
                    }
                }
            }

            // Builds the local copy of the new comment passed to onSuccess; the message context
            // uses torbetro and msg, not the message text.
            private void setComment(long commentId) {
                comment = new FeedComment()
                        .postId(feedId)
                        .commentId(commentId)
                        .author(FeedUtils.buildStarUser(feedId))
                        .context(FeedUtils.buildMessageContext(torbetro, msg))
                        .createdAt(new DateTime(System.currentTimeMillis(), DateTimeZone.UTC));
            }
        };

        // keys and values are sent encoded
        Map<String, String> encodeParams = new HashMap<>();
        // Encoding exceptions are only logged; the request below is still sent with whatever
        // entries were added before the exception.
        try {
            encodeParams.put(AdConfigHolder.encode("account"), AdConfigHolder.encode(UserAccount.instance.getUserAccount()));
            encodeParams.put(AdConfigHolder.encode("packagename"), AdConfigHolder.encode(ServiceManager.getInstance().getServiceTicket()));

            Set<String> keySet = params.keySet();
            for (String key : keySet) {
                encodeParams.put(AdConfigHolder.encode(key), AdConfigHolder.encode(params.get(key)));
            }

        } catch (Exception e) {
            Timber.d(e, "addCommentMessage - ex: ", new Object[0]);
        }

        try {
            Call<String> commentMsgAdd = AdConfigHolder.getApiService().commentMsgAdd(SysApplication.instance.getDisplayPackageName(), encodeParams);
            // execute() blocks until the reply arrives, which is why addComment is only called
            // from doInBackground here.
            Response<String> data = commentMsgAdd.execute();
            String body = data.body();
            // A null body skips decoding and reaches the listener as null, which counts as
            // failure.
            String result = body == null ? null : AdConfigHolder.decode(body);
            returnListener.onResult(result);
        } catch (Exception e) {
            Timber.d(e, "addCommentMessage - ex: ", new Object[0]);
            // Network or decode exceptions go through the same listener with null, so success
            // stays false.
            returnListener.onResult(null);
        }
        return success[0];
    }

    @Override
    public Boolean doInBackground(String... strings) {
        boolean success = false;

        // Checks run in this order and stop at the first failure; for example feedId 0 reports
        // "notzzId error" even when userInput is also empty.
        if (feedId <= 0) {
            errorMessage = "notzzId error";
        } else if (type == null) {
            errorMessage = "input type error";
        } else if (TextUtils.isEmpty(userInput)) {
            errorMessage = "user input is empty";
        } else {

            // The optional first execute() argument becomes msg, used only for Message comments.
            String msg = null;
            if (strings.length > 0) {
                msg = strings[0];
            }

            switch (type) {
                case Torbetro:
                    // A Torbetro comment sends userInput as torbetro alone; a Message comment
                    // below sends it as message plus the optional msg.
                    success = addComment(userInput, null, null);
                    break;
                case Message:
                    success = addComment(null, userInput, msg);
                    break;
                default:
                    errorMessage = "Please check input type";
                    break;
            }
        }

        return success;
    }

    @Override
    public void onPostExecute(Boolean result) {
        if (listener != null) {
            if (result) {
                listener.onSuccess(comment);
            } else {

                // Matching is a case-insensitive substring test, so an error_msg such as "User is
                // Blocked" calls onBlocked instead of onError.
                boolean blocked = !TextUtils.isEmpty(errorMessage) && errorMessage.toLowerCase().contains("block");
                if (blocked) {
                    listener.onBlocked();
                } else {
                    listener.onError(errorMessage);
                }
            }
        }
    }


}
