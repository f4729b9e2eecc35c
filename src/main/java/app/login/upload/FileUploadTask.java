/*
 * Uploads one local file with an HTTP PUT on an AsyncTask background thread. doInBackground
 * streams the file in 1 KB chunks and publishes percentages. onProgressUpdate forwards each
 * percentage to the UploadListener. onPostExecute reports completion or an error on the UI thread,
 * reading the responseMessage that the background step stored.
 */
package app.login.upload;

import android.os.AsyncTask;
import android.text.TextUtils;

import quarador.android.a883.R;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import mobi.quarador.music.standard.application.SysApplication;

public class FileUploadTask extends AsyncTask {
  public File file;
  public String url;
  public String responseMessage;
  public UploadListener listener;

  public FileUploadTask(File file, String url, UploadListener listener) {
    this.file = file;
    this.url = url;
    this.listener = listener;
  }

  @Override public Object doInBackground(Object[] params) {
    try {
      // A missing file or an empty URL fails the task before any connection is opened.
      if (file == null || !file.exists()) {
        timber.log.Timber.d("lost file", new Object[0]);
        return false;
      }
      if (TextUtils.isEmpty(url)) {
        timber.log.Timber.d("FileUploadTask - mTargetURL is empty", new Object[0]);
        return false;
      }

      long fileTotalSize = file.length();
      URL url = new URL(this.url);
      timber.log.Timber.d("FileUploadTask - fileTotalSize:" + fileTotalSize + ", url: " + url, new Object[0]);

      HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
      urlConnection.setRequestProperty("Connection", "close");
      urlConnection.setDoOutput(true);
      urlConnection.setDoInput(true);
      urlConnection.setRequestMethod("PUT");
      // Declares the body length in advance, so the connection streams each chunk instead of
      // buffering the whole file.
      urlConnection.setFixedLengthStreamingMode((int) fileTotalSize);
      DataOutputStream outputStream = new DataOutputStream(urlConnection.getOutputStream());

      FileInputStream inputStream = new FileInputStream(file);
      long totalBytes = 0;
      byte[] buffer = new byte[1024];
      int bufferLength;
      while ((bufferLength = inputStream.read(buffer)) != -1) {
        outputStream.write(buffer, 0, bufferLength);
        totalBytes += bufferLength;
        // Example: a 2048-byte file yields 50 after the first chunk and 100 after the second.
        int progress = (int) ((double) totalBytes / fileTotalSize * 100);
        publishProgress(new Integer[]{progress});
      }
      inputStream.close();
      outputStream.flush();

      int responseCode = urlConnection.getResponseCode();
      responseMessage = urlConnection.getResponseMessage();

      // Published again after the response, so an empty file, which never enters the loop, still
      // reaches 100.
      publishProgress(new Integer[]{100});

      timber.log.Timber.d("FileUploadTask - response code " + responseCode + ", responseMsg: " + responseMessage, new Object[0]);
      // Only status 200 counts as success; any other code, including other 2xx codes, is reported
      // as an error.
      return responseCode == HttpURLConnection.HTTP_OK;
    } catch (Exception e) {
      timber.log.Timber.d(e, "FileUploadTask - Exception e = ", new Object[0]);
      return false;
    }
  }

  @Override public void onPostExecute(Object o) {
    if ((boolean) o) {
      listener.onComplete();
    } else {
      // When no server message was captured, for example after an exception, a localized generic
      // error string is used instead.
      String message = TextUtils.isEmpty(responseMessage) ? SysApplication.getInstance()
          .getString(R.string.err_feed_upload_server_response_format) : responseMessage;
      listener.onError(message);
    }
  }

  @Override public void onProgressUpdate(Object[] values) {
    Integer[] values2 = (Integer[]) values;
    listener.onProgress(values2[0]);
  }

  public interface UploadListener {
    void onProgress(Integer integer);

    void onError(String err);

    void onComplete();
  }
}
