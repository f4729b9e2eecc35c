/*
 * Lazily created singleton that holds the playlist screen's list view, adapter and application
 * context for the list listeners. savePlaylist rewrites the model's playlist, user-added and
 * server-added databases from the in-memory song list while holding a lock file. bindList puts the
 * adapter and the three listeners on an activity's list. attach should run before group 1 expands,
 * because the expand listener reads context for its permission check.
 */
package app.base;

import android.app.Activity;
import android.content.Context;
import android.widget.ExpandableListView;

import app.playlist.ui.PlaylistAdapter;

import com.stripe.android.R;

import java.io.File;
import java.io.IOException;

public class PlaylistManager {
	public static PlaylistManager instance;

	public PlaylistAdapter adapter;
	public ExpandableListView listView;
	public Context context;
	public boolean attached;

	/**
	 * Creates the instance on the first call and returns that same one afterwards.
	 */
	public static PlaylistManager getInstance() {
		if (instance == null)
			instance = new PlaylistManager();
		return instance;
	}

	public void attach(Context context) {
		// Keeps the application context instead of the passed one, so the manager does not hold on
		// to an activity.
		this.context = context.getApplicationContext();
	}

	public void reset() {
	}

	public void savePlaylist() {
		timber.log.Timber.d("savePlaylist", new Object[0]);
		final app.playlist.model.PlaylistManager model = app.playlist.model.PlaylistManager.instance;
		// Saving runs only while the model flags the playlist as ready, and clears that flag
		// once the save completes.
		if (model.playListReady) {
			// the lock file must not exist yet for the save to proceed
			File lockFile = new File(model.dbLockPath);
			boolean locked;
			try {
				// createNewFile returns false when the lock file already exists. So an existing
				// lock, or an I/O error, aborts the save before any database is touched.
				locked = lockFile.createNewFile();
			} catch (IOException e) {
				timber.log.Timber.e("acquireDBLock - IOException", new Object[0]);
				locked = false;
			}
			if (!locked)
				return;
			timber.log.Timber.d("saveNewDBData - packageName: " + model.packageName, new Object[0]);
			boolean saved = false;
			// Both local databases are closed, deleted and recreated, and this package's rows are
			// cleared from the server-added table before the song list is written back.
			try {
				model.closePlaylistDb();
				model.closeUserAddDb();
				model.deletePlaylistDb();
				model.deleteUserAddDb();
				model.createPlaylistTable();
				model.createUserAddTable();
				model.openServerAddDb();
				model.serverAddDb.delete("playlist_server_add_table", "playlist_package=?", new String[]{model.packageName});
				int size = model.songList.size();
				timber.log.Timber.d("insertSong - size: " + size, new Object[0]);
				for (int i = 0; i < size; i++) {
					app.playlist.model.PlaylistItem item = model.songList.get(i);
					// A null URI becomes an empty string, so the scheme checks below are false
					// instead of throwing.
					String lowerCaseSongUri = "";
					if (item.songUri != null)
						lowerCaseSongUri = item.songUri.toLowerCase();
					// My Music entries whose album starts with "Type_" go to the user-added table
					boolean insertIntoPlaylist = false;
					if ("MyMusic".equals(item.playlistId) && item.albumName.startsWith("Type_")) {
						model.insertUserAddRow(item.playlistId,
								item.albumName,
								item.title,
								item.selected ? 1 : 0,
								item.inAlbum ? 1 : 0,
								item.albumIndex,
								item.songUri,
								item.getArtUrl(),
								item.getLyricUrl());
					} else {
						if (item.serverAdd) {
							int songId = item.songId;
							if (lowerCaseSongUri.startsWith("http://") || lowerCaseSongUri.startsWith("https://")) {
								songId = item.serverSongId;
							}
							model.insertServerAddRow(item.playlistId,
									item.albumName,
									item.title,
									item.selected ? 1 : 0,
									item.inAlbum ? 1 : 0,
									item.albumIndex,
									item.songUri,
									item.getArtUrl(),
									item.getLyricUrl(),
									item.getSongServerIndex(),
									item.filePath,
									songId,
									item.serverLyricPath,
									item.serverModifyVersion,
									item.contentType,
									item.coverPath,
									item.tag);
						}
						// Every item not sent to the user-added table gets a playlist row, whether
						// or not it is server-added.
						insertIntoPlaylist = true;
					}
					if (insertIntoPlaylist) {
						model.insertPlaylistRow(item.playlistId,
								item.albumName,
								item.title,
								item.selected ? 1 : 0,
								item.inAlbum ? 1 : 0,
								item.albumIndex,
								item.songUri);
					}
				}
				saved = true;
			} catch (Exception e) {
				timber.log.Timber.e(e, "saveNewDBData - Exception: ", new Object[0]);
			} finally {
				// Runs after success or failure, closing all three databases and calling
				// removeDbLock so the next save can create the lock file.
				model.closePlaylistDb();
				model.closeUserAddDb();
				model.closeServerAddDb();
				model.removeDbLock();
			}
			// The two local databases are reopened whether or not the save succeeded.
			model.openPlaylistDb();
			model.openUserAddDb();
			if (saved)
				model.playListReady = false;
		}
	}

	public void bindList(Activity activity) {
		// Binding does nothing until attached is true.
		if (!attached)
			return;
		listView = activity.findViewById(R.id.content);
		adapter = new PlaylistAdapter(activity, app.playlist.model.PlaylistManager.instance.songList);
		listView.setAdapter(adapter);
		// Opens the first group only when it has at least one child.
		if (adapter.getGroupCount() > 0 && adapter.getChildrenCount(0) > 0)
			listView.expandGroup(0);
		listView.setOnGroupExpandListener(new GroupExpandListener(this));
		listView.setOnChildClickListener(new ChildClickListener(this));
		listView.setOnItemLongClickListener(new LongClickListener(this));
	}
}
