/*
 * Names the two layout axes, vertical and horizontal.
 */
package app.boost;

public enum Orientation {
    VERTICAL,
    HORIZONTAL
}
