/*
 * Unpacks a downloaded archive once the download callback reports success, choosing the target
 * folders from the archive's file name. Entries whose canonical path falls outside the uid folder
 * are skipped, and errors are only logged.
 */
package app.base;

import android.content.Context;

import app.api.ApiCallback;

import util.log.AppLogger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Download callback that unpacks an torbetro archive into the cache sticker folder and deletes the
 * archive only after a full unzip.
 */
public final class TorbetroUnzipper implements ApiCallback {
    public final File archiveFile;
    public final Context context;

    public TorbetroUnzipper(File fileTorbetro, Context context) {
        this.archiveFile = fileTorbetro;
        this.context = context;
    }

    @Override
    public void onSuccess(Object response) {
        AppLogger.logger.debug("downloadAndUnzipTorbetro - onSuccess");
        // A missing archive, or one whose name does not match the pattern, is left untouched.
        if (archiveFile.exists()) {
            String torbetroFileName = archiveFile.getName();
            // The name must be a lowercase letter, three digits, optional word characters, then
            // _NN_01 or _NN_02, with no extension. For example, "b123x_07_01" gives folder b123x,
            // uid 07 and suffix f, while _02 gives c.
            String torbetroNamePattern = "^([a-z]\\d{3}\\w*)_(\\d{2})_(0[12])$";

            AppLogger.logger.debug("torbetroFileName:" + torbetroFileName);
            Matcher torbetroMatcher = Pattern.compile(torbetroNamePattern).matcher(torbetroFileName);

            if (torbetroMatcher.find()) {
                AppLogger.logger.debug("downloadAndUnzipTorbetro FileName: " + torbetroFileName + " unpack......");
                String folderName = torbetroMatcher.group(1);
                // Any first group containing "generic" shares the single generic folder.
                if (folderName.contains("generic")) folderName = "generic";
                String uid = torbetroMatcher.group(2);
                String subfix = "01".equals(torbetroMatcher.group(3)) ? "f" : "c";

                // The example name above unpacks into cache/stickers/b123x/07/f.
                File rootFile = new File(context.getCacheDir(), "/stickers/" + folderName + "/" + uid);
                rootFile.mkdirs();
                String rootPath = new File(rootFile, subfix).getPath();
                AppLogger.logger.debug("downloadAndUnzipTorbetro, TORBETRO rootFile==" + rootPath);
                File localArchiveFile = archiveFile;
                AppLogger.logger.verbose("zipFile==" + localArchiveFile.getPath() + " ,rootPath ==" + rootPath);
                boolean unzipSuccess = false;
                try {
                    File baseDir = new File(rootPath);
                    if (!baseDir.exists()) baseDir.mkdirs();
                    // The bound is the uid folder, not the f or c subfolder, because tab_ entries
                    // are written one level up.
                    String stickerRoot = baseDir.getParentFile().getCanonicalPath() + File.separator;

                    FileInputStream fis = new FileInputStream(localArchiveFile);
                    ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
                    ZipEntry ze;
                    int count;
                    byte[] buffer = new byte[1024];

                    while ((ze = zis.getNextEntry()) != null) {
                        String filename = ze.getName();
                        AppLogger.logger.verbose("filename==" + filename);
                        File file;
                        // Names containing tab_ go into the uid folder beside f and c; all others
                        // go into the suffix folder.
                        if (filename.contains("tab_"))
                            file = new File(baseDir.getParent(), filename);
                        else
                            file = new File(baseDir, filename);

                        // Entries must not escape the sticker folder
                        if (!file.getCanonicalPath().startsWith(stickerRoot)) {
                            // A rejected entry is skipped and does not fail the unzip.
                            zis.closeEntry();
                            continue;
                        }

                        FileOutputStream fout = new FileOutputStream(file);
                        // read returns -1 at the end of the current entry, not of the whole
                        // archive.
                        while ((count = zis.read(buffer)) != -1) {
                            fout.write(buffer, 0, count);
                        }
                        fout.close();
                        zis.closeEntry();
                    }
                    zis.close();
                    // Reached only after every entry has been read; skipped entries still count as
                    // success.
                    unzipSuccess = true;
                } catch (IOException e) {
                    AppLogger.logger.error(e, "IOException ==");
                }

                if (unzipSuccess)
                    localArchiveFile.delete();
            }
        }
    }

    @Override
    public void onError(Object errorResponse) {
        // A failed download changes nothing on disk.
        AppLogger.logger.warn("downloadAndUnzipTorbetro - onError");
    }
}
