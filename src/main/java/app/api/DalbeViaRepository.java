/*
 * Wraps the fan feed REST endpoints in callback-style methods built on one Retrofit client.
 * refreshClient builds that client from the current ticket and clears the cached service proxies,
 * and the lazy getters then re-create them, so a proxy never outlives the client it came from.
 * Most methods hand makeRequest a lambda that builds the call, together with the caller's
 * callback. boostPost and loadPosts instead run the call synchronously on an RxJava io thread and
 * deliver on the Android main thread; on an HTTP 401 they refresh the ticket through getTicket and
 * retry once.
 */
package app.api;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import app.analytics.CommonHelper;
import app.analytics.EventParams;
import app.analytics.EventRegistry;
import app.analytics2.AnalyticsManager;
import app.boost.ActionTabNames;
import app.boost.FeedUtils;
import app.model.FanFeed;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.swagger.client.ApiException;
import io.swagger.client.dalbevia.api.CommentApi;
import io.swagger.client.dalbevia.api.PostApi;
import io.swagger.client.dalbevia.api.QuotaApi;
import io.swagger.client.dalbevia.api.ReplyApi;
import io.swagger.client.dalbevia.api.SuperstarApi;
import io.swagger.client.dalbevia.model.DalbeViaBoostRequest;
import io.swagger.client.dalbevia.model.DalbeViaBoostResult;
import io.swagger.client.dalbevia.model.DalbeViaContentRequest;
import io.swagger.client.dalbevia.model.DalbeViaPost;

import java.net.SocketTimeoutException;
import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;

import timber.log.Timber;

/**
 * Repository for the fan feed endpoints under "/dalbevia/v1/". Every request sends the
 * Authorization header from getAuthorization() as well as the app's short package name.
 */
public class DalbeViaRepository extends ApiBase {
    /**
     * Replaced on every refreshClient; each proxy below is created from whichever instance is
     * current when its getter runs.
     */
    public Retrofit retrofit;
    /**
     * Cached service proxies: null means not yet created for the current retrofit. They are
     * public, so outside code can also read or replace them.
     */
    public CommentApi commentApi;
    public PostApi postApi;
    public QuotaApi quotaApi;
    public ReplyApi replyApi;
    public SuperstarApi superstarApi;

    /**
     * Building the client here means retrofit is non-null before any getter or request method can
     * run.
     */
    public DalbeViaRepository() {
        refreshClient();
    }

    @Override
    public void refreshClient() {
        // The ticket may be empty; it is still passed to createRetrofitClient, and the log shows
        // only whether it was empty.
        String ticket = ServiceManager.getInstance().getTicket();
        Timber.v("setClientTicket: " + (TextUtils.isEmpty(ticket) ? "empty" : "***"));
        // The base URL is CommonHelper.getBaseUrl() followed by "/dalbevia/v1/"; Retrofit requires
        // a base URL ending in a slash, which the literal supplies.
        retrofit = new Retrofit.Builder()
                .baseUrl(String.format("%1$s/dalbevia/v1/", CommonHelper.getBaseUrl()))
                .addConverterFactory(SysApplication.instance.getGsonConverterFactory())
                .client(SysApplication.instance.createRetrofitClient(ticket))
                .build();
        // Clearing the proxies makes the next getter call create them from the new retrofit;
        // without this they would keep using the client built with the old ticket.
        commentApi = null;
        postApi = null;
        quotaApi = null;
        replyApi = null;
        superstarApi = null;
    }

    /**
     * Reads the ticket from ServiceManager twice: an empty or null ticket yields "0", otherwise
     * the value is "Bearer " plus the ticket, so ticket "abc" gives "Bearer abc". The log masks
     * the token.
     */
    public final String getAuthorization(){
        String auth = TextUtils.isEmpty(ServiceManager.getInstance().getTicket()) ? "0" : String.format("Bearer %s", ServiceManager.getInstance().getTicket());
        Timber.d("getAuthorization: "+ (auth.startsWith("Bearer ") ? "Bearer ***" : auth));
        return String.valueOf(auth);
    }

    /**
     * Creates the proxy on the first call after a refresh and returns the cached one after that.
     */
    public final PostApi getPostApi() {
        if (postApi == null) postApi = retrofit.create(PostApi.class);
        return postApi;
    }

    public final CommentApi getCommentApi() {
        if (commentApi == null) commentApi = retrofit.create(CommentApi.class);
        return commentApi;
    }

    public final ReplyApi getReplyApi() {
        if (replyApi == null) replyApi = retrofit.create(ReplyApi.class);
        return replyApi;
    }

    public final SuperstarApi getSuperstarApi() {
        if (superstarApi == null) superstarApi = retrofit.create(SuperstarApi.class);
        return superstarApi;
    }

    /**
     * QuotaApi has no getter; its proxy is created inside the lambda, so it only exists once
     * makeRequest runs the lambda.
     */
    public void fetchQuota(final ApiCallback callback) {
        Timber.d("getTrialQuota");
        makeRequest(callback, () -> {
            if (quotaApi == null) quotaApi = retrofit.create(QuotaApi.class);
            return quotaApi.getTrialQuota(getAuthorization());
        });
    }

    public void createDalbeVia(DalbeViaContentRequest contentRequest, final ApiCallback callback) {
        Timber.d("createPost - DalbeViaContentRequest: " + contentRequest);
        // The request body is logged through its toString; the post is created with the caller's
        // content unchanged.
        makeRequest(callback, () -> getPostApi().createPost(getAuthorization(), SysApplication.shortPackName, contentRequest));
    }

    public void getPost(long postId, final ApiCallback callback) {
        Timber.d("getPost - postId: " + postId);
        makeRequest(callback, () -> getPostApi().getPost(getAuthorization(), SysApplication.shortPackName, postId));
    }

    public void deleteDalbeVia(long postId, final ApiCallback callback) {
        Timber.d("deletePost - postId: " + postId);
        makeRequest(callback, () -> getPostApi().deletePost(getAuthorization(), SysApplication.shortPackName, postId));
    }

    public void hideDalbeVia(long postId, final ApiCallback callback) {
        Timber.d("hidePost - postId: " + postId);
        makeRequest(callback, () -> getPostApi().hidePost(getAuthorization(), SysApplication.shortPackName, postId));
    }

    public void fetchComment(long postId, long commentId, final ApiCallback callback) {
        Timber.d("getComment - postId: " + postId + ", commentId: " + commentId);
        makeRequest(callback, () -> getCommentApi().getComment(getAuthorization(), SysApplication.shortPackName, postId, commentId));
    }

    public void createComment(long postId, DalbeViaContentRequest contentRequest, final ApiCallback callback) {
        Timber.d("createComment - postId: " + postId + ", contentRequest: " + contentRequest);
        makeRequest(callback, () -> getCommentApi().createComment(getAuthorization(), SysApplication.shortPackName, postId, contentRequest));
    }

    public void deleteComment(long postId, long commentId, final ApiCallback callback){
        Timber.d("deleteComment -  postId: " + postId + "," + "commentId: " + commentId);
        makeRequest(callback, () -> getCommentApi().deleteDalbeViaComment(getAuthorization(), SysApplication.shortPackName, postId, commentId));
    }

    /**
     * startIndex and limit are passed straight through as the server's paging parameters.
     */
    public void listComments(long postId, int startIndex, int limit,  final ApiCallback callback) {
        Timber.d("getComment - postId: " + postId + ", start: " + startIndex + ", limit: " + limit);
        makeRequest(callback, () -> getCommentApi().listComments(getAuthorization(), SysApplication.shortPackName, postId, startIndex, limit));
    }

    /**
     * Replies are addressed by both the post and the comment they belong to.
     */
    public void fetchReplies(long postId, long commentId, int startIndex, int limit, final ApiCallback callback) {
        Timber.d("getReply - postId: " + postId + ", commentId: " + commentId + ", start: " + startIndex + ", limit: " + limit);
        makeRequest(callback, () -> getReplyApi().listAllReplies(getAuthorization(), SysApplication.shortPackName, postId, commentId, startIndex, limit));
    }

    public void createReply(long postId, long commentId, DalbeViaContentRequest contentRequest, final ApiCallback callback) {
        Timber.d("createReply - postId: " + postId + ", commentId: " + commentId + ", contentRequest: " + contentRequest);
        makeRequest(callback, () -> getReplyApi().createCommentReply(getAuthorization(), SysApplication.shortPackName, postId, commentId, contentRequest));
    }

    public void deleteReply(long postId, long commentId, long replyId, final ApiCallback callback) {
        Timber.d("deleteReply - postId: " + postId + ", commentId: " + commentId + ", replyId: " + replyId);
        makeRequest(callback, () -> getReplyApi().deleteCommentReply(getAuthorization(), SysApplication.shortPackName, postId, commentId, replyId));
    }

    @SuppressLint("CheckResult")
    public void boostPost(long postId, long targetUserId, int superStarCount, final ApiCallback callback) {
        // The public entry starts with reloggedIn false, which allows exactly one ticket refresh
        // and retry on a 401.
        boostPost(postId, targetUserId, superStarCount, callback, false);
    }

    /**
     * reloggedIn is true only on the retry made after a ticket refresh; it stops a second 401 from
     * starting another refresh.
     */
    @SuppressLint("CheckResult")
    private void boostPost(long postId, long targetUserId, int superStarCount, final ApiCallback callback, final boolean reloggedIn) {
        Timber.d("boostSuperstar - postId: " + postId + ", targetUserId: " + targetUserId + ", superStarCount: " + superStarCount);

        Observable
                .create((ObservableOnSubscribe<DalbeViaBoostResult>) emitter -> {
                    // execute() blocks, and the subscribeOn below puts this block on the io
                    // scheduler so the request does not run on the main thread.
                    Response<DalbeViaBoostResult> response = getSuperstarApi().boost(getAuthorization(), SysApplication.shortPackName, postId,
                            new DalbeViaBoostRequest().targetUserId(targetUserId).superStarCount(superStarCount)).execute();
                    // A non-2xx response becomes an ApiException carrying the status code,
                    // message, headers and error body text ("{}" when there is no body), so the
                    // error handler can test the code for 401.
                    if (response.isSuccessful()) {
                        emitter.onNext(response.body());
                        emitter.onComplete();
                    } else {
                        ResponseBody errorBody = response.errorBody();
                        emitter.onError(new ApiException(response.code(), response.message(), response.headers().toMultimap(), errorBody == null ? "{}" : errorBody.string()));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((DalbeViaBoostResult result) -> {
                    // Success needs a non-null result whose resp is 1; any other value sends the
                    // result object itself to callback.onError, not an exception.
                    if (result != null && result.getResp() == 1) {
                        // The CreditConsume event is filled with the post id, the deducted star
                        // count from the result and the receiving user, logged, and then removed
                        // from EventRegistry.events.
                        EventParams ep = EventRegistry.getEvent("CreditConsume");
                        AnalyticsManager analyticsManager = SysApplication.instance.getAnalyticsClient();
                        ep.setTarget(postId);
                        ep.setAmount(result.getDecutStar());
                        ep.setReceiver(targetUserId);
                        ep.setPageSource();
                        analyticsManager.logEvent("CreditConsume", ep);
                        EventRegistry.events.remove("CreditConsume");
                        // The caller is notified only after the analytics event has been logged.
                        returnSuccess(callback, result);
                    } else {
                        if (callback != null) callback.onError(result);
                    }
                }, error -> {
                    // A socket timeout is reported as ApiException code 999 with message "Server
                    // Timeout" and not as the raw exception.
                    if (error instanceof SocketTimeoutException) {
                        ApiException ae = new ApiException(999, "Server Timeout");
                        if (callback != null) {
                            callback.onError(ae);
                        }
                    } else if (error instanceof ApiException && ((ApiException) error).getCode() == 401 && !reloggedIn) {
                        // Unauthorized: refresh the ticket, then retry
                        getTicket((obj) -> {
                            // After a ticket refresh the whole boost is reissued once with the
                            // same arguments; a new 401 after that is passed to the caller.
                            boostPost(postId, targetUserId, superStarCount, callback, true);
                        }, (errApi) -> {
                            // If the ticket refresh fails, the refresh error is passed to the
                            // callback and the boost is not retried.
                            if (callback != null) callback.onError(errApi);
                        });
                    } else if (callback != null) {
                        // Any other error, including a 401 on the retried call, reaches the
                        // callback unchanged.
                        callback.onError(error);
                    }
                });
    }

    /**
     * The post id list is turned into a single query value by ActionTabNames.toQueryParam;
     * rankCount and searchName are passed through as given.
     */
    public void getSuperstarList(List<Long> postIds, int rankCount, String searchName, final ApiCallback callback) {
        Timber.d("getSuperstar - postIds: " + postIds + ", rankCount: " + rankCount + ", searchName: " + searchName);
        makeRequest(callback, () -> getSuperstarApi().getSuperstarList(getAuthorization(), SysApplication.shortPackName, ActionTabNames.toQueryParam(postIds), rankCount, searchName));
    }

    public void getSuperstarListPerUser(List<String> data, final ApiCallback callback) {
        Timber.d("getSuperstar - data: " + data);
        makeRequest(callback, () -> getSuperstarApi().getSuperstarListPerUser(getAuthorization(), SysApplication.shortPackName, ActionTabNames.toQueryParam(data)));
    }

    @SuppressLint("CheckResult")
    public void loadPosts(int start, int limit, ResultMarker marker) {
        // Starts with reloggedIn false, allowing one ticket refresh and retry on a 401.
        loadPosts(start, limit, marker, false);
    }

    @SuppressLint("CheckResult")
    private void loadPosts(int start, int limit, ResultMarker marker, final boolean reloggedIn) {
        Timber.d("getPost - start: " + start + ", limit: " + limit);
        Observable.<List<DalbeViaPost>>create(emitter -> {
                    // The trailing argument of listPosts is always null here; only start and limit
                    // vary.
                    Response<List<DalbeViaPost>> response = getPostApi().listPosts(getAuthorization(), SysApplication.shortPackName, start, limit, null).execute();
                    if (response.isSuccessful()) {
                        emitter.onNext(response.body());
                        emitter.onComplete();
                    } else {
                        ResponseBody errorBody = response.errorBody();
                        emitter.onError(new ApiException(response.code(), response.message(), response.headers().toMultimap(), errorBody == null ? "{}" : errorBody.string()));
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(page ->
                        {
                            // parseDalbeViaPostList receives the start offset along with the raw
                            // page.
                            List<FanFeed> data = FeedUtils.parseDalbeViaPostList(start, page);
                            // Three outcomes: a non-empty parsed list goes to onSuccess; a page
                            // with entries that parses to nothing fetches the next page at start +
                            // limit (start 0, limit 20 goes to 20), repeating until a page parses
                            // non-empty or the server returns an empty page; an empty or null page
                            // reports data as it is.
                            if (data != null && data.size() > 0) {
                                // marker must be non-null on the success path; only the error
                                // branches check it.
                                marker.onSuccess(data);
                            } else if (page != null && page.size() > 0) {
                                // Nothing usable on this page: continue with the next one
                                loadPosts(start + limit, limit, marker);
                            } else {
                                // Reached when the server page is empty or null; data may then be
                                // null or an empty list, and the marker receives it as is.
                                marker.onSuccess(data);
                            }
                        },
                        error -> {
                            // A timeout is delivered through onError as ApiException 999. Nothing
                            // is sent if marker is null.
                            if (error instanceof SocketTimeoutException) {
                                if (marker != null) {
                                    ApiException ae = new ApiException(999, "Server Timeout");
                                    marker.onError(ae);
                                }
                            } else if (error instanceof ApiException && ((ApiException) error).getCode() == 401 && !reloggedIn) {
                                // Unauthorized: refresh the ticket, then retry
                                getTicket(
                                        (obj) -> {
                                            // The same page is retried once after a successful
                                            // ticket refresh.
                                            loadPosts(start, limit, marker, true);
                                        },
                                        (errApi) -> {
                                            // If the ticket refresh fails, onError receives null
                                            // and not the refresh error.
                                            if (marker != null) {
                                                marker.onError(null);
                                            }
                                        }
                                );
                            } else {
                                // Every other error object is passed to onError unchanged.
                                if (marker != null) {
                                    marker.onError(error);
                                }
                            }
                        }
                );
    }

    /**
     * No paging parameters: the hidden post ids are requested as a whole.
     */
    public void getHiddenPostIds(final ApiCallback callback) {
        Timber.d("getHidePost - all");
        makeRequest(callback, () -> getPostApi().getHideAllPosts(getAuthorization(), SysApplication.shortPackName));
    }

    /**
     * Unhides every hidden post in one request; there is no per-post unhide in this class.
     */
    public void unhideAllPosts(final ApiCallback callback) {
        Timber.d("unhidePost - all");
        makeRequest(callback, () -> getPostApi().unhideAllPost(getAuthorization(), SysApplication.shortPackName));
    }
}
