package app.api;

import android.annotation.SuppressLint;

import app.analytics.EventParams;
import app.analytics2.AnalyticsManager;
import util.log.AppLogger;

import io.swagger.client.ApiException;

import java.net.SocketTimeoutException;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import mobi.quarador.music.standard.application.SysApplication;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Base for API clients: runs requests in the background, retries them, and logs in again on 401.
 */
public abstract class ApiBase {

    public boolean tokenRequest;

    /**
     * Subclasses must rebuild their clients here, since makeRequest calls getTicket, which calls
     * this after a new ticket.
     */
    public abstract void refreshClient(); // called initially and after new id obtained from ticket

    /**
     * Generic request maker - perform all the common preparation tasks
     * including relogin if user credentials has expired.
     *
     * After login again all preparation common steps performed again automatically.
     *
     * @param callback   - call the specific call back when result is available
     * @param provider   - method for constructing the request itself
     */
    @SuppressLint("CheckResult")
    public void makeRequest(final ApiCallback callback, final CallProvider provider) {
        makeRequest(callback, provider, false);
    }

    @SuppressLint("CheckResult")
    private void makeRequest(final ApiCallback callback, final CallProvider provider, final boolean reloggedIn) {

        // Runs once per subscription, so each retry makes a new Call from the provider.
        SingleOnSubscribe<Object> source = emitter -> {
            Call apiCall = provider.createCall();
            AppLogger.instance.log("api: " + apiCall.request());


            // Code 990 marks a failure from having no network; the request is never sent.
            if(!SysApplication.instance.checkNetworkWithToast(true)) {
                ApiException connectionError = new ApiException(990, "No Internet");
                emitter.onError(connectionError);
                return;
            }

            // This field is shared by all requests on this instance, so overlapping requests can
            // overwrite it before the failure handler reads it.
            tokenRequest = apiCall.request().url().toString().contains("auth/tokens");
            Response result = apiCall.execute();
            if (tokenRequest) {
                long rtt = result.raw().receivedResponseAtMillis() - result.raw().sentRequestAtMillis();
                AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
                EventParams params = new EventParams();
                params.setSuccess(true);
                params.setCode(result.code());
                params.setRtt(rtt);
                analytics.logEvent("SystemJWTResult", params);
            }
            if (result.isSuccessful()) {
                Object bodyObj = result.body();
                // An empty string replaces a null body so that a null body still counts as
                // success.
                if (bodyObj == null)
                    bodyObj = ""; // so null body doesn't generate error so request can continue with success

                // deliver the body unless the emitter was already disposed; it is marked disposed
                // first so it is never delivered twice
                emitter.onSuccess(bodyObj);
            }
            else {
                ResponseBody errorBodyObj = result.errorBody();
                // "{}" stands in when there is no error body, so the error text is always a JSON
                // object.
                String errorBody = errorBodyObj  == null ? "{}" : errorBodyObj.string();

                ApiException apiError = new ApiException(result.code(), result.message(), result.headers().toMultimap(), errorBody);

                emitter.onError(apiError);
            }
        };
        Single.create(source).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .retry(2L, throwable -> {
              // Builds a Call only to read its URL.
              Call apiCall = provider.createCall();

              // calls requesting a login code themselves are not retried, the check is based on the URL
              for (String s: new String [] {"auth/phonepincodes", "auth/pincodeverifications", "auth/pincodephonecalls"} ) {
                  if (apiCall.request().url().toString().contains(s)) {
                      return false;
                  }
              }

              // a 401 is not retried here, it leads to a relogin in the error handler
              return !(throwable instanceof ApiException) || ((ApiException) throwable).getCode() != 401;
    }).subscribe(o -> {
        returnSuccess(callback, o);

    }, failure -> {

              AppLogger.instance.logException(failure, "ApiBase.create - throwable: ");
              if ( tokenRequest ) {
                  AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
                  EventParams params = new EventParams();
                  params.setSuccess(false);
                  analytics.logEvent("SystemJWTResult", params);
              }

              // Timeouts are reported as code 999.
              if (failure instanceof SocketTimeoutException) {
                  ApiException apiError = new ApiException(999, "Server Timeout");
                  if(callback != null) {
                    callback.onError(apiError);
                  }
              }
              else if (failure instanceof ApiException) {
                  final int err = ((ApiException)failure).getCode();

                  // invalid ticket should result in relogin and repeat request
                  if (err == 401 && !reloggedIn) {
                      // On 401 a new ticket is fetched and the whole request is started again; a
                      // new 401 after that is passed to the caller.
                      getTicket(o -> {
                          // success - need to retry the request
                          makeRequest(callback, provider, true);
                      }, o -> {
                          // if can't login again send the error
                          if (callback != null)
                              callback.onError(o);
                      });
                  }
                  else {
                      if(callback != null) {
                        callback.onError(failure);
                      }
                  }
              }
              else {
                  // Any other failure is reported as code 997 with its message.
                  final String msg = failure == null ? "Unknown Error" : failure.getMessage();
                  ApiException apiError = new ApiException(997, msg);
                  if(callback != null) {
                    callback.onError(apiError);
                  }
              }
       });
    }


    /**
     * Logs a successful result and passes it to the callback
     */
     public void returnSuccess(ApiCallback cb, Object result) {

        AppLogger.instance.log("returnSuccess " + ( result == null ? "null" : result.getClass()));

        AppLogger.instance.d("returnSuccess result: " + result);

        if(cb != null) {
            cb.onSuccess(result);
        }
    }

    /**
     * Gets a new service ticket and rebuilds the client before calling cb; on failure only eb is
     * called.
     */
    public void getTicket(final ResultCallback cb, final ResultCallback eb) {
        ServiceManager.getInstance().createServiceTicket(new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                AppLogger.instance.log("getTicket - Membership_createServiceTicket: onSuccess");

                refreshClient();

                if (cb != null)
                    cb.onResult(result);
            }

            @Override
            public void onError(Object errorDetails) {
                AppLogger.instance.e("getTicket - Membership_createServiceTicket: onError");

                if (eb != null)
                    eb.onResult(errorDetails);
            }
        });
    }

}
