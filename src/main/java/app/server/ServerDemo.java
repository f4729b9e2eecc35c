/*
 * Constant server settings for the "demoenv" environment; every getter returns a literal. It
 * shares server code "p", the artists prefix and the API base with ServerDev, while its domain and
 * hint "M" differ.
 */
package app.server;

public class ServerDemo implements ServerConfig {

	@Override
	public String getDomain() {
		return "https://demo.platform.example";
	}

	@Override
	public String getArtistsPrefix() {
		return "artists-d";
	}

	@Override
	public String getServerCode() {
		return "p";
	}

	@Override
	public String getRegion() {
		return "asia_pacific_taiwan";
	}

	@Override
	public String getEnvironment() {
		return "demoenv";
	}

	@Override
	public String getHint() {
		return "M";
	}

	@Override
	public String getApiBaseUrl() {
		return "https://api-d.platform.example";
	}

	@Override
	public String toString() {
		return "ServerDemo";
	}

}
