/*
 * Builds and keeps the app's single song list by merging several sources: three SQLite files under
 * the app root (playlist rows, user-added rows, server-added rows), song sets from string-array
 * resources, album names from AlbumManager, and a MediaStore scan of the device's music. initData
 * runs the whole pipeline: it reads each database into a staging list, scans storage when
 * permission allows, and concatenates the staging lists into songList in a fixed order. It then
 * nulls most staging lists, assigns each item's ItemType and makes sure one album row is selected.
 * Later calls such as addScannedSongs, addSongFirst and moveAlbumSongs edit songList in place, and
 * the insert methods write rows back through the open database handles. All state lives in public
 * fields of one shared instance, so setContext must come before initData, and the database lists
 * must be read before restoreSongState runs.
 */
package app.playlist.model;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.server.ServerBase;
import app.album.AlbumInfo;
import app.album.AlbumManager;
import app.auth.SpotifyManager;
import app.base.ContentManager;
import app.boost.LabelEntry;
import app.official.config.OfficialImageHelper;
import app.playlist.ui.PlaylistAdapter;
import app.spotify.dialog.SpotifyReminderDialog;

import quarador.android.a883.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.analytics.EventParams;
import app.analytics2.AnalyticsManager;
import network.remote.api.AdConfigHolder;
import pub.devrel.easypermissions.EasyPermissions;
import timber.log.Timber;

import mobi.quarador.music.standard.application.SysApplication;

public class PlaylistManager {

    /**
     * Relative folder holding the database files; initData prefixes each of the names below with
     * the app root folder to build the absolute paths.
     */
    public static final String dataDir = ".escapex" + File.separator;
    public static final String playlistDbName = dataDir + "ex_playlist.db";
    public static final String userAddDbName = dataDir + "ex_playlist_useradd.db";
    public static final String serverAddDbName = dataDir + "ex_playlist_serveradd.db";
    public static final String dbLockName = dataDir + "db.lock";

	/**
	 * The merged list that the adapter shows; it is rebuilt by initData and edited in place by
	 * addUserAddSongs, addScannedSongs, addSongFirst and moveAlbumSongs.
	 */
	public ArrayList<PlaylistItem> songList;
    public String playlistDbPath;
    public String userAddDbPath;
    public String dbLockPath;
    /**
     * Each database handle is filled by the matching open method or by initData when that method
     * creates the file; a failed open leaves the handle unchanged.
     */
    public SQLiteDatabase playlistDb;
	public SQLiteDatabase userAddDb;
	public boolean storageReady;
	/**
	 * Set to false at the start of initData and to true once songList has been composed, and again
	 * by addScannedSongs after it pushes new data to the adapter.
	 */
	public boolean playListReady;
	/**
	 * Folder searched by attachLyricPath for a song's "<name>_android.txt" file; it is set in
	 * initData, so scanning needs initData to have started first.
	 */
	public File rewardSongDir;
	/**
	 * True after scanMyMusic has finished reading MediaStore; initData sets it to false when
	 * storage permission is missing.
	 */
	public boolean myMusicScanned;
	public String packageName;
	public String serverAddDbPath;
	public SQLiteDatabase serverAddDb;
    /**
     * Staging lists: initData creates them, fills them from the databases, resources and scan, and
     * then clears and nulls most of them once songList is built, so only songList,
     * userAddSongList, serverAddSongList and myMusicScanList survive that call.
     */
    public ArrayList<PlaylistItem> myMusicScanList;
    public ArrayList<PlaylistItem> albumMusicList;
    public ArrayList<PlaylistItem> streamSongList;
    public ArrayList<PlaylistItem> myMusicToAlbumList;
    public ArrayList<PlaylistItem> spotifySongList;
    public ArrayList<PlaylistItem> userAddSongList;
    public ArrayList<PlaylistItem> serverAddSongList;
    public ArrayList<PlaylistItem> myMusicDoneList;
	public ArrayList<PlaylistItem> albumSongList;
    public ArrayList<PlaylistItem> quaraDorDbList;
	public ArrayList<PlaylistItem> myMusicDbList;
    public ArrayList<PlaylistItem> albumMusicDbList;
	public Context context;

	/**
	 * Reads the package name from SysApplication, so the application object must exist before the
	 * first getInstance; initData later replaces this value with the display package name.
	 */
	public PlaylistManager() {
		packageName = SysApplication.instance.getPackageName();
	}
	public static PlaylistManager instance;
	/**
	 * Lazily creates the shared instance on first use; every caller shares its public lists and
	 * database handles.
	 */
	public static PlaylistManager getInstance() {
		if (instance==null) {
			instance = new PlaylistManager();
		}
		return instance;
	}

	/**
	 * Keeps the application context rather than the caller's, so the stored reference does not
	 * hold on to an activity; initData and scanMyMusic read resources and the content resolver
	 * through it.
	 */
	public void setContext(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * Returns null for any uri that AdConfigHolder.isSpotifyUri accepts, or before moveAlbumSongs has filled
	 * albumSongList.
	 */
	public PlaylistItem findAlbumSongMatch(PlaylistItem playlistItem) {
        if (AdConfigHolder.isSpotifyUri(playlistItem.songUri)) {
            return null;
        } else if (albumSongList == null) {
            return null;
        }
        for (PlaylistItem item : albumSongList) {
            if (item.serverSongId == playlistItem.serverSongId) {
                return item;
            }
        }
        return null;
    }

	/**
	 * Never returns null: a null item or an empty tag both give "", and otherwise the tag is
	 * returned, which readServerAddData fills from the playlist_song_photo column.
	 */
	public String getPhoto(PlaylistItem item) {
	    if (item == null) {
	        return "";
        }
        if (TextUtils.isEmpty(item.tag)) {
            return "";
        } else {
            return item.tag;
        }
    }

    /**
     * Returns the item's artist field, which initData fills from the stream_lyric and
     * spotify_lyric resource arrays for the built-in songs.
     */
    public String getLyricPath(PlaylistItem item) {
	    String lyricPath = null;
	    try {
            lyricPath = item.artist;
        } catch (IndexOutOfBoundsException e) {
            Timber.d(e, "IndexOutOfBoundsException = ");
        }
        return lyricPath;
    }

	/**
	 * Returns the item's lyricId, which readServerAddData and initData set from the summaryRes of
	 * the LabelEntry that matches the song; it is 0 when nothing matched.
	 */
	public int getSourceCode(PlaylistItem item) {
        int sourceCode = 0;
        try {
            sourceCode = item.lyricId;
        } catch (IndexOutOfBoundsException e) {
            Timber.d(e, "IndexOutOfBoundsException = ");
        }
        return sourceCode;
    }

	/**
	 * Returns the text of the file at serverLyricPath, or null when that path is null, the file is
	 * missing or reading fails, because every exception is logged and swallowed.
	 */
	public String getServerAddLyric(PlaylistItem item) {
		String lyric = null;
		try {
			String path = item.serverLyricPath;
			if (path != null) {
				lyric = readTextFile(path);
			}
		} catch (IndexOutOfBoundsException e) {
            Timber.d(e, "getPlayingServerAddLyric - IndexOutOfBoundsException: ");
        } catch (Exception e) {
			Timber.d(e,"getPlayingServerAddLyric - Exception: ");
		}
		return lyric;
	}

	/**
	 * Maps the item type to a short label, giving "" for any type the switch does not list or when
	 * an exception occurs.
	 */
	public String getPlayingSongType(PlaylistItem item) {
		String type = "";
		try {
			switch (item.itemType) {
                case TYPE_MY_MUSIC:
                    type = "myMusic";
                    break;
                case TYPE_ID:
                    type = "mp3";
                    break;
                case TYPE_IN_STREAM:
                    type = "url";
                    break;
            }
            // An item whose contentType is "3" (the value initData gives every spotifySongList
            // item) overrides the switch result, and the label then depends on whether
            // SpotifyManager reports a login.
            if ("3".equals(item.contentType)) {
                type = (SpotifyManager.ensureInstance().isLoggedIn() ? "spotify-premium" : "spotify-preview");
            }
		} catch (Exception e) {
            Timber.d(e,"getPlayingSongType - Exception: ");
		}
		return type;
	}

	/**
	 * The checks run in a fixed order and the first match wins, so a synced item is
	 * TYPE_FROM_REWARD even when its playlistId is "MyMusic". Outside those first two cases
	 * playlistId must be non-null, because startsWith is called on it.
	 */
	public final void setPlaylistItemType(PlaylistItem playlistItem) {
        String album = playlistItem.playlistId;
        String uri = playlistItem.songUri;
        String filePath = playlistItem.filePath;
        if (playlistItem.synced) {
            playlistItem.itemType = PlaylistItem.ItemType.TYPE_FROM_REWARD;
        } else if ("MyMusic".equals(album)) {
            playlistItem.itemType = PlaylistItem.ItemType.TYPE_MY_MUSIC;
        } else if (album.startsWith("quarador.android") && TextUtils.isEmpty(uri)) {
            playlistItem.itemType = PlaylistItem.ItemType.TYPE_ID;
        } else if (!TextUtils.isEmpty(filePath)) {
            // This branch comes before the uri check below, so a package item that has both a uri
            // and a filePath becomes TYPE_IN_STREAM; the TYPE_MYMUSIC_TO_ALBUM branch is reached
            // only when filePath is empty.
            playlistItem.itemType = PlaylistItem.ItemType.TYPE_IN_STREAM;
        } else if (album.startsWith("quarador.android") && !TextUtils.isEmpty(uri)
                && TextUtils.isEmpty(filePath)) {
            playlistItem.itemType = PlaylistItem.ItemType.TYPE_MYMUSIC_TO_ALBUM;
        } else {
            playlistItem.itemType = PlaylistItem.ItemType.TYPE_NO_DEFINE;
            Timber.e("setPlaylistItemType - NO_DEFINE - %s, %s", playlistItem.albumName, playlistItem.title);
        }
    }

	/**
	 * Walks the adapter of app.base.PlaylistManager group by group and stops at the first child
	 * flagged isPlaying, asking that class's list view to select a child in the same group.
	 */
	public void selectPlayingChild() {
        PlaylistAdapter adapter = app.base.PlaylistManager.getInstance().adapter;
        int groups = adapter.getGroupCount();
        for(int i=0; i<groups; i++) {
            int childCount = adapter.getChildrenCount(i);
            for (int j=0; j<childCount; j++) {
                PlaylistItem playlistItem = (PlaylistItem)adapter.getChild(i, j);
                if (playlistItem.isPlaying) {
                    app.base.PlaylistManager.getInstance().listView.setSelectedChild(i,j-1, true);
                    return;
                }
            }
        }
	}

	/**
	 * Inserts all user-added songs just before the first row that belongs to the "MyMusic"
	 * playlist with album "My Music". For example, [A, B, MM1, C] with user songs [U1, U2] becomes
	 * [A, B, U1, U2, MM1, C].
	 */
	public final void addUserAddSongs() {
		int userAddSize = userAddSongList.size();
		if (userAddSize==0) {
			return;
		}
		int idx = songList.size();
		for (int i=0; i<idx; i++) {
			PlaylistItem item = songList.get(i);
			if ("MyMusic".equals(item.playlistId) && "My Music".equals(item.albumName)) {
				idx = i;
				break;
			}
		}
		// idx still equals the list size only when no My Music row was found, and then the user
		// songs are appended at the end.
		if (idx<songList.size()) {
			songList.addAll(idx, userAddSongList);
		} else {
			songList.addAll(userAddSongList);
		}

	}

	/**
	 * The three open methods open an existing file without creating it; a failure is only logged,
	 * so callers must check the handle before using it.
	 */
	public final void openPlaylistDb() {
		try {
			playlistDb = SQLiteDatabase.openDatabase(playlistDbPath, null,
											SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		} catch (Exception ex) {
			Timber.d(ex, "openDB - ex: ");
		}
	}

	public final void openServerAddDb() {
		try {
			serverAddDb = SQLiteDatabase.openDatabase(serverAddDbPath, null,
					SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		} catch (Exception ex) {
			Timber.d(ex,"openDBServerAdd - ex: ");
		}
	}

	public final void openUserAddDb() {
		try {
			userAddDb = SQLiteDatabase.openDatabase(userAddDbPath, null,
											SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		} catch (Exception ex) {
			Timber.d(ex,"openDBUserAdd - ex: ");
		}
	}

	/**
	 * Logs a "SpotifyBoxShown" analytics event with source "0" and then shows the reminder dialog
	 * on the activity SysApplication reports as current.
	 */
	public void markSpotifyBoxShown() {
		AnalyticsManager analyticsClient = SysApplication.instance.getAnalyticsClient();
		EventParams params = new EventParams();
		params.setSource("0");
		analyticsClient.logEvent("SpotifyBoxShown", params);
        SpotifyReminderDialog.show(SysApplication.instance.getCurrentActivity());
	}

	/**
	 * Needs serverAddDb to be open. Rebuilds serverAddSongList from playlist_server_add_table and
	 * keeps only rows whose package column equals packageName.
	 */
	public final void readServerAddData() {
		Timber.d("readDBServerAddData");
		serverAddSongList.clear();
		Cursor cursor = serverAddDb.query("playlist_server_add_table", null, null, null, null, null, null);
		if (cursor == null) {
            Timber.e("readDBServerAddData - cursor is null");
            return;
        }
		if (cursor.moveToFirst()) {
		    String playlist, album, song;
			do {
                // Column positions follow the CREATE TABLE order in initData, where index 0 is the
                // album_id key, so these reads break if columns are reordered.
                playlist = cursor.getString(1);
                album = cursor.getString(2);
				song = cursor.getString(3);
                int select = cursor.getInt(4);
                int isInAlbum = cursor.getInt(5);
				int index = cursor.getInt(6);
                String uri = cursor.getString(7);
				String songServerIndex = cursor.getString(10);
				String filePath = cursor.getString(11);
				int serverSongId = cursor.getInt(12);
				String serverLyricPath = cursor.getString(13);
				String modifyVersion = "0";
				// Columns 14 to 17 may be missing from a table created with a shorter schema, so
				// each is read only when getColumnIndex finds it, and the defaults "0" or "" are
				// used otherwise.
				if (cursor.getColumnIndex("playlist_modify_version")!=-1) {
					modifyVersion = cursor.getString(14);
				}
				String contentType = "0";
				if (cursor.getColumnIndex("playlist_content_type")!=-1) {
					contentType = cursor.getString(15);
				}
				String previewPath = "";
				if (cursor.getColumnIndex("playlist_song_preview")!=-1) {
					previewPath = cursor.getString(16);
				}
				String photoPath = "";
				if (cursor.getColumnIndex("playlist_song_photo")!=-1) {
					photoPath = cursor.getString(17);
				}

                PlaylistItem item = new PlaylistItem(playlist, album, song, select==1? true : false,
										isInAlbum==1? true : false, index, uri);
				item.songServerIndex = songServerIndex;
				item.filePath = filePath;
				item.serverLyricPath = serverLyricPath;
				item.serverAdd = true;
				item.modifyVersion = modifyVersion;
				item.contentType = contentType;
				item.coverPath = previewPath;
				item.tag = photoPath;
                // For http or https uris the stored id is the server song id. For any other uri it
                // is treated as a local songId, and lyricId is taken from the first LabelEntry
                // whose titleRes equals it, or stays 0 when none does.
                if (uri != null && (uri.startsWith("http://") || uri.startsWith("https://"))) {
                    item.serverSongId = serverSongId;
                } else {
                    item.songId = serverSongId;
                    item.lyricId = 0;
                    for (LabelEntry lyricEntry : LabelEntry.values()) {
                        if (lyricEntry.titleRes == item.songId) {
                            item.lyricId = lyricEntry.summaryRes;
                            break;
                        }
                    }
                }
                if (playlist.equals(packageName)) {
                    serverAddSongList.add(item);
                }
            } while (cursor.moveToNext());
		}
		cursor.close();
		Timber.d("readDBServerAddData - serverAddSongList: " + serverAddSongList.size());
	}

	/**
	 * Needs userAddDb to be open. Keeps only "MyMusic" rows whose album starts with "Type_" and
	 * always loads them as unselected, whatever playlist_select holds.
	 */
	public final void readUserAddData() {
        Timber.d("readDBUserAddData");
        userAddSongList.clear();
        Cursor cursor = userAddDb.query("playlist_user_add_table", null, null, null, null, null, null);
        if (cursor == null) {
            Timber.e("readDBUserAddData - cursor is null");
            return;
        }
        if (cursor.moveToFirst()) {
            do {
                String playlist = cursor.getString(1);
                String album = cursor.getString(2);
                String song = cursor.getString(3);
                int select = cursor.getInt(4);
                int isInAlbum = cursor.getInt(5);
                int index = cursor.getInt(6);
                String uri = cursor.getString(7);
                String artworkUri = cursor.getString(8);
                String storeUri = cursor.getString(9);

                if ("MyMusic".equals(playlist) && album.startsWith("Type_")) {
                    PlaylistItem item = new PlaylistItem(playlist, album, song, false,
                            isInAlbum==1 ? true : false, index, uri);
                    // The artwork column goes to artUrl and the store column to lyricUrl, the
                    // reverse of how insertUserAddRow takes them as parameters.
                    item.artUrl = artworkUri;
                    item.lyricUrl = storeUri;
                    userAddSongList.add(item);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        Timber.d("readDBUserAddData - userAddSongList: " + userAddSongList.size());
    }

    /**
     * Deletes the lock file if its path is set; the boolean result of delete is ignored, so a
     * missing file is not an error.
     */
    public void removeDbLock() {
        try {
            if (dbLockPath != null) {
                new File(dbLockPath).delete();
            }
        } catch (NullPointerException ex) {
            Timber.d(ex, "removeDBLock - ex: ");
        }
    }

	/**
	 * When a "playlist" folder exists under the app root, every entry in it is deleted and the
	 * method returns without touching the root folder.
	 */
	public void removePackageRealSongs() {
        File appFolder = new File(SysApplication.instance.getAppRootFolder());
        boolean hasDelete = false;
        File playlistDir = new File(appFolder, "/playlist");
        if (playlistDir.exists()) {
            File[] files = playlistDir.listFiles();
            if (files == null) {
                return;
            }
            for (File file : files) {
                String path = file.getPath();
                hasDelete = file.delete();
                Timber.d("removePackageRealSongs - deleted: " + hasDelete + ", Path: " + path);
            }
            return;
        }
        // Otherwise only root files matching one of three name patterns are deleted. For example,
        // "music_x.mp3_1" and "no_lyrics.txt_2" are removed, while "cover.jpg" is kept.
        for (File file : appFolder.listFiles()) {
            String fileName = file.getName();
            if (!(fileName.startsWith("and_") && fileName.contains(".txt_"))
                    && !(fileName.startsWith("music_") && fileName.contains(".mp3_"))
                    && !fileName.startsWith("no_lyrics.txt_")) {
                continue;
            }
            String path = file.getPath();
            hasDelete = file.delete();
            Timber.d("removePackageRealSongs - deleted: " + hasDelete + ", Path: " + path);
        }
    }

	/**
	 * Moves every row whose playlistId equals packageName out of songList into a new
	 * albumSongList, which findAlbumSongMatch then searches.
	 */
	public void moveAlbumSongs() {
        if (songList == null) return;
        albumSongList = new ArrayList<PlaylistItem>();
        // Removing through the iterator lets rows be dropped during the loop without a
        // ConcurrentModificationException.
        Iterator<PlaylistItem> iterator = songList.iterator();
        while (iterator.hasNext()) {
            PlaylistItem item = iterator.next();
            if (packageName.equals(item.playlistId)) {
                albumSongList.add(item);
                iterator.remove();
            }
        }
    }

	/**
	 * Needs context and rewardSongDir to be set. Queries MediaStore for music entries and splits
	 * them into myMusicToAlbumList (artist matches the official artist name) and myMusicScanList
	 * (all other artists except one excluded literal).
	 */
	public final void scanMyMusic() {
		String[] projection = new String[] {
				MediaStore.Audio.Media._ID,
				MediaStore.Audio.Media.ARTIST,
				MediaStore.Audio.Media.TITLE,
				MediaStore.Audio.Media.DATA,
				MediaStore.Audio.Media.DISPLAY_NAME,
				MediaStore.Audio.Media.DURATION
		};
		ContentResolver resolver = context.getContentResolver();
		Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		// A null cursor returns before the lists are reset, so both lists keep their previous
		// contents and myMusicScanned is left unchanged.
		Cursor cursor = resolver.query(uri, projection, MediaStore.Audio.Media.IS_MUSIC + " != 0", null, null);
		if (cursor == null) {
			return;
		}

		if (myMusicToAlbumList == null) {
			myMusicToAlbumList = new ArrayList<PlaylistItem>();
		} else {
			myMusicToAlbumList.clear();
		}
        if (myMusicScanList == null) {
            myMusicScanList = new ArrayList<PlaylistItem>();
        } else {
            myMusicScanList.clear();
        }

        // The match ignores case: the official name is lowered once here and each artist is
        // lowered in the loop, so the key "abc" matches the artist "The ABC Band".
        String escapeDisplayName = OfficialImageHelper.Companion.getArtistName(context);
        String escapeKey = escapeDisplayName.toLowerCase();
		if (cursor.moveToFirst()) {
		    String artist, title, filePath;
			do {
			    artist = cursor.getString(1);
				title = cursor.getString(2);
				filePath = cursor.getString(3);
				String s = cursor.getString(5);
				int duration = (s != null) ? Integer.valueOf(s).intValue() : 0;
				// MediaStore durations are in milliseconds, so only tracks longer than 50 seconds
				// are kept; a null duration counts as 0 and is skipped.
				if (duration > 50000) {
					if (!TextUtils.isEmpty(artist) && artist.toLowerCase().contains(escapeKey)) {
						// These items take packageName as their playlistId, so later code treats
						// them as album rows; for example, addSongFirst and the selection check in
						// initData count them in the leading run of package rows.
						PlaylistItem item = new PlaylistItem(packageName, escapeDisplayName, title, true, false, 0, filePath);
						item.isFromMyMusic = true;
						attachLyricPath(filePath, item);
						String serverLyricPath = item.serverLyricPath;
						if (serverLyricPath == null) {
							serverLyricPath = "";
						}
						// A path set by attachLyricPath always contains both substrings, because
						// rewardSongDir ends in "rewardsong" and the file name ends in
						// "_android.txt", so synced is true here when a lyric file was found.
						if (serverLyricPath.contains("rewardsong")
								&& serverLyricPath.contains("_android.")) {
							item.synced = true;
						}
						myMusicToAlbumList.add(item);
					} else if (!"Samsung".equalsIgnoreCase(artist)) {
						PlaylistItem item= new PlaylistItem("MyMusic", "My Music", title, true, false, 0, filePath);
						attachLyricPath(filePath, item);
						myMusicScanList.add(item);
					}
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		myMusicScanned = true;
		Timber.d("scanMyMusic - myMusicToAlbumList: " + myMusicToAlbumList.size()
						+ ", myMusicScanList: " + myMusicScanList.size());
	}

	/**
	 * Runs setPlaylistItemType on every row of songList, so songList must be non-null and no row
	 * may have a null playlistId unless the row is synced or from "MyMusic".
	 */
	public void updateItemTypes() {
        int idx = songList.size();
        for (int i=0; i<idx; i++) {
            PlaylistItem item = songList.get(i);
            setPlaylistItemType(item);
        }
    }

    /**
     * Needs myMusicScanList, myMusicDoneList and the three database lists used by restoreSongState
     * to be non-null, which holds during initData before the staging lists are nulled.
     */
    public final void updateMyMusic() {
        myMusicDoneList.clear();
        int size = myMusicScanList.size();
        for (int i=0; i<size; i++) {
            restoreSongState(myMusicScanList.get(i));
        }
        myMusicDoneList.addAll(myMusicScanList);
        Timber.d("updateMyMusic - myMusicDoneList: " + myMusicDoneList.size());
    }

    /**
     * Always returns true: failures while opening or reading the databases and while scanning are
     * logged and swallowed, so composition continues with whatever the staging lists hold.
     */
    public boolean initData(boolean isHandOver) {
		packageName = SysApplication.instance.getDisplayPackageName();
		playListReady = false;
		// The lyric folder path is built here, so attachLyricPath and scanMyMusic rely on initData
		// having run up to this point.
		rewardSongDir = new File(SysApplication.instance.getAppRootFolder()
                + "/Download/" + SysApplication.shortPackName + "/rewardsong");
		songList = new ArrayList<PlaylistItem>();
		quaraDorDbList = new ArrayList<PlaylistItem>();
		albumMusicDbList = new ArrayList<PlaylistItem>();
		albumMusicList = new ArrayList<PlaylistItem>();
        streamSongList = new ArrayList<PlaylistItem>();
        spotifySongList = new ArrayList<PlaylistItem>();
        myMusicDbList = new ArrayList<PlaylistItem>();
        myMusicScanList = new ArrayList<PlaylistItem>();
        myMusicDoneList = new ArrayList<PlaylistItem>();
		userAddSongList = new ArrayList<PlaylistItem>();
		serverAddSongList = new ArrayList<PlaylistItem>();
		myMusicToAlbumList = new ArrayList<PlaylistItem>();

		// mkdirs creates the data folder first, because SQLite cannot create a database file in a
		// folder that does not exist.
		String path = SysApplication.instance.getAppRootFolder() + File.separator;
        new File(path + dataDir).mkdirs();
        playlistDbPath = path + playlistDbName;
        userAddDbPath = path + userAddDbName;
        serverAddDbPath = path + serverAddDbName;
        dbLockPath = path + dbLockName;
        try {
            // A missing file means a first run: the table is created empty and nothing is read. An
            // existing file is opened, read into serverAddSongList and closed again.
            if (!new File(serverAddDbPath).exists()) {
                serverAddDb = SQLiteDatabase.openDatabase(serverAddDbPath, null,
                        SQLiteDatabase.CREATE_IF_NECESSARY|SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                serverAddDb.execSQL("create table playlist_server_add_table (album_id integer primary key autoincrement, "
                        + "playlist_package text not null, "
                        + "playlist_title text not null, "
                        + "playlist_song text not null, "
                        + "playlist_select integer, "
                        + "playlist_like integer, "
                        + "playlist_like_counter integer, "
                        + "playlist_song_uri text, "
                        + "playlist_artwork_uri text, "
                        + "playlist_store_uri text, "
						+ "playlist_song_server_index text, "
                        + "playlist_file_path text, "
                        + "playlist_song_id integer, "
                        + "playlist_lyric_path text, "
						+ "playlist_modify_version text, "
                        + "playlist_content_type text, "
						+ "playlist_song_preview text, "
						+ "playlist_song_photo text);");
            } else {
                openServerAddDb();
                readServerAddData();
                closeServerAddDb();
            }
            // Unlike the server-add database, userAddDb is left open after reading, so
            // insertUserAddRow can use it later.
            if (!new File(userAddDbPath).exists()) {
                userAddDb = SQLiteDatabase.openDatabase(userAddDbPath, null,
						SQLiteDatabase.CREATE_IF_NECESSARY|SQLiteDatabase.NO_LOCALIZED_COLLATORS);
				userAddDb.execSQL("create table playlist_user_add_table (album_id integer primary key autoincrement, "
						+ "playlist_package text not null, "
						+ "playlist_title text not null, "
						+ "playlist_song text not null, "
						+ "playlist_select integer, "
						+ "playlist_like integer, "
						+ "playlist_like_counter integer, "
						+ "playlist_song_uri text, "
						+ "playlist_artwork_uri text, "
						+ "playlist_store_uri text);");
			} else {
				openUserAddDb();
				readUserAddData();
			}
			// On first creation the playlist table is seeded with one row per album name from
			// AlbumManager and readPlaylistDb is skipped, so the three database lists stay empty.
			if (!new File(playlistDbPath).exists()) {
				playlistDb = SQLiteDatabase.openDatabase(playlistDbPath, null,
						SQLiteDatabase.CREATE_IF_NECESSARY|SQLiteDatabase.NO_LOCALIZED_COLLATORS);
				playlistDb.execSQL("create table playlist_table (album_id integer primary key autoincrement, playlist_package text not null, playlist_title text not null, playlist_song text not null, playlist_select integer, playlist_like integer, playlist_like_counter integer, playlist_song_uri text);");
				AlbumManager albumManager = AlbumManager.instance;
                AlbumInfo albumInfo = albumManager.albumInfo;
                List<String> albumNames = albumInfo.albumNames;
				int max = albumNames.size();
				for (int i=0; i<max; ++i) {
                    insertPlaylistRow(albumInfo.userName, albumInfo.deviceId, albumNames.get(i), 1, 0, 0, null);
				}
			} else {
				openPlaylistDb();
				readPlaylistDb(isHandOver);
			}
		} catch (Exception ex) {
            Timber.d(ex, "initData - Exception - ex: ");
		}

		// Drops leading rows of this package from quaraDorDbList, stopping at the first row of
		// another playlist. Rows of this package that come later stay in the list.
		if (!quaraDorDbList.isEmpty()) {
			String lastId;
			do {
			    lastId = quaraDorDbList.get(0).playlistId;
				if (!packageName.equals(lastId)) {
					break;
				} else {
					quaraDorDbList.remove(0);
				}
			} while(quaraDorDbList.size()!=0);
		}
		// One album row is built per album name, with playlistId and album taken from albumInfo's
		// userName and deviceId fields; when albumInfo is null the list stays empty.
		albumMusicList.clear();
		AlbumManager albumManager = AlbumManager.instance;
        AlbumInfo albumInfo = albumManager.albumInfo;
        if (albumInfo!=null) {
            List<String> albumNames = albumInfo.albumNames;
            int len = albumNames.size();
            for (int i=0; i<len; ++i) {
                PlaylistItem item = new PlaylistItem(albumInfo.userName, albumInfo.deviceId, albumNames.get(i), true, false, 0, null);
                albumMusicList.add(item);
            }
			Timber.d("safeAddCurrentAlbum - albumMusicList: " + albumMusicList.size());
        }

		streamSongList.clear();
		Resources res = context.getResources();
		String[] songs = res.getStringArray(R.array.stream_songs);
		String[] songUrls = res.getStringArray(R.array.stream_url);
		String[] songLyrics = res.getStringArray(R.array.stream_lyric);
		// The stream_url and stream_lyric arrays are read by the same index as stream_songs, so
		// each must be at least as long as stream_songs.
		for (int i=0; i<songs.length; ++i) {
			PlaylistItem item = new PlaylistItem(packageName, OfficialImageHelper.Companion.getArtistName(context), songs[i], true, false, 0, ServerBase.resolve(songUrls[i]));
			item.artist = songLyrics[i];
			streamSongList.add(item);
		}
		Timber.d("addStreamSongs - streamSongList: " + streamSongList.size());

        spotifySongList.clear();
        Resources res1 = context.getResources();
        String[] songs1 = res1.getStringArray(R.array.spotify_songs);
        String[] songUrls1 = res1.getStringArray(R.array.spotify_url);
        String[] songLyrics1 = res1.getStringArray(R.array.spotify_lyric);
        String[] songPreviews1 = res1.getStringArray(R.array.spotify_preview);
		// Every item here gets contentType "3". The preview array may be shorter than the song
		// array, and items past its end keep their default coverPath.
		for (int i=0, len=songs1.length; i<len; ++i) {
            PlaylistItem item = new PlaylistItem(packageName, OfficialImageHelper.Companion.getArtistName(context), songs1[i], true, false, 0, songUrls1[i]);
			item.artist = songLyrics1[i];
            item.contentType = "3";
			if (songPreviews1.length>i) {
				item.coverPath = ServerBase.resolve(songPreviews1[i]);
			}
			spotifySongList.add(item);
        }
        Timber.d("addSpotifySongs - spotifySongList: " + spotifySongList.size());

        // Storage is scanned only when both read and write external storage are granted; otherwise
        // a single untitled "My Music" row with an empty uri is added, which addScannedSongs later
        // finds and removes.
        try {
            if (EasyPermissions.hasPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                    && EasyPermissions.hasPermissions(context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})) {
                scanMyMusic();
                updateMyMusic();
                int max2 = myMusicToAlbumList.size();
                for (int i=0; i<max2; ++i) {
                    restoreSongState(myMusicToAlbumList.get(i));
                }
            } else {
                // The song with no song uri
                PlaylistItem item = new PlaylistItem("MyMusic", "My Music", "", false, false, 0, "");
                myMusicDoneList.add(item);
                myMusicScanned = false;
            }
        } catch (Exception ex) {
            Timber.d(ex,"doScanMyMusic exception - ex: ");
        }

        // From here songList is composed in a fixed order: album rows or server-added rows, then
        // built-in stream and spotify songs, scanned album songs, My Music rows, the remaining
        // database rows, and finally user-added songs.
        songList.clear();
        int userAddSize = serverAddSongList.size();
        // When ContentManager reports a client version, the server-added rows are ignored, and the
        // album rows and built-in songs are used as if no server rows existed.
        if (ContentManager.getInstance().hasClientVersion()) {
            userAddSize = 0;
        }
		if (userAddSize == 0) {
			songList.addAll(albumMusicList);
			if (!songList.isEmpty()) {
				int count = songList.size();
				int[] serverSongIds = context.getResources().getIntArray(R.array.server_app_song_id);
				try {
					// For each raw resource field whose name equals a LabelEntry title, the first
					// album row whose title equals that entry's summary gets the entry's songId
					// and lyricId; the server id comes from server_app_song_id at the row's
					// position, so the row at index 2 gets serverSongIds[2] when the array is long
					// enough.
					Field[] fields = Class.forName("mobi.quarador.music.sampleartist.R$raw").getFields();
					for (Field f : fields) {
                        String fieldName = f.getName();
						for (LabelEntry songEntry : LabelEntry.values()) {
							if (songEntry.title.equals(fieldName)) {
								for (int i=0; i<count; ++i) {
                                    PlaylistItem item = songList.get(i);
									if (item.title.equals(songEntry.summary)) {
										item.songId = songEntry.titleRes;
										item.lyricId = songEntry.summaryRes;
										if (i<serverSongIds.length) {
											item.serverSongId = serverSongIds[i];
											item.songServerIndex = String.valueOf(serverSongIds[i]);
											item.modifyVersion = "0";
										}
										break;
									}
								}
							}
						}
					}
				} catch (Exception e) {
					// Without the raw resources the album songs keep their defaults
				}
			}
		}
		if (userAddSize > 0) {
			songList.addAll(serverAddSongList);
		} else if (ContentManager.getInstance().getServerContentVersion() == 0) {
			if (streamSongList.size()>0) {
				songList.addAll(streamSongList);
			}
            if (spotifySongList.size()>0) {
                songList.addAll(spotifySongList);
            }
        }
		if (myMusicToAlbumList.size()>0) {
			songList.addAll(myMusicToAlbumList);
		}
        boolean isAdded = false;
        // On hand-over the scanned My Music rows are left out. If the scan produced none,
        // addUserAddSongs runs before the database rows are appended, so it places user songs
        // before a "My Music" row found only in quaraDorDbList, or at the end of the list as built
        // so far.
        if (!isHandOver) {
			if (myMusicDoneList.size() <= 0) {
				addUserAddSongs();
				isAdded = true;
			} else {
				songList.addAll(myMusicDoneList);
			}
		}
		Timber.d("quaraDorDBList size: " + quaraDorDbList.size());
		songList.addAll(quaraDorDbList);
		// In every other case the user songs are inserted after the database rows have been
		// appended, before the first "My Music" row or at the end.
		if (!isAdded) {
			addUserAddSongs();
		}
		// Nulling the staging lists makes any later call that reads them, such as restoreSongState
		// or updateMyMusic, depend on initData running again first.
		albumMusicList.clear();
		albumMusicList = null;
		streamSongList.clear();
		streamSongList = null;
        spotifySongList.clear();
        spotifySongList = null;
		myMusicDoneList.clear();
		myMusicDoneList = null;
		quaraDorDbList.clear();
		quaraDorDbList = null;
		myMusicToAlbumList.clear();
		myMusicToAlbumList = null;
		myMusicDbList.clear();
		myMusicDbList = null;
        albumMusicDbList.clear();
        albumMusicDbList = null;
		playListReady = true;
		updateItemTypes();
        Timber.d("composePlayList - size: " + songList.size());

		// Counts selected items only within the leading run of rows whose playlistId equals
		// packageName. For example, [P unselected, P unselected, MyMusic selected] gives 0, so the
		// first P row is selected below.
		int max6 = songList.size();
		int selectCnt = 0;
		for (int i=0; i<max6; ++i) {
			PlaylistItem item = songList.get(i);
			if (!packageName.equals(item.playlistId)) {
				break;
			}
			if (item.selected) {
				selectCnt++;
			}
		}
		if (!songList.isEmpty() && selectCnt==0) {
			PlaylistItem item = songList.get(0);
			if (packageName.equals(item.playlistId)) {
				item.selected = true;
			}
		}

        // This block only logs the number of album rows and how many of them have a Spotify uri;
        // it changes no state.
        if (songList != null) {
            int albumSongCount = 0;
            int spotifySongCount = 0;
			int max7 = songList.size();
			for (int i=0; i<max7; ++i) {
				PlaylistItem item = songList.get(i);
				String album = item.playlistId;
				if (packageName.equals(album)) {
					albumSongCount++;
                    if (AdConfigHolder.isSpotifyUri(item.songUri)) {
                        spotifySongCount++;
                    }
				}
			}
            Timber.d("albumSongCount: " + albumSongCount + ", spotifySongCount: " + spotifySongCount);
        }
		return true;
	}

	/**
	 * The close methods skip a null handle but leave the field set, so a later insert on the same
	 * handle would use a closed database.
	 */
	public void closeServerAddDb() {
		if (serverAddDb != null) {
			serverAddDb.close();
		}
	}

	public void closeUserAddDb() {
		if (userAddDb != null) {
			userAddDb.close();
		}
	}

	/**
	 * Creates the file if needed and runs CREATE TABLE, which throws if playlist_table already
	 * exists; the handle stays open in playlistDb.
	 */
	public final void createPlaylistTable() {
		playlistDb = SQLiteDatabase.openDatabase(playlistDbPath, null,
				SQLiteDatabase.CREATE_IF_NECESSARY|SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		playlistDb.execSQL("create table playlist_table (album_id integer primary key autoincrement, playlist_package text not null, playlist_title text not null, playlist_song text not null, playlist_select integer, playlist_like integer, playlist_like_counter integer, playlist_song_uri text);");
	}

	/**
	 * Same as createPlaylistTable for the user-add file and schema; it throws if the table already
	 * exists and leaves userAddDb open.
	 */
	public final void createUserAddTable() {
		userAddDb = SQLiteDatabase.openDatabase(userAddDbPath, null,
				SQLiteDatabase.CREATE_IF_NECESSARY|SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		userAddDb.execSQL("create table playlist_user_add_table (album_id integer primary key autoincrement, "
				+ "playlist_package text not null, "
				+ "playlist_title text not null, "
				+ "playlist_song text not null, "
				+ "playlist_select integer, "
				+ "playlist_like integer, "
				+ "playlist_like_counter integer, "
				+ "playlist_song_uri text, "
				+ "playlist_artwork_uri text, "
                + "playlist_store_uri text);");
    }

	public void closePlaylistDb() {
		if (playlistDb != null) {
			playlistDb.close();
		}
	}

	/**
	 * With isHandOver false, My Music rows go only to myMusicDbList. Every other row goes to
	 * quaraDorDbList, and rows of this package also go to albumMusicDbList.
	 */
	public final void readPlaylistDb(boolean isHandOver) {
		Timber.d("readDBData - isHandOver: " + isHandOver);
		albumMusicDbList.clear();
        quaraDorDbList.clear();
        myMusicDbList.clear();
        Cursor cursor = playlistDb.query("playlist_table", null, null, null, null, null, null);
        if (cursor == null) {
            Timber.e("readDBData - cursor is null");
            return;
        }
		if (cursor.moveToFirst()) {
            String playlist, album, song;
            do {
                playlist = cursor.getString(1);
                album = cursor.getString(2);
                song = cursor.getString(3);
				int select = cursor.getInt(4);
				int isInAlbum = cursor.getInt(5);
				int index = cursor.getInt(6);
                String uri = cursor.getString(7);
                // Needs playlistDb to be open and reads columns by position 1 to 7 in the CREATE
                // TABLE order. Each row is built as a separate PlaylistItem for each list it
                // joins, so an item in albumMusicDbList is not the same object as its twin in
                // quaraDorDbList.
                if (!isHandOver && "MyMusic".equals(playlist)) {
                    myMusicDbList.add(new PlaylistItem(playlist, album, song, select == 1 ? true : false,
                            isInAlbum == 1 ? true : false, index, uri));
                } else {
                    if (playlist.equals(packageName)) {
                        albumMusicDbList.add(new PlaylistItem(playlist, album, song, select == 1 ? true : false,
                                isInAlbum == 1 ? true : false, index, uri));
                    }
                    quaraDorDbList.add(new PlaylistItem(playlist, album, song, select == 1 ? true : false,
                            isInAlbum == 1 ? true : false, index, uri));
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        Timber.d("readDBData - albumMusicDBList: " + albumMusicDbList.size()
                + ", quaraDorDBList: " + quaraDorDbList.size() + ", myMusicDBList: " + myMusicDbList.size());
    }

	/**
	 * Deletes the file through the context; playlistDb keeps its current handle value.
	 */
	public final void deletePlaylistDb() {
		context.deleteDatabase(playlistDbPath);
	}

    /**
     * Searches three lists in a fixed order and stops at the first row whose songUri equals the
     * item's, so the item's songUri must be non-null and the three lists must exist. A match in
     * myMusicDbList leaves the item unselected, a match in either later list copies that row's
     * selected flag, and no match leaves the flag unchanged.
     */
    public final void restoreSongState(PlaylistItem srcItem) {
        int count = myMusicDbList.size();
		PlaylistItem item;
		for (int i=0; i<count; ++i) {
			item = myMusicDbList.get(i);
			if (srcItem.songUri.equals(item.songUri)) {
			    srcItem.selected = item.selected;
				srcItem.selected = false;
				return;
			}
		}
        count = albumMusicDbList.size();
        for (int i=0; i<count; ++i) {
            item = albumMusicDbList.get(i);
            if (srcItem.songUri.equals(item.songUri)) {
                srcItem.selected = item.selected;
                return;
            }
        }
        // Leading package rows were trimmed from quaraDorDbList in initData, so album rows are
        // usually matched through albumMusicDbList before this loop.
        count = quaraDorDbList.size();
        for (int i=0; i<count; ++i) {
            item = quaraDorDbList.get(i);
            if (srcItem.songUri.equals(item.songUri)) {
                srcItem.selected = item.selected;
                return;
            }
        }
    }

	/**
	 * Deletes the user-add file through the context; userAddDb keeps its current handle value.
	 */
	public final void deleteUserAddDb() {
		context.deleteDatabase(userAddDbPath);
	}

    /**
     * Removes the placeholder My Music row added when storage permission was missing, if it is in
     * songList, before adding the scan results. Both scan lists are nulled at the end, so a
     * second call relies on scanMyMusic recreating them.
     */
    public void addScannedSongs() {
        // scanMyMusic recreates both scan lists when they are null, which lets this method run
        // after an earlier call has nulled them.
        scanMyMusic();
        for (int deleteIndex = songList.size() - 1; deleteIndex >= 0; --deleteIndex) {
            PlaylistItem placeholder = songList.get(deleteIndex);
            if ("MyMusic".equals(placeholder.playlistId) && TextUtils.isEmpty(placeholder.songUri)
                    && TextUtils.isEmpty(placeholder.title)) {
                songList.remove(deleteIndex);
                break;
            }
        }
        boolean needNotifyData = false;
		if (myMusicToAlbumList.size() > 0) {
            songList.addAll(myMusicToAlbumList);
            needNotifyData = true;
        }
        if (myMusicScanList.size() > 0) {
            songList.addAll(myMusicScanList);
            needNotifyData = true;
        }
		// The adapter is refreshed and playListReady set only when the scan added rows and an
		// adapter exists.
		if (needNotifyData) {
			PlaylistAdapter adapter = app.base.PlaylistManager.getInstance().adapter;
			if (adapter != null) {
				adapter.setData(songList);
				playListReady = true;
			}
		}
        updateItemTypes();
        myMusicToAlbumList.clear();
        myMusicToAlbumList = null;
        myMusicScanList.clear();
        myMusicScanList = null;
    }

    /**
     * Marks the item as server-added, types it, and inserts it right after the leading run of rows
     * whose playlistId equals packageName; for example, [P1, P2, X] becomes [P1, P2, item, X], and
     * a list of only package rows gets the item appended.
     */
    public void addSongFirst(PlaylistItem item) {
		item.serverAdd = true;
		setPlaylistItemType(item);
		if (songList == null) {
			songList = new ArrayList<PlaylistItem>();
		}
        int max = songList.size();
        int idx;
        for(idx=0; idx<max; ++idx) {
            PlaylistItem plItem = songList.get(idx);
            if (!packageName.equals(plItem.playlistId)) {
                break;
            }
        }
        if (idx==max) {
            songList.add(item);
        } else {
            songList.add(idx, item);
        }
	}

	/**
	 * Needs playlistDb to be open. Returns the new row id, or -1 when SQLiteDatabase.insert fails.
	 */
	public final long insertPlaylistRow(String dbPlaylistPackage, String dbAlbum,
					String dbSong, int selected, int dbLike, int dbLikeCounter, String dbUri) {
		ContentValues dbValues = new ContentValues();
		dbValues.put("playlist_package", dbPlaylistPackage);
		dbValues.put("playlist_title", dbAlbum);
		dbValues.put("playlist_song", dbSong);
		dbValues.put("playlist_select", Integer.valueOf(selected));
		dbValues.put("playlist_like", Integer.valueOf(dbLike));
		dbValues.put("playlist_like_counter", Integer.valueOf(dbLikeCounter));
		dbValues.put("playlist_song_uri", dbUri);
		return playlistDb.insert("playlist_table", null, dbValues);
	}

	/**
	 * Needs userAddDb to be open. artUrl is written to playlist_artwork_uri and lyricUrl to
	 * playlist_store_uri, the columns readUserAddData reads back.
	 */
	public final long insertUserAddRow(String dbPlaylistPackage, String dbAlbum,
								  String dbSong, int selected, int dbLike, int dbLikeCounter, String dbUri,
								  String artUrl, String lyricUrl) {
		ContentValues dbValues = new ContentValues();
		dbValues.put("playlist_package", dbPlaylistPackage);
		dbValues.put("playlist_title", dbAlbum);
		dbValues.put("playlist_song", dbSong);
		dbValues.put("playlist_select", Integer.valueOf(selected));
		dbValues.put("playlist_like", Integer.valueOf(dbLike));
		dbValues.put("playlist_like_counter", Integer.valueOf(dbLikeCounter));
		dbValues.put("playlist_song_uri", dbUri);
		dbValues.put("playlist_artwork_uri", artUrl);
		dbValues.put("playlist_store_uri", lyricUrl);
		return userAddDb.insert("playlist_user_add_table", null, dbValues);
	}

	/**
	 * Needs serverAddDb to be open. All parameters map one to one onto the columns that
	 * readServerAddData reads by position.
	 */
	public final long insertServerAddRow(String dbPlaylistPackage, String dbAlbum,
									  String dbSong, int selected, int dbLike, int dbLikeCounter,
									  String dbUri, String artUrl, String lyricUrl, String songServerIndex,
									  String filePath, int serverSongId, String serverLyricPath,
									  String modifyVersion, String contentType, String previewPath, String photoPath) {
		ContentValues dbValues = new ContentValues();
		dbValues.put("playlist_package", dbPlaylistPackage);
		dbValues.put("playlist_title", dbAlbum);
		dbValues.put("playlist_song", dbSong);
		dbValues.put("playlist_select", Integer.valueOf(selected));
		dbValues.put("playlist_like", Integer.valueOf(dbLike));
		dbValues.put("playlist_like_counter", Integer.valueOf(dbLikeCounter));
		dbValues.put("playlist_song_uri", dbUri);
		dbValues.put("playlist_artwork_uri", artUrl);
		dbValues.put("playlist_store_uri", lyricUrl);
		dbValues.put("playlist_song_server_index", songServerIndex);
		dbValues.put("playlist_file_path", filePath);
		dbValues.put("playlist_song_id", Integer.valueOf(serverSongId));
		dbValues.put("playlist_lyric_path", serverLyricPath);
		dbValues.put("playlist_modify_version", modifyVersion);
		dbValues.put("playlist_content_type", contentType);
		dbValues.put("playlist_song_preview", previewPath);
		dbValues.put("playlist_song_photo", photoPath);
		long id = serverAddDb.insert("playlist_server_add_table", null, dbValues);
		// A -1 id is taken to mean the table predates the newer columns. Each ALTER runs in its
		// own try, so a column that already exists does not stop the others, and the insert is
		// then retried once; its result, which may again be -1, is returned.
		if (id == -1) {
			Timber.d("upgradeSongServerAdd");
			try {
				String sql = "ALTER TABLE playlist_server_add_table ADD COLUMN "
						+ "playlist_content_type text DEFAULT \"0\"";
				serverAddDb.execSQL(sql);
			} catch (SQLException ex) {
				Timber.d(ex,"upgradeSongServerAdd exception1: ");
			}
			try {
				String sql = "ALTER TABLE playlist_server_add_table ADD COLUMN "
						+ "playlist_song_preview text DEFAULT \"\"";
				serverAddDb.execSQL(sql);
			} catch (SQLException ex) {
				Timber.d(ex,"upgradeSongServerAdd exception2: ");
			}
			try {
				String sql = "ALTER TABLE playlist_server_add_table ADD COLUMN "
						+ "playlist_song_photo text DEFAULT \"\"";
				serverAddDb.execSQL(sql);
			} catch (SQLException ex) {
				Timber.d(ex,"upgradeSongServerAdd exception3: ");
			}
			id = serverAddDb.insert("playlist_server_add_table", null, dbValues);
		}
		return id;
	}

	/**
	 * Builds the lyric file name from the media file name without its last extension. For example,
	 * "/sdcard/Music/song.mp3" gives "song_android.txt" in rewardSongDir, while ".hidden" has its
	 * dot at index 0 and becomes ".hidden_android.txt".
	 */
	public final void attachLyricPath(String filePath, PlaylistItem item) {
		File srcFile = new File(filePath);
		String fileName = srcFile.getName();
		int begin = fileName.lastIndexOf(".");
		if (begin>0) {
			fileName = fileName.substring(0, begin);
		}
		fileName = fileName + "_android.txt";
		File lyricFile = new File(rewardSongDir, fileName);
		// serverLyricPath is set only when the file exists; otherwise the item keeps its previous
		// value.
		if (lyricFile.exists()) {
			item.serverLyricPath = lyricFile.getPath();
		}
	}

	/**
	 * Returns null for a missing file and "" for an empty one. Otherwise each line is followed by
	 * "\n", so a file whose last line has no newline gains one. Bytes are decoded with the
	 * platform default charset.
	 */
	public static String readTextFile(String lyricFilePath) throws Exception {
		File file = new File(lyricFilePath);
		if (!file.exists()) {
			return null;
		}
		FileInputStream inStream = new FileInputStream(file);
		BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
		StringBuilder builder = new StringBuilder();
		String line = "";
		while((line = reader.readLine())!=null) {
			builder.append(line);
			builder.append("\n");
		}
		reader.close();
		String contentStr = builder.toString();
		inStream.close();
		return contentStr;
	}

}
