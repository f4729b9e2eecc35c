/*
 * Sticker picker screen that builds a tab strip and a ViewPager of sticker pages from two-digit
 * folders in the app's sticker cache, with tab 0 always the recent-stickers page. onCreate and
 * onNewIntent read a pending direct-share request from shared preferences, or else a sticker
 * folder to open, and onPause clears both. onResume calls loadTabs, which rebuilds every tab, tab
 * icon and page each time, so tabViews, tabWidget and currentTab are only valid after the first
 * resume. Page changes reach onPageSelected and onPageScrolled, which keep the selected tab and
 * the tab strip's scroll position in step with the pager.
 */
package mobi.quarador.music.standard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabWidget;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flipboard.bottomsheet.BottomSheetLayout;

import app.base.ChoiceCallback;
import app.listeners.BaseHeaderActivity;
import app.garreto.TorbetroGridPanel;
import app.garreto.RecentTorbetroPanel;
import app.garreto.StickerSelectListener;
import app.boost.ThemeColors;
import app.torbetro.StickerGridFragment;
import app.login.pager.TabPagerAdapter;
import app.analytics.CommonHelper;
import network.remote.api.AdConfigHolder;

import quarador.android.a883.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.officialApp.OfficialDownloadConfigService;
import mobi.quarador.music.standard.util.extendobject.StickerHorizontalScrollView;

public class TorbetroActivity extends BaseHeaderActivity implements ViewPager.OnPageChangeListener, StickerSelectListener, ChoiceCallback {

    /**
     * These four statics are shared by every instance; they are filled from preferences in
     * onCreate or onNewIntent and reset in onPause.
     */
    public static boolean directShare = false;
    public static boolean directShareSent = false;
    public static String directShareText = "";
    public static String directShareActiveName = "";
    public ViewPager viewPager;
    public TabWidget tabWidget;
    public StickerHorizontalScrollView tabScrollView;
    public View[] tabViews;
    public Intent intent;
    /**
     * Static reference to the current screen's bottom sheet; onDestroy sets it back to null so it
     * stops holding the destroyed screen's view.
     */
    public static BottomSheetLayout bottomSheet;
    /**
     * Index into tabViews and pager page number; 0 is the recent tab, and folder i of loadTabs'
     * list is tab i + 1. It is kept across resumes.
     */
    public int currentTab = 0;
    /**
     * Folder path to open at startup; loadTabs matches it against the collected folder paths.
     */
    public String stickerFilePath = "";

    /**
     * Initialized when the activity object is constructed, so SysApplication.instance must already
     * be set at that point.
     */
    public SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SysApplication.instance);

    /**
     * tabViews must already be sized past index, and calls must come in index order, because
     * addView appends and the widget's child position has to equal the page index. A click only
     * selects the new tab; the old tab is deselected through onPageSelected when the pager moves.
     */
    public final void addTabView(final int index, StateListDrawable imageId, boolean shouldBeClickable) {
        // Inflated with no parent, so layout_ attributes on the layout's root are not applied.
        tabViews[index] = LayoutInflater.from(this).inflate(R.layout.sticker_tabs_image, null);
        final ImageView iv = (ImageView) tabViews[index].findViewById(R.id.sticker_tabs_imageview);
        iv.setBackgroundDrawable(imageId);
        tabViews[index].setBackgroundResource(R.drawable.torbetro_layout_background);
        iv.setFocusable(true);
        tabViews[index].setFocusable(true);

        tabWidget.addView(tabViews[index]);
        if (shouldBeClickable) {
            tabViews[index].setOnClickListener(v -> {
                viewPager.setCurrentItem(index);
                tabWidget.setCurrentTab(index);
                tabViews[index].setSelected(true);
                iv.setSelected(true);
            });
        } else {
            // A non-clickable tab stays in the strip but is disabled.
            tabViews[index].setEnabled(false);
        }
    }

    /**
     * Builds a tab icon whose image changes with pressed, focused or selected state. For
     * "recentTab" (case-insensitive) it uses the built-in history image; for any other value it
     * treats path as a folder holding images whose names contain "tab_". An unreadable folder or
     * one with no such images gives an empty drawable.
     */
    public final StateListDrawable createTabDrawable(String path) {
        StateListDrawable imageId = new StateListDrawable();

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Sample size 1 decodes each image at full resolution.
        options.inSampleSize = 1;

        if (path.equalsIgnoreCase("recentTab")) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.keyboard_history,
                    options);
            BitmapDrawable bitmapDrawablePress = new BitmapDrawable(getResources(), bitmap);
            // Only the pressed/focused/selected copy gets applyTint; the default copy shares the
            // same bitmap without it.
            ThemeColors.applyTint(bitmapDrawablePress, R.color.main_color);
            imageId.addState(new int[]{android.R.attr.state_pressed}, bitmapDrawablePress);
            imageId.addState(new int[]{android.R.attr.state_focused}, bitmapDrawablePress);
            imageId.addState(new int[]{android.R.attr.state_selected}, bitmapDrawablePress);
            BitmapDrawable bitmapDrawableNormal = new BitmapDrawable(getResources(), bitmap);
            // The empty state set matches any state, so it is added last, after the specific
            // states.
            imageId.addState(new int[]{}, bitmapDrawableNormal);

            return imageId;
        }

        File dir = new File(path);
        File[] imgFile = dir.listFiles(pathname -> pathname.getName().contains("tab_"));

        if (imgFile == null || imgFile.length <= 0)
            return imageId;

        // Sorting by name and walking backwards adds the "1" images before the "0" image. Example:
        // tab_0.png and tab_1.png sort in that order, so tab_1.png is added first under the active
        // states and tab_0.png last as the default; StateListDrawable picks the first matching
        // entry, so adding the empty state first would hide the others.
        Arrays.sort(imgFile);

        for (int i = imgFile.length - 1; i >= 0; i--) {
            Bitmap bitmap = BitmapFactory.decodeFile(imgFile[i].getPath(), options);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
            String name = imgFile[i].getName();
            // The suffix after the last underscore includes the extension, e.g. "1.png"; any
            // suffix containing "1" counts as active, so "10.png" does too, and names with neither
            // digit are skipped.
            String id_state = name.substring(name.lastIndexOf("_") + 1);
            if (id_state.contains("1")) {
                imageId.addState(new int[]{android.R.attr.state_pressed}, bitmapDrawable);
                imageId.addState(new int[]{android.R.attr.state_focused}, bitmapDrawable);
                imageId.addState(new int[]{android.R.attr.state_selected}, bitmapDrawable);
            } else if (id_state.contains("0"))
                imageId.addState(new int[]{}, bitmapDrawable);
        }

        return imageId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.torbetro_main_new);

        setHeaderTitle(R.string.menu_emojis);
        // A pending direct share takes priority; when one is present the sticker folder extra is
        // ignored.
        if (!TextUtils.isEmpty(prefs.getString("directShare", ""))) {
            directShare = true;
            directShareText = prefs.getString("directShare", "");
            directShareActiveName = prefs.getString("directShareActiveName", "");
        } else if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("stickerFilePath"))) {
            stickerFilePath = getIntent().getStringExtra("stickerFilePath");
        }

        // Tabs and pages are not built here but in loadTabs from onResume, so tabWidget is still
        // unset after onCreate.
        bottomSheet = findViewById(R.id.bottomsheet);
        viewPager = findViewById(R.id.articons_pager);
        // Registering here routes page scroll and selection events to the handlers below.
        viewPager.setOnPageChangeListener(this);

        tabScrollView = findViewById(R.id.torbetro_tab_scrollview);

        OfficialDownloadConfigService.companion.prepareCache(false);
    }

    @Override
    public void onDestroy() {
        bottomSheet = null;
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.intent = intent;
        // Same precedence as onCreate. Tabs are rebuilt by the onResume that follows, which
        // applies the new stickerFilePath.
        if (!TextUtils.isEmpty(prefs.getString("directShare", ""))) {
            directShare = true;
            directShareText = prefs.getString("directShare", "");
            directShareActiveName = prefs.getString("directShareActiveName", "");
        } else if (!TextUtils.isEmpty(this.intent.getStringExtra("stickerFilePath"))) {
            stickerFilePath = this.intent.getStringExtra("stickerFilePath");
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The child at the page index is the tab for that page, because addTabView appends tabs in
        // index order.
        View childView = tabWidget.getChildAt(position);
        if (childView != null) {
            // Scrolls so the tab is centered. Example: tab left 400, tab width 100, strip width
            // 500 gives (500 - 100) / 2 = 200, so it scrolls to 200 and the tab spans 200 to 300
            // on screen, around the 250 midpoint.
            int scrollPos = childView.getLeft();
            int scrollViewCenterWidth = (tabScrollView.getWidth() - childView.getWidth()) / 2;
            scrollPos -= scrollViewCenterWidth;
            tabScrollView.scrollTo(scrollPos, 0);
        } else {
            // With no tab at that position, the strip moves by the page's pixel offset.
            tabScrollView.scrollBy(positionOffsetPixels, 0);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Returning early stops setCurrentItem below from re-entering this handler with the same
        // position.
        if (currentTab == position)
            return;

        // Bounds check before deselecting; currentTab can outlive a rebuild that produced fewer
        // tabs.
        if (currentTab >= 0 && currentTab < tabViews.length)
            tabViews[currentTab].setSelected(false);

        tabViews[position].setSelected(true);
        currentTab = position;
        viewPager.setCurrentItem(position);
        tabWidget.setCurrentTab(position);
    }

    @Override
    public void onPause() {
        // Any pending direct share or folder to open applies only until the screen pauses; blank
        // preference values make the next onCreate or onNewIntent skip direct-share mode. apply()
        // writes the preferences asynchronously.
        try {
            directShare = false;
            directShareSent = false;
            directShareText = "";
            directShareActiveName = "";
            stickerFilePath = "";
            SharedPreferences.Editor e = prefs.edit();
            e.putString("directShare", "");
            e.putString("directShareActiveName", "");
            e.apply();
        } catch (Exception ex) {
            timber.log.Timber.d(ex, "onPause - Exception - ex: ", new Object[0]);
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AdConfigHolder.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Runs on every resume; an exception is only logged, which can leave the strip and
            // pager partly rebuilt.
            loadTabs();
        } catch (Exception ex) {
            timber.log.Timber.d(ex, "onResume - Exception - ex: ", new Object[0]);
        }
    }

    /**
     * Rebuilds the tab strip and pager from the sticker cache. Pages are the recent tab, then the
     * store folders, then the generic folders, and each folder list is sorted in reverse. Example:
     * two store folders and one generic folder give 3 paths, 4 tabs and 4 pages, each page with
     * total 4.
     */
    public final void loadTabs() {

        tabWidget = findViewById(R.id.tabWidget1);
        tabWidget.setStripEnabled(false);
        tabWidget.setDividerDrawable(null);
        // Earlier tabs are removed because this runs on every resume.
        tabWidget.removeAllViews();

        File cacheDir = new File(getCacheDir(), "/stickers");
        cacheDir.mkdirs();

        File dir = new File(cacheDir, "/" + SysApplication.shortPackName);
        dir.mkdirs();

        String searchName = SysApplication.shortPackName;

        List<String> fileNames = new ArrayList<String>();

        AdConfigHolder.prepareStoreStickers(this);
        List<String> customFolders = new ArrayList<String>();
        File[] storeFolders = dir.listFiles();

        if (storeFolders != null) {
            // Reverse order of full paths; within one folder that means descending names, e.g. 10,
            // 03, 01.
            Arrays.sort(storeFolders, Collections.reverseOrder());
            for (File file : storeFolders) {
                // Only directories named with exactly two digits become sticker tabs.
                if (file.isDirectory() && file.getName().matches("\\d{2}")) {
                    customFolders.add(file.getPath());
                }
            }
        }
        //Get the Torbetro ShareText File from the Stickers Directory
        File filesShareText = new File(SysApplication.instance.getAppRootFolder() + File.separator + ".escapex/stickers/" + searchName, "TorbetroShareTextFiles");
        String torbetroShareTextFiles = "";
        if (filesShareText.exists()) {
            ObjectInputStream input = null;
            try {
                input = new ObjectInputStream(new FileInputStream(filesShareText));
                // The file holds one Java-serialized object whose toString is compared below; any
                // read failure is logged and leaves the string empty, which triggers a fresh save.
                torbetroShareTextFiles = input.readObject().toString();
                timber.log.Timber.i("torbetroShareTextFiles ==" + torbetroShareTextFiles, new Object[0]);
            } catch (final FileNotFoundException e) {
                timber.log.Timber.d(e, "FileNotFoundException ==", new Object[0]);
            } catch (final IOException e) {
                timber.log.Timber.d(e, "IOException ==", new Object[0]);
            } catch (ClassNotFoundException e) {
                timber.log.Timber.d(e, "ClassNotFoundException ==", new Object[0]);
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException ee) {
                        timber.log.Timber.d(ee, "IOException ==", new Object[0]);
                    }
                }
            }
        }
        String torbetroShareTextFileName = getString(R.string.torbetroShareText);
        // If no share text was read, or it differs from the current one, save the ShareText File again
        if (TextUtils.isEmpty(torbetroShareTextFiles)) {
            CommonHelper.saveTorbetroShareText(torbetroShareTextFileName, searchName);
        } else if (!torbetroShareTextFiles.equals(torbetroShareTextFileName)) {
            // This deletes the file of that name under the cache sticker folder, then saves the
            // current share text.
            File filesShareTextTorbetroFolder = new File(getCacheDir() + "/stickers/" + searchName, "TorbetroShareTextFiles");
            if (filesShareTextTorbetroFolder.exists()) {
                filesShareTextTorbetroFolder.delete();
            }
            CommonHelper.saveTorbetroShareText(torbetroShareTextFileName, searchName);

        }

        List<String> genericFolders = new ArrayList<String>();
        AdConfigHolder.prepareGenericStickers(this);
        File rootFolder;
        // The parent of the package folder is the cache "stickers" folder, where any "generic"
        // folder is looked for.
        rootFolder = new File(dir.getParent());
        // Next Step is to pick only directory with name "generic" from folder, then choose all the sub-directory of the Entity
        File[] fileList = rootFolder.listFiles(pathname -> pathname.isDirectory() && pathname.getName().equals("generic"));

        // Collect the two-digit sticker folders of each generic folder
        if (fileList != null && fileList.length > 0) {
            for (File file : fileList) {
                File[] folders = file.listFiles();
                Arrays.sort(folders, Collections.reverseOrder());
                for (File folder : folders) {
                    if (folder.isDirectory() && folder.getName().matches("\\d{2}")) {
                        genericFolders.add(folder.getPath());
                    }
                }
            }
        }

        // Store folders come before generic ones, so they get the lower tab numbers.
        if (customFolders.size() == 0) {
            fileNames.addAll(genericFolders);
        } else {
            fileNames.addAll(customFolders);
            fileNames.addAll(genericFolders);
        }

        // One extra slot holds the recent tab at index 0, so folder i maps to tab i + 1.
        tabViews = new View[fileNames.size() + 1];
        addTabView(0, createTabDrawable("recentTab"), true);

        for (int i = 1; i <= fileNames.size(); i++) {
            addTabView(i, createTabDrawable(fileNames.get(i - 1)), true);
        }

        List<Fragment> fragments = new Vector<Fragment>();
        // Each page reads its tab index ("val", 0 = recent), its sticker folder ("key") and the page count ("total").
        fragments.add(Fragment.instantiate(this, StickerGridFragment.class.getName(), stickerPageArgs(0, "", fileNames.size() + 1)));
        for (int i = 0; i < fileNames.size(); i++)
            fragments.add(Fragment.instantiate(this, StickerGridFragment.class.getName(), stickerPageArgs(i + 1, fileNames.get(i), fileNames.size() + 1)));
        // This adapter is not a StickerPagerAdapter, so onStickerSelected returns without doing
        // anything while it is installed.
        TabPagerAdapter stickerPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, fileNames);
        viewPager.setAdapter(stickerPagerAdapter);

        String stickers = CommonHelper.loadHistoryStickers();
        if (!TextUtils.isEmpty(stickerFilePath)) {
            for (int i = 0; i < fileNames.size(); i++) {
                // The last match wins; with no match currentTab keeps its earlier value.
                if (fileNames.get(i).equals(stickerFilePath)) {
                    currentTab = i + 1;
                }
            }
        } else if (stickers.equals("[]") && currentTab == 0) {
            currentTab = 1;
        }
        // Jumps without animation; the strip is kept in step by setting the tab widget directly.
        viewPager.setCurrentItem(currentTab, false);
        tabWidget.setCurrentTab(currentTab);
    }

    /**
     * Creates a new Bundle for each page, so no two pages share one argument object.
     */
    public static Bundle stickerPageArgs(int index, String folder, int total) {
        Bundle args = new Bundle();
        args.putInt("val", index);
        args.putString("key", folder);
        args.putInt("total", total);
        return args;
    }

    @Override
    public void onConfirm(int requestCode, List<String> deniedPermission) {
        // Only logs; the screen stays open.
        timber.log.Timber.d("onPermissionsGranted:" + requestCode + ":" + deniedPermission.size(), new Object[0]);
    }

    @Override
    public void onStickerSelected(Context context, File sticker) {
        // Only a StickerPagerAdapter holds panels; loadTabs installs a TabPagerAdapter.
        if (!(viewPager.getAdapter() instanceof StickerPagerAdapter))
            return;
        // Forwards the sticker to the first RecentTorbetroPanel in the adapter's list; if none
        // exists, nothing happens.
        StickerPagerAdapter adapter = (StickerPagerAdapter) viewPager.getAdapter();
        RecentTorbetroPanel recent = null;
        for (TorbetroGridPanel panel : adapter.items) {
            if (panel instanceof RecentTorbetroPanel) {
                recent = (RecentTorbetroPanel) panel;
                break;
            }
        }
        if (recent != null) {
            recent.onStickerSelected(context, sticker);
        }
    }

    @Override
    public void onSelect(int requestCode, List<String> deniedPermission) {
        timber.log.Timber.d("onPermissionsDenied:" + requestCode + ":" + deniedPermission.size(), new Object[0]);
        // Closes the screen after logging the denied permissions.
        finish();
    }

    /**
     * Pager adapter whose pages are the root views of TorbetroGridPanel objects; items must be
     * assigned before the adapter is attached, because every callback reads it.
     */
    public static class StickerPagerAdapter extends PagerAdapter {
        public List<TorbetroGridPanel> items;

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            container.removeView((View) view);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The root view is both the page and the key returned to the pager. A null root view
            // adds nothing and returns null.
            View panelView = items.get(position).rootView;
            if (panelView != null) {
                // Adding at index 0 puts the newest page first among the container's children; the
                // pager lays pages out by position, not by child order.
                container.addView(panelView, 0);
            }
            return panelView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity check works because instantiateItem returns the view itself as the key.
            return object == view;
        }
    }
}
