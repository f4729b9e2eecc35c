/*
 * Inserts one UploadData row through the upload DAO as a one-element array.
 * UploadViewModel.addOrReplace starts it on a new thread when it sees an id it does not track yet.
 */
package app.dalbevia;

import mobi.quarador.music.standard.application.SysApplication;
import app.upload.dao.UploadDaoImpl;

import mobi.quarador.music.standard.architecture.room.UploadDataDB;

public final class InsertItemTask implements Runnable {

    public final UploadData item;

    public InsertItemTask(UploadData item) {
        this.item = item;
    }

    @Override
    public final void run() {
        ((UploadDaoImpl) UploadDataDB.builder.getInstance(SysApplication.appContext)
                .getUploadDataDao())
                .insertAll(new UploadData[]{item});
    }

}
