/*
 * Runnable that saves one UploadData by wrapping it in a one-element array for updateAll; the work
 * runs on whichever thread calls run.
 */
package app.dalbevia;

import app.upload.dao.UploadDao;
import app.upload.dao.UploadDaoImpl;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.architecture.room.UploadDataDB;

/**
 * Writes this upload's current fields back to its row through updateAll.
 */
public final class UpdateUploadTask implements Runnable {
   public final UploadData upload;

   @Override
   public final void run() {
      UploadDao uploadDao = UploadDataDB.builder.getInstance(SysApplication.appContext).getUploadDataDao();
      // The DAO is cast to UploadDaoImpl on the next line, so any other implementation would fail
      // with a ClassCastException.
      UploadData[] uploadItems = new UploadData[]{this.upload};
      ((UploadDaoImpl) uploadDao).updateAll(uploadItems);
   }

   public UpdateUploadTask(UploadData upload) {
      this.upload = upload;
   }
}
