/*
 * Receives the answer to a presigned-URL request for one feed attachment and starts the actual
 * upload. Progress is set to 5, then the URL goes to the service's image or video upload, chosen
 * by the attachment type given at construction. Errors mark the upload data failed, and a success
 * carrying any other object type is ignored.
 */
package app.upload;

import app.api.ApiCallback;
import app.feed.AttachmentType;
import app.dalbevia.UploadData;

import io.swagger.client.multimedia.model.MultimediaCreatePresignedUrlResponse;
import io.swagger.client.multimedia.model.PresignedUrlDescriptor;

import mobi.quarador.music.standard.service.FeedUploadService;

/**
 * 文章上傳回調
 */
public final class FeedUploadCallback implements ApiCallback {

	public final FeedUploadService service;
	public final UploadData request;
	public final AttachmentType mediaType;

	@Override
	public void onError(Object o) {
		/** 通知上傳失敗 */
		FeedUploadService.markFailed(service, request);
	}


	/**
	 * 取得上傳資訊結果
	 *
	 * 進行圖片或視訊上傳
	 */
	@Override
	public void onSuccess(Object o) {
		/** 上傳資訊結果*/
		if (o instanceof MultimediaCreatePresignedUrlResponse) {
			/**  上傳中 - 進度 5% */
			FeedUploadService.updateProgress(service, request, 5);
			String url;

			/** mediaType：圖片或視訊類型 */
			if (mediaType == AttachmentType.PHOTO) {
				FeedUploadService feedUploadService = FeedUploadCallback.this.service;
				PresignedUrlDescriptor data = ((MultimediaCreatePresignedUrlResponse) o).getData();
				// A missing descriptor or URL becomes an empty string rather than null, and
				// uploadImage receives that.
				if (data == null || (url = data.getUrl()) == null) {
					url = "";
				}
				feedUploadService.uploadImage(url, request);
			} else {
				// Every type other than PHOTO, including EMOJIS, takes the video path.
				FeedUploadService feedUploadService2 = FeedUploadCallback.this.service;
				PresignedUrlDescriptor data2 = ((MultimediaCreatePresignedUrlResponse) o).getData();
				if (data2 == null || (url = data2.getUrl()) == null) {
					url = "";
				}
				feedUploadService2.uploadVideo(url, request);
			}
		}
	}

	public FeedUploadCallback(FeedUploadService feedUploadService, UploadData uploadData, AttachmentType attachmentType) {
		this.service = feedUploadService;
		this.request = uploadData;
		this.mediaType = attachmentType;
	}
}
