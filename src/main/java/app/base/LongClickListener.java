/*
 * Handles long presses on the playlist list. Only child rows look up their item. An item of
 * content type "3" pressed while the SpotifyManager instance is not logged in marks the box as
 * shown in the model.
 */
package app.base;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import app.auth.SpotifyManager;
import app.playlist.model.PlaylistItem;

public class LongClickListener implements AdapterView.OnItemLongClickListener {
	public final PlaylistManager playlist;

	public LongClickListener(PlaylistManager playlist) {
		this.playlist = playlist;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		PlaylistItem item;
		if (ExpandableListView.getPackedPositionType(id) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
			// The packed id only tells the row type; group and child indexes are recomputed from
			// the flat list position.
			long packedPos = ((ExpandableListView) parent).getExpandableListPosition(position);
			int groupPos = ExpandableListView.getPackedPositionGroup(packedPos);
			int childPos = ExpandableListView.getPackedPositionChild(packedPos);
			item = (PlaylistItem) playlist.adapter.getChild(groupPos, childPos);
			if (item == null)
				return true;
			if ("3".equals(item.contentType) && !SpotifyManager.ensureInstance().isLoggedIn()) {
				app.playlist.model.PlaylistManager.instance.markSpotifyBoxShown();
			}
		}
		// Returning true consumes every long press, group rows included.
		return true;
	}
}
