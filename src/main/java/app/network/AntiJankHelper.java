package app.network;

import mobi.quarador.music.escapexAPI.EscapeXClient;

import network.remote.api.AdConfigHolder;

import util.crypto.des.TripleDES;

/**
 * The legacy EMS codec and client under the names the boost call uses; the work is done by
 * TripleDES and AdConfigHolder.
 */
public final class AntiJankHelper {

    private AntiJankHelper() {
    }

    public static String encode(String plain) {
        return TripleDES.encode(plain);
    }

    public static EscapeXClient getApi() {
        return AdConfigHolder.getApi();
    }
}
