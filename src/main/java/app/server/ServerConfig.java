/*
 * Read-only contract of seven string getters with no defaults, so every environment implementation
 * supplies each of them.
 */
package app.server;

/**
 * One server environment: the hosts and names the app uses for it. CommonHelper.createEnvironment
 * picks the implementation; CommonHelper.getBaseUrl and getDomain pass its URLs through
 * ServerBase, the setting that can point them all at another server.
 */
public interface ServerConfig {

	/** Host of the legacy EMS calls and the video post upload. */
	String getDomain();

	/** Sub-domain of the artists' web pages. */
	String getArtistsPrefix();

	String getServerCode();

	String getRegion();

	/** Environment name, e.g. "proenv"; also the env segment of the leaderboard download. */
	String getEnvironment();

	String getHint();

	/** Base of the REST services ("/feed/v1/", "/billing/v1/" and the others are appended). */
	String getApiBaseUrl();

}
