/*
 * Keeps events as JSON text in SQLite so they outlast the process until they are sent, and keeps
 * integer values in a second table. Uploading goes in three steps: read a batch with getEvents up
 * to a chosen maxId, send it, then call markUploaded with that same maxId. Rows inserted in the
 * meantime get larger ids and stay. Every access method is synchronized on the store.
 */
package app.eventlog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Local SQLite queue of logged events waiting for upload, plus a small key/value table for
 * bookkeeping such as "last_event_id". Every event row gets an increasing id.
 */
public class EventStore extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "event_log.db";
    public static final int DATABASE_VERSION = 1;

    /**
     * Set only by create; calling the constructor directly makes a separate store that create
     * never returns.
     */
    public static EventStore instance;

    public EventStore(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * One store per process.
     */
    public static synchronized EventStore create(Context context) {
        // Keeps the application context, so the store holds no activity for the life of the
        // process.
        if (instance == null) {
            instance = new EventStore(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT never reuses the ids of deleted rows, so each new event gets a larger id
        // than any removed one.
        db.execSQL("CREATE TABLE events (id INTEGER PRIMARY KEY AUTOINCREMENT, event TEXT NOT NULL)");
        db.execSQL("CREATE TABLE store (key TEXT PRIMARY KEY, value INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change drops all queued events and stored values without migrating them.
        db.execSQL("DROP TABLE IF EXISTS events");
        db.execSQL("DROP TABLE IF EXISTS store");
        onCreate(db);
    }

    /**
     * Stores one event (a JSON text) and returns its row id, or -1 when the write failed.
     */
    public synchronized long insert(String event) {
        ContentValues values = new ContentValues();
        values.put("event", event);
        return getWritableDatabase().insert("events", null, values);
    }

    /**
     * Number of events not yet uploaded.
     */
    public synchronized long count() {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM events", null);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * The oldest events with an id up to maxId, at most limit of them, each with its row id under
     * "event_id". A row that is not valid JSON is skipped.
     */
    public synchronized List<JSONObject> getEvents(long maxId, long limit) {
        List<JSONObject> events = new ArrayList<>();
        // Example: with ids 3, 7 and 9 stored, maxId 8 and limit 1, only id 3 comes back; 9 is
        // above maxId and 7 is past the limit.
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT id, event FROM events WHERE id <= ? ORDER BY id ASC LIMIT ?",
                new String[]{String.valueOf(maxId), String.valueOf(limit)});
        try {
            while (cursor.moveToNext()) {
                try {
                    JSONObject event = new JSONObject(cursor.getString(1));
                    event.put("event_id", cursor.getLong(0));
                    events.add(event);
                } catch (JSONException e) {
                    // The bad row stays in the table; markUploaded with a maxId at or above its id
                    // deletes it.
                    timber.log.Timber.w(e, "getEvents - bad row: " + cursor.getLong(0));
                }
            }
        } finally {
            cursor.close();
        }
        return events;
    }

    /**
     * Drops the events up to maxId once they are delivered.
     */
    public synchronized void markUploaded(long maxId) {
        // Deletes by id range, not by what getEvents returned, so skipped or unread rows at or
        // below maxId are removed too.
        getWritableDatabase().delete("events", "id <= ?", new String[]{String.valueOf(maxId)});
    }

    public synchronized void put(String key, long value) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        // CONFLICT_REPLACE turns a repeated key into an overwrite of the earlier value.
        getWritableDatabase().insertWithOnConflict("store", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The stored value, or null when the key was never put.
     */
    public synchronized Long getLong(String key) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT value FROM store WHERE key = ?", new String[]{key});
        try {
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getLong(0) : null;
        } finally {
            cursor.close();
        }
    }
}
