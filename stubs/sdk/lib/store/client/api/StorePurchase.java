// Stand-in for the Google Play store client (lib.store.client.api): no store is reachable here, so purchases only
// exist when a test creates one itself. Written from the app's callers only.
package lib.store.client.api;

import org.json.JSONException;
import org.json.JSONObject;

/** One completed store purchase. */
public final class StorePurchase {
    private final String orderId;
    private final String sku;
    private final String purchaseToken;

    public StorePurchase(String orderId, String sku, String purchaseToken) {
        this.orderId = orderId;
        this.sku = sku;
        this.purchaseToken = purchaseToken;
    }

    /** A purchase read from its JSON receipt (orderId, productId = the sku, purchaseToken); the signature is not checked. */
    public StorePurchase(String json, String signature) throws JSONException {
        JSONObject receipt = new JSONObject(json);
        this.orderId = receipt.optString("orderId");
        this.sku = receipt.optString("productId");
        this.purchaseToken = receipt.optString("purchaseToken");
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    @Override
    public String toString() {
        return "StorePurchase{orderId=" + orderId + ", sku=" + sku + "}";
    }
}
