/*
 * All three public methods go through one private cipher step that builds a fresh Cipher on each
 * call with the fixed key and IV, so calls share no mutable state. encode runs UTF-8 bytes, then
 * encryption, then Base64 with no line breaks. decode runs those steps in reverse, and urlEncode
 * applies URL encoding on top of encode.
 */
package util.crypto.des;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The codec of the legacy EMS protocol, the one place it is written: EMS parameter names and values,
 * the /feed/video form fields and headers, the EMS replies and the string values of the forum config
 * travel as Base64 text of their UTF-8 bytes enciphered with Triple DES (DESede/CBC/PKCS5Padding).
 * The app (AdConfigHolder, SafeForumConfig) and the stub backend
 * (stubserver.EmsCodec) both call this class, so both sides share the key and IV below.
 *
 * Errors are thrown unchecked (IllegalArgumentException): a value that is not encoded, or is
 * encoded with another key, does not decode.
 */
public final class TripleDES {

    /**
     * PKCS5 padding rounds every value up to whole 8-byte blocks. Example: a 10-byte value becomes
     * 16 enciphered bytes, which is 24 Base64 characters.
     */
    private static final String TRANSFORMATION = "DESede/CBC/PKCS5Padding";

    /** The 24-byte key shared by the app and the backend. */
    private static final byte[] KEY = "EMS-legacy-protocol-3DES".getBytes(StandardCharsets.US_ASCII);

    /** The 8-byte IV shared by the app and the backend. */
    private static final byte[] IV = "EMS-iv-8".getBytes(StandardCharsets.US_ASCII);

    private TripleDES() {
    }

    /**
     * Encodes one value; null is sent as the empty string.
     */
    public static String encode(String plain) {
        // null and "" encode to the same text, so decoding anything encode produced never returns
        // null.
        byte[] data = (plain == null ? "" : plain).getBytes(StandardCharsets.UTF_8);
        return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, data), Base64.NO_WRAP);
    }

    /**
     * Decodes one value; null stays null.
     */
    public static String decode(String encoded) {
        if (encoded == null) {
            return null;
        }
        // trim drops surrounding whitespace, and Base64.DEFAULT also accepts wrapped input.
        // Malformed Base64 throws IllegalArgumentException from android.util.Base64.
        byte[] data = Base64.decode(encoded.trim(), Base64.DEFAULT);
        // A wrong key or damaged text fails inside doFinal, and cipher rethrows that failure
        // unchecked.
        return new String(cipher(Cipher.DECRYPT_MODE, data), StandardCharsets.UTF_8);
    }

    /**
     * Encodes one value and makes it safe for a URL query or a header (UTF-8 URL encoding).
     */
    public static String urlEncode(String plain) {
        try {
            // URL encoding turns the Base64 characters '+', '/' and '=' into %2B, %2F and %3D.
            return URLEncoder.encode(encode(plain), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    private static byte[] cipher(int mode, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // For DESede, SecretKeySpec takes the 24 key bytes as three 8-byte DES keys.
            cipher.init(mode, new SecretKeySpec(KEY, "DESede"), new IvParameterSpec(IV));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            // GeneralSecurityException covers both setup failures and doFinal failures such as bad
            // padding or illegal block size; both are reported with the "EMS codec: " prefix.
            throw new IllegalArgumentException("EMS codec: " + e.getMessage(), e);
        }
    }
}
