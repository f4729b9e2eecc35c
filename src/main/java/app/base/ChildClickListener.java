/*
 * Handles a tap on a track in the playlist list. It looks up the tapped item from the shared
 * adapter, marks it selected and logs a tap event with its title and type. It then redraws the
 * list and asks the playback controls to play the item's song URI.
 */
package app.base;

import android.view.View;
import android.widget.ExpandableListView;

import app.playback.PlaybackManager;
import app.playlist.model.PlaylistItem;

import app.analytics.EventParams;
import app.analytics2.AnalyticsManager;

import mobi.quarador.music.standard.application.SysApplication;

public class ChildClickListener implements ExpandableListView.OnChildClickListener {
	public final PlaylistManager playlist;

	public ChildClickListener(PlaylistManager playlist) {
		this.playlist = playlist;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
		PlaylistItem item;
		item = (PlaylistItem) playlist.adapter.getChild(groupPosition, childPosition);
		if (item == null)
			return true;
		// Taps are consumed with no effect while a dynamic config run is in progress, so nothing
		// is selected or played.
		if(ContentManager.current.runningDynamicConfig)
			return true;
		item.selected = true;
		AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
		EventParams event = new EventParams();
		event.setProperty("name", item.title);
		event.setType(app.playlist.model.PlaylistManager.instance.getPlayingSongType(item));
		analytics.logEvent("PlayerPlaylistTrackTap", event);
		playlist.adapter.notifyDataSetChanged();
		// Playback is skipped when there are no transport controls, but the tap still counts as
		// handled.
		if (PlaybackManager.instance.getTransportControls() != null)
			PlaybackManager.instance.getTransportControls().playFromMediaId(item.songUri, null);
		return true;
	}
}
