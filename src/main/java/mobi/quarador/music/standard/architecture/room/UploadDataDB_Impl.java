/*
 * Implements the upload database on top of Room's open helper for schema version 2. The helper
 * delegate creates the single upload_data table on a fresh install and checks its layout after a
 * migration such as MIGRATION_1_2. It also records the identity hash and wires up open callbacks
 * and invalidation tracking. clearAllTables empties the table, and getUploadDataDao lazily creates
 * one DAO per database instance.
 */
package mobi.quarador.music.standard.architecture.room;

import android.content.Context;

import app.upload.dao.UploadDao;
import app.upload.dao.UploadDaoImpl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public final class UploadDataDB_Impl extends UploadDataDB {

    /**
     * Declared volatile so the unlocked read in getUploadDataDao sees a fully built DAO once
     * another thread has published it.
     */
    public volatile UploadDao uploadDataDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Version 2 here must equal the target of MIGRATION_1_2. The identity hash given below
        // must equal the one written into room_master_table.
        RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                SupportSQLiteDatabase supportSQLiteDatabase = _db;
                // The column list is the version-2 layout; starCount at the end is the column that
                // MIGRATION_1_2 adds to older files.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `upload_data` (`id` INTEGER NOT NULL, `process` INTEGER NOT NULL, `canCancel` INTEGER NOT NULL, `isFeed` INTEGER NOT NULL, `postCreateionStatus` INTEGER NOT NULL, `postType` INTEGER NOT NULL, `torbetroName` TEXT NOT NULL, `feedPermission` TEXT NOT NULL, `message` TEXT NOT NULL, `deepLink` TEXT NOT NULL, `dalbeViaRepostPrefixJsonArray` TEXT NOT NULL, `mediaPath` TEXT NOT NULL, `starCount` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Room reads the identity hash stored here on later opens and compares it with the
                // hash passed to RoomOpenHelper.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"c134bed464fae58d31915a196d932756\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only upload_data is dropped; room_master_table is left in place.
                _db.execSQL("DROP TABLE IF EXISTS `upload_data`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                // mCallbacks stays null when no callbacks were added, so this check avoids a null
                // dereference.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The open database is stored and invalidation tracking is started before user
                // callbacks run, so those callbacks see a database that is ready for use.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void validateMigration(SupportSQLiteDatabase _db) {
                // Builds the expected table description and compares it with the real table. The
                // last Column argument is the primary-key position: 1 for id and 0 for all others.
                // For example, if a migration added starCount as nullable, equals would fail and
                // the exception would print both layouts.
                HashMap<String, TableInfo.Column> _columnsUploadData = new HashMap<>(13);
                _columnsUploadData.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsUploadData.put("process", new TableInfo.Column("process", "INTEGER", true, 0));
                _columnsUploadData.put("canCancel", new TableInfo.Column("canCancel", "INTEGER", true, 0));
                _columnsUploadData.put("isFeed", new TableInfo.Column("isFeed", "INTEGER", true, 0));
                _columnsUploadData.put("postCreateionStatus", new TableInfo.Column("postCreateionStatus", "INTEGER", true, 0));
                _columnsUploadData.put("postType", new TableInfo.Column("postType", "INTEGER", true, 0));
                _columnsUploadData.put("torbetroName", new TableInfo.Column("torbetroName", "TEXT", true, 0));
                _columnsUploadData.put("feedPermission", new TableInfo.Column("feedPermission", "TEXT", true, 0));
                _columnsUploadData.put("message", new TableInfo.Column("message", "TEXT", true, 0));
                _columnsUploadData.put("deepLink", new TableInfo.Column("deepLink", "TEXT", true, 0));
                _columnsUploadData.put("dalbeViaRepostPrefixJsonArray", new TableInfo.Column("dalbeViaRepostPrefixJsonArray", "TEXT", true, 0));
                _columnsUploadData.put("mediaPath", new TableInfo.Column("mediaPath", "TEXT", true, 0));
                _columnsUploadData.put("starCount", new TableInfo.Column("starCount", "INTEGER", true, 0));
                // With no foreign keys or indices expected, a migrated table that has any would
                // also fail the comparison.
                HashSet<TableInfo.ForeignKey> _foreignKeysUploadData = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesUploadData = new HashSet<>(0);
                TableInfo _infoUploadData = new TableInfo("upload_data", _columnsUploadData, _foreignKeysUploadData, _indicesUploadData);
                // read the table as it actually exists
                TableInfo _existingUploadData = TableInfo.read(_db, "upload_data");
                if (!_infoUploadData.equals(_existingUploadData)) {
                    throw new IllegalStateException("Migration didn't properly handle upload_data(app.dalbevia.UploadData).\n"
                            + " Expected:\n" + _infoUploadData + "\n"
                            + " Found:\n" + _existingUploadData);
                }

            }

        }, "c134bed464fae58d31915a196d932756", "");

        Context context = config.context;
        String name = config.name;
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // The helper gets the database name from config, so the file opened is the one named when
        // the database was built.
        SupportSQLiteOpenHelper.Configuration configuration = SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(openHelper).build();

        return (config).sqliteOpenHelperFactory.create(configuration);
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Only upload_data is tracked, so observers are notified for changes to that table alone.
        return new InvalidationTracker(this, "upload_data");
    }

    @Override
    public void clearAllTables() {
        // The delete and VACUUM below block, so calling this on the main thread is rejected.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs inside Room's transaction, so it is either committed whole or rolled
            // back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `upload_data`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint runs even if the delete failed. VACUUM is attempted only when no
            // outer transaction is open, because SQLite refuses VACUUM inside a transaction.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public UploadDao getUploadDataDao() {
        // Uses double-checked locking: the fast path skips the lock once the DAO exists, and the
        // second check stops two threads from each creating one.
        if (uploadDataDao != null) {
            return uploadDataDao;
        } else {
            synchronized(this) {
                if(uploadDataDao == null) {
                    uploadDataDao = new UploadDaoImpl(this);
                }
                return uploadDataDao;
            }
        }
    }
}
