// Stand-in for the UserVoice Android SDK's contact screen (com.uservoice.uservoicesdk), which no reachable registry
// serves. Written from the app's callers only: a text box and a send button; the message stays in the Session.
package com.uservoice.uservoicesdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.uservoice.uservoicesdk.Session;

public class ContactActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText text = new EditText(this);
        Button send = new Button(this);
        send.setText(android.R.string.ok);
        send.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(text.getText())) {
                // Unlike UserVoice's contact screen, which submits the message to the UserVoice
                // service, nothing leaves the device here.
                Session.getInstance().addSentMessage(text.getText().toString());
                finish();
            }
        });
        layout.addView(text);
        layout.addView(send);
        setContentView(layout);
    }
}
