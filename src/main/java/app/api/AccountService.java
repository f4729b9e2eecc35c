/*
 * Coordinates sign-in state for API calls: callers waiting for a login are queued, a silent login
 * is started through SignInManager, and the outcome is reported to every waiting caller at once.
 * The constructor loads the saved token and last login type, then reads the old account and
 * converted package name from default shared preferences. Profile updates go through the
 * membership service and cache the new nickname and icon locally. Avatar uploads request a
 * presigned URL and turn failures into ErrorInfo objects.
 */
package app.api;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import app.boost.SignInManager;

import quarador.android.a883.R;

import io.swagger.client.ApiException;
import io.swagger.client.member.model.MembershipUpdatedUser;
import io.swagger.client.multimedia.model.MultimediaCreatePresignedUrlResponse;
import io.swagger.client.multimedia.model.PresignedUrlDescriptor;
import io.swagger.client.multimedia.model.ResourceUploadingRequest;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.regioncheck.RegionCheckUtil;

public class AccountService extends ApiBase {
    /**
     * Synchronized list of callers waiting on a login; the loops below still lock it, because a
     * synchronized list guards only single calls, not iteration.
     */
    public final List<ApiCallback> callbacks = Collections.synchronizedList(new ArrayList<>());
    public String oldAccount;
    public String convertedPackageName;

    public AccountService() {
        SignInManager.instance.loadTokenFromPref();
        SignInManager.instance.loadLastLoginType();

        // A missing key yields an empty string.
        oldAccount = PreferenceManager.getDefaultSharedPreferences(SysApplication.appContext).getString("Pref_Old_Account", "");

        timber.log.Timber.d("loadOldAccountFromPref - oldAccount: " + oldAccount, new Object[0]);

        convertedPackageName = PreferenceManager.getDefaultSharedPreferences(SysApplication.appContext).getString("Pref_Converted_Package_Name", "");

        timber.log.Timber.d("loadConvertPackageNameFromPref - convertedPackageName: " + convertedPackageName, new Object[0]);
    }

    @Override
    public void refreshClient() {
    }

    /**
     * Calls onError with the same object on each queued callback, then clears the queue so none of
     * them is called again for a later login.
     */
    public void notifyFailure(Object o) {
        if (callbacks != null) {
            synchronized (callbacks) {
                for (ApiCallback callback : callbacks) {
                    callback.onError(o);
                }
                callbacks.clear();
            }
        }
    }

    /**
     * Works like notifyFailure, but calls onSuccess(null) on each queued callback.
     */
    public void notifySuccess() {
        if (callbacks != null) {
            synchronized (callbacks) {
                for (ApiCallback callback : callbacks) {
                    callback.onSuccess(null);
                }
                callbacks.clear();
            }
        }
    }

    public String getConvertPackageName() {
        timber.log.Timber.v("getConvertPackageName - convertPackageName: " + convertedPackageName, new Object[0]);
        return convertedPackageName;
    }

    public String getAccountToken() {
        return SignInManager.instance.getServerToken().token;
    }

    /**
     * Sends the update through the membership service. On success, a non-empty display name and
     * portrait URL are saved as myNickName and myIcon, and the caller gets onSuccess(0).
     */
    public void updateUserProfile(MembershipUpdatedUser user, ApiCallback callback) {
        timber.log.Timber.d("updateUserProfile - nickName: " + user.getDisplayName() + ", myIcon: " + user.getPortraitUrl(), new Object[0]);
        ServiceManager.getInstance().getMembershipService().updateUser(user, new ApiCallback() {
            @Override
            public void onSuccess(Object o) {
                String displayName = user.getDisplayName();
                String portraitUrl = user.getPortraitUrl();
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(SysApplication.instance).edit();
                if (!TextUtils.isEmpty(displayName)) {
                    editor.putString("myNickName", displayName);
                }
                if (!TextUtils.isEmpty(portraitUrl)) {
                    editor.putString("myIcon", portraitUrl);
                }
                // commit writes synchronously, so the cached values are stored before the caller
                // is told of success.
                editor.commit();
                callback.onSuccess(0);
            }

            @Override
            public void onError(Object object) {
                callback.onError(object);
            }
        });
    }

    /**
     * Requests a photo upload for a USER resource with the current region and gives the caller
     * only the presigned URL string.
     */
    public void getAvatarUploadUrl(ApiCallback callback) {
        ServiceManager.getInstance().uploadResource(ResourceUploadingRequest.ResourceAssociationTypeEnum.USER,
                ResourceUploadingRequest.ResourceTypeEnum.PHOTO, RegionCheckUtil.INSTANCE.getRegion(), new ApiCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        PresignedUrlDescriptor presignedUrlDescriptor = ((MultimediaCreatePresignedUrlResponse) o).getData();
                        // If the response carries no descriptor, the callback receives neither
                        // success nor error.
                        if (presignedUrlDescriptor != null) {
                            String uploadUrl = presignedUrlDescriptor.getUrl();
                            timber.log.Timber.d("getAvatarUploadUrl - uploadUrl: " + uploadUrl, new Object[0]);
                            if (callback != null) {
                                callback.onSuccess(uploadUrl);
                            }
                        }
                    }

                    @Override
                    public void onError(Object object) {
                        // Other error objects (e.g. null from a relogin that failed) reach the
                        // caller as a server failure.
                        ErrorInfo errorInfo = null;
                        if (object instanceof SocketTimeoutException) {
                            errorInfo = new ErrorInfo(999, "Server Timeout");
                        } else if (object instanceof ApiException) {
                            ApiException apiException = (ApiException) object;
                            try {
                                // Keeps the server's code and message; for example, a 401
                                // ApiException becomes ErrorInfo(401, its message).
                                errorInfo = new ErrorInfo(apiException.getCode(), apiException.getMessage());
                            } catch (Exception e) {
                                errorInfo = new ErrorInfo(999, SysApplication.instance.getString(R.string.err_login_server_fail));
                            }
                        } else {
                            errorInfo = new ErrorInfo(999, SysApplication.instance.getString(R.string.err_login_server_fail));
                        }

                        if (callback != null && errorInfo != null) {
                            callback.onError(errorInfo);
                        }
                    }
                });
    }

    /**
     * Without a network connection the caller gets onError(null) at once and no login starts.
     * Otherwise the callback is queued and doSilentLogin is called, even when other callbacks are
     * already waiting.
     */
    public void requireLogin(ApiCallback callback) {
        if (!SysApplication.instance.isNetworkAvailable()) {
            if (callback != null) {
                callback.onError(null);
            }
            return;
        }
        if (callback != null && callbacks != null) {
            synchronized (callbacks) {
                callbacks.add(callback);
            }
        }
        SignInManager.instance.doSilentLogin();
    }

    @Override
    public void getTicket(final ResultCallback success, final ResultCallback failure) {
        requireLogin(new ApiCallback() {
            @Override
            public void onSuccess(Object o) {
                timber.log.Timber.d("getTicket: onSuccess", new Object[0]);
                refreshClient();
                if (success != null) {
                    success.onResult(o);
                }
            }

            @Override
            public void onError(Object o) {
                timber.log.Timber.w("getTicket: onError", new Object[0]);
                if (failure != null) {
                    failure.onResult(o);
                }
            }
        });
    }
}
