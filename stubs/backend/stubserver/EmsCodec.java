package stubserver;

/**
 * The legacy EMS protocol encoding, kept in this one class: the EMS calls send their parameter names
 * and values encoded and read encoded replies, the /feed/video call does the same with its form
 * fields and headers, and the string values of the forum config arrive encoded (the app's
 * AdConfigHolder.encode/decode, EncrypHard.encrypt/decrypt, AntiJankHelper.encode, TripleDES and
 * SafeForumConfig.normalize).
 *
 * TODO: share the app's codec. Those app classes are still missing; once the one codec exists in the
 * app, call it from encode/decode here so the server and the app use the same code. Until then this
 * passes text through unchanged, which matches an app codec that does the same.
 */
final class EmsCodec {

    private EmsCodec() {
    }

    static String encode(String plain) {
        return plain;
    }

    static String decode(String encoded) {
        return encoded;
    }
}
