// Stand-in for the Google Play store client (lib.store.client.api). Written from the app's callers only.
package lib.store.client.api;

/** Outcome of a store request. */
public enum StoreResult {
    BILLING_UNAVAILABLE
}
