/*
 * Wraps the caller's callback for a PIN code request and logs each outcome before forwarding it.
 * Errors pass through unchanged. A success result is cast to MembershipResponse, so any other
 * success type throws ClassCastException before the caller is told.
 */
package app.boost;

import app.api.ApiCallback;

import io.swagger.client.member.model.MembershipResponse;

public final class RequestPinCallback implements ApiCallback {
    public final ApiCallback response;

    public RequestPinCallback(ApiCallback apiCallback) {
        this.response = apiCallback;
    }

    @Override // app.api.ApiCallback
    public void onError(Object obj) {
        timber.log.Timber.w("requestPinCode - onError - o: " + obj, new Object[0]);
        this.response.onError(obj);
    }

    @Override // app.api.ApiCallback
    public void onSuccess(Object obj) {
        MembershipResponse membershipResponse = (MembershipResponse) obj;
        timber.log.Timber.d("requestPinCode - onSuccess - r:" + membershipResponse, new Object[0]);
        this.response.onSuccess(membershipResponse);
    }
}
