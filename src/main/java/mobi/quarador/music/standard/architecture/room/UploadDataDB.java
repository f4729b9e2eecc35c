/*
 * Provides one shared Room database for upload records. The database is built lazily from the
 * application context under a lock. It registers a migration from schema version 1 to 2 that adds
 * a starCount column. Callers reach it through builder.getInstance(context) and then read records
 * through getUploadDataDao().
 */
package mobi.quarador.music.standard.architecture.room;

import android.content.Context;

import app.upload.dao.UploadDao;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class UploadDataDB extends RoomDatabase {

    public abstract UploadDao getUploadDataDao();

    /**
     * Entry point for callers; getInstance is invoked on this object and not on the database class
     * itself.
     */
    public static final DatabaseProvider builder = new DatabaseProvider(null);
    /**
     * Holds the single database; it is written only inside the lock in getInstance.
     */
    public static UploadDataDB instance;
    public static final Object lock = new Object();
    public static final class DatabaseProvider {
        public DatabaseProvider(DefaultConstructorMarker marker) {
        }
        /**
         * A null context fails right away, before the lock is taken. Otherwise every call returns
         * the same instance.
         */
        public final UploadDataDB getInstance(Context context) {
            if (context == null) {
                Intrinsics.checkNotNullParameter(null, "context");
                throw null;
            }
            // The null check and the build both run under the lock, so two threads making the
            // first call concurrently still build one database. Every later call also takes the
            // lock.
            synchronized (UploadDataDB.lock) {
                if (UploadDataDB.instance == null) {
                    // The application context is used so that the long-lived singleton does not
                    // keep a shorter-lived context such as an activity.
                    Context applicationContext = context.getApplicationContext();
                    String str = "uplaodData";
                    if (str.trim().length() == 0) {
                        throw new IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");
                    }
                    RoomDatabase.Builder<UploadDataDB> room_builder = Room.databaseBuilder(applicationContext, UploadDataDB.class, str);
                    // Without this migration, opening an existing version-1 file at version 2
                    // would fail, because no upgrade path would be registered.
                    room_builder.addMigrations(UploadDataDB.MIGRATION_1_2);
                    UploadDataDB.instance = (UploadDataDB) room_builder.build();
                }
                UploadDataDB database = UploadDataDB.instance;
                // This cannot be null here, because the block above assigns it whenever it was
                // null.
                if (database == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                return database;
            }
        }
    }

    /**
     * Existing rows receive starCount 0 from the DEFAULT clause. NOT NULL and INTEGER must match
     * what validateMigration in the implementation expects, or the open after upgrading throws.
     */
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            if (database == null) {
                Intrinsics.checkNotNullParameter(null, "database");
                throw null;
            }
            SupportSQLiteDatabase supportSQLiteDatabase = database;
            supportSQLiteDatabase.execSQL("ALTER TABLE 'upload_data' ADD COLUMN 'starCount' INTEGER NOT NULL DEFAULT 0");

        }
    };

}
