/*
 * Single-method interface returning the image bounds as an android Rect.
 */
package app.core.shared.features.cropper.listeners;

import android.graphics.Rect;

/**
 * Gives the area, in view pixels, that the cropped image must keep covered.
 */
public interface ImageBoundsProvider {
    Rect getImageBounds();
}
