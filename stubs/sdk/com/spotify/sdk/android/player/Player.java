// Stand-in for the old Spotify Android player SDK (com.spotify.sdk.android.player), which no reachable registry
// serves. Written from the app's callers only.
package com.spotify.sdk.android.player;

public interface Player {
    interface NotificationCallback {
        void onPlaybackEvent(PlayerEvent event);

        void onPlaybackError(Error error);
    }

    interface OperationCallback {
        void onSuccess();

        void onError(Error error);
    }

    void playUri(OperationCallback callback, String uri, int index, int positionMs);

    void pause(OperationCallback callback);

    void resume(OperationCallback callback);

    void seekToPosition(OperationCallback callback, int positionMs);
}
