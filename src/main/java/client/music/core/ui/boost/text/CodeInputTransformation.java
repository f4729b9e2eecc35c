/*
 * ReplacementTransformationMethod maps each char of getOriginal to the char at the same index of
 * getReplacement, so the two arrays must keep the same length and order.
 */
package client.music.core.ui.boost.text;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows a redeem code in capitals while it is typed; the text itself keeps what was typed.
 */
public class CodeInputTransformation extends ReplacementTransformationMethod {
    public static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    public static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
