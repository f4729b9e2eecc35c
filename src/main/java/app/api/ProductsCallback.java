/*
 * Logs the product list from a billing request. A BillingGetProductsResponse is logged with its
 * SKU data. Anything else given to onSuccess is logged as a warning, with the code and message for
 * a BillingResponse or only the message for a gateway response.
 */
package app.api;

import io.swagger.client.billing.model.BillingApiGatewayResponse;
import io.swagger.client.billing.model.BillingGetProductsResponse;
import io.swagger.client.billing.model.BillingResponse;

import mobi.quarador.music.api.APITest;

public class ProductsCallback implements ApiCallback {

    public ProductsCallback(APITest test) {
    }

    @Override
    public void onSuccess(Object o) {
        if (o instanceof BillingGetProductsResponse) {
            BillingGetProductsResponse response = (BillingGetProductsResponse)o;
            timber.log.Timber.d("getServerAllSku : " + response.getData(), new Object[0]);
            return;
        }

        timber.log.Timber.w("getServerAllSku - NOT successful", new Object[0]);
        // For example, a BillingResponse with code 500 and message "err" logs "[500: err]"; other
        // types log only the warning above.
        if (o instanceof BillingResponse) {
            BillingResponse response = (BillingResponse)o;
            String message = "[" + response.getCode() + ": " + response.getMessage() + "]";
            timber.log.Timber.w(message, new Object[0]);
        }
        else if (o instanceof  BillingApiGatewayResponse) {
            BillingApiGatewayResponse response = (BillingApiGatewayResponse)o;
            String message = "[" + response.getMessage() + "]";
            timber.log.Timber.w(message, new Object[0]);
        }
    }

    /**
     * Errors are ignored here.
     */
    @Override
    public void onError(Object o) {

    }
}
