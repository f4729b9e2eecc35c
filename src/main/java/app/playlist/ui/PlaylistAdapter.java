/*
 * Feeds an ExpandableListView with playlist entries grouped by album. setData walks the flat list
 * once and starts a new group whenever playlistId changes. It stores the groups in an
 * insertion-ordered map, whose key order also fills groupNames, so one position indexes both.
 * Child rows show a selection or playing state and a title of up to two lines. Group rows show a
 * name, icon, loading spinner, expand toggle and, for group 0 only, a select-all toggle. Taps
 * write the items' selected flag directly, set PlaylistManager.instance.playListReady and call
 * notifyDataSetChanged.
 */
package app.playlist.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.auth.SpotifyManager;
import app.base.ContentManager;
import app.boost.ThemeColors;
import network.remote.api.AdConfigHolder;
import util.log.AppLogger;
import app.official.config.OfficialImageHelper;
import app.playlist.model.PlaylistItem;
import app.playlist.model.PlaylistManager;
import support.text.builder.util.StringFormatter;

import quarador.android.a883.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.standard.application.SysApplication;

public class PlaylistAdapter extends BaseExpandableListAdapter {
    public LayoutInflater inflater;
    /**
     * Holds the same order as the keys of groups. getGroup reads names from here, while getChild
     * and getChildrenCount index groups.keySet() by the same position.
     */
    public List<String> groupNames;
    public Map<String, List<PlaylistItem>> groups;
    /**
     * Public flag read only by getGroupView, where it shows the spinner on group 0.
     */
    public boolean loading;
    public Context context;

    public PlaylistAdapter(Context context, List<PlaylistItem> list) {
        this.context = context;
        // A null list returns early and leaves groups, groupNames and inflater null, so the counts
        // report 0.
        setData(list);
    }

    /**
     * Rebuilds the groups but does not call notifyDataSetChanged itself.
     */
    public void setData(List<PlaylistItem> list) {
        if (list == null) {
            return;
        }
        try {
            this.inflater = LayoutInflater.from(this.context);
            Map synchronizedMap = Collections.synchronizedMap(new LinkedHashMap());
            List arrayList = new ArrayList();
            // groupName and currentAlbumId both start empty, so the first item adopts its own
            // playlistId as the current id.
            String groupName = "";
            boolean hasDefaultAlbum = false;
            String currentAlbumId = groupName;
            for (PlaylistItem playlistItem : list) {
                String albumId = playlistItem.playlistId;
                if (TextUtils.isEmpty(currentAlbumId)) {
                    currentAlbumId = albumId;
                }
                // A new album id starts a new group, keyed by the previous item's album name
                if (!albumId.equals(currentAlbumId)) {
                    // Example with ids A, A, B and names X, X, Y: at the third item, X maps to
                    // [a1, a2] and a new list starts with b. After the loop, Y maps to [b]. If a
                    // later run has an album name already used, put replaces that earlier list.
                    synchronizedMap.put(groupName, arrayList);
                    arrayList = new ArrayList();
                    currentAlbumId = albumId;
                }
                arrayList.add(playlistItem);
                // After the loop this holds the last item's album name, which keys the final
                // group.
                groupName = playlistItem.albumName;
                if (groupName.contains(OfficialImageHelper.Companion.getArtistName(this.context))) {
                    hasDefaultAlbum = true;
                }
            }
            // Skips the final put for an empty list, so no group keyed by "" is created.
            if (!list.isEmpty()) {
                synchronizedMap.put(groupName, arrayList);
            }
            this.groups = Collections.synchronizedMap(new LinkedHashMap());
            // The placeholder is put before putAll, so in the LinkedHashMap it becomes group 0,
            // ahead of the real albums.
            if (!hasDefaultAlbum) {
                this.groups.put("no_album_default", new ArrayList());
            }
            this.groups.putAll(synchronizedMap);
            this.groupNames = new ArrayList();
            this.groupNames.addAll(this.groups.keySet());
        } catch (Exception e) {
            // If anything in the loop throws, groups and groupNames keep their previous contents.
            AppLogger.error(e, "setData: Exception ", new Object[0]);
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (this.groups.isEmpty()) {
            return null;
        }
        List list = (List) this.groups.get(this.groups.keySet().toArray()[groupPosition]);
        // An empty group, such as the placeholder, yields null instead of indexing into it.
        if (list.isEmpty()) {
            return null;
        }
        return list.get(childPosition);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            // Inflated with the parent for layout params but not attached, because the list view
            // attaches rows itself.
            view = this.inflater.inflate(R.layout.playlist_child, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.selectIcon = (ImageView) view.findViewById(R.id.child_select);
            viewHolder.selectLayout = (RelativeLayout) view.findViewById(R.id.child_select_layout);
            viewHolder.songIcon = (ImageView) view.findViewById(R.id.child_icon);
            viewHolder.titleView = (TextView) view.findViewById(R.id.child_title);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
            // Clears the previous row's icon before the view is rebound.
            viewHolder.songIcon.setImageResource(0);
        }
        final PlaylistItem playlistItem = (PlaylistItem) getChild(groupPosition, childPosition);
        // Made visible first because a recycled view may have been hidden by the check further
        // down.
        viewHolder.selectIcon.setVisibility(View.VISIBLE);
        if (playlistItem.isPlaying) {
            // Clears the recycled listener so tapping the playing row does not toggle its
            // selection.
            viewHolder.selectLayout.setOnClickListener(null);
            viewHolder.selectLayout.setClickable(false);
            viewHolder.selectIcon.setImageResource(R.drawable.music_playlist_playing);
            if (SysApplication.instance.isRtlLayout()) {
                viewHolder.selectIcon.setRotation(180.0f);
            }
            viewHolder.titleView.setTextColor(this.context.getResources().getColor(R.color.color_playlist_child_title_playing_text));
            viewHolder.titleView.setTypeface(SysApplication.customTypeface, 1);
        } else {
            viewHolder.selectIcon.setSelected(playlistItem.selected);
            viewHolder.selectIcon.setImageResource(R.drawable.music_playlist_song_selector);
            // The listener is attached only for rows that are not playing. A playing row has its
            // listener cleared above.
            viewHolder.selectLayout.setOnClickListener(clicked -> {
                // XOR with true flips the flag, and playListReady marks the playlist as changed.
                playlistItem.selected ^= true;
                PlaylistManager.instance.playListReady = true;
                notifyDataSetChanged();
            });
            viewHolder.titleView.setTextColor(this.context.getResources().getColor(R.color.color_playlist_child_title_text));
            viewHolder.titleView.setTypeface(SysApplication.customTypeface, 0);
            // Items whose contentType is "3" take the playing-title colour while the Spotify
            // session is logged out.
            if ("3".equals(playlistItem.contentType) && !SpotifyManager.ensureInstance().isLoggedIn()) {
                viewHolder.titleView.setTextColor(this.context.getResources().getColor(R.color.color_playlist_child_title_playing_text));
            }
        }
        // The selection icon stays visible only for playing rows or rows whose playlistId equals
        // the app's display package name.
        if (!(SysApplication.instance.getDisplayPackageName().equals(playlistItem.playlistId) || playlistItem.isPlaying)) {
            viewHolder.selectIcon.setVisibility(View.INVISIBLE);
        }
        // The title is split on a double space, so "Song  Artist" becomes "Song" and "Artist". Any
        // third part is dropped, and a title made only of double spaces splits to an empty array.
        String[] split = playlistItem.title.split("  ");
        int length = split.length;
        String firstLine;
        String secondLine;
        if (length > 0) {
            firstLine = split[0];
            if (length > 1) {
                secondLine = split[1];
            } else {
                secondLine = "";
            }
        } else {
            secondLine = "";
            firstLine = "";
        }
        if (length > 1) {
            viewHolder.titleView.setSingleLine(false);
            // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so two-line titles use 11sp and single-line
            // titles use 18sp.
            viewHolder.titleView.setTextSize(2, 11.0f);
        } else {
            viewHolder.titleView.setSingleLine(true);
            viewHolder.titleView.setTextSize(2, 18.0f);
        }
        String secondPart = !TextUtils.isEmpty(secondLine) ? StringFormatter.concat("<br>", secondLine) : "";
        // The parts are joined with <br> and parsed by Html.fromHtml, so any HTML markup in the
        // title is also interpreted.
        viewHolder.titleView.setText(Html.fromHtml(firstLine + secondPart));
        if (AdConfigHolder.isSpotifyUri(playlistItem.songUri)) {
            viewHolder.songIcon.setImageResource(R.drawable.spotify_icon);
            viewHolder.songIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.songIcon.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (this.groups == null || this.groups.isEmpty()) {
            return 0;
        }
        // Keys are looked up by position through a keySet array built on each call.
        return ((List) this.groups.get(this.groups.keySet().toArray()[groupPosition])).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.groupNames.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.groupNames == null ? 0 : this.groupNames.size();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        String groupName = this.groupNames.get(groupPosition);
        // Group names starting with "Type_" are shown under the My Music label and icon.
        if (groupName.startsWith("Type_")) {
            groupName = "My Music";
        }
        boolean contentLoading;
        // Group 0 takes its title from a string resource when that resource is non-empty. Its
        // spinner also follows ContentManager's dynamic-config flag.
        if (groupPosition == 0) {
            contentLoading = ContentManager.current.runningDynamicConfig;
            String string = this.context.getString(R.string.album_group_name);
            if (!TextUtils.isEmpty(string)) {
                groupName = string;
            }
        } else {
            contentLoading = false;
        }
        // A fresh layout is inflated on every call and the recycled view is ignored, so no earlier
        // state leaks in.
        LinearLayout groupLayout = (LinearLayout) this.inflater.inflate(R.layout.playlist_group, null);
        TextView textView = (TextView) groupLayout.findViewById(R.id.group_tv);
        // The placeholder key is shown as the artist name. At position 0 this only happens if the
        // resource string was empty.
        textView.setText("no_album_default".equals(groupName) ? OfficialImageHelper.Companion.getArtistName(this.context) : groupName);
        ProgressBar progressBar = (ProgressBar) groupLayout.findViewById(R.id.playlist_pb);
        // 0 is View.VISIBLE and 8 is View.GONE.
        progressBar.setVisibility(groupPosition == 0 && (this.loading || contentLoading) ? 0 : 8);
        ImageView imageView = (ImageView) groupLayout.findViewById(R.id.group_image);
        Map<String, Drawable> albumIcons = ((SysApplication) this.context.getApplicationContext()).getDrawableCache();
        if ("My Music".equals(groupName)) {
            textView.setText(R.string.playlist_mymusic);
            imageView.setImageResource(R.drawable.music_playlist_mymusic);
            ThemeColors.applyTintToImageView(imageView, R.color.secondary_color);
        } else if (albumIcons != null) {
            if (groupPosition == 0) {
                // Group 0 always uses the artist's cached drawable, whatever its name.
                imageView.setImageDrawable(albumIcons.get(OfficialImageHelper.Companion.getArtistName(this.context)));
            } else if (albumIcons.get(groupName) != null) {
                imageView.setImageDrawable(albumIcons.get(groupName));
            } else if ("no_album_default".equals(groupName)) {
                imageView.setImageDrawable(albumIcons.get(OfficialImageHelper.Companion.getArtistName(this.context)));
            }
        }
        // This cast requires the parent to be an ExpandableListView.
        final ExpandableListView expandableListView = (ExpandableListView) viewGroup;
        ImageView imageView2 = (ImageView) groupLayout.findViewById(R.id.group_indicator_button);
        LinearLayout linearLayout = (LinearLayout) groupLayout.findViewById(R.id.group_indicator_button_layout);
        // The placeholder group gets no expand/collapse button.
        if ("no_album_default".equals(groupName)) {
            linearLayout.setVisibility(View.GONE);
        } else {
            linearLayout.setVisibility(View.VISIBLE);
            linearLayout.setOnClickListener(clicked -> {
                if (expandableListView.isGroupExpanded(groupPosition)) {
                    expandableListView.collapseGroup(groupPosition);
                } else {
                    expandableListView.expandGroup(groupPosition);
                }
            });
            imageView2.setSelected(isExpanded);
        }
        int childrenCount = getChildrenCount(groupPosition);
        int childIndex = 0;
        // Stops at the first selected child, so anySelected is true when at least one child is
        // selected.
        while (childIndex < childrenCount && !((PlaylistItem) getChild(groupPosition, childIndex)).selected) {
            childIndex++;
        }
        boolean anySelected = childIndex < childrenCount;
        final ImageView imageView3 = (ImageView) groupLayout.findViewById(R.id.group_select);
        LinearLayout linearLayout2 = (LinearLayout) groupLayout.findViewById(R.id.group_select_layout);
        if (groupPosition == 0) {
            imageView3.setVisibility(View.VISIBLE);
            imageView3.setSelected(anySelected);
            // Flips the header icon and writes the new state to every non-null child. For example,
            // with 3 children of which 1 is selected, the icon starts selected and one tap
            // deselects all 3.
            linearLayout2.setOnClickListener(clicked -> {
                imageView3.setSelected(!imageView3.isSelected());
                boolean isSelected = imageView3.isSelected();
                int count = getChildrenCount(groupPosition);
                for (int index = 0; index < count; index++) {
                    if (getChild(groupPosition, index) != null) {
                        ((PlaylistItem) getChild(groupPosition, index)).selected = isSelected;
                    }
                }
                PlaylistManager.instance.playListReady = true;
                notifyDataSetChanged();
            });
        } else {
            imageView3.setVisibility(View.INVISIBLE);
        }
        // Tapping the group title toggles expansion the same way the indicator button does.
        textView.setOnClickListener(clicked -> {
            if (expandableListView.isGroupExpanded(groupPosition)) {
                expandableListView.collapseGroup(groupPosition);
            } else {
                expandableListView.expandGroup(groupPosition);
            }
        });
        return groupLayout;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are the raw positions within the group.
        return (long) childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return (long) groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the child row's views in the view tag so getChildView avoids repeated findViewById
     * calls.
     */
    public static class ViewHolder {
        public ImageView selectIcon;
        public ImageView songIcon;
        public TextView titleView;
        public RelativeLayout selectLayout;
    }
}
