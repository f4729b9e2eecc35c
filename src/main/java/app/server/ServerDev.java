/*
 * Constant server settings for the "testenv" environment; every getter returns a literal, and only
 * the domain, environment, hint "D" and toString name set it apart from ServerDemo.
 */
package app.server;

public class ServerDev implements ServerConfig {

	@Override
	public String getDomain() {
		return "https://p.platform.example";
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
		return "testenv";
	}

	@Override
	public String getHint() {
		return "D";
	}

	@Override
	public String getApiBaseUrl() {
		return "https://api-d.platform.example";
	}

	@Override
	public String toString() {
		return "ServerDev";
	}

}
