/*
 * Downloads one song file and, when asked, its lyric file into a playlist folder under the app's
 * files directory, then reports the result on the default EventBus. onStartCommand reads the song
 * details from a DOWNLOAD intent, builds local file names with getSongFile, and starts downloads
 * through AdConfigHolder with a DownloadContentCallback bound to this service. successStepCount
 * counts the pieces that are ready. postResultIfComplete posts a valid ServerContentEvent only
 * once that count reaches 2, while postDownloadFailEvent deletes the files and posts a failure
 * event at most once per start.
 */
package mobi.quarador.music.standard.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import app.events.ServerContentEvent;
import network.remote.api.AdConfigHolder;
import app.upload.DownloadContentCallback;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;


/**
 * 下載雲端音頻的 Service
 *
 * @property alreadyPostFail 是否已發送過下載失敗事件
 * @property playlistDir 下載時資料夾位置
 * @property songName 歌名
 * @property albumName 專輯名
 * @property songIndex 歌曲索引
 * @property songPath 音頻檔案網路位置
 * @property songId 音頻 ID
 * @property lyricPath 歌詞檔案網路位置
 * @property serverModifyVersion 版本
 * @property contentType 內容類別
 * @property songFile 下載的音頻下載前先產生的檔案配置資訊
 * @property lyricFile 下載的歌詞下載前先產生的檔案配置資訊
 * @property successStepCount 計數已完成的步驟，達到 2 即代表所有需要的檔案都已就緒
 *
 * @see DownloadContentCallback
 * @see ServerContentEvent
 */
public class DownloadContentService extends Service {


    public String albumName;
    public String songName;
    public String songIndex;
    public String songPath;
    public String songId;
    public String lyricPath;
    public String serverModifyVersion;
    public String contentType;
    public int successStepCount;

    public File songFile;
    public File lyricFile;
    public File playlistDir;
    public boolean alreadyPostFail;


    /**
     * 不需要被外部綁定
     */
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    /**
     * 發送下載失敗事件
     */
    public static void callPostDownloadFail(DownloadContentService service) {
        // Static entry that only calls postDownloadFailEvent on the given service.
        service.postDownloadFailEvent();
    }

    public final void postDownloadFailEvent() {
        String msg = new StringBuilder("postDownloadFailEvent - alreadyPostFail: ").append(alreadyPostFail).toString();
        timber.log.Timber.w(msg, new Object[0]);

        // alreadyPostFail makes the cleanup and event run once per start even if both downloads
        // fail; onStartCommand resets it.
        if (!alreadyPostFail) {
            // Partial files are removed because an existing song file is later treated as already
            // downloaded.
            File file = songFile;

            if (file != null && file.exists()) {
                songFile.delete();
            }
            file = lyricFile;
            if (file != null && file.exists()) {
                lyricFile.delete();
            }
            ServerContentEvent event = new ServerContentEvent(false);
            EventBus.getDefault().post(event);
            alreadyPostFail = true;
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent intentWhat = intent;
        String action = intentWhat.getAction();

        // Any other action is ignored, and START_NOT_STICKY means the system won't restart the
        // service for it.
        if (!action.equals("mobi.quarador.music.standard.DOWNLOAD")) {
            return START_NOT_STICKY;
        }

        // 值注入
        albumName = intentWhat.getStringExtra("CONTENT_SONG_ALBUM");
        songName = intentWhat.getStringExtra("CONTENT_SONG_NAME");
        songIndex = intentWhat.getStringExtra("CONTENT_SONG_INDEX");
        songPath = intentWhat.getStringExtra("CONTENT_SONG_PATH");
        songId = intentWhat.getStringExtra("CONTENT_SONG_ID");
        lyricPath = intentWhat.getStringExtra("CONTENT_LYRIC_PATH");
        serverModifyVersion = intentWhat.getStringExtra("CONTENT_SERVER_MODIFY_VERSION");
        contentType = intentWhat.getStringExtra("CONTENT_TYPE");


        // A missing or empty song name or song path ends the request with no event posted.
        if (TextUtils.isEmpty(songName)) {
            return START_NOT_STICKY;
        }

        if (TextUtils.isEmpty(songPath)) {
            return START_NOT_STICKY;
        }

        // When the content type is "3" (justUrl), the song is not downloaded and counts as ready
        // at once.
        boolean justUrl = "3".equals(contentType);
        String msg = new StringBuilder("songName: ").append(songName).append(", songDownloadPath: ").append(songPath)
                .append(", lyricDownloadPath: ").append(lyricPath).append(", serverModifyVersion: ").append(serverModifyVersion)
                .append(", justUrl: ").append(justUrl)
                .toString();
        timber.log.Timber.d(msg, new Object[0]);


        // Reset for each request so counts and the fail guard from an earlier request don't carry
        // over.
        successStepCount = 0;
        alreadyPostFail = false;

        // For justUrl with no lyric path the count reaches 2, the success event posts and the
        // method returns; with a lyric path the count stays 1 and flow goes on to the lyric
        // download.
        if (justUrl) {
            successStepCount += 1;
            if (lyricPath == null || lyricPath.length() == 0) {
                // 代表沒有帶下載歌詞檔案的參數
                lyricFile = null;
                successStepCount += 1;
            }
            if (postResultIfComplete()) {
                return START_NOT_STICKY;
            }
        }

        // 重置歌詞，音頻檔案
        lyricFile = null;
        songFile = null;

        try {
            // 非僅網址的內容，需下載音頻檔案
            if (!justUrl) {
                // Having no lyric to fetch counts as one finished step.
                if (lyricPath == null || lyricPath.length() == 0) {
                    successStepCount += 1;
                }

                // 建立音頻檔案
                songFile = getSongFile(songPath, songId);
                timber.log.Timber.d("doDownloadTask - songFile: " + songFile, new Object[0]);

                // 音頻檔案已存在
                if (songFile.exists()) {
                    successStepCount += 1;
                    timber.log.Timber.d("doDownloadTask - songFileExist - songFile: " + songFile, new Object[0]);


                } else {
                    // 操作下載
                    String canonical = songFile.getCanonicalPath();
                    String songPath2 = songPath;

                    File destinationFile = new File(canonical);

                    DownloadContentCallback callback = new DownloadContentCallback(this, canonical, songPath2);
                    AdConfigHolder.download(songPath2, destinationFile, callback);
                }

                postResultIfComplete();
            }


            // Runs for both justUrl and normal content whenever a lyric path is given; this method
            // never counts the lyric as a ready step.
            if (!(lyricPath == null || lyricPath.length() == 0)) {
                // 建立歌詞檔案
                lyricFile = getSongFile(lyricPath, songId);

                String canonical = lyricFile.getCanonicalPath();
                String lyricPath2 = lyricPath;

                File destinationFile = new File(canonical);

                // 操作下載
                DownloadContentCallback callback = new DownloadContentCallback(this, canonical, lyricPath2);
                AdConfigHolder.download(lyricPath2, destinationFile, callback);
            }

        } catch (IOException ex) {
            // 例外
            String tag = "doDownloadTask - Exception - ex: ";

            // Posts a failure event directly; unlike postDownloadFailEvent, this path neither
            // deletes files nor sets alreadyPostFail.
            timber.log.Timber.d(ex, tag, new Object[0]);
            ServerContentEvent event = new ServerContentEvent(false);
            EventBus.getDefault().post(event);
        }

        return START_NOT_STICKY;
    }


    /**
     * @param path 音頻/歌詞下載路徑
     * @param id 音頻 ID
     *
     * @return 音頻/歌詞下載時，在本地欲保存的檔案配置資訊
     *
     * @see mobi.quarador.music.standard.service.DownloadContentService#onStartCommand
     */
    public final File getSongFile(String path, String id) {
        // 音頻/歌詞下載路徑
        String url = path;

        String fileName = Uri.parse(url).getPath();
        url = TextUtils.isEmpty(fileName) ? url : fileName;


        // playlistDir 下載時資料夾位置
        if (playlistDir == null) {
            // 產生資料夾
            playlistDir = new File(getFilesDir(), "/playlist");
            // Made once per service instance; the result of mkdirs is not checked.
            playlistDir.mkdirs();
        }

        // 直接回傳檔案配置資訊
        return new File(playlistDir, new File(url).getName() + "_" + id);
    }

    /**
     * 所有需要的檔案都已就緒時，發送下載完成事件
     */
    public final boolean postResultIfComplete() {
        // Fewer than two ready steps means something is still pending, so nothing is posted.
        if (successStepCount < 2) {
            return false;
        }

        String songFilePath;
        // 取出剛下載歌曲音頻的檔案位置
        File file = songFile;

        // A null file is reported as an empty path string.
        if (file != null) {
            songFilePath = file.getPath();
        } else {
            songFilePath = "";
        }

        String lyricFilePath;
        // 取出剛下載歌詞的檔案位置
        file = lyricFile;

        if (file != null) {
            lyricFilePath = file.getPath();
        } else {
            lyricFilePath = "";
        }


        ServerContentEvent event = new ServerContentEvent(albumName, songName, songIndex, songPath, songFilePath,
                songId, lyricFilePath, serverModifyVersion);
        // Marks the event as a success, unlike the failure events built with false.
        event.valid = true;
        EventBus.getDefault().post(event);

        return true;
    }

}
