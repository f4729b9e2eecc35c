/*
 * Three boost-state constants; the enum has no fields or methods.
 */
package app.analytics;

public enum PostBoostState {
    admin,
    boosted,
    unboosted
}
