/*
 * Turns the boolean result of a profile sync into calls on the caller's ApiCallback: true calls
 * onSuccess and false calls onError, both with null. The boxed invoke unboxes its argument, so a
 * null Boolean throws NullPointerException.
 */
package app.boost;

import app.api.ApiCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SmsLoginCallback extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public final ApiCallback $response;

    public SmsLoginCallback(ApiCallback apiCallback) {
        super(1);
        this.$response = apiCallback;
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(Boolean bool) {
        invoke(bool.booleanValue());
        return Unit.INSTANCE;
    }

    public final void invoke(boolean z) {
        if (z) {
            this.$response.onSuccess(null);
        } else {
            this.$response.onError(null);
        }
    }
}
