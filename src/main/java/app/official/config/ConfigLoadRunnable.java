/*
 * Runs a step of the offline config load: it sets the config service's offline flag, then reports
 * progress 50.
 */
package app.official.config;

import mobi.quarador.music.standard.officialApp.OfficialDownloadConfigService;

public final class ConfigLoadRunnable implements Runnable {
    public final OfficialDownloadConfigService service;

    @Override
    public final void run() {
		service.offline = true;
        this.service.updateProgress(50);
    }

    public ConfigLoadRunnable(OfficialDownloadConfigService service) {
        this.service = service;
    }
}
