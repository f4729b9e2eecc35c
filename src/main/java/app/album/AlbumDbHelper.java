/*
 * Creates and upgrades the SQLite schema for a single album_table of songs. onCreate builds the
 * table, and logs and rethrows any SQL error; onUpgrade drops the table and rebuilds it, so every
 * stored row is lost on a version change.
 */
package app.album;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public class AlbumDbHelper extends SQLiteOpenHelper {

    /**
     * Passes the name, optional cursor factory and schema version to SQLiteOpenHelper, which
     * decides when onCreate or onUpgrade runs.
     */
    public AlbumDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        timber.log.Timber.d("onCreate", new Object[0]);
        try {
            // A failure to create the table is logged and rethrown, so the database is not
            // opened without album_table.
            db.execSQL("create table album_table (" +
                    "album_id integer primary key autoincrement, " +
                    "album_name int not null default 0, " +
                    "album_song_id int not null default 0, " +
                    "album_song_name text not null, " +
                    "album_lyric_id text not null, " +
                    "album_is_from_my_music boolean not null default 0, " +
                    "album_song_path text not null);");
        } catch (SQLiteException exception) {
            timber.log.Timber.e(exception.getMessage(), new Object[0]);
            throw exception;
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        timber.log.Timber.d("onUpgrade from version " + oldVersion + " to " + newVersion, new Object[0]);
        // Dropping first lets onCreate run its plain create statement without a conflict; old rows
        // are not migrated.
        db.execSQL("drop table if exists album_table");
        onCreate(db);
    }
}
