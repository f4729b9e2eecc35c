/*
 * Feeds the stub server a forum config naming two login types and lets the app download it through
 * its config service. It then checks that the login screen places those types' buttons in the
 * config's order and that the phone button opens the phone login screen for a result.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.analytics.CommonHelper;
import mobi.quarador.music.api.LoginActivity;
import mobi.quarador.music.standard.officialApp.OfficialDownloadConfigService;
import mobi.quarador.music.standard.phoneLogin.PhoneLoginActivity;
import quarador.android.a883.R;

/** Job 22: the login screen shows the buttons of the login types the server's config names, in its order. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest extends AccountTestBase {

    @Test
    public void loginScreenShowsServersLoginTypes() throws Exception {
        // Facebook first, SMS second, and no Google entry.
        server.updateForumConfig("{\"legacyCloudConfig\":{\"loginConfig\":{\"loginTypes\":[\"FACEBOOK\",\"SMS\"]}}}");
        Intent download = new Intent(RuntimeEnvironment.getApplication(), OfficialDownloadConfigService.class)
                .setAction("downloadSingleArtistConfig").putExtra("forumId", "a883");
        // The service is driven directly: created, then given one start command with the download
        // action for forum a883. It fetches the config asynchronously, so the test waits until the
        // session holds both types.
        Robolectric.buildService(OfficialDownloadConfigService.class, download).create().startCommand(0, 1);
        until(() -> CommonHelper.session != null && CommonHelper.session.getLoginConfig().getLoginTypes().size() == 2);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Buttons follow the config's positions: the first type takes btLogin0 and the second
        // btLogin1, while a type missing from the list leaves its field null.
        assertSame(login.findViewById(R.id.btLogin0), login.facebookButton);
        assertSame(login.findViewById(R.id.btLogin1), login.phoneButton);
        assertNull(login.googleButton);
        assertEquals(View.VISIBLE, login.orSpace.getVisibility());
        assertEquals(login.getString(R.string.LoginPhone), login.phoneButton.getText().toString());

        login.phoneButton.performClick();
        ShadowActivity.IntentForResult next = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(PhoneLoginActivity.class.getName(), next.intent.getComponent().getClassName());
        // The phone screen is started for a result with request code 9051.
        assertEquals(9051, next.requestCode);
    }
}
