/*
 * Runs one-off startup chores on IntentService's worker thread. It first makes sure the watermark
 * image is in the cache. On first launch it then resets resources, copies the watermark and saves
 * the share text. On a later launch whose stored version differs, it copies the watermark and
 * saves the share text again. It deletes the temp_stickers cache folder on every run, and keeps
 * its flags in the shared preferences reached through the app's storage manager.
 */
package mobi.quarador.music.standard.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;

import app.analytics.CommonHelper;
import app.boost.ScreenSizeCache;
import network.remote.api.AdConfigHolder;

import quarador.android.a883.R;

import java.io.File;

import mobi.quarador.music.standard.application.SysApplication;

import timber.log.Timber;

/**
 * 應用程式啟動時，要做的事件
 *
 * @property prefs 應用程式設定
 * @property prefsEditor 應用程式設定的編輯器
 */
public class LaunchAppService extends IntentService {
    public SysApplication app;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    public ScreenSizeCache appConfig;


    public LaunchAppService() {
        // The simple class name becomes the worker thread's name.
        super(LaunchAppService.class.getSimpleName());
    }

    @Override
    public void onHandleIntent(Intent intent) {
        Timber.d("onHandleIntent...", new Object[0]);

        // Casts the application context to SysApplication; the preferences come from its storage
        // manager.
        app = (SysApplication) this.getApplicationContext();
        appConfig = app.getStorageManager();
        prefs = appConfig.preferences;
        prefsEditor = prefs.edit();

        // Copies the watermark on any launch where the expected file is missing from the cache.
        String dir = getCacheDir() + "/watermark" + File.separator + SysApplication.shortPackName;
        File watermarkFile = new File(dir, "torbetro_tag_android.png");
        if (!watermarkFile.exists()) {
            AdConfigHolder.copyWatermark(this.getApplicationContext());
        }

        // 取得我們自定義的安裝旗標
        boolean bFirstLunch = prefs.getBoolean("FirstTimeLunch", true);
        if (bFirstLunch) {
            // 重置資源檔
            AdConfigHolder.resetResources(this.getApplicationContext());

            // 複製品牌浮水印圖檔
            AdConfigHolder.copyWatermark(this.getApplicationContext());
            //保存分享圖文
            String shareText = getString(R.string.torbetroShareText);
            CommonHelper.saveTorbetroShareText(shareText, SysApplication.shortPackName);

            // 補記我們自定義的安裝旗標
            prefsEditor.putBoolean("FirstTimeLunch", false).commit();


        } else {
            // 不是第一次安裝，但檢查是否已有版本資料
            int version_code = prefs.getInt("version_code", 0);
            int cur_version_code = 194520002;

            // 重新安裝或更新安裝
            if (cur_version_code != version_code || version_code == 0) {
                // 複製品牌浮水印圖檔
                AdConfigHolder.copyWatermark(this.getApplicationContext());
                //保存分享圖文
                String shareText = getString(R.string.torbetroShareText);
                CommonHelper.saveTorbetroShareText(shareText, SysApplication.shortPackName);

                // 更新本地版本資料
                prefsEditor.putInt("version_code", cur_version_code).commit();
            }
        }

        // 刪除暫存貼圖資料夾
        File file = new File(getCacheDir() + "/temp_stickers");
        // Runs on every launch to clear leftover temporary stickers.
        CommonHelper.deleteRecursively(file);

    }
}
