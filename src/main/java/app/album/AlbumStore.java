/*
 * Wraps an AlbumDbHelper for the album_database file at schema version 2 and keeps the open
 * SQLiteDatabase in a public field. openDatabase must run before insertAlbum, and callers close
 * database themselves.
 */
package app.album;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

public class AlbumStore {

    public final Context appContext;
    public SQLiteDatabase database;
    public final AlbumDbHelper dbHelper;

    public AlbumStore(Context context) {
        appContext = context;
        dbHelper = new AlbumDbHelper(appContext, "album_database", null, 2);
    }

    public void openDatabase() throws SQLiteException {
        try {
            // If a writable handle cannot be obtained, the error is logged and a readable handle
            // is tried; a failure there propagates out of openDatabase.
            database = dbHelper.getWritableDatabase();
        } catch (SQLiteException exception) {
            timber.log.Timber.e(exception.getMessage(), new Object[0]);
            database = dbHelper.getReadableDatabase();
        }
    }

    public long insertAlbum(String user_name, String album_name, String file_path, int album_id, int lyric_id, boolean is_from_my_music) {
        long result = -1;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("album_name", user_name);
            contentValues.put("album_song_name", album_name);
            contentValues.put("album_song_path", file_path);
            contentValues.put("album_is_from_my_music", is_from_my_music);
            contentValues.put("album_song_id", album_id);
            contentValues.put("album_lyric_id", lyric_id);
            // Returns the new row id, or -1 when insert fails or an SQLiteException is caught and
            // logged.
            result = database.insert("album_table", null, contentValues);
        } catch (SQLiteException exception) {
            timber.log.Timber.e(exception.getMessage(), new Object[0]);
        }
        return result;
    }
}
