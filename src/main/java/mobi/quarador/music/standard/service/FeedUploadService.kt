/*
 * Runs feed post uploads as a started service and tracks each one in a shared UploadData object.
 * onStartCommand either builds a new upload or reloads a failed one from SysApplication's
 * cacheManager, sets it to PROCESS at 3% and starts a background task thread that calls back into
 * the service through the companion's static entry points. dispatchUpload routes by post type.
 * Photos and videos go through ServiceManager.uploadResource, while uploadImage and uploadVideo
 * push the file with FileUploadTask and finish through FeedUploadTask or a direct form post to the
 * feed endpoint. Every stage returns early once the status is CANCEL, and progress changes are
 * mirrored into cacheManager until success removes the entry.
 */
package mobi.quarador.music.standard.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.text.TextUtils
import android.widget.Toast
import app.analytics.CommonHelper
import app.analytics.EventParams
import app.analytics.UploadResult
import quarador.android.a883.R
import io.swagger.client.ApiException
import io.swagger.client.multimedia.model.ResourceUploadingRequest
import java.io.File
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.URI
import java.net.URISyntaxException
import java.net.URL
import java.net.URLEncoder
import app.api.ApiCallback
import app.api.ServiceManager
import app.feed.AttachmentType
import app.feed.FeedUploadTask
import app.feed.FileUploadTask
import mobi.quarador.music.standard.application.SysApplication
import app.dalbevia.UploadData
import app.dalbevia.UploadData.UploadPostDetail
import app.dalbevia.UploadData.UploadStatus
import mobi.quarador.music.standard.architecture.room.UploadDataDB
import app.event.DataSetChangedEvent
import app.events.EventType
import app.boost.UserAccount
import app.mention.MentionManager
import app.upload.FeedUploadCallback
import app.upload.dao.UploadDaoImpl
import app.upload.FeedUploadResumeTask
import app.upload.FeedUploadTask as FeedUploadStartTask
import mobi.quarador.music.standard.util.regioncheck.RegionCheckUtil
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import util.crypto.des.TripleDES

/**
 * Progress runs from 3 at start, through 5–95 during file transfer, to 95–99 while the post is
 * created, and 100 on success.
 */
class FeedUploadService : Service() {

    /**
     * Callers start this service with startService, as startRetry does, and never bind to it.
     */
    override fun onBind(intent: Intent?): IBinder? = TODO("not implemented")

    /**
     * A null intent is ignored. The retry action resumes a cached upload by id, and any other
     * intent must carry a new UploadPostDetail under "updateData". START_NOT_STICKY means the
     * system does not recreate the service with a null intent after killing it.
     */
    override fun onStartCommand(i: Intent?, j: Int, k: Int): Int {
        if (i != null) {
            if (ACTION_RETRY == i.action) {
                // A missing id extra defaults to 0. When no cached upload matches, the intent does
                // nothing at all.
                val pendingUpload = SysApplication.getInstance().cacheManager.findById(i.getIntExtra(ARG_ID_UPLOAD, 0))
                if (pendingUpload != null) {
                    pendingUpload.status = UploadStatus.PROCESS
                    pendingUpload.canCancel = true
                    // Progress is set before the thread starts, so the cache shows the upload as
                    // running at 3% right away.
                    updateProgress(pendingUpload, 3)
                    SysApplication.getInstance().analyticsClient.logEvent(
                        "CreationPostStatus",
                        EventParams().apply {
                            setUploadInfo(pendingUpload.detail)
                            setUploadStatus(UploadResult.retry)
                        }
                    )
                    // Each retry gets its own plain thread, and nothing stops a second retry of
                    // the same id from running in parallel.
                    Thread(FeedUploadResumeTask(this, pendingUpload)).apply {
                        start()
                    }
                }
            } else {
                val uploadData = UploadData()
                uploadData.apply {
                    status = UploadStatus.PROCESS
                    // The cast throws if the extra is absent or has another type, so a start
                    // intent without "updateData" crashes here.
                    detail = i.getSerializableExtra("updateData") as UploadPostDetail
                    canCancel = true
                    ready = true
                    // A caller-supplied id is reused so the cached entry keeps its identity.
                    // Otherwise CommonHelper allocates the next one.
                    id = if (i.hasExtra(ARG_ID_UPLOAD)) {
                        i.getIntExtra(ARG_ID_UPLOAD, 0)
                    } else {
                        CommonHelper.nextUploadId(baseContext)
                    }
                    // Inside apply, this is uploadData, so the new upload is cached at 3% before
                    // its task thread starts.
                    updateProgress(this, 3)
                    SysApplication.getInstance().analyticsClient.logEvent(
                        "CreationPostStatus",
                        EventParams().apply {
                            setUploadInfo(uploadData.detail)
                            setUploadStatus(UploadResult.upload)
                        }
                    )
                }
                Thread(FeedUploadStartTask(this@FeedUploadService, uploadData)).apply {
                    start()
                }
            }
        }
        return Service.START_NOT_STICKY
    }

    /**
     * A cancelled upload keeps its CANCEL status, and nothing is logged or saved for it. The flag
     * k chooses whether to log a generic fail event. Callers pass false when they have already
     * logged a more specific event or when FeedUploadTask reports a failure.
     */
    private fun markFailed(u: UploadData, k: Boolean) {
        if (u.status === UploadStatus.CANCEL) {
            return
        }
        if (k) {
            SysApplication.getInstance().analyticsClient.logEvent(
                "CreationPostStatus",
                EventParams().apply {
                    setUploadInfo(u.detail)
                    setUploadStatus(UploadResult.fail)
                }
            )
        }
        // canCancel is reset to true because updateProgress clears it above 90, and a failed
        // upload must still be dismissable.
        u.status = UploadStatus.FAIL
        u.canCancel = true
        // The database write runs on its own thread, so callbacks on the main thread do not block
        // on it.
        Thread(SaveUploadTask(u)).apply {
            start()
        }
        // The failed entry stays in cacheManager, which is where the retry branch of
        // onStartCommand looks it up by id.
        SysApplication.getInstance().cacheManager.addOrReplace(u)

    }

    /**
     * Success drops the upload from the cache instead of keeping it, then notifies EventBus
     * subscribers and shows a toast. The delayed success posts in VideoPostCallback run it on the
     * main thread.
     */
    private fun markUploadSuccess(u: UploadData) {
        u.status = UploadStatus.SUCCESS
        u.progress = 100
        SysApplication.getInstance().cacheManager.removeItem(u)
        org.greenrobot.eventbus.EventBus.getDefault().post(DataSetChangedEvent(EventType.createPostSuccess))
        CommonHelper.makeToastFromResource(SysApplication.getInstance(), R.string.UpdatedSuccessFully, Toast.LENGTH_SHORT).show()
    }

    /**
     * Persists the whole UploadData through UploadDaoImpl.updateAll, and assumes the DAO the
     * builder returns is that implementation.
     */
    private class SaveUploadTask(private val upload: UploadData) : Runnable {

        override fun run() {
            (UploadDataDB.builder.getInstance(SysApplication.getAppContext()).uploadDataDao as UploadDaoImpl).updateAll(upload)
        }
    }

    /**
     * Once progress passes 90 during PROCESS, the upload can no longer be cancelled. For example,
     * file progress 100 maps to 95 and locks it. A cancelled upload is never re-cached, so a late
     * callback cannot bring back an entry the user dismissed.
     */
    private fun updateProgress(upload: UploadData, i: Int) {
        upload.progress = i
        if (i > 90 && upload.status === UploadStatus.PROCESS) {
            upload.canCancel = false
        }
        if (upload.status !== UploadStatus.CANCEL) {
            SysApplication.getInstance().cacheManager.addOrReplace(upload)
        }
    }

    /**
     * The static startUpload is how this is reached. PHOTO picks the photo resource type and VIDEO
     * picks the video type, and both use the current region with a FeedUploadCallback bound to
     * this service.
     */
    private fun dispatchUpload(upload: UploadData) {
        when (upload.detail.postType) {

            AttachmentType.VIDEO, AttachmentType.PHOTO -> {
                ServiceManager.getInstance().uploadResource(
                    ResourceUploadingRequest.ResourceAssociationTypeEnum.FEED,
                    if (upload.detail.postType === AttachmentType.PHOTO)
                        ResourceUploadingRequest.ResourceTypeEnum.PHOTO
                    else ResourceUploadingRequest.ResourceTypeEnum.VIDEO,
                    RegionCheckUtil.region,
                    FeedUploadCallback(this, upload, upload.detail.postType)
                )
            }

            // EMOJIS posts skip the file transfer. torbetroName is submitted as the link straight
            // away, and setting 95 first makes the post no longer cancellable.
            AttachmentType.EMOJIS -> {
                updateProgress(upload, 95)
                submitServerLink(upload.detail.torbetroName, upload)
            }

            else -> markFailed(upload, true)
        }
    }

    /**
     * The photo path: after a blank URL check, FileUploadTask sends the file, then the target URL
     * without its query string is handed to submitServerLink. Unlike uploadVideo, this path does
     * not check that the file exists.
     */
    fun uploadImage(uploadUrl: String, upload: UploadData) {
        if (upload.status === UploadStatus.CANCEL) {
            return
        }
        timber.log.Timber.d("doUploadImage - uploadUrl: $uploadUrl")
        if (TextUtils.isEmpty(uploadUrl)) {
            markFailed(upload, true)
            return
        }
        val file = File(upload.detail.mediaPath)
        val startTime = System.currentTimeMillis()
        // The size is logged in KiB with integer division, so a 1500-byte file logs as 1.
        val fileSize = file.length() / 1024
        var url = URL(uploadUrl)
        val parsedUrl = url.protocol + "://" + url.authority + url.path
        timber.log.Timber.d("uploadImageData - parsedUrl: $parsedUrl")
        FileUploadTask(file, uploadUrl, object : FileUploadTask.Listener {
            override fun onStart() {}

            override fun onProgress(progress: Int) {
                // Maps transfer progress 0–100 onto 5–95, and toInt truncates. Progress 1 gives
                // 5.9, stored as 5. Progress 50 gives 50, and 100 gives 95, which also disables
                // cancel.
                var currentProgress = 5 + 0.9 * progress.toDouble() 
                updateProgress(upload, currentProgress.toInt())
            }

            override fun onSuccess(i: Int) {
                timber.log.Timber.d("uploadImageData - onComplete")
                SysApplication.getInstance().analyticsClient.logEvent(
                    "S3Upload",
                    EventParams().apply {
                        setSuccess(true)
                        setDurationMillis(System.currentTimeMillis() - startTime)
                        setType("image")
                        setProperty("httpStatus", i)
                        setProperty("fileSize", fileSize)
                        setProperty("url", parsedUrl)
                    }
                )
                try {
                    // A URISyntaxException from normalizeUrl, or any failure starting the feed
                    // task, ends in a logged fail.
                    submitServerLink(normalizeUrl(uploadUrl), upload)
                } catch (e: Exception) {
                    markFailed(upload, true)
                }

            }

            override fun onFailure(i: Int, errorMsg: String) {
                timber.log.Timber.e("uploadImageData - onFailed")
                SysApplication.getInstance().analyticsClient.logEvent(
                    "S3Upload",
                    EventParams().apply {
                        setSuccess(false)
                        setDurationMillis(System.currentTimeMillis() - startTime)
                        setType("image")
                        setProperty("errorMsg", errorMsg)
                        setProperty("httpStatus", i)
                        setProperty("fileSize", fileSize)
                        setProperty("url", parsedUrl)
                    }
                )
                markFailed(upload, true)
            }
        }).execute()
    }

    @Throws(URISyntaxException::class)
    private fun normalizeUrl(str:String): String {
        val uri = URI((str))
        val normalizeUrl = URI(uri.scheme, uri.authority,
            uri.path, null, uri.fragment).toString()
        return normalizeUrl
    }

    /**
     * Used by the photo and EMOJIS paths. FeedUploadTask receives the link and reports progress,
     * completion and failure back through this listener, and a cancellation from it changes
     * nothing here.
     */
    fun submitServerLink(serverUploadLink: String?, upload: UploadData) {
        if (upload.status === UploadStatus.CANCEL) {
            return
        }
        timber.log.Timber.d("serverUploadLink = $serverUploadLink")
        if (TextUtils.isEmpty(serverUploadLink)) {
            markFailed(upload, true)
            return
        } else {
            FeedUploadTask(upload, object : FeedUploadTask.ProgressListener {
                override fun onCancelled() {
                }

                override fun onUploadComplete() {
                    markUploadSuccess(upload)
                }

                override fun onProgress(progress: Int) {
                    updateProgress(upload, progress)
                }

                // The server's message, if any, is shown to the user. No fail event is logged for
                // this case.
                override fun onFailure(errorMessage: String) {
                    if (!TextUtils.isEmpty(errorMessage)) {
                        CommonHelper.makeCustomToast(baseContext, errorMessage, Toast.LENGTH_SHORT).show()
                    }
                    markFailed(upload, false)
                }
            }).execute(serverUploadLink)
        }
    }

    /**
     * The video path builds the JSON "res" payload before sending anything, so a payload error or
     * a missing file fails the upload without a transfer attempt. After the transfer succeeds, the
     * payload goes to postFeedCreation rather than to FeedUploadTask.
     */
    fun uploadVideo(uploadUrl: String?, upload: UploadData) {
        if (upload.status === UploadStatus.CANCEL) {
            return
        }
        timber.log.Timber.d("uploadVideoData - uploadUrl: $uploadUrl")
        if (TextUtils.isEmpty(uploadUrl)) {
            markFailed(upload, true)
            return
        }
        // The catch block is empty, so an empty output is the only sign that building the JSON
        // failed. The check below turns it into a fail.
        var output = ""
        try {
            val metadata = JSONObject().apply {
                put("res_format", "mp4")
                put("res_link", uploadUrl)
            }
            val postData = JSONObject().apply {
                put("type", 1)
                put("metadata", metadata)
            }
            output = postData.toString()
        } catch (e: Exception) {
        }
        timber.log.Timber.d("composeResData - output: $output")
        if (TextUtils.isEmpty(output)) {
            markFailed(upload, true)
            return
        }
        // An immutable copy of the payload is captured by the listener below.
        val postOutput = output
        val file = File(upload.detail.mediaPath)
        if (!file.exists()) {
            markFailed(upload, true)
            return
        }
        val startTime = System.currentTimeMillis()
        val fileSize = file.length() / 1024
        var url = URL(uploadUrl)
        val parsedUrl = url.protocol + "://" + url.authority + url.path
        timber.log.Timber.d("uploadVideoData - parsedUrl: $parsedUrl")
        FileUploadTask(file, uploadUrl, object : FileUploadTask.Listener {
            override fun onStart() {
            }

            override fun onProgress(progress: Int) {
                var currentProgress = 5 + 0.9 * progress.toDouble() 
                updateProgress(upload, currentProgress.toInt())
            }

            override fun onSuccess(i: Int) {
                SysApplication.getInstance().analyticsClient.logEvent(
                    "S3Upload",
                    EventParams().apply {
                        setSuccess(true)
                        setDurationMillis(System.currentTimeMillis() - startTime)
                        setType("video")
                        setProperty("httpStatus", i)
                        setProperty("fileSize", fileSize)
                        setProperty("url", parsedUrl)
                    }
                )
                postFeedCreation(postOutput, upload)
            }

            override fun onFailure(i: Int, errorMsg: String) {
                SysApplication.getInstance().analyticsClient.logEvent(
                    "S3Upload",
                    EventParams().apply {
                        setSuccess(false)
                        setDurationMillis(System.currentTimeMillis() - startTime)
                        setType("video")
                        setProperty("errorMsg", errorMsg)
                        setProperty("httpStatus", i)
                        setProperty("fileSize", fileSize)
                        setProperty("url", parsedUrl)
                    }
                )
                markFailed(upload, true)
            }
        }).execute()
    }

    /**
     * Posts the res JSON and the post details as a form to the feed video endpoint. Each field
     * value and header value passes through TripleDES, and header names are URL-encoded by
     * encodeHeaderKey. Any exception while building the request ends in a logged fail.
     */
    private fun postFeedCreation(res: String?, upload: UploadData) {

        if (upload.status === UploadStatus.CANCEL) {
            return
        }
        try {
            val detail = upload.detail
             
            // Star-locked posts are created with permission "1" and locked after creation
            var feedPermission = detail.feedPermission
            if ("2" == feedPermission) {
                feedPermission = "1"
            }
            val requestBuilder = FormBody.Builder()
                .add("res", TripleDES.encode(res))
                .add("feed_permission", TripleDES.encode(feedPermission))
            // A blank message becomes an empty string, and that leaves out the "article" field
            // entirely.
            var message = if (TextUtils.isEmpty(detail.message)) "" else MentionManager.getInstance().composeComment(detail.message).toString()
            if (!TextUtils.isEmpty(message)) {
                requestBuilder.add("article", TripleDES.encode(message))
            }
            if (!TextUtils.isEmpty(detail.deepLink)) {
                requestBuilder.add("deep_link", TripleDES.encode(detail.deepLink))
            }
            var requestBuilder1 = Request.Builder()
                .header(encodeHeaderKey("client_version"), TripleDES.urlEncode("1.9452.0002"))
                .header(encodeHeaderKey("account"), TripleDES.urlEncode(UserAccount.getInstance().getUserAccount()))
                .header(encodeHeaderKey("packagename"), TripleDES.urlEncode(ServiceManager.getInstance().getServiceTicket()))
                .header(encodeHeaderKey("store_package_name"), TripleDES.urlEncode(SysApplication.getInstance().displayPackageName))
                .url(CommonHelper.getDomain() + "/feed/video")
                .post(requestBuilder.build())
                .build()
            var call = SysApplication.getInstance().defaultRetrofitClient.newCall(requestBuilder1)
            // Cancellation is checked again just before sending, since building the request runs
            // after the first check.
            if (upload.status === UploadStatus.CANCEL) {
                return
            }
            // OkHttp runs VideoPostCallback on its own worker thread, not on the main thread.
            call.enqueue(VideoPostCallback(upload, detail))
        } catch (e: Exception) {
            markFailed(upload, true)
        }
    }

    /**
     * Receives the feed-creation response on an OkHttp thread and moves the parsing and all later
     * progress and success steps onto the main thread through mainHandler.
     */
    private inner class VideoPostCallback internal constructor(
        private val upload: UploadData,
        private val detail: UploadPostDetail
    ) : Callback {

        /**
         * A Handler on the service's main looper, used for both immediate and delayed posts.
         */
        private val mainHandler: Handler = Handler(mainLooper)

        /**
         * Runs on the main thread. An error_code of -1 marks success, and a missing code reads as
         * 0, which takes the failure branch.
         */
        private inner class ParseResponseTask(
            private val responseBody: String?
        ) : Runnable {

            override fun run() {
                try {

                    val decodeResult = TripleDES.decode(responseBody)
                    timber.log.Timber.d("postVideoToServer - decodeResult: $decodeResult")
                    val jsonObject = JSONObject(decodeResult)
                    val errorCode = jsonObject.optInt("error_code", 0)
                    if (errorCode == -1) {
                        SysApplication.getInstance().analyticsClient.logEvent(
                            "CreationPostStatus",
                            EventParams().apply {
                                setUploadInfo(this@VideoPostCallback.detail)
                                setUploadStatus(UploadResult.success)
                            }
                        )
                        // getInt throws if postId is missing. The catch below then marks the
                        // upload failed, even though a success event was already logged.
                        var postId = JSONObject(decodeResult).getInt("postId")
                        // This compares the original permission in detail, not the "1" that was
                        // sent, so star-locked posts get their lock applied after creation.
                        if (postId != 0 && ("2" == detail.feedPermission)) {
                            updateStarUnlock(postId)
                        } else {
                            holdProgressNearEnd()
                            // The success post is queued after the last progress step, which lands
                            // at the same 5000 ms. The bar shows 99 just before success sets it to
                            // 100.
                            mainHandler.postDelayed({ markUploadSuccess(upload) }, 5000L)
                        }
                    } else {
                        SysApplication.getInstance().analyticsClient.logEvent(
                            "CreationPostStatus",
                            EventParams().apply {
                                setUploadInfo(this@VideoPostCallback.detail)
                                setUploadStatus(UploadResult.fail)
                                setErrorCode(errorCode)
                                setErrorMessage(JSONObject(decodeResult).optString("error_msg"))
                            }
                        )
                        markFailed(upload, false)
                    }
                } catch (e: Exception) {
                    markFailed(upload, true)
                    timber.log.Timber.e("parserServerVideoLink - JSONException: $e")
                }

            }
        }

        /**
         * Sends detail.flags for the new post id. Both outcomes of StarUnlockCallback finish the
         * upload as a success.
         */
        fun updateStarUnlock(postId: Int) {
            timber.log.Timber.d("feed update to StarUnLock start")
            ServiceManager.getInstance().forumService.updateFeedStars(postId.toLong(), detail.flags, StarUnlockCallback(postId))
        }

        /**
         * Posts progress 95 through 99 at 1 s through 5 s. For example, i = 97 is posted at (97 −
         * 94) × 1000 = 3000 ms.
         */
        fun holdProgressNearEnd() {
            for (i in 95..99) {
                mainHandler.postDelayed({ updateProgress(upload, i) }, (i - 94) * 1000L)
            }
        }

        /**
         * Network-level failures, such as no connection or a timeout, are logged as a generic
         * fail.
         */
        override fun onFailure(call: Call, e: IOException) {
            timber.log.Timber.e("postVideoToServer - onFailure: $e")
            markFailed(upload, true)
        }

        /**
         * A non-2xx status fails the upload. An empty body logs the more specific responseEmpty
         * event and passes false, so no second fail event is logged. A non-empty body is read here
         * and parsed on the main thread.
         */
        override fun onResponse(call: Call, response: Response) {
            if (response.isSuccessful) {
                try {
                    response.body().use { responseBody ->
                        val body = responseBody?.string()
                        if (!TextUtils.isEmpty(body)) {
                            timber.log.Timber.d("postVideoToServer - result: $body")
                            mainHandler.post( ParseResponseTask(body))
                        } else {
                            SysApplication.getInstance().analyticsClient.logEvent(
                                "CreationPostStatus",
                                EventParams().apply {
                                    setUploadInfo(detail)
                                    setUploadStatus(UploadResult.responseEmpty)
                                }
                            )
                            markFailed(upload, false)
                        }
                    }
                } catch (e: Exception) {
                    markFailed(upload, true)
                    timber.log.Timber.e("postVideoToServer - onResponse - Exception: $e")
                }

            } else {
                markFailed(upload, true)
                timber.log.Timber.e("postVideoToServer - onResponse not successful: $response")
            }
            response.close()
        }

        /**
         * The post already exists by the time this runs, so a failed star update is only logged,
         * and the upload still completes as a success.
         */
        private inner class StarUnlockCallback internal constructor(private val postId: Int) :
            ApiCallback {
            override fun onSuccess(o: Any) {

                timber.log.Timber.d("feed update to StarUnLock success $o")
                SysApplication.getInstance().analyticsClient.logEvent(
                    "CreationPostConstraintUpdate",
                    EventParams().apply {
                        setPostIdLong(postId.toLong())
                        setProperty("stars", detail.flags)
                        setStatus("success")
                    }
                )
                holdProgressNearEnd()
                mainHandler.postDelayed({ markUploadSuccess(upload) }, 5000L)
            }

            /**
             * The logged event records status "fail" with the post id and flags, then runs the
             * same delayed completion as onSuccess.
             */
            override fun onError(o: Any) {

                timber.log.Timber.d("feed update to StarUnLock fail $o")
                val params = EventParams()
                if (o is ApiException) {
                    val body = JSONObject(o.responseBody)
                    val code = body.optInt("code")
                    val message = body.optString("message")
                    params.setErrorCode(code)
                    params.setErrorMessage(message)
                }
                SysApplication.getInstance().analyticsClient.logEvent(
                    "CreationPostConstraintUpdate",
                    EventParams().apply {
                        setPostIdLong(postId.toLong())
                        setProperty("stars", detail.flags)
                        setStatus("fail")
                    }
                )

                holdProgressNearEnd()
                mainHandler.postDelayed({ markUploadSuccess(upload) }, 5000L)
            }

        }
    }

    /**
     * URLEncoder leaves letters, digits and "_" as they are, so keys such as "account" come back
     * unchanged. The raw key is used if UTF-8 is reported as unsupported.
     */
    private fun encodeHeaderKey(key: String): String {
        try {
            return URLEncoder.encode(key, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            timber.log.Timber.e("getHeaderKey - UnsupportedEncodingException: $e")
            return key
        }

    }

    /**
     * Intent extra and action names shared by startRetry and onStartCommand.
     */
    companion object {

        private const val ARG_ID_UPLOAD = "uploadId"
        private const val ACTION_RETRY = "retryData"

        /**
         * Starts the service with the retry action and the id of a cached upload. onStartCommand
         * then resumes that upload if it is still in cacheManager.
         */
        fun startRetry(context: Context, uId: Int) {
            context.startService(Intent(context, FeedUploadService::class.java).putExtra(ARG_ID_UPLOAD, uId).setAction(ACTION_RETRY))
        }

        // Entry points for the Java upload tasks and callbacks (app.upload).
        @JvmStatic
        fun startUpload(service: FeedUploadService, upload: UploadData) = service.dispatchUpload(upload)

        /**
         * Java callers always get the variant that logs a generic fail event.
         */
        @JvmStatic
        fun markFailed(service: FeedUploadService, upload: UploadData) = service.markFailed(upload, true)

        /**
         * Lets Java tasks report progress, with the same cancel lock above 90 and the same cache
         * update.
         */
        @JvmStatic
        fun updateProgress(service: FeedUploadService, upload: UploadData, progress: Int) = service.updateProgress(upload, progress)
    }
}
