// Stand-in for the old Spotify Android auth SDK's login screen (com.spotify.sdk.android.authentication), which no
// reachable registry serves. A plain sign-in: one button gives back a token made on this device; back cancels.
package com.spotify.sdk.android.authentication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import java.util.UUID;

public class LoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button login = new Button(this);
        login.setText(android.R.string.ok);
        login.setOnClickListener(v -> {
            // The token is a random UUID made on the device; the Spotify library's login gets a
            // token issued by Spotify's accounts service.
            setResult(RESULT_OK, new Intent().putExtra(AuthenticationClient.EXTRA_TOKEN, UUID.randomUUID().toString()));
            finish();
        });
        setContentView(login);
        setResult(RESULT_CANCELED);
    }
}
