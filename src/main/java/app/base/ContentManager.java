/*
 * Keeps the app's server-driven playlist in step with the dynamic config fetched from the forum
 * config service. downloadDynamicConfig fetches the config, and processServerContent parses its
 * song list and social links, compares the server content version with the one stored in
 * preferences, checks that downloaded files are still on disk, and then starts downloadNext.
 * downloadNext walks serverSongs one index at a time: each song is reused from an album copy,
 * skipped when offline, or handed to DownloadContentService, whose ServerContentEvent reply
 * arrives in onEventServerContentCompleted and moves the walk on. The counters
 * serverPlaylistIndex, songDownloaded, songSkipped and retryCount are shared by these methods, and
 * setContext must set context and prefs before any sync method runs. When the index reaches
 * serverSongCount, the playlist is saved, the server version becomes the stored client version and
 * manual sync is cleared.
 */
package app.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;

import app.api.ApiCallback;
import app.api.ServiceManager;
import app.playlist.model.PlaylistItem;
import app.playlist.ui.PlaylistAdapter;
import app.config.ForumConfigManager;
import app.events.EventType;
import app.events.PermissionEvent;
import app.events.ServerContentEvent;
import app.official.config.OfficialImageHelper;
import app.playback.MediaQueueManager;
import app.playback.PlaybackManager;

import app.analytics.CommonHelper;

import quarador.android.a883.R;

import io.swagger.client.forum.model.ForumConfig;
import io.swagger.client.forum.model.ForumGetConfigResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.service.DownloadContentService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.log.AppLogger;

public class ContentManager {

    /**
     * Returns the shared instance without creating it, so the result is null until getInstance or
     * another caller has set current.
     */
    public static ContentManager peekInstance() {
        return current;
    }

    public static class SocialLinks {
        public String twitterData, facebookData, instagramData, youtubeData, webLinkData, analyticsData;
    }

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static ContentManager getInstance() {
        if (current == null)
            current = new ContentManager();

        return current;
    }

    /**
     * Rebuilds serverSongs from the song_list array; a null array returns before the clear, so the
     * previous list and serverSongCount stay as they were.
     */
    public final void parseSongs(JSONArray songJSONS) {

        AppLogger.logger.debug("parseSongContent");
        if (songJSONS == null)
            return;
        try {

            String defaultAlbum = OfficialImageHelper.Companion.getArtistName(context);
            // Because the list is cleared first, a JSONException part way through leaves only the
            // songs parsed so far, and serverSongCount keeps its earlier value because the
            // assignment after the loop is skipped.
            serverSongs.clear();
            for (int i = 0, size = songJSONS.length(); i < size; ++i) {
                JSONObject songJSON = songJSONS.getJSONObject(i);

                String title = songJSON.optString("song_name");
                // Entries without a song_name are dropped, so list positions can differ from array
                // indexes.
                if (TextUtils.isEmpty(title))
                    continue;

                PlaylistItem songItem = new PlaylistItem(userId, defaultAlbum,
                    title,
                    true,
                    songJSON.optString("song_path")
                );

                String index = songJSON.optString("app_song_id");
                // A missing or "-1" app_song_id gets an id built from the array index: at i = 3 it
                // becomes 1000003, while "42" becomes 42. The raw string is still kept in
                // songServerIndex.
                songItem.serverSongId = (TextUtils.isEmpty(index) || "-1".equals(index)) ? 1000000 + i : Integer.valueOf(index);
                songItem.songServerIndex = index;
                songItem.serverLyricPath = songJSON.optString("android_lyric_path");
                songItem.serverModifyVersion = songJSON.optString("modify_version");
                songItem.contentType = songJSON.optString("content_type");
                songItem.coverPath = songJSON.optString("song_preview");
                // When the album and meta objects are present, the album cover and meta preview
                // override the flat song_photo and song_preview values set just above.
                songItem.tag = songJSON.optString("song_photo");

                JSONObject album = songJSON.optJSONObject("album");
                if (album != null)
                    songItem.tag = album.optString("cover");

                JSONObject meta = songJSON.optJSONObject("meta");
                if (meta != null)
                    songItem.coverPath = meta.optString("preview");

                AppLogger.logger.debug("Song " + i + " - " + " " + songItem);
                serverSongs.add(songItem);
            }

            // downloadNext compares serverPlaylistIndex with this count, not with the list size,
            // to decide when the walk has finished.
            serverSongCount = serverSongs.size();

        } catch (JSONException e) {
            AppLogger.logger.error(e, "parseServerContent - JSONException: ");
        }
    }

    public static ContentManager current;
    public Context context;
    /**
     * Set by downloadDynamicConfig; while true, checkAndDownloadPlaylist does nothing until
     * removeSongList or setPlaylistChecked resets it.
     */
    public boolean playlistChecked;
    public int serverVersion, serverSongCount;
    public String serverContent, serverVersionText;
    /**
     * songSkipped counts songs reused from an album copy or passed over while offline;
     * songDownloaded counts songs finished through the service, including those given up after
     * retries.
     */
    public int songSkipped, songDownloaded;
    public String userId;
    public List<PlaylistItem> serverSongs = new ArrayList<>();
    /**
     * serverPlaylistIndex is the position in serverSongs being handled; retryCount counts failed
     * download events since it was last reset.
     */
    public int serverPlaylistIndex, retryCount;
    public SharedPreferences prefs;

    /**
     * Only toggles the adapter's loading flag and redraws it; unlike setManualSync, it does not
     * touch preferences.
     */
    public final void updateAdapterSync(boolean sync) {
        PlaylistAdapter adapter = PlaylistManager.instance.adapter;
        if (adapter != null) {
            adapter.loading = sync;
            adapter.notifyDataSetChanged();
        }
    }

    public void setManualSync(boolean sync) {
        PlaylistAdapter adapter = PlaylistManager.instance.adapter;
        if (adapter != null) {
            adapter.loading = sync;
            adapter.notifyDataSetChanged();
        }
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The flag persists across launches; commit writes it before returning, unlike the apply
        // calls elsewhere.
        prefs.edit().putBoolean("PREF_MANUAL_SYNC", sync).commit();
    }

    /**
     * Each link comes from the value saved by saveSocialLinks and falls back to the bundled string
     * resource when nothing was saved; with no context, every field stays null.
     */
    public ContentManager.SocialLinks getSocialLinks() {

        ContentManager.SocialLinks socialLinks = new ContentManager.SocialLinks();
        if (context == null)
            return socialLinks;

        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        socialLinks.twitterData = prefs.getString("LOCAL_TWITTER_DATA_", null);
        socialLinks.facebookData = prefs.getString("LOCAL_FACEBOOK_DATA_", null);
        socialLinks.instagramData = prefs.getString("LOCAL_INSTAGRAM_DATA_", null);
        socialLinks.youtubeData = prefs.getString("LOCAL_YOUTUBE_SOCIAL_DATA_", null);
        socialLinks.webLinkData = prefs.getString("LOCAL_WEB_LINK_DATA_", null);
        socialLinks.analyticsData = prefs.getString("LOCAL_ANALYTICS_DATA_", null);
        if (socialLinks.twitterData == null)
            socialLinks.twitterData = context.getString(R.string.twitter_link);

        if (socialLinks.facebookData == null)
            socialLinks.facebookData = context.getString(R.string.facebook_link);

        if (socialLinks.instagramData == null)
            socialLinks.instagramData = context.getString(R.string.instagram_link);

        if (socialLinks.youtubeData == null)
            socialLinks.youtubeData = context.getString(R.string.youtube_link);

        if (socialLinks.webLinkData == null)
            socialLinks.webLinkData = context.getString(R.string.weblink_link);

        if (socialLinks.analyticsData == null)
            socialLinks.analyticsData = context.getString(R.string.analytics_link);
        return socialLinks;
    }

    /**
     * The guard is needed because EventBus throws when the same subscriber is registered twice.
     */
    public void start() {

        userId = SysApplication.instance.getDisplayPackageName();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        serverSongs.clear();

        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * Reads the flag persisted by setManualSync; prefs must already be set, by setContext or
     * start.
     */
    public boolean isManualSync() {
        boolean sync = prefs.getBoolean("PREF_MANUAL_SYNC", false);
        AppLogger.logger.debug("isManualSync - sync: " + sync);
        return sync;
    }

    /**
     * Returns true only when no client version is stored, since -1 is the default for a missing
     * key.
     */
    public boolean hasClientVersion() {
        int version = prefs.getInt("CLIENT_CONTENT_VERSION", -1);
        AppLogger.logger.debug("clientVersionExist - version: " + version);
        return version == -1;
    }

    /**
     * After unregistering, download results are no longer received, so a walk in progress does not
     * advance.
     */
    public void stop() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Removes the server songs from the playlist model and the saved legacy config, and resets
     * every counter and playlistChecked, so the next checkAndDownloadPlaylist fetches again.
     */
    public void removeSongList() {

        AppLogger.logger.warn("removeSongList()");
        app.playlist.model.PlaylistManager.instance.removePackageRealSongs();
        app.playlist.model.PlaylistManager.instance.moveAlbumSongs();

        if (ForumConfigManager.instance.getForumWrapper() != null)
            ForumConfigManager.instance.getForumWrapper().setLegacyDynamicConfig(null);

        serverSongs.clear();
        songSkipped = 0;
        songDownloaded = 0;
        serverPlaylistIndex = 0;
        retryCount = 0;
        playlistChecked = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventServerContentCompleted(ServerContentEvent e) {

        boolean isValid = e.valid;
        AppLogger.logger.debug("onEventServerContentCompleted - isValid: " + isValid + ", event: " + e);

        try {

            // On failure the same index is tried again. With retryCount starting at 0, failures 1
            // to 5 retry, and the sixth gives up: the song is counted as downloaded, the index
            // moves on and a toast chosen by connectivity is shown.
            if (!isValid) {
                retryCount++;
                if (retryCount <= 5) {
                    downloadNext();
                } else {
                    retryCount = 0;
                    ++songDownloaded;
                    ++serverPlaylistIndex;
                    AppLogger.logger.warn("ServerContentDownloadEvent - retry fail");
                    if (CommonHelper.session.getNetworkInfo().isConnected())
                        CommonHelper.makeToastFromResource(context, R.string.MusicErrorFailToDownload, Toast.LENGTH_SHORT).show();
                    else
                        CommonHelper.makeToastFromResource(context, R.string.err_playlist_dynamic_download_song, Toast.LENGTH_LONG).show();
                    downloadNext();
                }
                return;
            }

            // A result that arrives after the walk has passed the end of the list is ignored.
            if (serverPlaylistIndex >= serverSongs.size())
                return;

            PlaylistItem remoteItem = serverSongs.get(serverPlaylistIndex);
            // The result is applied only when its songId matches the current item, but the index
            // advances either way. A non-numeric songId throws here and is caught below, and in
            // that case the walk does not advance.
            if (remoteItem.serverSongId == Integer.valueOf(e.songId)) {
                remoteItem.filePath = e.filePath;
                remoteItem.serverLyricPath = e.lyricPath;
                remoteItem.modifyVersion = e.modifyVersion;
                updatePlaylistItem(remoteItem);
            }
            ++songDownloaded;
            ++serverPlaylistIndex;
            downloadNext();

        } catch (Exception rawEx) {
            // Any exception, including one thrown inside the nested downloadNext calls, is logged
            // and swallowed here.
            AppLogger.logger.error(rawEx, "onEventServerContentCompleted - ex: ");
        }
    }

    /**
     * Handles the song at serverPlaylistIndex. It either starts one service download and returns,
     * or advances and calls itself, so a run of skipped songs uses one stack frame per song until
     * a download starts or the end is reached.
     */
    public final void downloadNext() {

        AppLogger.logger.debug("downloadMainAddMusic - serverSongCount: " + serverSongCount
            + ", songDownloaded: " + songDownloaded
            + ", songSkipped: " + songSkipped);
        AppLogger.logger.debug("downloadCompleted - serverPlaylistIndex: " + serverPlaylistIndex
            + ", serverPlaylistSize: " + serverSongCount);

        boolean downloadCompleted = false;
        // With serverSongCount = 4, this branch runs once the index reaches 4.
        if (serverPlaylistIndex >= serverSongCount) {

            downloadCompleted = true;
            app.playlist.model.PlaylistManager.instance.updateItemTypes();
            app.playlist.model.PlaylistManager.instance.playListReady = true;
            PlaylistManager.instance.savePlaylist();
            int ver = serverVersion;
            AppLogger.logger.debug("setClientContentVersion - version: " + ver);
            // Once the server version is stored, later processServerContent calls with the same
            // version return early unless manual sync is set.
            prefs.edit().putInt("CLIENT_CONTENT_VERSION", ver).apply();
            // Clearing the manual flag also ends the adapter's loading state.
            setManualSync(false);
            AppLogger.logger.debug("downloadCompleted - serverSongCount: " + serverSongCount
                + ", songDownloaded: " + songDownloaded
                + ", songSkipped: " + songSkipped);
            // Posted only when the walk reaches the end.
            EventBus.getDefault().post(new PermissionEvent(EventType.showMusicSyncDot));
        } else if (songDownloaded > 1) {
            app.playlist.model.PlaylistManager repository = app.playlist.model.PlaylistManager.instance;
            if (repository.storageReady)
                repository.storageReady = false;
        }

        if (downloadCompleted) {
            AppLogger.logger.debug("downloadMainAddMusic - downloadCompleted");
            return;
        }

        // Offline songs are counted as skipped instead of retried, so losing the network skips
        // every remaining song in one chain of recursive calls.
        if (!SysApplication.instance.isNetworkAvailable()) {
            ++songSkipped;
            ++serverPlaylistIndex;
            retryCount = 0;
            downloadNext();
            return;
        }

        PlaylistItem serverItem = serverSongs.get(serverPlaylistIndex);
        // Only automatic syncs reuse an existing album copy. A manual sync always downloads again.
        // The reused copy is kept when its modifyVersion is at least the server's. When either
        // value is missing the song is downloaded again. Values that are present must parse as
        // integers, or NumberFormatException propagates to the caller.
        if (!isManualSync()) {
            PlaylistItem existing = app.playlist.model.PlaylistManager.instance.findAlbumSongMatch(serverItem);
            if (existing != null) {
                AppLogger.logger.debug("backupSong - id: " + existing.serverSongId
                    + ", name: " + existing.title
                    + ", modify_version: " + existing.modifyVersion);
                if (!TextUtils.isEmpty(existing.modifyVersion) && !TextUtils.isEmpty(serverItem.serverModifyVersion)
                    && Integer.valueOf(existing.modifyVersion) >= Integer.valueOf(serverItem.serverModifyVersion)) {
                    // The album copy goes to the head of the playlist in place of a fresh
                    // download.
                    updatePlaylistItem(existing);
                    ++songSkipped;
                    ++serverPlaylistIndex;
                    retryCount = 0;
                    downloadNext();
                    return;
                }
            }
        }

        // CONTENT_SONG_ID carries serverSongId as a string; the completion handler parses it back
        // and compares it with the current item.
        Intent intent = new Intent(context, DownloadContentService.class);
        intent.putExtra("CONTENT_SONG_ALBUM", serverItem.albumName);
        intent.putExtra("CONTENT_SONG_NAME", serverItem.title);
        intent.putExtra("CONTENT_SONG_INDEX", serverItem.songServerIndex);
        intent.putExtra("CONTENT_SONG_PATH", serverItem.songUri);
        intent.putExtra("CONTENT_SONG_ID", String.valueOf(serverItem.serverSongId));
        intent.putExtra("CONTENT_LYRIC_PATH", serverItem.serverLyricPath);
        intent.putExtra("CONTENT_SERVER_MODIFY_VERSION", serverItem.serverModifyVersion);
        intent.putExtra("CONTENT_TYPE", serverItem.contentType);
        intent.setAction("mobi.quarador.music.standard.DOWNLOAD");

        // Returns right after starting the service; the walk resumes only when the
        // ServerContentEvent arrives.
        context.startService(intent);
    }

    /**
     * Reads content_version from the raw config. Empty content, a missing key or a non-numeric
     * value all yield 0, because optString gives an empty string that Integer.valueOf rejects.
     */
    public int getServerContentVersion() {

        if (TextUtils.isEmpty(serverContent))
            return 0;

        int content_version = 0;
        try {
            serverVersionText = new JSONObject(serverContent).optString("content_version");
            content_version = Integer.valueOf(serverVersionText);
        } catch (JSONException e2) {
            AppLogger.logger.error(e2, "getServerContentVersion - JSONException: ");
        } catch (Exception e3) {
            AppLogger.logger.error(e3, "getServerContentVersion - Exception: ");
        }
        AppLogger.logger.debug("getServerContentVersion - version: %d", content_version);
        return content_version;
    }

    public void setPlaylistChecked(boolean checked) {
        playlistChecked = checked;
    }

    public void setContext(Context context) {
        // Keeps the application context, which outlives any activity passed in.
        this.context = context.getApplicationContext();
        // The playlist load at start-up reads the stored client version before start() runs.
        prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    /**
     * Set while a config request is in flight; it blocks both a second request and
     * processServerContent.
     */
    public boolean runningDynamicConfig = false;

    public void downloadDynamicConfig(boolean isManual) {

        // Set even when the request is then refused for lack of network or because a request is
        // already running.
        playlistChecked = true;
        AppLogger.logger.debug("downloadDynamicConfig() - runningDynamicConfig: " + runningDynamicConfig + ", forceDownload: " + isManual);

        if (!SysApplication.instance.isNetworkAvailable()) {
            CommonHelper.makeToastFromResource(context, R.string.err_no_internet, Toast.LENGTH_SHORT).show();
            return;
        }

        if (runningDynamicConfig) {
            AppLogger.logger.warn("downloadDynamicConfig running....");
            return;
        }
        runningDynamicConfig = true;

        // A manual request persists the flag before the request. This shows the adapter as loading
        // and later forces a full download in processServerContent.
        if (isManual)
            setManualSync(true);

        ServiceManager.getInstance().getConfigService().getDynamicConfig(SysApplication.shortPackName,
            new ApiCallback() {
                @Override
                public void onError(Object response) {
                    AppLogger.logger.debug("downloadDynamicConfig - onError: " + response);
                    runningDynamicConfig = false;
                }

                @Override
                public void onSuccess(Object response) {

                    AppLogger.logger.debug("downloadDynamicConfig - onSuccess: ");
                    ForumConfig config = response instanceof ForumGetConfigResponse ?
                        ((ForumGetConfigResponse) response).getData() : null;
                    Map<String, Object> dynamicConfig = config != null ? config.getLegacyDynamicConfig() : null;
                    // Cleared before processServerContent is called, because that method returns
                    // at once while this flag is set.
                    runningDynamicConfig = false;
                    if (dynamicConfig != null) {
                        // The map is turned back into JSON text so it takes the same parsing path
                        // as any content string; the config is saved only when it has a legacy
                        // dynamic config.
                        processServerContent(new Gson().toJson(dynamicConfig));
                        ForumConfigManager.instance.saveDynamicConfig(config);
                    }
                }
            });
    }

    /**
     * Steps run in this order: parse songs and social links, read both versions, check local
     * files, then decide whether to rebuild the server part of the playlist.
     */
    public void processServerContent(String content) {

        if (runningDynamicConfig) {
            AppLogger.logger.warn("processServerContent - runningDynamicConfig.....");
            return;
        }
        AppLogger.logger.debug("processServerContent - serverContent: " + content);
        serverContent = content;

        if (TextUtils.isEmpty(serverContent))
            return;

        AppLogger.logger.debug("parseServerContent");
        try {

            JSONObject configObj = new JSONObject(serverContent);
            JSONArray songsObj = configObj.optJSONArray("song_list");
            parseSongs(songsObj);
            // getJSONObject throws when social_list is missing; the songs are already parsed by
            // then, so only the links are lost.
            saveSocialLinks(configObj.getJSONObject("social_list"));
        } catch (JSONException e) {
            AppLogger.logger.error(e, "parseServerContent - JSONException: ");
        }

        serverVersion = getServerContentVersion();
        // A missing stored version reads as 0 here.
        int version = prefs.getInt("CLIENT_CONTENT_VERSION", 0);
        AppLogger.logger.debug("getClientContentVersion - version: " + version);

        AppLogger.logger.debug("processServerContent - serverVersion: " + serverVersion
            + ", clientVersion: " + version);

        // With no server songs there is nothing to download, so the manual flag is cleared.
        if (serverSongCount == 0) {
            setManualSync(false);
            return;
        }

        boolean hasSongs = true;
        int serverSongSize = serverSongs == null ? 0 : serverSongs.size();
        if (serverSongSize == 0) {
            AppLogger.logger.warn("checkSongFileExists - serverSongSize == 0");
            hasSongs = false;
        } else {
            // A count that differs from the playlist model's server song list means the local copy
            // is stale.
            int localServerSongListSize = app.playlist.model.PlaylistManager.instance.serverAddSongList == null ?
                0 : app.playlist.model.PlaylistManager.instance.serverAddSongList.size();
            if (localServerSongListSize != serverSongSize) {
                AppLogger.logger.warn("checkSongFileExists - localServerSongList: " + localServerSongListSize + ", serverSongSize: " + serverSongSize);
                hasSongs = false;
            } else {
                File singFileDirectory = new File(context.getFilesDir(), "/playlist");
                if (singFileDirectory.exists()) {
                    for (PlaylistItem serverItem : serverSongs) {
                        String uri = serverItem.songUri;
                        // Only content_type "0" songs with an http URI are checked on disk.
                        if ("0".equals(serverItem.contentType) && (!TextUtils.isEmpty(uri) && (uri.startsWith("http")))) {
                            int mediaId = serverItem.serverSongId;
                            String path = Uri.parse(uri).getPath();
                            File mediaFile = new File(singFileDirectory, new File(TextUtils.isEmpty(path) ? uri : path).getName() + "_" + mediaId);
                            if (!mediaFile.exists()) {
                                AppLogger.logger.warn("checkSongFileExists - path: " + uri);
                                AppLogger.logger.warn("checkSongFileExists - file not found: " + mediaFile.getPath());
                                hasSongs = false;
                                break;
                            }
                        }
                    }
                } else {
                    AppLogger.logger.warn("checkSongFileExists - playlist file not find");
                    hasSongs = false;
                }
            }
        }

        // Forcing manual sync makes the version test below pass even when the server version is
        // not newer, and makes downloadNext skip album reuse.
        if (!hasSongs)
            setManualSync(true);

        // Example: server 5, client 5, files complete and no manual flag, so nothing changes.
        if (serverVersion <= version && !isManualSync())
            return;

        // The playback queue is cleared and the existing server songs are removed before the walk,
        // so the playlist is rebuilt from the server list.
        MediaQueueManager.INSTANCE.clearQueue(PlaybackManager.instance.getMediaController());
        app.playlist.model.PlaylistManager.instance.removePackageRealSongs();
        updateAdapterSync(true);
        app.playlist.model.PlaylistManager.instance.moveAlbumSongs();

        // Counters are reset so downloadNext starts at the first server song with a fresh retry
        // budget.
        songSkipped = 0;
        songDownloaded = 0;
        serverPlaylistIndex = 0;
        retryCount = 0;
        // Refreshes the adapter only when the playlist screen has created one.
        PlaylistAdapter adapter = PlaylistManager.instance.adapter;
        if (adapter != null) {
            adapter.setData(app.playlist.model.PlaylistManager.instance.songList);
            adapter.notifyDataSetChanged();
        }
        downloadNext();
    }

    /**
     * Fetches only while playlistChecked is false, and never for a trial user with a connection;
     * the stored manual flag is passed on as the request's manual mode.
     */
    public void checkAndDownloadPlaylist() {

        AppLogger.logger.debug("checkAndDownloadPlaylist - playlistChecked: " + playlistChecked);
        if (playlistChecked)
            return;
        if (CommonHelper.session.getNetworkInfo().isConnected() && SysApplication.instance.isTrialUser())
            return;
        downloadDynamicConfig(isManualSync());
    }

    /**
     * Writes all links through one editor and applies them together; a null object writes nothing.
     */
    public final void saveSocialLinks(JSONObject jsonData) {

        if (jsonData == null)
            return;

        SharedPreferences.Editor editor = prefs.edit();
        saveSocialLink(editor, "LOCAL_TWITTER_DATA_", jsonData, "twitter", "twitter_link");
        saveSocialLink(editor, "LOCAL_FACEBOOK_DATA_", jsonData, "facebook", "facebook_link");
        saveSocialLink(editor, "LOCAL_INSTAGRAM_DATA_", jsonData, "instagram", "instagram_link");
        saveSocialLink(editor, "LOCAL_YOUTUBE_SOCIAL_DATA_", jsonData, "youtube", "youtube_link");
        saveSocialLink(editor, "LOCAL_WEB_LINK_DATA_", jsonData, "weblink", "weblink_link");
        saveSocialLink(editor, "LOCAL_ANALYTICS_DATA_", jsonData, "analytics", "analytics_link");
        editor.apply();
    }

    /**
     * Writes only when both the platform object and its link key are present and non-null, so a
     * missing entry keeps the previously saved link, or the resource fallback in getSocialLinks.
     */
    public final void saveSocialLink(SharedPreferences.Editor editor, String key, JSONObject jsonData, String socialKey, String serverKey) {
        if (jsonData == null || jsonData.isNull(socialKey))
            return;

        JSONObject social = jsonData.optJSONObject(socialKey);
        if (social == null || social.isNull(serverKey))
            return;

        String value = social.optString(serverKey);
        AppLogger.logger.debug("setPrefSocialLinkData: " + socialKey + ": " + value);
        editor.putString(key, value);
    }

    /**
     * Adds the item to the front of the playlist model; playListReady is set here only when an
     * adapter exists.
     */
    public final void updatePlaylistItem(PlaylistItem item) {
        AppLogger.logger.debug("updatePlaylistForServer - item: " + item);
        app.playlist.model.PlaylistManager.instance.addSongFirst(item);
        PlaylistAdapter adapter = PlaylistManager.instance.adapter;
        if (adapter != null) {
            adapter.setData(app.playlist.model.PlaylistManager.instance.songList);
            adapter.notifyDataSetChanged();
            app.playlist.model.PlaylistManager.instance.playListReady = true;
        }
    }
}
