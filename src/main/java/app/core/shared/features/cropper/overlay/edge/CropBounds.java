/*
 * Each enum constant is a single shared instance, so every coordinate is global mutable state;
 * width and height are plain differences, e.g. LEFT 20 and RIGHT 220 give 200.
 */
package app.core.shared.features.cropper.overlay.edge;

/**
 * The four edges of the crop frame, in view pixels. The overlay sets them when it lays out the
 * frame; the cropper screens read them to cut the picture.
 */
public enum CropBounds {
    LEFT,
    TOP,
    RIGHT,
    BOTTOM;

    public float coordinate;

    public static float getWidth() {
        return RIGHT.coordinate - LEFT.coordinate;
    }

    public static float getHeight() {
        return BOTTOM.coordinate - TOP.coordinate;
    }
}
