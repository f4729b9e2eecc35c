// Stand-in for the Google Play store client (lib.store.client.api). Written from the app's callers only.
package lib.store.client.api;

/** Told when a store request fails; a purchase that went through is handed to onPurchased. */
public interface StoreResultListener {
    void onError(StoreResult result, String message);

    default void onPurchased(StorePurchase purchase) {
    }
}
