/*
 * Checks that when the server no longer accepts the session token, a profile call still succeeds
 * and leaves a new, non-guest session token stored. Removing the token from the server's table
 * stands for expiry; the call's result and the changed token show that a refresh happened and the
 * call was sent again.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.ServiceManager;
import app.boost.SignInManager;
import io.swagger.client.member.model.MembershipUser;

/** Job 28: a call refused with 401 (the session token expired) gets a new token by the refresh token and is repeated. */
@RunWith(RobolectricTestRunner.class)
public class TokenRefreshTest extends AccountTestBase {

    @Test
    public void expiredTokenIsRefreshedAndCallRepeated() throws Exception {
        smsLogin("+15550000001");
        // The session token runs out at the server.
        String old = SignInManager.getServerToken().token;
        // Removing the token from the server's accessTokens table makes the server refuse it on
        // the next call.
        serverTable("accessTokens").remove(old);

        AtomicReference<Object[]> a = new AtomicReference<>();
        ServiceManager.getInstance().getUserProfile(into(a));
        MembershipUser me = (MembershipUser) await(a);
        // Getting the right phone number back shows the refused call was repeated and completed,
        // not just failed.
        assertEquals("+15550000001", me.getPhoneNumber());
        String token = SignInManager.getServerToken().token;
        assertNotEquals(old, token);
        assertFalse(SignInManager.getInstance().isGuestToken());
    }
}
