/*
 * Lazily created shared holder. Every getInstance call resets context to the current activity,
 * even when the instance already exists, while title and buttonText keep whatever an earlier
 * caller set.
 */
package app.login.dialog;

import android.content.Context;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * Holds what a one-button notice dialog shows (message and button text) and the screen it is
 * shown over, which is the current activity when the dialog is requested.
 */
public class LoginDialog {
    public static LoginDialog instance;

    public Context context;
    public String title;
    public String buttonText;

    public static LoginDialog getInstance() {
        if (instance == null) {
            instance = new LoginDialog();
        }
        instance.context = SysApplication.instance.getCurrentActivity();
        return instance;
    }
}
