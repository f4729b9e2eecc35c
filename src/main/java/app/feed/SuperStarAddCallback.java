/*
 * Handles the reply to spending stars on boosting a post. A non-empty reply other than "fail" is
 * decoded, parsed into a BoostResult and, when "response" is true, logged as a "CreditConsume"
 * event and passed to onSuccess. A rejected boost shows a toast chosen by error_code and then
 * reports onError(null), as do transport, decode and parse failures.
 */
package app.feed;

import android.text.TextUtils;

import app.api.ApiCallback;
import d.a.a.e.boost.BoostResult;

import quarador.android.a883.R;

import app.analytics.CommonHelper;
import app.analytics.EventParams;
import app.analytics.EventRegistry;
import app.analytics2.AnalyticsManager;

import mobi.quarador.music.standard.application.SysApplication;

import network.remote.api.AdConfigHolder;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public final class SuperStarAddCallback implements Callback<String> {

    public final ApiCallback callback;

    /**
     * postId and userId only feed the analytics event, as its target and receiver.
     */
    public final long postId;

    public final long userId;


    /**
     * Always passes null, so callers never get the BoostResult of a rejected boost.
     */
    public final void notifyFailure() {
        if (this.callback != null) {
            this.callback.onError(null);
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        notifyFailure();
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        String str = response.body();
        // The "fail" test ignores case and surrounding whitespace, so "FAIL\n" also counts as
        // failure.
        if (TextUtils.isEmpty(str) || "fail".equalsIgnoreCase(str.trim())) {
            notifyFailure();
            return;
        }
        try {
            String decodeResult = AdConfigHolder.decode(str);
            Timber.d("decodeResult: " + decodeResult, new Object[0]);
            JSONObject jsonResult = new JSONObject(decodeResult);
            // The opt getters default missing fields to false, 0 or "", so a reply without
            // "response" counts as a rejection.
            boolean responseSuccess = jsonResult.optBoolean("response");
            int errorCode = jsonResult.optInt("error_code");
            BoostResult boostResult = new BoostResult();
            boostResult.responseSuccess = responseSuccess;
            boostResult.errorMessage = jsonResult.optString("error_msg");
            boostResult.remainingStar = jsonResult.optInt("remainingStar");
            boostResult.lackStar = jsonResult.optInt("lackStar");
            boostResult.requiredStar = jsonResult.optInt("requiredStar");
            boostResult.errorCode = errorCode;
            // The deducted amount is read from the "decutStar" key and becomes the event amount.
            boostResult.deductStar = jsonResult.optInt("decutStar");
            if (responseSuccess) {
                // Params come from whatever was registered under "CreditConsume" earlier; the
                // entry is dropped after logging so later lookups do not get this consumed one.
                EventParams params = EventRegistry.getEvent("CreditConsume");
                AnalyticsManager analyticsClient = SysApplication.instance.getAnalyticsClient();
                params.setTarget(this.postId);
                params.setAmount(boostResult.deductStar);
                params.setReceiver(this.userId);
                params.setPageSource();
                analyticsClient.logEvent("CreditConsume", params);
                EventRegistry.events.remove("CreditConsume");
                if (this.callback != null) {
                    this.callback.onSuccess(boostResult);
                    return;
                }
                return;
            }
            // Error code 14 shows the missing-post toast, 30 the blocked toast, and any other code
            // the generic boost failure toast.
            switch (errorCode) {
                case 14:
                    CommonHelper.makeToastFromResource(SysApplication.instance, R.string.post_not_exist, 0).show();
                    break;
                case 30:
                    CommonHelper.makeToastFromResource(SysApplication.instance, R.string.boost_blocked, 0).show();
                    break;
                default:
                    CommonHelper.makeToastFromResource(SysApplication.instance, R.string.BoostFailToast, 0).show();
                    break;
            }
            notifyFailure();
        } catch (Exception e) {
            Timber.d(e, "superStarAdd onResponse - ex: ", new Object[0]);
            notifyFailure();
        }
    }

    public SuperStarAddCallback(ApiCallback apiCallback, long postId, long userId) {
        this.callback = apiCallback;
        this.postId = postId;
        this.userId = userId;
    }
}
