/*
 * Streams one local file to a URL with an HTTP PUT and reports start, progress and the result to a
 * Listener. doInBackground copies the file in 1 KB chunks and publishes a percentage after each
 * chunk. It then reads the status code and message into fields that onPostExecute passes to
 * onSuccess or onFailure.
 */
package app.feed;

import android.os.AsyncTask;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileUploadTask extends AsyncTask<String, Integer, Boolean> {

    /**
     * Stays -1 when an exception occurs before a response is read.
     */
    public int responseCode = -1;
    public String uploadUrl;
    public File file;
    public Listener listener;
    /**
     * Holds the HTTP response message, or the exception's simple class name on failure.
     */
    public String errorName;


    public FileUploadTask(File file, String uploadUrl, Listener listener) {
        this.file = file;
        this.uploadUrl = uploadUrl;
        this.listener = listener;
    }

    @Override
    public Boolean doInBackground(String... params) {
        Double totalBytes;
        int percentage;
        try {

            long fileLength = file.length();
            timber.log.Timber.d("FileUploadTask - fileTotalSize:" + fileLength, new Object[0]);

            URL url = new URL(uploadUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("PUT");
            // The length is cast to int, so this mode fits only files up to Integer.MAX_VALUE
            // bytes.
            connection.setFixedLengthStreamingMode((int) fileLength);
            DataOutputStream request = new DataOutputStream(connection.getOutputStream());
            FileInputStream inputStream = new FileInputStream(file);
            int bytesRead;
            byte[] buffer = new byte[1024];

            long totalBytesRead = 0;

            while ((bytesRead = inputStream.read(buffer)) != -1) {
                request.write(buffer, 0, bytesRead);
                totalBytesRead += bytesRead;

                totalBytes = Double.valueOf(totalBytesRead);
                // For example, a 2560-byte file read in 1024-byte chunks publishes 40, 80 and 100;
                // an empty file skips the loop, so nothing is divided by zero.
                percentage = (int) ((totalBytes / fileLength) * 100);
                publishProgress(percentage);
            }

            inputStream.close();
            request.flush();
            responseCode = connection.getResponseCode();

            //put response msg to var
            errorName = connection.getResponseMessage();

            //update progress to success
            publishProgress(100);

            timber.log.Timber.d("FileUploadTask - response code " + responseCode + ", msg: " + errorName, new Object[0]);
            // Only a 2xx status counts as success; the status code is passed on either way.
            return responseCode >= 200 && responseCode < 300;

        } catch (Exception e) {
            errorName = e.getClass().getSimpleName();
            timber.log.Timber.d(e, "FileUploadTask - doInBackground", new Object[0]);
        }
        return false;
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        listener.onProgress(values[0]);
    }



    @Override
    public void onPreExecute() {
        // Runs on the main thread before doInBackground.
        listener.onStart();
    }

    @Override
    public void onPostExecute(Boolean aBoolean) {
        if (aBoolean) {
            listener.onSuccess(responseCode);
        } else {
            listener.onFailure(responseCode, errorName);
        }
    }


    public interface Listener {
        void onStart();
        void onProgress(Integer values);
        void onSuccess(int code);
        void onFailure(int code, String error);
    }
}
