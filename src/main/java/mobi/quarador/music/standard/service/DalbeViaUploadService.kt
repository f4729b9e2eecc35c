/*
 * Runs the upload of one media post as an Android service. Each start command builds or looks up
 * an UploadData, marks it PROCESS at progress 3, logs an analytics event and hands it to an upload
 * task on a new thread. From requestUploadUrl the chain asks for an upload URL, sends the file
 * there with FileUploadTask, then creates the post with metadata that points at the uploaded link.
 * Status and progress live on the shared UploadData, which is pushed to the sync manager, and
 * CANCEL checks between steps stop the chain. A failure logs analytics, marks the upload FAIL and
 * persists it; a success stores a cooldown time, saves the upload, posts a refresh event and shows
 * a toast.
 */
package mobi.quarador.music.standard.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.text.TextUtils
import android.widget.Toast

import app.analytics.CommonHelper
import app.analytics.EventParams
import app.analytics.UploadResult
import app.api.ApiCallback
import app.api.ServiceManager
import app.comment.cooldown.CoolDownManager
import app.feed.AttachmentType
import app.feed.FileUploadTask
import app.dalbevia.UploadData
import app.dalbevia.UploadData.UploadStatus
import app.mention.MentionManager
import app.upload.DalbeViaUploadRetryTask
import app.upload.DalbeViaUploadTask

import quarador.android.a883.R

import io.swagger.client.ApiException
import io.swagger.client.dalbevia.model.DalbeViaContentRequest
import io.swagger.client.multimedia.model.MultimediaCreatePresignedUrlResponse
import io.swagger.client.multimedia.model.ResourceUploadingRequest

import java.io.File

import mobi.quarador.music.standard.application.SysApplication
import mobi.quarador.music.standard.util.regioncheck.RegionCheckUtil

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

import app.core.base.main.event.DataSetRefreshEvent
import app.events.EventType

class DalbeViaUploadService : Service() {
  override fun onBind(intent: Intent?): IBinder {
    TODO("not implemented")
  }

  /**
   * A null intent does nothing. The "retryData" action resumes a stored upload by id, and any
   * other action starts a new one. START_NOT_STICKY means the system does not recreate the service
   * for this command after killing it.
   */
  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    if (intent != null) {
      val action = intent.action
      if ("retryData".equals(action)) {
        val uploadId = intent.getIntExtra("uploadId", 0)
        val syncManager = SysApplication.getInstance().getSyncManager()
        // If no upload matches the id, the retry is dropped without logging an event.
        val upload = syncManager.findUploadById(uploadId)
        if (upload != null) {
          upload.status = UploadStatus.PROCESS
          upload.canCancel = true
          // Because the status is PROCESS, not CANCEL, this progress of 3 is written to the sync
          // manager at once.
          updateProgress(upload, 3)
          val analyticsClient = SysApplication.getInstance().getAnalyticsClient()
          val eventParams = EventParams()
          eventParams.setMediaDetails(upload.detail)
          eventParams.setUploadStatus(UploadResult.retry)
          analyticsClient.logEvent("FanPreviewPostStatus", eventParams)
          Thread(DalbeViaUploadRetryTask(this@DalbeViaUploadService, upload)).start()
        }
      } else {
        val upload = UploadData()
        upload.status = UploadData.UploadStatus.PROCESS
        // Callers must put an UploadPostDetail under "uploadData"; otherwise this cast throws.
        upload.detail = intent.getSerializableExtra("uploadData") as UploadData.UploadPostDetail
        upload.canCancel = true
        upload.ready = false
        // A caller-supplied id lets this run update the existing sync entry; otherwise a fresh id
        // comes from CommonHelper.nextUploadId.
        upload.id = if (intent.hasExtra("uploadId")) intent.getIntExtra("uploadId", 0) else CommonHelper.nextUploadId(baseContext)
        updateProgress(upload, 3)
        val analyticsClient = SysApplication.getInstance().getAnalyticsClient()
        val eventParams = EventParams()
        eventParams.setMediaDetails(upload.detail)
        eventParams.setUploadStatus(UploadResult.upload)
        analyticsClient.logEvent("FanPreviewPostStatus", eventParams)
        Thread(DalbeViaUploadTask(this@DalbeViaUploadService, upload)).start()
      }
    }
    return START_NOT_STICKY
  }

  /**
   * Above 90 while PROCESS, cancelling is turned off, so a value of 95 locks the upload. Cancelled
   * uploads are never written back, so a late progress callback cannot store them again.
   */
  private fun updateProgress(upload: UploadData, progress: Int) {
    upload.progress = progress

    if (progress > 90 && upload.status === UploadData.UploadStatus.PROCESS)
      upload.canCancel = false

    if (upload.status !== UploadData.UploadStatus.CANCEL) {
      SysApplication.getInstance().getSyncManager().addOrUpdateUpload(upload)
    }
  }

  /**
   * A null exception becomes code -1 with an empty message; only an ApiException supplies a real
   * code.
   */
  private fun handleException(upload: UploadData, e: Exception?) {
    var code = -1
    var message = ""
    if (e != null) {
      message = e.message ?: ""
      if (e is ApiException) {
        code = e.code
      }
    }
    handleFailure(upload, code, message)
  }

  private fun handleFailure(upload: UploadData, code: Int, message: String?) {
    // A cancelled upload keeps its CANCEL status, and its failure is neither logged nor stored.
    if (upload.status === UploadStatus.CANCEL)
      return
    val analyticsClient = SysApplication.getInstance().getAnalyticsClient()
    val eventParams = EventParams()
    eventParams.setMediaDetails(upload.detail)
    eventParams.setUploadStatus(UploadResult.fail)
    eventParams.setErrorCode(code)
    eventParams.setErrorMessage(message)
    analyticsClient.logEvent("FanPreviewPostStatus", eventParams)
    upload.status = UploadStatus.FAIL
    upload.canCancel = true
    // The database write runs on its own thread, while the sync manager gets the same object right
    // away.
    Thread(PersistUploadRunnable(upload)).start()
    SysApplication.getInstance().getSyncManager().addOrUpdateUpload(upload)
  }

  private fun requestUploadUrl(upload: UploadData) {
    Timber.d("getUploadPath()")
    // Photo posts ask for a PHOTO resource and every other post type asks for a VIDEO one, tagged
    // with the current region.
    ServiceManager.getInstance().uploadResource(
        ResourceUploadingRequest.ResourceAssociationTypeEnum.FAN_FEED, if (upload.detail.postType === AttachmentType.PHOTO)
      ResourceUploadingRequest.ResourceTypeEnum.PHOTO else
      ResourceUploadingRequest.ResourceTypeEnum.VIDEO,
        RegionCheckUtil.INSTANCE.getRegion(), object : ApiCallback {
      override fun onSuccess(result: Any?) {
        updateProgress(upload, 5)
        if (result is MultimediaCreatePresignedUrlResponse) {
          // A response with no URL passes an empty string, which uploadFileToServer reports as a
          // failure.
          uploadFileToServer(upload, result.getData()?.url ?: "")
        }
      }

      override fun onError(error: Any) {
        handleException(upload, error as? Exception)
      }
    })
  }

  /**
   * Fails with code -1 if the link is empty or the file at mediaPath is missing, and only then
   * starts the transfer.
   */
  fun uploadFileToServer(upload: UploadData, serverUploadLink: String) {
    if (upload.status === UploadStatus.CANCEL)
      return
    Timber.d("serverUploadLink = $serverUploadLink")
    if (TextUtils.isEmpty(serverUploadLink)) {
      handleFailure(upload, -1, "serverUploadLink is empty")
      return
    }
    val file = File(upload.detail.mediaPath)
    if (!file.exists()) {
      handleFailure(upload, -1, "uploadFile not exist")
      return
    }
    FileUploadTask(file, serverUploadLink, object : FileUploadTask.Listener {
      override fun onStart() {}

      override fun onProgress(value: Int?) {
        // Maps file progress 0–100 onto 5–95. For example, 50 gives 50*0.9+5 = 50, and 100 gives
        // 95, which passes 90 and locks cancelling.
        updateProgress(upload, (value!! * 0.9 + 5).toInt())
      }

      override fun onSuccess(responseCode: Int) {
        Timber.d("FileUploadTask - onComplete: $serverUploadLink")
        submitPost(upload, serverUploadLink)
      }

      override fun onFailure(code: Int, errorMsg: String) {
        Timber.d("FileUploadTask - onFailed")
        handleFailure(upload, code, errorMsg)
      }
    }).execute()
  }

  private fun submitPost(upload: UploadData, serverLink: String) {
    Timber.d("post(), serverUploadLink = $serverLink")

    if (upload.status === UploadStatus.CANCEL)
      return
    SysApplication.getInstance().getSyncManager().addOrUpdateUpload(upload)
    // The extension keeps its dot: "/a/clip.mp4" gives ".mp4", and a path with no dot gives "".
    val index = upload.detail.mediaPath.lastIndexOf(".")
    val ext = if (index == -1) "" else upload.detail.mediaPath.substring(index)
    var postType = ""

    var serverUploadLink = serverLink
    if (serverLink.contains("?")) {
      serverUploadLink = serverLink.split("\\?".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
    }
    Timber.d("ext = $ext")
    Timber.d("uploadLink = $serverUploadLink")

    // The metadata JSON is built by string interpolation; post types other than VIDEO and PHOTO
    // leave it empty.
    when (upload.detail.postType) {
      AttachmentType.VIDEO -> {
        postType = "{\"res_format\": \"$ext\",\"res_link\":\"$serverUploadLink\"}"
      }
      AttachmentType.PHOTO -> {
        postType = "{\"photo\":\"$serverUploadLink\"}"
      }
      else -> {}
    }

    Timber.d("metadata = $postType")
    val request = DalbeViaContentRequest()
    request.article = MentionManager.getInstance().composeComment(upload.detail.message).toString()
    request.deeplink = "string"
    // The post type code is 3 for photos and 1 for everything else, matching the resource type
    // chosen in requestUploadUrl.
    request.type = if (upload.detail.postType === AttachmentType.PHOTO) 3 else 1
    request.metadata = postType
    Timber.d("dalbeViaContentRequest = $request")
    // Checked again just before the network call, so a cancel set while the request was built
    // still stops the post.
    if (upload.status === UploadStatus.CANCEL)
      return

    ServiceManager.getInstance().getDalbeViaService().createDalbeVia(request, object : ApiCallback {
      override fun onSuccess(result: Any) {
        notifySuccess(upload)
      }

      override fun onError(error: Any) {
        val e = error as? Exception
        handleException(upload, e)
      }
    })
  }

  private fun notifySuccess(upload: UploadData) {
    val analyticsClient = SysApplication.getInstance().getAnalyticsClient()
    val eventParams = EventParams()
    eventParams.setMediaDetails(upload.detail)
    eventParams.setUploadStatus(UploadResult.success)
    analyticsClient.logEvent("FanPreviewPostStatus", eventParams)
    // The cooldown is keyed to the time of this successful post.
    CoolDownManager.getInstance().storeDalbeViaUpload(System.currentTimeMillis())
    upload.status = UploadStatus.SUCCESS
    upload.progress = 100
    SysApplication.getInstance().getSyncManager().saveUpload(upload)
    EventBus.getDefault().post(DataSetRefreshEvent(EventType.createPostSuccess))
    CommonHelper.makeToastFromResource(SysApplication.getInstance(), R.string.UpdatedSuccessFully, Toast.LENGTH_SHORT).show()
  }

  companion object {

    /**
     * Only the id and the action are sent; onStartCommand then finds the stored upload in the sync
     * manager.
     */
    fun retryUpload(context: Context, uploadId: Int) {
      val intent = Intent(context, DalbeViaUploadService::class.java).putExtra("uploadId", uploadId).setAction("retryData")
      context.startService(intent)
    }

    /** Entry point for the Java upload tasks (app.upload): asks for the upload URL of upload. */
    @JvmStatic
    fun startUpload(service: DalbeViaUploadService, upload: UploadData) = service.requestUploadUrl(upload)
  }
}
