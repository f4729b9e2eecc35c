/*
 * The base class maps each character of getOriginal to the one at the same index of
 * getReplacement, so the two arrays must stay parallel.
 */
package app.boost.text;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows an email field's letters in lower case as they are typed; the text itself keeps what was
 * typed.
 */
public class EmailTransformationMethod extends ReplacementTransformationMethod {
    /**
     * Only ASCII A to Z change: 'Q' at index 16 shows as 'q', and letters such as 'É' show
     * unchanged.
     */
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();

    @Override
    protected char[] getOriginal() {
        return UPPER;
    }

    @Override
    protected char[] getReplacement() {
        return LOWER;
    }
}
