package app.listeners;

import k.f.a.a.g.c;

import mobi.quarador.music.standard.NotzzSinglePageActivity;

public final class NotzzErrorHandler implements c {

    public static final NotzzErrorHandler instance = new NotzzErrorHandler();

    private NotzzErrorHandler() {
    }


    @Override
    public final boolean onError(Exception e) {
        NotzzSinglePageActivity.onVideoError(e);
        // Returns false after reporting, leaving the result for the caller to interpret.
        return false;
    }
}
