/*
 * Keeps a newest-first grid of sticker files whose paths are stored in PreferenceStore as a JSON
 * array of strings. Selecting a sticker moves or appends its path to the end of the stored array,
 * which is capped at 16. refreshRecentList then reads the array back, drops entries whose file is
 * gone or whose prefix matches no installed app, saves the pruned array and refills recentFiles in
 * reverse order. The adapter shares the recentFiles list, so refilling it and calling
 * notifyDataSetChanged updates the grid.
 */
package app.garreto;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.widget.GridView;

import core.prefs.PreferenceStore;

import quarador.android.a883.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class RecentTorbetroPanel extends TorbetroGridPanel implements StickerSelectListener {
    public TorbetroAdapter adapter;
    public List<File> recentFiles = new ArrayList<>();
    public JSONParser parser;

    public RecentTorbetroPanel(Context context, StickerSelectListener stickerListener, TorbetroPopup popup) {
        // Passing a null path makes the base constructor load no folder; the root view and adapter
        // it builds are then replaced below by ones bound to recentFiles.
        super(context, null, stickerListener, popup);

        Object layoutInflater_ = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (layoutInflater_ instanceof LayoutInflater) {
            rootView = ((LayoutInflater) layoutInflater_).inflate(R.layout.torbetro_grid, null);
        }
        this.popup = popup;
        this.context = context;
        // The parser must exist before refreshRecentList runs, because that method parses with it.
        parser = new JSONParser();
        refreshRecentList();
        if (rootView == null) {
            return;
        }

        adapter = new TorbetroAdapter(context, recentFiles);
        // Unlike the base panel, this panel reports every recent sticker without a name check.
        // With the popup as stickerListener, the selection comes back to onStickerSelected and
        // moves the path to the end.
        adapter.clickListener = (selectFile) -> {
            if (popup.iconClickListener != null) {
                popup.iconClickListener.onIconClick(selectFile);
            }
            if (stickerListener != null) {
                stickerListener.onStickerSelected(this.context, selectFile);
            }
        };
        GridView listView = rootView.findViewById(R.id.torbetro_gridView);
        listView.setAdapter(adapter);
    }

    @Override
    public void onStickerSelected(Context context, File file) {
        String filePath = file.getPath();
        List<String> recentlyList = new ArrayList<>();

        try {
            recentlyList.addAll((List)this.parser.parse(PreferenceStore.getRecentArticons()));

            // Example: with 16 stored paths and a new one, index 0 (the oldest) is dropped and the
            // new path appended, keeping 16. A path already stored is only moved to the end, so
            // the size does not change.
            if (recentlyList.contains(filePath)) {
                //if contains，delete it
                recentlyList.remove(filePath);
            } else if (recentlyList.size() == 16){
                //not contain, remove the first one if it already holds 16.
                recentlyList.remove(recentlyList.get(0));
            }

            recentlyList.add(filePath);
            String jsonString = JSONArray.toJSONString(recentlyList);
            PreferenceStore.setRecentArticons(jsonString);

            refreshRecentList();

        } catch (ParseException e) {
            // On a parse failure the stored array stays as it was, and the adapter is still
            // notified below.
            timber.log.Timber.d(e, "ParseException ==",  new Object[0]);
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public final void refreshRecentList() {
        // Clearing first matters because the adapter holds this same list object.
        recentFiles.clear();
        try {
            List<String> recentlyList = new ArrayList<>();
            recentlyList.addAll((List)this.parser.parse(PreferenceStore.getRecentArticons()));
            // Walking backwards puts the newest path first in recentFiles and lets remove(i) run
            // without shifting the entries still to be visited.
            for (int i = recentlyList.size() -1;i >= 0;i--) {
                File currentFile = new File(recentlyList.get(i));
                String filename = currentFile.getName();
                // The prefix is the file name up to its first underscore. The entry stays if that
                // prefix occurs within any installed package name or itself contains "generic".
                String packageName = filename.substring(0,filename.indexOf("_"));

                List<ApplicationInfo> pkgAppsList = this.context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);

                if (currentFile.exists()) {
                    boolean contains = false;
                    for (ApplicationInfo info : pkgAppsList) {
                        if (info.packageName.contains(packageName) || packageName.contains("generic")) {
                            contains = true;
                            recentFiles.add(currentFile);
                            break;
                        }
                    }
                    if (!contains) {
                        recentlyList.remove(i);
                    }
                } else {
                    recentlyList.remove(i);
                }
            }
            // Writing back the pruned array keeps missing or uninstalled entries from being parsed
            // again.
            String jsonString = JSONArray.toJSONString(recentlyList);
            PreferenceStore.setRecentArticons(jsonString);
        } catch (ParseException e) {
            timber.log.Timber.d(e, "ParseException ==",  new Object[0]);
        }
    }
}
