/*
 * Wraps a caller's ApiCallback for the user-profile request. On a MembershipGetUserResponse it
 * stores the user id, the super-fan flag, the artist value, the full profile and the nickname and
 * portrait in the application, then hands the caller the MembershipUser instead of the whole
 * response.
 */
package app.api;

import io.swagger.client.member.model.MembershipGetUserResponse;
import io.swagger.client.member.model.MembershipUser;

import app.analytics.CommonHelper;

import mobi.quarador.music.standard.application.SysApplication;

public class UserProfileCallback implements ApiCallback{
    private final ApiCallback callback;
    public UserProfileCallback(ServiceManager m, ApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(Object error) {
        if (callback != null) {
            callback.onError(error);
        }
    }

    @Override
    public void onSuccess(Object object) {
        // Any other success object is dropped, and the wrapped callback is not called.
        if (object instanceof MembershipGetUserResponse) {
            MembershipUser profile = ((MembershipGetUserResponse) object).getData();
            timber.log.Timber.d("getUserProfile.onSuccess: " + profile, new Object[0]);
            long id = profile.getUserId();
            SysApplication sysApplication = SysApplication.instance;
            sysApplication.setUserId(id);
            // The boolean super-fan flag is passed on as 1 or 0.
            sysApplication.updateUserProfile(profile.getSuperFan() ? 1 : 0, profile.getArtist());
            sysApplication.updateMemberProfile(profile);
            CommonHelper.saveNicknameAndIcon(SysApplication.appContext, profile.getDisplayName(), profile.getPortraitUrl());
            if (callback != null) {
                callback.onSuccess(profile);
            }
        }

    }
}
