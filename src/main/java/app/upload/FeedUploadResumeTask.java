/*
 * Runnable that, when run, passes its stored service and upload data to the static
 * FeedUploadService.startUpload; its run does exactly what FeedUploadTask does.
 */
package app.upload;

import app.dalbevia.UploadData;

import mobi.quarador.music.standard.service.FeedUploadService;

public final class FeedUploadResumeTask implements Runnable {
	public final FeedUploadService service;
	public final UploadData uploadData;

	@Override
	public final void run() {
		FeedUploadService.startUpload(this.service, this.uploadData);
	}

	public FeedUploadResumeTask(FeedUploadService feedUploadService, UploadData uploadData) {
		this.service = feedUploadService;
		this.uploadData = uploadData;
	}
}
