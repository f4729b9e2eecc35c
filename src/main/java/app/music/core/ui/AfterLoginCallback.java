/*
 * Handles the API result that follows a login. It searches the response for the signed-in user's
 * stars on the activity's current fan post, stores that count, shows it in the header and hides
 * the wait cursor. Success and error both end in runPending, so the deferred action runs whether
 * or not the call worked.
 */
package app.music.core.ui;

import app.api.ApiCallback;

import io.swagger.client.dalbevia.model.DalbeViaSuperstar;
import io.swagger.client.dalbevia.model.DalbeViaSuperstarList;

import java.util.List;

import mobi.quarador.music.standard.DalbeViaSingleActivity;
import mobi.quarador.music.standard.application.SysApplication;

/**
 * After a login, takes the signed-in user's stars on the open fan post, then runs the action that
 * waited for the login once, on success or error.
 */
public class AfterLoginCallback implements ApiCallback {
    public final DalbeViaSingleActivity activity;

    public AfterLoginCallback(DalbeViaSingleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object response) {
        // Stays 0 when the response is not a List or holds no matching entry, so the header then
        // shows no stars.
        int stars = 0;
        if (response instanceof List) {
            for (Object item : (List<?>) response) {
                if (!(item instanceof DalbeViaSuperstarList)) {
                    continue;
                }
                DalbeViaSuperstarList superstarList = (DalbeViaSuperstarList) item;
                // Lists for other posts, lists without a post id and lists with no entries are
                // passed over.
                if (superstarList.getPostId() == null || superstarList.getPostId() != activity.dalbeViaId
                        || superstarList.getSuperstarList() == null) {
                    continue;
                }
                for (DalbeViaSuperstar superstar : superstarList.getSuperstarList()) {
                    // The first entry for this user wins; break leaves only the inner loop, so a
                    // later list for the same post can still overwrite stars.
                    if (superstar.getMemberAppProfileId() != null && superstar.getMemberAppProfileId() == SysApplication.userId) {
                        stars = superstar.getSuperstar() == null ? 0 : superstar.getSuperstar();
                        break;
                    }
                }
            }
        }
        if (activity.feedPost != null) {
            activity.feedPost.myStarCount = stars;
        }
        activity.updateHeader(stars);
        SysApplication.instance.broadcastWaitCursor(false);
        runPending();
    }

    @Override
    public void onError(Object error) {
        SysApplication.instance.broadcastWaitCursor(false);
        runPending();
    }

    public final void runPending() {
        // pendingCallback is cleared after it runs, so a second result cannot run the same action
        // again.
        if (activity.pendingCallback != null) {
            activity.pendingCallback.onComplete();
            activity.pendingCallback = null;
        }
    }
}
