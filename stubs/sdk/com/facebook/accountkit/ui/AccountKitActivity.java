// Stand-in for Facebook Account Kit's login screen (com.facebook.accountkit), which no reachable registry serves.
// Written from the app's callers only. A plain sign-in: a phone number box and a button; a number gives back a
// token made on this device (RESULT_OK), back gives RESULT_CANCELED.
package com.facebook.accountkit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.facebook.accountkit.AccountKit;

import java.util.UUID;

public class AccountKitActivity extends AccountKitActivityBase {
    public enum ResponseType {
        TOKEN
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText phone = new EditText(this);
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        Button next = new Button(this);
        next.setText(android.R.string.ok);
        next.setOnClickListener(v -> {
            String number = phone.getText().toString();
            if (!TextUtils.isEmpty(number) && PhoneNumberUtils.isGlobalPhoneNumber(number)) {
                // The number is never confirmed by an SMS code and the configuration extra is
                // never read, unlike Account Kit.
                setResult(RESULT_OK, new Intent().putExtra(AccountKit.EXTRA_TOKEN, UUID.randomUUID().toString()));
                finish();
            }
        });
        layout.addView(phone);
        layout.addView(next);
        setContentView(layout);
        setResult(RESULT_CANCELED);
    }
}
