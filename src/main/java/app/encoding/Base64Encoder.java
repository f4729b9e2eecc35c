/*
 * Wraps Android's Base64 so bytes become one line of standard, padded text.
 */
package app.encoding;

import android.util.Base64;

/**
 * Base64 text of raw bytes (standard alphabet, padded, no line breaks), as the event log upload
 * sends its gzip'd batch.
 */
public final class Base64Encoder {

    private Base64Encoder() {
    }

    public static String encode(byte[] data) {
        // NO_WRAP leaves out the line breaks that the default flags would insert.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
