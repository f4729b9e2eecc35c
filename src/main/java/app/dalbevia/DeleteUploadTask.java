package app.dalbevia;

import app.upload.dao.UploadDao;
import app.upload.dao.UploadDaoImpl;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.architecture.room.UploadDataDB;

/**
 * Writes this upload's current fields back to its row through updateAll; despite the name, it
 * deletes nothing.
 */
public final class DeleteUploadTask implements Runnable {
   public final UploadData upload;

   @Override
   public final void run() {
      UploadDao uploadDao = UploadDataDB.builder.getInstance(SysApplication.appContext).getUploadDataDao();
      UploadData[] uploadItems = new UploadData[]{this.upload};
      ((UploadDaoImpl) uploadDao).updateAll(uploadItems);
   }

   public DeleteUploadTask(UploadData upload) {
      this.upload = upload;
   }
}
