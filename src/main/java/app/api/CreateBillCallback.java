/*
 * Logs the result of creating a bill. Only a BillingCreateBillResponse counts as success; any
 * other object passed to onSuccess is logged as a failure message built according to its type.
 */
package app.api;

import io.swagger.client.billing.model.BillingApiGatewayResponse;
import io.swagger.client.billing.model.BillingCreateBillResponse;
import io.swagger.client.billing.model.BillingResponse;

import mobi.quarador.music.api.APITest;

public class CreateBillCallback implements ApiCallback {

    public CreateBillCallback(APITest test) {
    }

    @Override
    public void onSuccess(Object o) {
        if (o instanceof BillingCreateBillResponse) {
            BillingCreateBillResponse response = (BillingCreateBillResponse)o;
            timber.log.Timber.d("Billing_createBill success, data:%s", new Object[]{response.getData()});
            return;
        }

        // Unknown types and null keep this generic text. A BillingResponse with code 400 and
        // message "bad" gives "[400: bad]", and a gateway response gives only "[message]".
        String message = "Billing_createBill fail";
        if (o instanceof BillingResponse) {
            BillingResponse response = (BillingResponse)o;
            message = "[" + response.getCode() + ": " + response.getMessage() + "]";
        }
        else if (o instanceof  BillingApiGatewayResponse) {
            BillingApiGatewayResponse response = (BillingApiGatewayResponse)o;
            message = "[" + response.getMessage() + "]";
        }

        timber.log.Timber.d("message:%s", new Object[]{message});
    }

    @Override
    public void onError(Object o) {
        timber.log.Timber.d("Billing_createBill onError", new Object[0]);
    }
}
