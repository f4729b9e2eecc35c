/*
 * Lazily created singleton that seeds the album database from label entries matched against the
 * fields of a raw-resource class loaded by name. init must run first, because initAlbumDB builds
 * its store from the stored application context. initAlbumDB checks whether album_table has any
 * row, inserts one row per matched label only when the table was empty, and keeps the matched
 * summaries in an AlbumInfo.
 */
package app.album;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.boost.LabelEntry;
import app.official.config.OfficialImageHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;

public class AlbumManager {

    public static AlbumManager instance;
    public Context appContext;
    public AlbumStore albumStore;
    public AlbumInfo albumInfo;

    public static AlbumManager getInstance() {
        if (instance == null) {
            instance = new AlbumManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public void initAlbumDB() {
        albumStore = new AlbumStore(appContext);
        albumStore.openDatabase();
        SQLiteDatabase database = albumStore.database;
        // moveToFirst returns true when at least one row exists; the cursor is closed right away
        // because only that flag is needed.
        Cursor cursor = database.query("album_table", null, null, null, null, null, null);
        boolean initDB = cursor.moveToFirst();
        cursor.close();
        albumStore.database.close();
        // Seed the table only when it was empty.
        initDB = !initDB;

        timber.log.Timber.d("initAlbumDB - initDB: " + initDB, new Object[0]);

        albumStore.openDatabase();

        String userName = SysApplication.instance.getDisplayPackageName();

        String deviceId = OfficialImageHelper.Companion.getArtistName(appContext);

        List<String> rawLabelNames = new ArrayList<>();

        try {
            Class rawClass = Class.forName("mobi.quarador.music.sampleartist.R$raw");

            Field[] fields = rawClass.getFields();

            for (Field field : fields) {
                for (LabelEntry labelEntry : LabelEntry.values()) {
                    if (labelEntry.title.equals(field.getName())) {
                        if (initDB)
                            albumStore.insertAlbum(deviceId, labelEntry.summary, "", labelEntry.titleRes, labelEntry.summaryRes, false);
                        rawLabelNames.add(labelEntry.summary);
                    }
                }
            }

            albumInfo = new AlbumInfo(userName, deviceId, rawLabelNames);

        } catch (Exception e) {
        }

        // An exception during the reflective lookup skips the remaining inserts and leaves
        // albumInfo unchanged, but the database is still closed here.
        albumStore.database.close();
    }
}
