/*
 * Runnable that inserts one UploadData row through the Room upload DAO. DalbeViaUploadViewModel
 * starts it on a new thread when an upload with a new id is added.
 */
package app.dalbevia;

import app.upload.dao.UploadDao;
import app.upload.dao.UploadDaoImpl;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.architecture.room.UploadDataDB;

public final class SaveUploadTask implements Runnable {
   public final UploadData upload;

   @Override
   public final void run() {
      UploadDao uploadDao = UploadDataDB.builder.getInstance(SysApplication.appContext).getUploadDataDao();
      // insertAll takes an array, so the single upload is wrapped in a one-element array.
      UploadData[] uploadItems = new UploadData[]{this.upload};
      ((UploadDaoImpl) uploadDao).insertAll(uploadItems);
   }

   public SaveUploadTask(UploadData upload) {
      this.upload = upload;
   }
}
