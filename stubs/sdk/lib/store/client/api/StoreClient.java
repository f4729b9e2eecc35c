// Stand-in for the Google Play store client (lib.store.client.api). No store is reachable here: every purchase
// answers unpaid (BILLING_UNAVAILABLE), except the one purchase a test itself has put in place with
// setPurchaseForTest. Written from the app's callers only.
package lib.store.client.api;

import android.app.Activity;

public final class StoreClient {

    private static StorePurchase testPurchase;

    private StoreClient() {
    }

    /** For tests only: the next purchase of this purchase's sku succeeds with it. Null clears it. */
    public static synchronized void setPurchaseForTest(StorePurchase purchase) {
        testPurchase = purchase;
    }

    /** Buys one sku; without a test purchase for it the answer is BILLING_UNAVAILABLE. */
    public static void purchase(Activity activity, String sku, StoreResultListener listener) {
        StorePurchase purchase;
        synchronized (StoreClient.class) {
            purchase = testPurchase != null && testPurchase.getSku() != null && testPurchase.getSku().equals(sku)
                    ? testPurchase : null;
            if (purchase != null) {
                testPurchase = null;
            }
        }
        if (purchase != null) {
            listener.onPurchased(purchase);
        } else {
            listener.onError(StoreResult.BILLING_UNAVAILABLE, "Google Play billing is not available");
        }
    }
}
