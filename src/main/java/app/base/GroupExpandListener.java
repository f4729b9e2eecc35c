/*
 * Reacts to a group expanding in the playlist list. Expanding group 1 needs both storage
 * permissions. Without them it posts a permission request event and returns early, leaving the
 * other groups open. With them it scans songs once and refreshes the media queue. Every path that
 * gets past the check collapses all other groups and selects the expanded one, so only one stays
 * open.
 */
package app.base;

import android.Manifest;
import android.widget.ExpandableListView;

import app.events.EventType;
import app.events.PermissionEvent;
import app.playback.MediaQueueManager;
import app.playback.PlaybackManager;

import pub.devrel.easypermissions.EasyPermissions;

public class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
	public final PlaylistManager playlist;

	public GroupExpandListener(PlaylistManager playlist) {
		this.playlist = playlist;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		// expanding group 1 needs storage access and scans for songs
		if (groupPosition == 1) {
			if (!EasyPermissions.hasPermissions(playlist.context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
					|| !EasyPermissions.hasPermissions(playlist.context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})) {
				org.greenrobot.eventbus.EventBus.getDefault().post(new PermissionEvent(EventType.askWriteExternalStorage));
				return;
			}
			app.playlist.model.PlaylistManager manager = app.playlist.model.PlaylistManager.instance;
			// Skipped once the model reports the music as scanned, so the scan and queue refresh
			// aren't repeated on later expansions.
			if (!manager.myMusicScanned) {
				manager.addScannedSongs();
				MediaQueueManager.INSTANCE.refreshQueue(PlaybackManager.instance.getMediaController());
			}
		}
		for (int i = 0, l = playlist.adapter.getGroupCount(); i < l; i++)
			if (i != groupPosition)
				playlist.listView.collapseGroup(i);
		playlist.listView.setSelectedGroup(groupPosition);
	}
}
