/*
 * Sends one reply to a feed comment on a background thread and reports the outcome on the main
 * thread. doInBackground checks the ids, the input type and the text, then calls sendReply.
 * sendReply builds a parameter map, encodes every key and value with AdConfigHolder, posts it
 * synchronously through commentReplyAdd and decodes the body. A local StringResultListener parses
 * the decoded JSON, fills the reply field on success and may fill errorMessage on failure.
 * onPostExecute reads those two shared fields and routes to the Listener or to a block dialog.
 */
package app.feed;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import app.analytics.CommonHelper;
import app.api.ServiceManager;
import app.boost.FeedUtils;
import app.boost.UserAccount;

import network.remote.api.AdConfigHolder;

import quarador.android.a883.R;

import io.swagger.client.feed.model.FeedReply;

import java.util.HashMap;
import java.util.Map;

import mobi.quarador.music.standard.application.SysApplication;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Adds a reply, either an torbetro or text with an optional mention snippet, under an existing
 * comment and builds the local FeedReply on success.
 */
public class CommentReplyTask extends AsyncTask<String, String, Boolean> {

    /**
     * The three ids must each be positive; doInBackground checks postId, commentId and
     * commentUserId in that order and stops at the first one that is zero or negative.
     */
    public long postId;
    public long commentId;
    public long commentUserId;
    /**
     * Selects the torbetro or the text branch; null, or any other constant, fails without a
     * request.
     */
    public CommentType inputType;
    /**
     * Sent as the torbetro name or as the message text, depending on inputType; null or empty
     * fails validation.
     */
    public String userInput;
    public Listener listener;

    /**
     * Written by validation, by the server's error_msg or on a JSON parse failure, and read in
     * onPostExecute. It stays null when the body is empty or "fail", or when response is false and
     * no error_msg is given.
     */
    public String errorMessage;

    /**
     * Set only when the server reports success; onPostExecute hands it to onReplyAdded.
     */
    public FeedReply reply;

    public CommentReplyTask(long postId, long commentId, long userId, CommentType inputType, String userInput, Listener listener) {
        this.postId = postId;
        this.commentId = commentId;
        this.commentUserId = userId;
        this.inputType = inputType;
        this.userInput = userInput;
        this.listener = listener;
    }

    @Override
    public Boolean doInBackground(String... params) {

        // Stays false on every validation failure, so onPostExecute reports errorMessage.
        boolean result = false;

        if (postId <= 0) {
            errorMessage = "postId error";
        }
        else if (commentId <= 0) {
            errorMessage = "commentId error";
        }
        else if (commentUserId <= 0) {
            errorMessage = "commentUserId error";
        }
        else if (inputType == null) {
            errorMessage = "input type error";
        }
        else if (TextUtils.isEmpty(userInput)) {
            errorMessage = "user input is empty";
        }
        else {

            // check snippet
            String snippet = params.length > 0 ? params[0] : null;

            // The snippet from the first execute argument is forwarded only for Message replies.
            switch (inputType) {
                case Torbetro:
                    // For IMAGE the user input is the torbetro name, and no snippet is sent.
                    result = sendReply(userInput, null, null);
                    break;
                case Message:
                    result = sendReply(null, userInput, snippet);
                    break;
                default:
                    errorMessage = "Please check input type";
            }
        }

        return result;
    }

    @Override
    public void onPostExecute(Boolean result) {
        // With no listener the outcome is dropped, including any block message.
        if(listener != null) {
            if (result) {
                listener.onReplyAdded(reply);
            }
            else {
                // process block message
                if (!TextUtils.isEmpty(errorMessage) && errorMessage.toLowerCase().contains("block")) {
                    // A failure whose message contains "block", in any case, shows a confirm
                    // dialog from the listener's activity instead of calling onFailure. That
                    // activity must be non-null, or getString throws.
                    Activity activity = listener.getActivity();
                    CommonHelper.showConfirmDialog(activity, activity.getString(R.string.feed_block_notify), activity.getString(R.string.ok), null).show();
                }
                else {
                    // errorMessage can be null here, for example when the response body was empty
                    // or "fail".
                    listener.onFailure(errorMessage);
                }
            }
        }
    }

    /**
     * Runs on the background thread and blocks on the network call. It returns true only when the
     * decoded JSON has response true, and it sets reply on success and may set errorMessage.
     */
    public final boolean sendReply(String torbetroName, String text, String snippet) {

        // create params
        Map<String, String> params2 = new HashMap<String, String>();
        // All three ids are always sent, as decimal strings.
        params2.put("notzz_id", String.valueOf(postId));
        params2.put("comment_id", String.valueOf(commentId));
        params2.put("comment_user_id", String.valueOf(commentUserId));
        // An torbetro takes precedence: when torbetroName is set, the message and snippet are not
        // sent.
        if (TextUtils.isEmpty(torbetroName)) {
            if (!TextUtils.isEmpty(text))
                params2.put("message", text);
            if (!TextUtils.isEmpty(snippet))
                params2.put("msg", snippet);
        } else
            params2.put("torbetro", torbetroName);

        // build listener
        final boolean[] result = new boolean[1];
        // The one-element array lets the lambda pass its outcome back, since a lambda cannot
        // assign a local variable. This local listener hides the listener field inside sendReply.
        StringResultListener listener = content -> {
            // An empty body, or the literal "fail" in any case, leaves result false and
            // errorMessage unchanged.
            if (!TextUtils.isEmpty(content) && !"fail".equalsIgnoreCase(content)) {

                try {
                    JSONObject object = new JSONObject(content);
                    // A missing or null response key is treated as a failure with no message.
                    if (!object.isNull("response")) {
                        boolean response = object.getBoolean("response");
                        // optLong falls back to 0 when the server sends no id.
                        long replyId = object.optLong("id", 0);
                        if (response) {
                            // The context is built from torbetroName and snippet only. createdAt
                            // is the device clock in UTC, not a server value.
                            reply = new FeedReply()
                                    .postId(postId)
                                    .commentId(commentId)
                                    .replyId(replyId)
                                    .author(FeedUtils.buildStarUser(postId))
                                    .context(FeedUtils.buildMessageContext(torbetroName, snippet))
                                    .createdAt(new DateTime(System.currentTimeMillis(), DateTimeZone.UTC));
                            result[0] = true;
                        }
                        else if (!object.isNull("error_msg")) {
                            // Overwrites errorMessage only when the server supplied one; this is
                            // the text onPostExecute scans for "block".
                            errorMessage = object.getString("error_msg");
                        }
                    }
                }
                catch (JSONException e) {
                    // Parse failures end here with result still false; this includes a response
                    // value that is not a boolean.
                    errorMessage = "JSONException";
                    timber.log.Timber.d(e, "JSONException", new Object[0]);
                }
            }

        };

        // encrypt
        Map<String, String> encrParam = new HashMap<String, String>();
        // Both keys and values are encoded. If any encode call throws, the loop stops, and the
        // request below still goes out with the entries added so far.
        try {
            // The account and the service ticket are added to every request alongside the reply
            // fields.
            encrParam.put(AdConfigHolder.encode("account"), AdConfigHolder.encode(UserAccount.instance.getUserAccount()));
            encrParam.put(AdConfigHolder.encode("packagename"), AdConfigHolder.encode(ServiceManager.getInstance().getServiceTicket()));
            for (String key : params2.keySet()) {
                encrParam.put(AdConfigHolder.encode(key), AdConfigHolder.encode(params2.get(key)));
            }
        } catch (Exception e) {
            timber.log.Timber.d(e, "addCommentReply - ex: ", new Object[0]);
        }

        // call api
        try {
            String packageName = SysApplication.instance.getDisplayPackageName();
            // execute() is Retrofit's synchronous call, so it must stay off the main thread;
            // doInBackground provides that.
            Response<String> resp = AdConfigHolder.getApi().commentReplyAdd(packageName, encrParam).execute();
            String decryptedJson = resp.body();
            // A null body skips decoding and reaches the listener as null, which it treats as no
            // result.
            if (decryptedJson != null)
                decryptedJson = AdConfigHolder.decode(decryptedJson);
            if(listener != null)
                listener.onResult(decryptedJson);


        } catch (Exception e) {
            // Network and decode errors also report null, which leaves result false.
            timber.log.Timber.d(e, "addCommentReply - ex: ", new Object[0]);
            if(listener != null)
                listener.onResult(null);
        }

        // This is read after execute() has returned and the listener has run on this same thread,
        // so the value is final.
        return result[0];
    }

    /**
     * These callbacks are invoked from onPostExecute on the main thread; getActivity is used only
     * for the block dialog.
     */
    public interface Listener {
        void onReplyAdded(FeedReply reply);
        void onFailure(String message);
        // activity used to show the block notice
        Activity getActivity();
    }

}
