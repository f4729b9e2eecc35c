/*
 * Writes the given UploadData back through the upload DAO's updateAll as a one-element array.
 * UploadViewModel.failUnfinished runs it on a new thread after marking the record FAIL.
 */
package app.dalbevia;

import mobi.quarador.music.standard.application.SysApplication;
import app.upload.dao.UploadDaoImpl;

import mobi.quarador.music.standard.architecture.room.UploadDataDB;

public final class UpdateItemsTask implements Runnable {

    public final UploadData item;

    public UpdateItemsTask(UploadData item) {
        this.item = item;
    }

    @Override
    public final void run() {
        ((UploadDaoImpl) UploadDataDB.builder.getInstance(SysApplication.appContext)
                .getUploadDataDao())
                .updateAll(new UploadData[]{item});
    }

}
