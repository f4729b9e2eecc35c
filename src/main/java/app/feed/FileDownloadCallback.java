/*
 * Copies a downloaded body into a file in 4096-byte chunks and reports the result to an optional
 * ApiCallback. The callback sees onError(null) for a transport failure or a non-2xx status and
 * onSuccess with a Boolean otherwise.
 */
package app.feed;

import app.api.ApiCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Writes a successful download body to the file and reports true or false. A non-successful HTTP
 * response reports an error.
 */
public final class FileDownloadCallback implements Callback<ResponseBody> {

    /**
     * Target file; opening it with FileOutputStream replaces any existing content.
     */
    public final File file;
    /**
     * Used only in log lines.
     */
    public final String url;
    public final ApiCallback callback;

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        Timber.d("downloadFile - failure, url: " + url, new Object[0]);
        if (callback != null) {
            callback.onError(null);
        }
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            boolean success = false;
            ResponseBody body = response.body();
            File outputFile = file;

            InputStream is = null;
            OutputStream os = null;
            try {
                byte[] fileReader = new byte[4096];

                // contentLength is -1 when the size is unknown; it only appears in the final log
                // line.
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                is = body.byteStream();
                os = new FileOutputStream(outputFile);

                while (true) {
                    // read returns up to 4096 bytes, or -1 at end of stream; for example a
                    // 10000-byte body gives 4096, 4096, 1808, then -1, logged as "10000 of 10000".
                    int read = is.read(fileReader);

                    if (read == -1) {
                        Timber.v(fileSizeDownloaded + " of " + fileSize, new Object[0]);
                        break;
                    }

                    // Writing only the bytes just read keeps the short last chunk from adding
                    // stale buffer data.
                    os.write(fileReader, 0, read);

                    fileSizeDownloaded += read;
                }

                os.flush();

                // Reached only after every byte is written and flushed, so a mid-copy IOException
                // leaves success false.
                success = true;
            } catch (IOException e) {
                // download failed, success stays false
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }

                    if (os != null) {
                        os.close();
                    }
                } catch (IOException e) {
                    // a stream that fails to close counts as a failed download
                    success = false;
                }
            }

            Timber.d("downloadFile - success: " + success + ", url: " + url, new Object[0]);

            if (callback != null) {
                // A failed copy still arrives through onSuccess, as false, not through onError.
                callback.onSuccess(success);
            }
        } else {
            Timber.d("downloadFile - failure, url: " + url, new Object[0]);
            if (callback != null) {
                callback.onError(null);
            }
        }
    }

    public FileDownloadCallback(File file, String url, ApiCallback callback) {
        this.file = file;
        this.url = url;
        this.callback = callback;
    }
}
