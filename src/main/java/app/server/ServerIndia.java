/*
 * Constant server settings for the India production environment: "proenv" with the plain "artists"
 * prefix like ServerProduction, but with its own domain, API base, code "india", region and hint
 * "IA".
 */
package app.server;

public class ServerIndia implements ServerConfig {

	@Override
	public String getDomain() {
		return "https://india.platform.example";
	}

	@Override
	public String getArtistsPrefix() {
		return "artists";
	}

	@Override
	public String getServerCode() {
		return "india";
	}

	@Override
	public String getRegion() {
		return "asia_pacific_india";
	}

	@Override
	public String getEnvironment() {
		return "proenv";
	}

	@Override
	public String getHint() {
		return "IA";
	}

	@Override
	public String getApiBaseUrl() {
		return "https://indiaapi.platform.example";
	}

	@Override
	public String toString() {
		return "ServerIndia";
	}

}
