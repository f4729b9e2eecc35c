package app.dalbevia;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.architecture.room.UploadDataDB;

/**
 * Deletes every stored upload row; one shared instance is enough because it carries no state.
 */
public final class ClearAllTask implements Runnable {
    public static final ClearAllTask instance = new ClearAllTask();

    @Override
    public final void run() {
        UploadDataDB.builder.getInstance(SysApplication.appContext)
                .getUploadDataDao().deleteAll();
    }
}
