/*
 * Runnable that defers a feed upload: run hands the stored service and upload data to the static
 * FeedUploadService.startUpload, the same call FeedUploadResumeTask makes.
 */
package app.upload;

import app.dalbevia.UploadData;

import mobi.quarador.music.standard.service.FeedUploadService;

public final class FeedUploadTask implements Runnable {
	public final FeedUploadService service;
	public final UploadData uploadData;

	@Override
	public final void run() {
		FeedUploadService.startUpload(this.service, this.uploadData);
	}

	public FeedUploadTask(FeedUploadService feedUploadService, UploadData uploadData) {
		this.service = feedUploadService;
		this.uploadData = uploadData;
	}
}
