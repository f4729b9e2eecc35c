/*
 * Wraps the feed REST endpoints in callback-style methods over one Retrofit client, with the same
 * pattern as the fan feed repository: refreshClient rebuilds the client from the current ticket
 * and clears the cached proxies, and the lazy getters re-create them. Most methods pass
 * makeRequest a lambda that builds the call. getComments instead runs two comment requests in
 * parallel on io threads and zips their results into one map. If either half returns a 401, it
 * refreshes the ticket and repeats both requests once. updateFeedStars turns a star count into a
 * credit constraint sent with a post update.
 */
package app.api;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import app.boost.ActionTabNames;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.swagger.client.ApiException;
import io.swagger.client.feed.api.FeedBoostApi;
import io.swagger.client.feed.api.FeedCommentApi;
import io.swagger.client.feed.api.FeedContentsApi;
import io.swagger.client.feed.api.FeedPostApi;
import io.swagger.client.feed.api.FeedReplyApi;
import io.swagger.client.feed.model.FeedCreatePostRequest;
import io.swagger.client.feed.model.FeedGetCommentsResponse;
import io.swagger.client.feed.model.FeedPostConstraintRequest;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.analytics.CommonHelper;

import mobi.quarador.music.standard.application.SysApplication;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;

import timber.log.Timber;

/**
 * Repository for the feed endpoints under "/feed/v1/". Unlike DalbeViaRepository, these calls send
 * no Authorization argument, only the short package name, so any authentication can only come from
 * the client built with the ticket.
 */
public class FeedRepository extends ApiBase {
    /**
     * Replaced on every refreshClient; the proxies below are created from whichever instance is
     * current.
     */
    public Retrofit retrofit;
    /**
     * Cached proxies, null until first use after a refresh; replyApi and contentsApi have no
     * getters and are created inline by the methods that use them.
     */
    public FeedBoostApi boostApi;
    public FeedCommentApi commentApi;
    public FeedPostApi postApi;
    public FeedReplyApi replyApi;
    public FeedContentsApi contentsApi;

    /**
     * Building the client here means retrofit is non-null before any request method can run.
     */
    public FeedRepository() {
        refreshClient();
    }

    @Override
    public void refreshClient() {
        // The ticket may be empty; only whether it was empty is logged, and it is passed to
        // createRetrofitClient either way.
        String ticket = ServiceManager.getInstance().getTicket();
        Timber.v("setClientTicket: " + (TextUtils.isEmpty(ticket) ? "empty" : "***"));
        // The base URL is CommonHelper.getBaseUrl() followed by "/feed/v1/"; the trailing slash is
        // required by Retrofit.
        retrofit = new Retrofit.Builder()
                .baseUrl(String.format("%s/feed/v1/", CommonHelper.getBaseUrl()))
                .addConverterFactory(SysApplication.instance.getGsonConverterFactory())
                .client(SysApplication.instance.createRetrofitClient(ticket))
                .build();
        // All five proxies are cleared so each is created again from the new retrofit and its
        // ticket.
        postApi = null;
        commentApi = null;
        replyApi = null;
        boostApi = null;
        contentsApi = null;
    }

    /**
     * Returns the cached proxy, creating it on the first call after a refresh.
     */
    public final FeedPostApi getPostApi() {
        if (postApi == null) postApi = retrofit.create(FeedPostApi.class);
        return postApi;
    }

    public final FeedCommentApi getCommentApi() {
        if (commentApi == null) commentApi = retrofit.create(FeedCommentApi.class);
        return commentApi;
    }

    public final FeedBoostApi getBoostApi() {
        if (boostApi == null) boostApi = retrofit.create(FeedBoostApi.class);
        return boostApi;
    }

    /**
     * startIndex and limit are the server's paging parameters, passed unchanged.
     */
    public void getPosts(int startIndex, int limit, ApiCallback callback) {
        Timber.d("getPosts - startIndex: " + startIndex + ", limit: " + limit);
        makeRequest(callback, () -> getPostApi().getPosts(SysApplication.shortPackName, startIndex, limit));
    }

    public void getPost(long postId, ApiCallback callback) {
        Timber.d("getPost - postId: " + postId);
        makeRequest(callback, () -> getPostApi().getPost(SysApplication.shortPackName, postId));
    }

    /**
     * Sends only the post id; the server decides what removing the constraint means.
     */
    public void unconstraintPost2(long postId, ApiCallback callback) {
        Timber.d("unconstraintPost - postId: " + postId);
        makeRequest(callback, () -> getPostApi().unconstraintPost(SysApplication.shortPackName, postId));
    }

    /**
     * Builds an enabled constraint of type CREDIT whose unit is the star count, wraps it as the
     * only field set on a FeedCreatePostRequest, and sends it as a post update; star 5 gives an
     * enabled CREDIT constraint with unit 5.
     */
    public void updateFeedStars(long postId, int star, ApiCallback callback) {

        Timber.d("updatePost postId: "+ postId+ ", star:"+star);

        FeedPostConstraintRequest req = new FeedPostConstraintRequest();
        req.setEnabled(true);
        req.setConstraintType(FeedPostConstraintRequest.ConstraintTypeEnum.CREDIT);
        req.setConstraintUnit(star);

        FeedCreatePostRequest pr = new FeedCreatePostRequest();
        pr.setConstraint(req);

        makeRequest(callback, () -> getPostApi().updatePost(SysApplication.shortPackName, postId, pr));
    }

    /**
     * The API takes the star-user flag before the paging values, so the argument order differs
     * from this method's signature.
     */
    public void getCommentsPage(long postId, int startIndex, int limit, boolean viewTopUserComment, ApiCallback callback) {
        Timber.d("getComments - postId: " + postId + ", startIndex: " + startIndex + ", limit: " + limit + ", includeStarUserComments: " + viewTopUserComment);
        makeRequest(callback, () -> getCommentApi().getComments(SysApplication.shortPackName, postId, viewTopUserComment, startIndex, limit));
    }

    /**
     * Starts with retried false, allowing one ticket refresh and retry on a 401.
     */
    public void getComments(long postId, int startIndex, int commentLimit, int topUserLimit, ApiCallback callback) {
        getComments(postId, startIndex, commentLimit, topUserLimit, callback, false);
    }

    /**
     * retried is true only on the repeat after a ticket refresh, so a second 401 goes to the
     * callback instead of looping.
     */
    @SuppressLint("CheckResult")
    private void getComments(long postId, int startIndex, int commentLimit, int topUserLimit, ApiCallback callback, boolean retried) {
        Timber.d("getStarUserComments - postId: " + postId + ", startIndex: " + startIndex + ", commentLimit: " + commentLimit + ", starUserLimit: " + topUserLimit);

        // The first half requests ordinary comments (flag false) sized by commentLimit.
        Observable<FeedGetCommentsResponse> call1 = Observable
                .create((ObservableOnSubscribe<FeedGetCommentsResponse>) emitter -> {
                    Timber.v("getStarUserComments A1");
                    // The message field of a successful response is overwritten with the elapsed
                    // time in seconds, so 1250 ms becomes "1.25 s".
                    long begin = System.currentTimeMillis();
                    Response<FeedGetCommentsResponse> response = getCommentApi().getComments(SysApplication.shortPackName, postId, false, startIndex, commentLimit).execute();
                    if (response.isSuccessful()) {
                        FeedGetCommentsResponse comments = response.body();
                        if (comments != null) {
                            long end = System.currentTimeMillis();
                            comments.setMessage(((double) (end - begin)) / 1000 + " s");
                        }
                        Timber.v("getStarUserComments A2");
                        emitter.onNext(comments);
                        emitter.onComplete();
                    } else {
                        ResponseBody errorBody = response.errorBody();
                        emitter.onError(new ApiException(response.code(), response.message(), response.headers().toMultimap(), errorBody == null ? "{}" : errorBody.string()));
                    }
                }).
                subscribeOn(Schedulers.io())
                // A failed request still yields a response carrying the error code, so the zip completes
                .onErrorReturn((Throwable throwable) -> {
                    Timber.v("getStarUserComments A3 onErrorReturn topUser is null");
                    // A timeout or any other non-ApiException becomes code -1 with an empty
                    // message, so the zip still receives an item from this half.
                    int errCode = -1;
                    String errMsg = "";
                    if (throwable instanceof ApiException) {
                        ApiException apiException = (ApiException) throwable;
                        errCode = apiException.getCode();
                        // For an ApiException the raw response body becomes the message of the
                        // substitute response.
                        errMsg = apiException.getResponseBody();
                        Timber.w("getStarUserComments A3 - error code: " + errCode + ", msg: " + apiException.getMessage() + ", responseBody: " + apiException.getResponseBody());
                    } else {
                        Timber.d(throwable, "getStarUserComments A3: ");
                    }

                    // The substitute response has only code and message set; it carries no
                    // comments.
                    return new FeedGetCommentsResponse().code(errCode).message(errMsg);
                });

        // The second half requests star-user comments from the same startIndex, sized by
        // topUserLimit.
        Observable<FeedGetCommentsResponse> call2 = Observable
                .create((ObservableOnSubscribe<FeedGetCommentsResponse>) emitter -> {
                    Timber.v("getStarUserComments B1");
                    // As in the first half, a successful response's message is replaced with the
                    // elapsed seconds.
                    long begin = System.currentTimeMillis();
                    Response<FeedGetCommentsResponse> response = getCommentApi().getStarUserComments(SysApplication.shortPackName, postId, startIndex, topUserLimit).execute();
                    if (response.isSuccessful()) {
                        FeedGetCommentsResponse starUsers = response.body();
                        if (starUsers != null) {
                            long end = System.currentTimeMillis();
                            starUsers.setMessage(((double) (end - begin)) / 1000 + " s");
                        }
                        Timber.v("getStarUserComments B2");
                        emitter.onNext(starUsers);
                        emitter.onComplete();
                    } else {
                        ResponseBody errorBody = response.errorBody();
                        emitter.onError(new ApiException(response.code(), response.message(), response.headers().toMultimap(), errorBody == null ? "{}" : errorBody.string()));
                    }
                }).
                subscribeOn(Schedulers.io())
                .onErrorReturn((Throwable throwable) -> {
                    Timber.v("getStarUserComments B3 onErrorReturn topUser is null");
                    // Same mapping as the first half: an ApiException keeps its code and body,
                    // anything else becomes -1 with an empty message.
                    int errCode = -1;
                    String errMsg = "";
                    if (throwable instanceof ApiException) {
                        ApiException apiException = (ApiException) throwable;
                        errCode = apiException.getCode();
                        errMsg = apiException.getResponseBody();
                        Timber.w("getStarUserComments B3 - error code: " + errCode + ", msg: " + apiException.getMessage() + ", responseBody: " + apiException.getResponseBody());
                    } else {
                        Timber.d(throwable, "getStarUserComments B3: ");
                    }

                    return new FeedGetCommentsResponse().code(errCode).message(errMsg);
                });

        // Each half subscribes on its own io thread, so the two requests run at once; zip waits
        // for one item from each, and onErrorReturn ensures each half yields one.
        Observable
                .zip(call1, call2, (comments, starUsers) -> {
                    // A 401 from either half is rethrown as one ApiException whose body is the
                    // first half's message, which is the elapsed-time text when that half
                    // succeeded. Other failures are not thrown: the map is still delivered, and
                    // the caller must check each entry's code.
                    if (comments.getCode() == 401 || starUsers.getCode() == 401) {
                        Timber.v("getStarUserComments.onMap throw HTTP_STATUS_CODE_401_UNAUTHORIZED");
                        throw new ApiException(401, null,
                                null, comments.getMessage());
                    } else {
                        Timber.v("getStarUserComments.onMap apply");
                        // The caller receives the two responses under the keys "comments" and
                        // "starUsers".
                        Map<String, FeedGetCommentsResponse> result = new HashMap<>();
                        result.put("comments", comments);
                        result.put("starUsers", starUsers);
                        return result;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(results -> {
                            Timber.v("getStarUserComments batch query Success");
                            returnSuccess(callback, results);
                        },
                        error -> {
                            Timber.v("getStarUserComments batch query Error");
                            // A timeout is reported as ApiException code 999 with message "Server
                            // Timeout".
                            if (error instanceof SocketTimeoutException) {
                                ApiException ae = new ApiException(999, "Server Timeout");

                                if (callback != null) {
                                    callback.onError(ae);
                                }
                            } else if (error instanceof ApiException && ((ApiException) error).getCode() == 401 && !retried) {
                                Timber.v("getStarUserComments batch query isHttp401Error");
                                // Unauthorized: refresh the ticket, then retry once
                                getTicket((response) -> getComments(postId, startIndex, commentLimit, topUserLimit, callback, true),
                                        (errApi) -> {
                                            if (callback != null)
                                                callback.onError(errApi);
                                        }
                                );
                            } else if (callback != null) {
                                // Any other error, including a 401 on the retried pass, is passed
                                // to the callback unchanged.
                                callback.onError(error);
                            }
                        }
                );

    }

    /**
     * Single-request form of the star-user half of getComments, returned through makeRequest with
     * no timing or zip.
     */
    public void getStarUserComments(long postId, int startIndex, int limit, ApiCallback callback) {
        Timber.d("getStarUserComments - postId: " + postId + ", startIndex: " + startIndex + ", limit: " + limit);
        makeRequest(callback, () -> getCommentApi().getStarUserComments(SysApplication.shortPackName, postId, startIndex, limit));
    }

    public void getComment(long postId, long commentId, ApiCallback callback) {
        Timber.d("getComment - postId: " + postId + ", commentId: " + commentId);
        makeRequest(callback, () -> getCommentApi().getComment(SysApplication.shortPackName, postId, commentId));
    }

    /**
     * The reply proxy is created inside the lambda and shared with requestReplyTranslation through
     * the replyApi field.
     */
    public void getReplies(long postId, long commentId, int startIndex, int limit, ApiCallback callback) {
        Timber.d("getReplies - postId: " + postId + ", commentId: " + commentId + ", startIndex: " + startIndex + ", limit: " + limit);
        makeRequest(callback, () -> {
            if (replyApi == null) replyApi = retrofit.create(FeedReplyApi.class);
            return replyApi.getReplies(SysApplication.shortPackName, postId, commentId, startIndex, limit);
        });
    }

    /**
     * Translation is requested per post id; the result comes back through the callback.
     */
    public void requestPostTranslation(long postId, ApiCallback callback) {
        Timber.d("translatePost - postId: " + postId);
        makeRequest(callback, () -> getPostApi().translatePost(SysApplication.shortPackName, postId));
    }

    public void requestCommentTranslation(long postId, long commentId, ApiCallback callback) {
        Timber.d("translateComment - postId: " + postId + ", commentId: " + commentId);
        makeRequest(callback, () -> getCommentApi().translateComment(SysApplication.shortPackName, postId, commentId));
    }

    public void requestReplyTranslation(long postId, long commentId, long replyId, ApiCallback callback) {
        Timber.d("translateReply - postId: " + postId + ", commentId: " + commentId + ", replyId: " + replyId);
        makeRequest(callback, () -> {
            // Reuses the replyApi field, so a proxy created here or in getReplies serves both
            // methods until the next refresh.
            if (replyApi == null) replyApi = retrofit.create(FeedReplyApi.class);
            return replyApi.translateReply(SysApplication.shortPackName, postId, commentId, replyId);
        });
    }

    public void boostTutorial(long postId, ApiCallback callback) {
        Timber.d("boostTutorial");
        makeRequest(callback, () -> getBoostApi().boostTutorial(SysApplication.shortPackName, postId));
    }

    /**
     * The post ids are joined into one query value by ActionTabNames.toQueryParam.
     */
    public void getMeBoosts(List<Long> postIds, ApiCallback callback) {
        Timber.d("getMeBoosts");
        makeRequest(callback, () -> getBoostApi().getMeBoosts(SysApplication.shortPackName, ActionTabNames.toQueryParam(postIds)));
    }

    public void getStarUsers(long postId, int startIndex, int limit, ApiCallback callback) {
        Timber.d("getStarUsers - postId: " + postId + ", startIndex: " + startIndex + ", limit: " + limit);
        // Passes null as the display name; getStarUsersByName uses the same endpoint with a name.
        makeRequest(callback, () -> getBoostApi().getStarUsersByPostId(SysApplication.shortPackName, postId, null, startIndex, limit));
    }

    public void getStarUsersByName(long postId, String displayName, int startIndex, int limit, ApiCallback callback) {
        Timber.d("getStarUsers - postId: " + postId + ", displayName: " + displayName + ", startIndex: " + startIndex + ", limit: " + limit);
        makeRequest(callback, () -> getBoostApi().getStarUsersByPostId(SysApplication.shortPackName, postId, displayName, startIndex, limit));
    }

    /**
     * The contents proxy is created lazily inside the lambda, the same way as replyApi; only the
     * blocked user's id is sent.
     */
    public void deleteBlockUserComments(long blockedUserId, final ApiCallback callback) {
        makeRequest(callback, () -> {
            if (contentsApi == null) {
                contentsApi = retrofit.create(FeedContentsApi.class);
            }
            return contentsApi.deleteBlockedUserComment(SysApplication.shortPackName,blockedUserId);
        });
    }

}
