/*
 * Callback for one file download of a DownloadContentService. An error makes the service post a
 * failure. A success bumps the service's shared successStepCount, then lets postResultIfComplete
 * decide whether all steps are done.
 */
package app.upload;

import app.api.ApiCallback;

import mobi.quarador.music.standard.service.DownloadContentService;

public class DownloadContentCallback implements ApiCallback {

	public final String storePath;
	public final String url;

	public final DownloadContentService service;

	public DownloadContentCallback(DownloadContentService service, String storePath, String url) {
		this.service = service;
		this.storePath = storePath;
		this.url = url;
	}

	@Override
	public void onError(Object o) {
		timber.log.Timber.d("downloadFile - onError", new Object[0]);
		DownloadContentService.callPostDownloadFail(service);
	}

	@Override
	public void onSuccess(Object o) {
		// The Boolean is only logged; the step counts as a success whatever its value.
		Boolean result = (Boolean) o;
		timber.log.Timber.d("downloadFile - onSuccess - result: " + result + ", storeFilePath: " + this.storePath + ", url: " + this.url, new Object[0]);
		service.successStepCount += 1;
		service.postResultIfComplete();
	}

}
