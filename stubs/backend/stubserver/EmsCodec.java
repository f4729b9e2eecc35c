package stubserver;

import util.crypto.des.TripleDES;

/**
 * The legacy EMS protocol encoding, kept in this one class: the EMS calls send their parameter names
 * and values encoded and read encoded replies, the /feed/video call does the same with its form
 * fields and headers, and the string values of the forum config arrive encoded (the app's
 * AdConfigHolder.encode/decode, TripleDES and
 * SafeForumConfig.normalize).
 *
 * The work is done by the app's own codec, util.crypto.des.TripleDES, so the server and the app
 * share one implementation and one key.
 */
final class EmsCodec {

    private EmsCodec() {
    }

    static String encode(String plain) {
        return TripleDES.encode(plain);
    }

    static String decode(String encoded) {
        return TripleDES.decode(encoded);
    }
}
