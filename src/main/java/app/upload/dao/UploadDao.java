/*
 * Empty interface that UploadDaoImpl implements; it declares no methods.
 */
package app.upload.dao;

public interface UploadDao {
}
