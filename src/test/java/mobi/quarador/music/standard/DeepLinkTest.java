/*
 * Sends each deep link to the main screen and follows the activity it starts. The post link must
 * lead to the post page, which is then run until its post arrives from the server. The sticker
 * link must carry a folder path built from the link's id. The redeem link goes to the splash
 * screen, and a later main screen started with no intent must still open the redeem page. The test
 * signs in first.
 */
package mobi.quarador.music.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.login.AccountTestBase;
import mobi.quarador.music.standard.redemption.RedemptionActivity;
import mobi.quarador.music.standard.util.reminder.SplashActivity;

/** Job 48: the app's deep links (esc://a883/...) open the post, the sticker screen and the redeem page. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest extends AccountTestBase {

    /**
     * An explicit VIEW intent with the link as data, aimed straight at MainActivity, so no intent
     * resolution takes part.
     */
    static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setClass(ScreensTest.app(), MainActivity.class);
    }

    @Test
    public void deepLinksOpenPostStickersAndRedeem() throws Exception {
        smsLogin("+15550000002");
        // open_notzz: the post page opens and shows the post from the server.
        ScreensTest.main(link("esc://a883/?open=open_notzz&notzzid=102"));
        // The started post page is read from the application's record of started activities; the
        // main screen from the call above is not kept.
        Intent post = shadowOf(ScreensTest.app()).getNextStartedActivity();
        assertNotNull("no post page", post);
        assertEquals(NotzzSinglePageActivity.class.getName(), post.getComponent().getClassName());
        // The notzzid value 102 must arrive as the long extra postId; 0 is only the default for a
        // missing extra.
        assertEquals(102L, post.getLongExtra("postId", 0));
        NotzzSinglePageActivity page = Robolectric.buildActivity(NotzzSinglePageActivity.class, post).setup().get();
        // feedPost stays null until the server's answer is handled, and until polls for it.
        until(() -> page.feedPost != null);
        assertEquals("Studio day.", page.feedPost.getContext().getMessage());

        // open_torbetro: the sticker screen opens at the named sticker folder.
        MainActivity main = ScreensTest.main(link("esc://a883/?open=open_torbetro&articonid=01"));
        Intent stickers = shadowOf(main).getNextStartedActivity();
        assertEquals(TorbetroActivity.class.getName(), stickers.getComponent().getClassName());
        // Both sides go through File.getPath so separators are normalised the same way. For
        // articonid=01 the expected path is the cache dir plus stickers/a883/01.
        assertEquals(new File(main.getCacheDir(), "stickers/a883/01").getPath(),
                new File(stickers.getStringExtra("stickerFilePath")).getPath());

        // redeem: a link the splash screen receives opens the redeem page from the main screen.
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("esc://a883/redeem"))).setup();
        main = ScreensTest.main(null);
        Intent redeem = shadowOf(main).getNextStartedActivity();
        assertEquals(RedemptionActivity.class.getName(), redeem.getComponent().getClassName());
    }
}
