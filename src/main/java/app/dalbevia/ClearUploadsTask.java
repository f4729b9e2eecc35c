/*
 * Runnable that empties the uploads table through the Room upload DAO's deleteAll; cancelAll in
 * DalbeViaUploadViewModel starts the shared INSTANCE on a new thread once the list is cleared.
 */
package app.dalbevia;

import app.upload.dao.UploadDao;
import app.upload.dao.UploadDaoImpl;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.architecture.room.UploadDataDB;

public final class ClearUploadsTask implements Runnable {
   public static final ClearUploadsTask INSTANCE = new ClearUploadsTask();

   @Override
   public final void run() {
      UploadDao uploadDao = UploadDataDB.builder.getInstance(SysApplication.appContext).getUploadDataDao();
      ((UploadDaoImpl) uploadDao).deleteAll();
   }
}
