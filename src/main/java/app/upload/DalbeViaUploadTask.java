/*
 * Runnable that, when run, passes its stored service and upload data to the static
 * DalbeViaUploadService.startUpload, so starting an upload can be handed to a thread, executor or
 * handler.
 */
package app.upload;

import app.dalbevia.UploadData;

import mobi.quarador.music.standard.service.DalbeViaUploadService;

/**
 * 上傳任務
 */
public final class DalbeViaUploadTask implements Runnable {
	public final DalbeViaUploadService service;
	public final UploadData uploadData;

	@Override
	public final void run() {
		DalbeViaUploadService.startUpload(this.service, this.uploadData);
	}

	public DalbeViaUploadTask(DalbeViaUploadService dalbeViaUploadService, UploadData uploadData) {
		this.service = dalbeViaUploadService;
		this.uploadData = uploadData;
	}
}
