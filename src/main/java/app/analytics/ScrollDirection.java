/*
 * Scroll directions; setScrollDirection logs the constant's name under "option".
 */
package app.analytics;

public enum ScrollDirection {
    up,
    down
}
