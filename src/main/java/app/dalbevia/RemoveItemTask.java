/*
 * Deletes the given UploadData row through the upload DAO. UploadViewModel.removeItem runs it on a
 * new thread after it takes the record out of its list.
 */
package app.dalbevia;

import mobi.quarador.music.standard.application.SysApplication;
import app.upload.dao.UploadDaoImpl;

import mobi.quarador.music.standard.architecture.room.UploadDataDB;

public final class RemoveItemTask implements Runnable {

    public final UploadData item;

    public RemoveItemTask(UploadData item) {
        this.item = item;
    }

    @Override
    public final void run() {
        ((UploadDaoImpl) UploadDataDB.builder.getInstance(SysApplication.appContext)
                .getUploadDataDao())
                .delete(item);
    }
}
