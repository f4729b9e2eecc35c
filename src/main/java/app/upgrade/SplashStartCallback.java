/*
 * Intro-video listener for SplashActivity. Starting does nothing; once the intro finishes, it
 * clears the VideoPlayerManager fillContainer flag and hands control to the activity's ticket
 * check.
 */
package app.upgrade;

import app.video.VideoIntroController;
import app.video.VideoPlayerManager;

import mobi.quarador.music.standard.util.reminder.SplashActivity;

public class SplashStartCallback implements VideoIntroController.IntroListener {

    public final SplashActivity activity;

    public SplashStartCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onIntroFinished() {
        VideoPlayerManager.getInstance().fillContainer = false;

        activity.proceedWithTicketCheck();
    }

}
