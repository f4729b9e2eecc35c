package mobi.quarador.music.standard.architecture.room;

import android.content.Context;
import android.database.Cursor;

import app.upload.dao.UploadDao;
import app.upload.dao.UploadDaoImpl;

import h.u.f;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class UploadDataDB_Impl extends UploadDataDB {

    public volatile UploadDao uploadDataDao;

    @Override
    public h.v.a.c a(h.u.a config) {
        f openHelper = new f(config, new f.a(2) {
            @Override
            public void a(h.v.a.b _db) {
                h.v.a.g.a supportSQLiteDatabase = (h.v.a.g.a) _db;
                supportSQLiteDatabase.a.execSQL("CREATE TABLE IF NOT EXISTS `upload_data` (`id` INTEGER NOT NULL, `process` INTEGER NOT NULL, `canCancel` INTEGER NOT NULL, `isFeed` INTEGER NOT NULL, `postCreateionStatus` INTEGER NOT NULL, `postType` INTEGER NOT NULL, `torbetroName` TEXT NOT NULL, `feedPermission` TEXT NOT NULL, `message` TEXT NOT NULL, `deepLink` TEXT NOT NULL, `dalbeViaRepostPrefixJsonArray` TEXT NOT NULL, `mediaPath` TEXT NOT NULL, `starCount` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                supportSQLiteDatabase.a.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                supportSQLiteDatabase.a.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"c134bed464fae58d31915a196d932756\")");
            }

            @Override
            public void b(h.v.a.b _db) {
                ((h.v.a.g.a) _db).a.execSQL("DROP TABLE IF EXISTS `upload_data`");
            }

            @Override
            public void c(h.v.a.b _db) {
                HashMap<String, h.u.j.a.a_2> _columnsUploadData = new HashMap<>(13);
                _columnsUploadData.put("", new h.u.j.a.a_2("", "INTEGER", true, 1));
                _columnsUploadData.put("process", new h.u.j.a.a_2("process", "INTEGER", true, 0));
                _columnsUploadData.put("canCancel", new h.u.j.a.a_2("canCancel", "INTEGER", true, 0));
                _columnsUploadData.put("isFeed", new h.u.j.a.a_2("isFeed", "INTEGER", true, 0));
                _columnsUploadData.put("postCreateionStatus", new h.u.j.a.a_2("postCreateionStatus", "INTEGER", true, 0));
                _columnsUploadData.put("postType", new h.u.j.a.a_2("postType", "INTEGER", true, 0));
                _columnsUploadData.put("torbetroName", new h.u.j.a.a_2("torbetroName", "TEXT", true, 0));
                _columnsUploadData.put("feedPermission", new h.u.j.a.a_2("feedPermission", "TEXT", true, 0));
                _columnsUploadData.put("message", new h.u.j.a.a_2("message", "TEXT", true, 0));
                _columnsUploadData.put("deepLink", new h.u.j.a.a_2("deepLink", "TEXT", true, 0));
                _columnsUploadData.put("dalbeViaRepostPrefixJsonArray", new h.u.j.a.a_2("dalbeViaRepostPrefixJsonArray", "TEXT", true, 0));
                _columnsUploadData.put("mediaPath", new h.u.j.a.a_2("mediaPath", "TEXT", true, 0));
                _columnsUploadData.put("starCount", new h.u.j.a.a_2("starCount", "INTEGER", true, 0));
                HashSet<h.u.j.a.b> _foreignKeysUploadData = new HashSet<>(0);
                HashSet<h.u.j.a.d_2> _indicesUploadData = new HashSet<>(0);
                h.u.j.a _infoUploadData = new h.u.j.a("", _columnsUploadData, _foreignKeysUploadData, _indicesUploadData);
                String _expectedUploadData = "PRAGMA table_info(`" + "upload_data" + "`)";
                h.v.a.g.a supportSQLiteDatabase = (h.v.a.g.a) _db;

                // read the columns that actually exist
                Cursor columnsCursor = supportSQLiteDatabase.a(_expectedUploadData);
                Map<String, h.u.j.a.a_2> existingColumns = new HashMap<>();
                try {
                    if (columnsCursor.getColumnCount() > 0) {
                        int nameIndex = columnsCursor.getColumnIndex("name");
                        int typeIndex = columnsCursor.getColumnIndex("type");
                        int notNullIndex = columnsCursor.getColumnIndex("notnull");
                        int primaryKeyIndex = columnsCursor.getColumnIndex("");
                        while (columnsCursor.moveToNext()) {
                            String name = columnsCursor.getString(nameIndex);
                            String type = columnsCursor.getString(typeIndex);
                            boolean notNull = columnsCursor.getInt(notNullIndex) != 0;
                            int primaryKeyPosition = columnsCursor.getInt(primaryKeyIndex);
                            existingColumns.put(name, new h.u.j.a.a_2(name, type, notNull, primaryKeyPosition));
                        }
                    }
                } finally {
                    columnsCursor.close();
                }

                // read the foreign keys that actually exist
                Set<h.u.j.a.b> existingForeignKeys = new HashSet<>();
                Cursor foreignKeyCursor = supportSQLiteDatabase.a("PRAGMA foreign_key_list(`" + "upload_data" + "`)");
                try {
                    int idIndex = foreignKeyCursor.getColumnIndex("");
                    int seqIndex = foreignKeyCursor.getColumnIndex("seq");
                    int tableIndex = foreignKeyCursor.getColumnIndex("table");
                    int onDeleteIndex = foreignKeyCursor.getColumnIndex("on_delete");
                    int onUpdateIndex = foreignKeyCursor.getColumnIndex("on_update");
                    List<h.u.j.a.c> mappings = h.u.j.a.a(foreignKeyCursor);
                    int count = foreignKeyCursor.getCount();
                    for (int position = 0; position < count; position++) {
                        foreignKeyCursor.moveToPosition(position);
                        if (foreignKeyCursor.getInt(seqIndex) == 0) {
                            int id = foreignKeyCursor.getInt(idIndex);
                            List<String> fromColumns = new ArrayList<>();
                            List<String> toColumns = new ArrayList<>();
                            for (h.u.j.a.c mapping : mappings) {
                                if (mapping.a == id) {
                                    fromColumns.add(mapping.c);
                                    toColumns.add(mapping.d);
                                }
                            }
                            existingForeignKeys.add(new h.u.j.a.b(foreignKeyCursor.getString(tableIndex), foreignKeyCursor.getString(onDeleteIndex),
                                    foreignKeyCursor.getString(onUpdateIndex), fromColumns, toColumns));
                        }
                    }
                } finally {
                    foreignKeyCursor.close();
                }

                // read the indices that actually exist; stays null if they cannot all be read
                Cursor indexCursor = supportSQLiteDatabase.a("PRAGMA index_list(`" + "upload_data" + "`)");
                Set<h.u.j.a.d_2> existingIndices = null;
                try {
                    int nameIndex = indexCursor.getColumnIndex("name");
                    int originIndex = indexCursor.getColumnIndex("origin");
                    int uniqueIndex = indexCursor.getColumnIndex("unique");
                    if (nameIndex != -1 && originIndex != -1 && uniqueIndex != -1) {
                        Set<h.u.j.a.d_2> indices = new HashSet<>();
                        boolean complete = true;
                        while (indexCursor.moveToNext()) {
                            if (!"".equals(indexCursor.getString(originIndex))) {
                                continue;
                            }
                            h.u.j.a.d_2 index = h.u.j.a.a(supportSQLiteDatabase, indexCursor.getString(nameIndex),
                                    indexCursor.getInt(uniqueIndex) == 1);
                            if (index == null) {
                                complete = false;
                                break;
                            }
                            indices.add(index);
                        }
                        if (complete) {
                            existingIndices = indices;
                        }
                    }
                } finally {
                    indexCursor.close();
                }

                h.u.j.a _existingUploadData = new h.u.j.a("", existingColumns, existingForeignKeys, existingIndices);
                if (!_infoUploadData.equals(_existingUploadData)) {
                    throw new IllegalStateException("Migration didn't properly handle upload_data(mobi.quarador.music.standard.architecture.UploadData).\n"
                            + " Expected:\n" + _infoUploadData + "\n"
                            + " Found:\n" + _existingUploadData);
                }

            }

        }, "", "");

        Context context = config.b;
        String name = config.c;
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        h.v.a.c.b configuration = new h.v.a.c.b(context, name, openHelper);

        return ((h.v.a.g.c) (config).a).a(configuration);
    }

    @Override
    public h.u.d_2 c() {
        return new h.u.d_2(this, "upload_data");
    }

    @Override
    public UploadDao getUploadDataDao() {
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
