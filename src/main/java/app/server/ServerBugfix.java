/*
 * Fixed server settings for the "bugfixenv" environment: every getter returns a constant. Its
 * "artists-d" prefix and Taiwan region match the demo and dev configs, while its domain, API base
 * and code "b" are its own.
 */
package app.server;

public final class ServerBugfix implements ServerConfig {

	@Override
	public String getDomain() {
		return "https://b.platform.example";
	}

	@Override
	public String getArtistsPrefix() {
		return "artists-d";
	}

	@Override
	public String getServerCode() {
		return "b";
	}

	@Override
	public String getRegion() {
		return "asia_pacific_taiwan";
	}

	@Override
	public String getEnvironment() {
		return "bugfixenv";
	}

	@Override
	public String getHint() {
		return "B";
	}

	@Override
	public String getApiBaseUrl() {
		return "https://api-b.platform.example";
	}

	@Override
	public String toString() {
		return "ServerBugfix";
	}

}
