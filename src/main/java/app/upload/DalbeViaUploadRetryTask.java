package app.upload;

import app.dalbevia.UploadData;

import mobi.quarador.music.standard.service.DalbeViaUploadService;

public final class DalbeViaUploadRetryTask implements Runnable {
	public final DalbeViaUploadService service;
	public final UploadData uploadData;

	@Override
	public final void run() {
		// Same call as DalbeViaUploadTask; the class only tells retries apart from first attempts.
		DalbeViaUploadService.startUpload(this.service, this.uploadData);
	}

	public DalbeViaUploadRetryTask(DalbeViaUploadService dalbeViaUploadService, UploadData uploadData) {
		this.service = dalbeViaUploadService;
		this.uploadData = uploadData;
	}
}
