/*
 * When run, this writes a single UploadData to the upload database through the DAO's updateAll,
 * casting the DAO to UploadDaoImpl first.
 */
package mobi.quarador.music.standard.service

import app.dalbevia.UploadData
import app.upload.dao.UploadDaoImpl

import mobi.quarador.music.standard.application.SysApplication
import mobi.quarador.music.standard.architecture.room.UploadDataDB

/** 将[UploadData]持久化到DB中的Task  */
class PersistUploadRunnable(private val upload: UploadData) : Runnable {
  override fun run() {
    (UploadDataDB.builder.getInstance(SysApplication.getAppContext())
        .getUploadDataDao() as UploadDaoImpl).updateAll(upload)
  }
}
