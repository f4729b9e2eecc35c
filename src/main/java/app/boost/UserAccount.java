/*
 * Resolves the account string used for billing and refreshes the user's credit balance into the
 * feed manager. getUserAccount tries, in order, the cached field, a value saved in default shared
 * preferences, the first Google account if GET_ACCOUNTS is granted, and the app id, then saves
 * what it found. A non-empty old account from ServiceManager overrides all of them. getInstance
 * and setContext must run first, because refreshCredit and getUserAccount read the context through
 * the shared instance.
 */
package app.boost;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import app.api.ApiCallback;
import app.api.ServiceManager;
import d.a.a.e.callback.ResultCallback;

import io.swagger.client.billing.model.BillingGetUserCreditResponse;

import mobi.quarador.music.standard.application.SysApplication;

import pub.devrel.easypermissions.EasyPermissions;

public class UserAccount {
        public static UserAccount instance;
        public Context context;
        public String userAccount;

        /** The callback of the running star purchase, cleared when it ends. */
        public static ResultCallback loadingCallback;

        public static void setLoadingCallback(ResultCallback callback) {
            loadingCallback = callback;
        }

        /**
         * Returns the instance without creating it, so the result may be null.
         */
        public static UserAccount peekInstance() {
            return instance;
        }

        public static UserAccount getInstance() {
            if (instance == null) {
                instance = new UserAccount();
            }

            return instance;
        }

        public void setContext(Context context) {
            // Keeps the application context, so a passed Activity is not held.
            this.context = context.getApplicationContext();
        }


        public void refreshProfileAndCredit() {
            ServiceManager.getInstance().getUserProfile(null);
            refreshCredit(null);
        }

        /**
         * Static and reads the static instance, so it throws NullPointerException if getInstance
         * has never been called. With an empty account or a logged-out user, it returns without
         * calling the callback at all.
         */
        public static void refreshCredit(ResultCallback callback) {

            if (TextUtils.isEmpty(instance.getUserAccount()) || !SysApplication.isLoggedIn) {
                timber.log.Timber.w("userAccount is empty! or not Login", new Object[0]);
                return;
            }
            ServiceManager serviceManager = ServiceManager.getInstance();

            serviceManager.getBillingService().requestUserCredit(new ApiCallback() {
                @Override
                public void onError(Object error) {
                    if (callback != null)
                        callback.onFailure();
                }

                @Override
                public void onSuccess(Object data) {
                    // A response of any other type counts as failure. getUserCredit must not be
                    // null, since it is unboxed to a double for setHearts.
                    if (data instanceof BillingGetUserCreditResponse) {
                        BillingGetUserCreditResponse resp = (BillingGetUserCreditResponse) data;
                        Long credit = resp.getData().getUserCredit();
                        timber.log.Timber.d("getCredit: " + credit, new Object[0]);
                        SysApplication.instance.getFeedManager().setHearts(credit.doubleValue());
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else {
                        if (callback != null)
                            callback.onFailure();
                    }
                }
            });
        }

        public String getUserAccount() {
            // The preference and device lookup runs only while the field is empty. If the app id
            // is also empty, userAccount is left as the empty string and the lookup repeats on the
            // next call.
            if (TextUtils.isEmpty(userAccount)) {

                String account = "";
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                account = preferences.getString("userAccount", "");
                timber.log.Timber.d("loadUserAccountFromPref - account: " + account, new Object[0]);
                if (TextUtils.isEmpty(account))
                {
                    try {
                        // try to get google account
                        if (EasyPermissions.hasPermissions(context, new String[]{"android.permission.GET_ACCOUNTS"})) {
                            AccountManager accountManager = AccountManager.get(context);
                            Account[] accounts = accountManager.getAccountsByType("com.google");
                            if (accounts.length > 0)
                                account = accounts[0].name;
                        }

                    } catch (SecurityException ex) {
                        timber.log.Timber.d(ex, "getGoogleAccount - SecurityException - ex: ", new Object[0]);
                    }

                    if (TextUtils.isEmpty(account))
                        account = SysApplication.instance.getAppId();

                    if (!TextUtils.isEmpty(account)) {
                        userAccount = account;
                        // commit writes synchronously on the calling thread.
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("userAccount", account).commit();
                        timber.log.Timber.d("saveUserAccountToPref - account: " + account, new Object[0]);
                    }
                }
                // When the preference already had a value, it is cached here without being written
                // again.
                userAccount = account;
            }

            // Checked on every call, so a non-empty old account always replaces the cached value,
            // including one just loaded from preferences.
            String memberAccount = ServiceManager.getInstance().getOldAccount();
            if(!TextUtils.isEmpty(memberAccount)) {
                timber.log.Timber.d("memberAccount: " + memberAccount, new Object[0]);
                userAccount = memberAccount;
            }
            timber.log.Timber.d("getUserAccount - memberAccount: " + memberAccount + ", userAccount: " + userAccount, new Object[0]);
            return userAccount;
        }

        /**
         * Requests the profile with the caller's callback and refreshes credit with none, so the
         * callback reports only on the profile request.
         */
        public void loadAccount(ApiCallback callback) {
            ServiceManager serviceManager = ServiceManager.getInstance();
            serviceManager.getUserProfile(callback);

            refreshCredit(null);
        }
    }
