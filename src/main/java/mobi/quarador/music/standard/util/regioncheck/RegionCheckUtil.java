/*
 * Holds the device's region as a static string shared through a singleton, along with the Gson
 * models for the region lookup reply. fetchRegion hands RegionFetcher to Anko's doAsync, which
 * runs it off the calling thread. The fetcher parses the reply into RegionCheckResponse and writes
 * its Android value back through setRegion. Until that background write happens, getRegion returns
 * the previous value, and it keeps that value if the lookup fails.
 */
package mobi.quarador.music.standard.util.regioncheck;

import org.jetbrains.anko.AsyncKt;

import timber.log.Timber;

public final class RegionCheckUtil {

    public static final class RegionCheckResponse {

        public Region region;
        public Upstream upstream;

        public final Region getRegion() {
            return this.region;
        }

        public final void setRegion(Region region) {
            this.region = region;
        }

        public final Upstream getUpstream() {
            return this.upstream;
        }

        public final void setUpstream(Upstream upstream) {
            this.upstream = upstream;
        }
    }

    public static final class Upstream {

        public String provider = "";
        public String region = "";

        public final String getProvider() {
            return this.provider;
        }

        public final void setProvider(String provider) {
            this.provider = provider;
        }

        public final String getRegion() {
            return this.region;
        }

        public final void setRegion(String region) {
            this.region = region;
        }
    }

    /**
     * Gson fills these public fields by their names, so renaming Android or iOS changes which JSON
     * keys are read.
     */
    public static final class Region {

        public String Android = "";
        public String iOS = "";

        public final String getAndroid() {
            return this.Android;
        }

        public final void setAndroid(String android) {
            this.Android = android;
        }

        public final String getIOS() {
            return this.iOS;
        }

        public final void setIOS(String iOS) {
            this.iOS = iOS;
        }
    }

    public static final RegionCheckUtil INSTANCE = new RegionCheckUtil();
    /**
     * This is static rather than per instance, so every reader sees the value written by the
     * background fetcher.
     */
    public static String region = "";

    public final String getRegion() {
        StringBuilder append = new StringBuilder("RegionCheckUtil - region: ").append(region);
        Object[] logArgs = new Object[0];
        Timber.d(append.toString(), logArgs);
        return region;
    }

    public final void setRegion(String str) {
        region = str;
    }

    public final void fetchRegion() {
        // Runs the region lookup in the background with the default exception handler
        AsyncKt.doAsync(this, null, RegionFetcher.INSTANCE);
    }
}
