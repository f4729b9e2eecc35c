/*
 * Upload outcomes; setUploadStatus logs the constant's name under "status".
 */
package app.analytics;

public enum UploadResult {
    upload,
    success,
    fail,
    retry,
    cancel,
    responseEmpty
}
