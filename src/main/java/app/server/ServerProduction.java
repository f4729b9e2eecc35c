/*
 * Production server settings, "proenv" in the US West region. Most getters are constants, but the
 * domain and API base URL can be overridden at run time from ForumConfigManager's wrapper and, for
 * the official app, from the official download config.
 */
package app.server;

import android.text.TextUtils;

import app.config.ForumConfigManager;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.officialApp.OfficialDownloadConfigService;

public class ServerProduction implements ServerConfig {

	@Override
	public String getDomain() {
		// A non-empty legacy URL from the forum wrapper wins; otherwise the fixed production
		// domain is returned. Example: a wrapper URL equal to the India domain returns the
		// production domain instead.
		if (ForumConfigManager.INSTANCE.getForumWrapper() != null &&
				!ForumConfigManager.INSTANCE.getForumWrapper().getLegacyApiBaseUrl().isEmpty()) {
			// the India domain is replaced by the main server domain
			String targetUrl = ForumConfigManager.INSTANCE.getForumWrapper().getLegacyApiBaseUrl();
			if (targetUrl.equals("https://india.platform.example")) {
				targetUrl = "https://s.platform.example";
			}
			timber.log.Timber.d("getDomain - targetUrl: %s", new Object[]{targetUrl});
			return targetUrl;
		}
		timber.log.Timber.d("getDomain - targetUrl: %s", new Object[]{"https://s.platform.example"});
		return "https://s.platform.example";
	}

	@Override
	public String getArtistsPrefix() {
		return "artists";
	}

	@Override
	public String getServerCode() {
		return "s";
	}

	@Override
	public String getRegion() {
		return "us_west_california";
	}

	@Override
	public String getEnvironment() {
		return "proenv";
	}

	@Override
	public String getHint() {
		return "P";
	}

	@Override
	public String getApiBaseUrl() {
		// Non-official builds always get the fixed production API. Official ones try the forum
		// wrapper's non-empty URL first, then the download config's value (TextUtils.isEmpty
		// treats null as empty), and fall back to the fixed URL if both are empty.
		if (SysApplication.instance.isOfficialApp()) {
			if(ForumConfigManager.INSTANCE.getForumWrapper() != null
					&& !ForumConfigManager.INSTANCE.getForumWrapper().getApiBaseUrl().isEmpty()) {
				return ForumConfigManager.INSTANCE.getForumWrapper().getApiBaseUrl();
			} else if (!TextUtils.isEmpty(OfficialDownloadConfigService.companion.getApiBaseUrl())) {
				return OfficialDownloadConfigService.companion.getApiBaseUrl();
			}
		}
		return "https://proapi.platform.example";
	}

	@Override
	public String toString() {
		return "ServerProduction";
	}

}
