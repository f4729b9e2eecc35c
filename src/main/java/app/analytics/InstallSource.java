/*
 * Three install-origin constants; the enum has no fields or methods.
 */
package app.analytics;

public enum InstallSource {
    organic,
    deeplink,
    activity
}
