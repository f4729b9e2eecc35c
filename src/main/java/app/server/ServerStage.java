/*
 * Constant server settings for "stageenv". Unlike the other configs it uses the "artists-s"
 * prefix, with server code "f", hint "S" and the same Taiwan region as the bugfix, demo and dev
 * configs.
 */
package app.server;

public class ServerStage implements ServerConfig {

	@Override
	public String getDomain() {
		return "https://f.platform.example";
	}

	@Override
	public String getArtistsPrefix() {
		return "artists-s";
	}

	@Override
	public String getServerCode() {
		return "f";
	}

	@Override
	public String getRegion() {
		return "asia_pacific_taiwan";
	}

	@Override
	public String getEnvironment() {
		return "stageenv";
	}

	@Override
	public String getHint() {
		return "S";
	}

	@Override
	public String getApiBaseUrl() {
		return "https://api-s.platform.example";
	}

	@Override
	public String toString() {
		return "ServerStage";
	}

}
