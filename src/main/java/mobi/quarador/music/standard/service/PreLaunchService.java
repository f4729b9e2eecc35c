/*
 * Runs a sticky background service that stops itself when a service in another package announces
 * itself with the same broadcast. On creation it registers for the STOPSTICKERSERVICE action and
 * then sends that action with its own package name, so any listener in another package stops,
 * while its own receiver ignores its own name. The receiver registered in onCreate is removed in
 * onDestroy.
 */
package mobi.quarador.music.standard.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.text.TextUtils;

import mobi.quarador.music.standard.application.SysApplication;

import timber.log.Timber;

public class PreLaunchService extends Service {

    public BroadcastReceiver stopStickerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("mobi.quarador.music.standard.STOPSTICKERSERVICE".equals(intent.getAction())) {
                String appPackageName = intent.getStringExtra("packageName");
                // An empty or missing package name is ignored, and so is this app's own name, so
                // the broadcast sent from onCreate never stops its sender.
                if (!TextUtils.isEmpty(appPackageName) && !appPackageName.equals(SysApplication.instance.getAppPackageName())) {
                    PreLaunchService.this.stopSelf();
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("mobi.quarador.music.standard.STOPSTICKERSERVICE");

        Timber.d("register PreLaunchService");
        registerReceiver(stopStickerReceiver, intentFilter);

        // Sent after registering, so this service's own receiver also receives it; the package
        // check above skips it.
        Intent broadcastIntent = new Intent("mobi.quarador.music.standard.STOPSTICKERSERVICE");
        broadcastIntent.putExtra("packageName", SysApplication.instance.getAppPackageName());
        sendBroadcast(broadcastIntent);
    }

    @Override
    public void onDestroy () {
        Timber.d("unregister PreLaunchService");
        unregisterReceiver(stopStickerReceiver);

        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, and onCreate
        // then registers and broadcasts again.
        return START_STICKY;
    }
}
