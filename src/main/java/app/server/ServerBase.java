/*
 * Static-only; resolve reads the property on every call, so a change takes effect for every URL
 * built afterwards.
 */
package app.server;

/**
 * The one setting that decides which server the app talks to: the system property
 * "app.server.base" (e.g. http://127.0.0.1:8099). When it is set, every server URL the app builds
 * (REST base URL, EMS domain, activity calls, region check, leaderboard download, bundled stream
 * songs) keeps its path and query but gets this scheme, host and port. Unset or empty, the hosts
 * written in the code are used as they are.
 */
public final class ServerBase {

	public static final String PROPERTY = "app.server.base";

	private ServerBase() {
	}

	/**
	 * Returns url with its scheme, host and port replaced by the setting, e.g.
	 * "https://proapi.platform.example/feed" becomes "http://127.0.0.1:8099/feed"; url itself when
	 * the setting is unset or url is null or has no scheme.
	 */
	public static String resolve(String url) {
		String base = System.getProperty(PROPERTY, "").trim();
		if (base.isEmpty() || url == null) {
			return url;
		}
		// Without "://" there is no origin to replace, so the url passes through unchanged.
		int scheme = url.indexOf("://");
		if (scheme < 0) {
			return url;
		}
		// The origin ends at the first "/", "?" or "#" after the scheme; the rest is kept.
		int end = url.length();
		for (char c : new char[]{'/', '?', '#'}) {
			// The search starts after "://" and the smallest index found wins; when none is found,
			// end stays at url.length() and only the base is returned.
			int i = url.indexOf(c, scheme + 3);
			if (i >= 0 && i < end) {
				end = i;
			}
		}
		// Trailing slashes are trimmed so that the kept remainder, which starts with '/', is not
		// joined with a doubled slash.
		while (base.endsWith("/")) {
			base = base.substring(0, base.length() - 1);
		}
		return base + url.substring(end);
	}
}
