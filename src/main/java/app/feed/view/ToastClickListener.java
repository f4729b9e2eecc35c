/*
 * Each click shows the stored text as a custom toast built on the application context, with 1 as
 * the third argument; the clicked view is not used.
 */
package app.feed.view;

import android.view.View;

import app.analytics.CommonHelper;

import mobi.quarador.music.standard.application.SysApplication;

public final class ToastClickListener implements View.OnClickListener {

    public final String text;

    public ToastClickListener(String text) {
        this.text = text;
    }

    @Override
    public final void onClick(View it) {
        CommonHelper.makeCustomToast(SysApplication.instance, this.text, 1).show();
    }
}
