/*
 * Callback that receives the sticker file a user picked, together with a context.
 */
package app.garreto;

import android.content.Context;

import java.io.File;

public interface StickerSelectListener {
    void onStickerSelected(Context context, File sticker);
}
