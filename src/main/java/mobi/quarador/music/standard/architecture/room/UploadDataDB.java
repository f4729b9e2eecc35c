package mobi.quarador.music.standard.architecture.room;

import android.content.Context;

import app.upload.dao.UploadDao;

import h.u.e;

import n.o.c.f;
import kotlin.jvm.internal.Intrinsics;

public abstract class UploadDataDB extends h.u.e {

    public abstract UploadDao getUploadDataDao();

    public static final DatabaseProvider builder = new DatabaseProvider(null);
    public static UploadDataDB instance;
    public static final Object lock = new Object();
    public static final class DatabaseProvider {
        public DatabaseProvider(f marker) {
        }
        public final UploadDataDB getInstance(Context context) {
            if (context == null) {
                Intrinsics.checkNotNullParameter(null, "context");
                throw null;
            }
            synchronized (UploadDataDB.lock) {
                if (UploadDataDB.instance == null) {
                    Context applicationContext = context.getApplicationContext();
                    String str = "uplaodData";
                    if (str.trim().length() == 0) {
                        throw new IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");
                    }
                    e.a room_builder = new e.a(applicationContext, UploadDataDB.class, str);
                    room_builder.a(UploadDataDB.MIGRATION_1_2);
                    UploadDataDB.instance = (UploadDataDB) room_builder.a();
                }
                UploadDataDB database = UploadDataDB.instance;
                if (database == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                return database;
            }
        }
    }

    public static final h.u.i.a MIGRATION_1_2 = new h.u.i.a(1, 2) {
        @Override
        public void a(h.v.a.b database) {
            if (database == null) {
                Intrinsics.checkNotNullParameter(null, "database");
                throw null;
            }
            h.v.a.g.a supportSQLiteDatabase = (h.v.a.g.a) database;
            supportSQLiteDatabase.a.execSQL("ALTER TABLE 'upload_data' ADD COLUMN 'starCount' INTEGER NOT NULL DEFAULT 0");

        }
    };

}
