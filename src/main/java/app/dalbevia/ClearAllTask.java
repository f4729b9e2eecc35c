/*
 * Calls deleteAll on the upload DAO from the UploadDataDB instance. It holds no state, so one
 * shared instance is reused, and UploadViewModel.cancelAll runs it on a new thread.
 */
package app.dalbevia;

import mobi.quarador.music.standard.application.SysApplication;
import app.upload.dao.UploadDaoImpl;

import mobi.quarador.music.standard.architecture.room.UploadDataDB;

public final class ClearAllTask implements Runnable {
    public static final ClearAllTask instance = new ClearAllTask();

    @Override
    public final void run() {
        ((UploadDaoImpl) UploadDataDB.builder.getInstance(SysApplication.appContext)
                .getUploadDataDao()).deleteAll();
    }
}
