package core.net.security;

import mobi.quarador.music.escapexAPI.EscapeXClient;

import network.remote.api.AdConfigHolder;

import util.crypto.des.TripleDES;

/**
 * The legacy EMS codec and client under the names the feed upload and reply tasks use; the work is
 * done by TripleDES and AdConfigHolder.
 */
public final class EncrypHard {

    private EncrypHard() {
    }

    public static String encrypt(String plain) {
        return TripleDES.encode(plain);
    }

    public static String decrypt(String encoded) {
        return TripleDES.decode(encoded);
    }

    public static EscapeXClient getApi() {
        return AdConfigHolder.getApi();
    }
}
