/*
 * Shows a keyboard-sized popup of sticker pages: a recents page followed by one page per two-digit
 * tab folder, with a row of tab buttons kept in step with a ViewPager. setupContent builds the
 * pages and buttons. It must run before paging callbacks, tab clicks or sticker selections arrive,
 * because those read pager, tabWidget and tabButtons. registerLayoutListener measures the keyboard
 * on each global layout of the anchor view, sizes the popup to match and shows a popup requested
 * earlier by openOrDefer. Sticker selections from any page are passed on to the recents panel so
 * its stored list is updated.
 */
package app.garreto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TabWidget;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.boost.ThemeColors;

import quarador.android.a883.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import network.remote.api.AdConfigHolder;

import mobi.quarador.music.standard.application.SysApplication;

public class TorbetroPopup extends PopupWindow implements ViewPager.OnPageChangeListener, StickerSelectListener {

    public View anchorView;
    public Context context;
    public ViewPager pager;
    /**
     * Index of the highlighted tab button. A value of -1 means none, so the first onPageSelected
     * has no button to clear.
     */
    public int selectedTab;
    public ImageButton[] tabButtons;
    public TabWidget tabWidget;
    public View tabScrollView;
    /**
     * Last measured keyboard height in pixels, set only when the measurement exceeds 200.
     */
    public int keyboardHeight = 0;
    /**
     * Set by openOrDefer while the keyboard is closed. The layout listener shows the popup and
     * clears this flag once it measures the keyboard as open.
     */
    public Boolean pendingOpen = false;
    public TorbetroGridPanel.IconClickListener iconClickListener;
    /**
     * Becomes true after the layout listener sees the keyboard open, and false again after it sees
     * it closed.
     */
    public Boolean opened = false;
    /**
     * Preview window currently shown by a grid panel, if any; it is closed together with this
     * popup.
     */
    public PopupWindow iconPopup;

    public TorbetroPopup(View anchorView, Context context) {
        super(context);
        this.selectedTab = -1;//init to a bad number

        this.context = context;
        this.anchorView = anchorView;
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        this.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#e1e1e1")));

        // The keyboard_height dimension gives a starting height until registerLayoutListener
        // measures the real keyboard.
        int diff = (int)context.getResources().getDimension(R.dimen.keyboard_height);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(diff);
    }

    /**
     * Returns the screen height minus the visible window frame height, minus the status bar height
     * when the platform exposes it. Example: a 1920 px screen with a visible frame from 0 to 1100
     * gives 820, and a 60 px status bar brings the result to 760.
     */
    public final int getKeyboardHeight() {
        //check keyboard is show? hidden?
        Rect r = new Rect();
        anchorView.getWindowVisibleDisplayFrame(r);
        int heightDiff;
        int screenHeight;

        // From Lollipop on, the display size is used. If no WindowManager is returned, size stays
        // 0 and the result is negative, which the caller treats as a closed keyboard.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Object wm = context.getSystemService(Context.WINDOW_SERVICE);
            Point size = new Point();
            if (wm instanceof WindowManager) {
                ((WindowManager) wm).getDefaultDisplay().getSize(size);
            }
            screenHeight = size.y;
        } else {
            screenHeight = anchorView.getRootView().getHeight();
        }
        heightDiff = screenHeight - (r.bottom - r.top);
        timber.log.Timber.v("screenHeight: " + screenHeight + ", r.bottom: " + r.bottom + ",  r.top: " + r.top + ", heightDifference: " + heightDiff, new Object[0]);
        // The status bar height is looked up by name among the platform's dimen resources.
        // getIdentifier returns 0 when it is absent, and then nothing is subtracted.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            heightDiff = heightDiff - context.getResources().getDimensionPixelSize(resourceId);
            timber.log.Timber.v("resourceId > 0, heightDifference: " + heightDiff, new Object[0]);
        }
        return heightDiff;
    }

    /**
     * Builds pages and tab buttons in matching order, so pager position i and tabButtons[i] refer
     * to the same page.
     */
    public void setupContent() {
        View popupView = null;
        Object layoutInflater_ = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (layoutInflater_ instanceof LayoutInflater) {
            popupView = ((LayoutInflater) layoutInflater_).inflate(R.layout.articons, null, false);
            this.pager = popupView.findViewById(R.id.articons_pager);
            this.pager.setOnPageChangeListener(this);
            this.tabScrollView = popupView.findViewById(R.id.torbetro_tab_scrollview);
            this.tabWidget = popupView.findViewById(R.id.tabWidget1);
            this.tabWidget.setStripEnabled(false);
            this.tabWidget.setDividerDrawable(null);
            String themePkgName = SysApplication.shortPackName;
            String genericThemeName = "generic";
            // Theme folders come before generic ones, and listStickerTabs already sorts each list
            // from high to low.
            List<String> stickerTabFolders = listStickerTabs(new File(context.getCacheDir() + "/stickers/" + themePkgName));
            stickerTabFolders.addAll(listStickerTabs(new File(context.getCacheDir() + "/stickers/" + genericThemeName)));
            // One extra slot holds the recents tab at index 0.
            this.tabButtons = new ImageButton[stickerTabFolders.size() + 1];

            List<TorbetroGridPanel> pages = new ArrayList<>();
            pages.add(new RecentTorbetroPanel(context, this, this));
            addTab(0, loadTabIcon("recentTab"));

            for (int i = 1, count = stickerTabFolders.size(); i <= count; i++) {
                pages.add(new TorbetroGridPanel(context, stickerTabFolders.get(i - 1), this, this));
                addTab(i, loadTabIcon(stickerTabFolders.get(i - 1)));
            }

            TabPagerAdapter pageAdapter = new TabPagerAdapter(pages);
            this.pager.setAdapter(pageAdapter);
            // Starts on the first folder page rather than on recents, without animating.
            this.pager.setCurrentItem(1, false);
        }
        // If no LayoutInflater is available, the popup gets a null content view.
        super.setContentView(popupView);
    }


    public interface PopupCallback {
        void onKeyboardClosed();
        void onKeyboardHeight(int keyboardHeight);
    }
    
    /**
     * Receives the keyboard height when the keyboard opens and notices when it closes; it may stay
     * null.
     */
    public PopupCallback listener;
    /**
     * Must be called for openOrDefer to show the popup when the keyboard was closed, since only
     * this listener acts on pendingOpen.
     */
    public void registerLayoutListener() {
        this.anchorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                timber.log.Timber.v("isOpened: " + opened + ", pendingOpen: " + pendingOpen, new Object[0]);
                // The listener detaches itself while it runs and reattaches at the end, so it
                // stays registered for every later layout pass.
                TorbetroPopup.this.anchorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int diff = getKeyboardHeight();
                // A difference above 200 px counts as an open keyboard; anything smaller counts as
                // closed.
                if(diff > 200) {
                    keyboardHeight = diff;
                    TorbetroPopup.this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                    TorbetroPopup.this.setHeight(keyboardHeight);


                    // onKeyboardHeight fires only on the change from closed to open, but the popup
                    // is resized on every layout where the keyboard is open.
                    if (!opened) {
                        //the first time show popup
                        if (listener != null) {
                            listener.onKeyboardHeight(keyboardHeight);
                        }
                        opened = true;
                    }

                    // pendingOpen is cleared right after showing, so a deferred request is carried
                    // out once.
                    if (pendingOpen) {
                        showPopup();
                        pendingOpen = false;
                    }
                } else {
                    //keyboard closed
                    opened = false;
                    // onKeyboardClosed is called on every layout pass with a small difference, not
                    // only when the keyboard goes away.
                    if (listener != null) {
                        listener.onKeyboardClosed();
                    }
                }
                TorbetroPopup.this.anchorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Anchored at the bottom of the anchor view's window with no offset.
     */
    public void showPopup() {
        this.showAtLocation(this.anchorView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void dismiss() {
        // The preview is closed first so it does not stay on screen after this popup.
        if(iconPopup != null && iconPopup.isShowing()) {
            iconPopup.dismiss();
        }
        
        super.dismiss();
    }

    /* only open when keyboard open, pending otherwise */
    public void openOrDefer() {
        // opened reflects the last layout measurement, so every call is deferred until
        // registerLayoutListener has seen the keyboard open.
        if(this.opened) {
            this.showPopup();
        } else {
            this.pendingOpen = true;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // Centres the current page's tab button in the scroll view. Example: a tab at left 300
        // with width 100 in a 500 px scroll view gives 300 - (500 - 100) / 2 = 100, which puts the
        // tab's middle at 250, the view's centre. If no button exists at that position, the view
        // scrolls by the drag offset instead.
        android.view.View child = this.tabWidget.getChildAt(position);
        if(child != null) {
            int screenWidth = this.tabScrollView.getWidth();
            int scrollTo = child.getLeft() - (screenWidth - child.getWidth()) / 2;
            this.tabScrollView.scrollTo(scrollTo, 0);
        } else {
            this.tabScrollView.scrollBy(positionOffsetPixels, 0);
        }
    }

    @Override
    public void onPageSelected(int position) {

        // Repeat notifications for the page already selected change nothing.
        if(this.selectedTab == position) {
            return;
        }

        // The range check covers the starting value of -1.
        if(this.selectedTab >= 0 && this.selectedTab < this.tabButtons.length) {
            this.tabButtons[this.selectedTab].setSelected(false);
        }

        // Relies on tabButtons having one entry per page, as setupContent builds them.
        this.tabButtons[position].setSelected(true);
        this.selectedTab = position;
        // Setting the pager and the tab widget here keeps both on the same index when the change
        // came from a swipe.
        this.pager.setCurrentItem(position);
        this.tabWidget.setCurrentTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * position must fall within tabButtons, which setupContent sizes before any addTab call.
     */
    public final void addTab(final int position, StateListDrawable resource) {

        this.tabButtons[position] = new ImageButton(this.context);

        this.tabButtons[position].setImageDrawable(resource);
        this.tabButtons[position].setFocusable(true);
        this.tabButtons[position].setBackgroundResource(R.drawable.torbetro_tabs_background);
        this.tabButtons[position].setAdjustViewBounds(true);
        this.tabButtons[position].setPadding(9,9,9,9);
        this.tabWidget.addView(this.tabButtons[position]);
        // A click moves the pager, whose onPageSelected then clears the previous button and
        // records the new index.
        this.tabButtons[position].setOnClickListener(view -> {
            pager.setCurrentItem(position);
            tabWidget.setCurrentTab(position);
            view.setSelected(true);
        });
    }

    /**
     * Uses each panel's root view as the page object, so isViewFromObject is an identity check.
     */
    public static class TabPagerAdapter extends PagerAdapter {

        public List<TorbetroGridPanel> pages;

        public TabPagerAdapter(List<TorbetroGridPanel> pages) {
            super();
            this.pages = pages;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return object == view;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A panel without a root view yields a null page, which is not added to the container.
            View view = pages.get(position).rootView;
            if (view != null) {
                container.addView(view, 0);
            }
            return view;
        }
    }

    /**
     * Builds a state-list icon. The first added state set that matches the button's state wins, so
     * the active states are added before the empty default set.
     */
    public final StateListDrawable loadTabIcon(String packageName) {
        StateListDrawable d = new StateListDrawable();
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = 1;
        //Create Recents Tab
        if (packageName.equalsIgnoreCase("recentTab")) {
            // "recentTab" is a marker, not a folder path; every other argument is a tab folder
            // path.
            Bitmap recentsBitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.keyboard_history, bitmapOptions);
            BitmapDrawable recentsDrawable = new BitmapDrawable(
                    context.getResources(),
                    recentsBitmap
            );
            // Only the drawable for the pressed, focused and selected states goes through
            // ThemeColors.applyTint. The default state uses a second drawable over the same
            // bitmap.
            ThemeColors.applyTint(recentsDrawable, R.color.main_color);
            d.addState(new int[]{android.R.attr.state_pressed}, recentsDrawable);
            d.addState(new int[]{android.R.attr.state_focused}, recentsDrawable);
            d.addState(new int[]{android.R.attr.state_selected}, recentsDrawable);

            BitmapDrawable recentsDrawableNotEnabled = new BitmapDrawable(
                    context.getResources(),
                    recentsBitmap
            );
            d.addState(new int[0], recentsDrawableNotEnabled);

            return d;
        } else {
            File packageStickersFolder = new File(packageName);
            // Only files whose names contain "tab_" are used as tab images.
            File[] tabFiles = packageStickersFolder.listFiles(file -> file.getName().contains("tab_"));
            Arrays.sort(tabFiles);

            // Walking the sorted names backwards adds the higher suffix first. Example: tab_0.png
            // and tab_1.png sort to [tab_0, tab_1], so tab_1 is added for the active states and
            // tab_0 goes in last as the default.
            for (int i = tabFiles.length - 1; i >= 0; i--) {
                File tabFile = tabFiles[i];
                //check the tab state,then add
                Bitmap tabBitmap = BitmapFactory.decodeFile(tabFile.getPath(), bitmapOptions);
                //依据文件结尾数字:1,focused;0,not focused
                BitmapDrawable tabDrawable = new BitmapDrawable(context.getResources(), tabBitmap);
                // The text after the last underscore, such as "1.png", decides the state:
                // containing 1 marks the active image and containing 0 the default. Files matching
                // neither are skipped.
                if (tabFile.getName().substring(tabFile.getName().lastIndexOf("_")+1).contains("1")) {
                    d.addState(new int[]{android.R.attr.state_pressed}, tabDrawable);
                    d.addState(new int[]{android.R.attr.state_focused}, tabDrawable);
                    d.addState(new int[]{android.R.attr.state_selected}, tabDrawable);
                } else if (tabFile.getName().substring(tabFile.getName().lastIndexOf("_")+1).contains("0")) {
                    d.addState(new int[0], tabDrawable);
                }
            }
        }

        return d;
    }


    @Override
    public void onStickerSelected(Context context, File file) {

        // Needs setupContent to have set the pager adapter.
        TabPagerAdapter tabAdapter = (TabPagerAdapter)this.pager.getAdapter();

        RecentTorbetroPanel recentPanel = null;
        // The first RecentTorbetroPanel found receives the selection; if there is none, nothing
        // happens.
        for (TorbetroGridPanel panel : tabAdapter.pages) {
            if (panel instanceof RecentTorbetroPanel) {
                recentPanel = (RecentTorbetroPanel)panel;
                break;
            }
        }

        if (recentPanel != null) {
            recentPanel.onStickerSelected(context, file);
        }

    }

    // return 00 - 99 folders
    public final List<String> listStickerTabs(File albumStickerFolder) {
        timber.log.Timber.d("getStickerTabFolderPath:" + albumStickerFolder.getPath(), new Object[0]);
        // The AdConfigHolder copy calls for the theme album and for the generic album run on every
        // call, before the folder is read.
        String albumName = albumStickerFolder.getName();
        List<String> tabList = new ArrayList<>();
        if (albumName.equalsIgnoreCase(SysApplication.shortPackName)) {
            AdConfigHolder.copyThemeStickers(context);
        } else if (albumName.equalsIgnoreCase("generic")) {
            AdConfigHolder.copyAssetStickers(context, "default_articons", "a000generic");
        }

        File[] albumSubFolders = albumStickerFolder.listFiles();
        if (albumSubFolders != null && albumSubFolders.length > 0) {
            // Reverse name order puts higher two-digit folders first, for example "12" before
            // "03". Only directories named with exactly two digits are kept.
            Arrays.sort(albumSubFolders, Collections.reverseOrder());//from large->small
            for (File f : albumSubFolders) {
                if (f.isDirectory() && f.getName().matches("\\d{2}")) {
                    timber.log.Timber.d("sticker tab folder:" + f.getPath(), new Object[0]);
                    tabList.add(f.getPath());
                }
            }
        } else {
            timber.log.Timber.d("albumStickerFolder not list, albumName: " + albumName, new Object[0]);

            // Used when the album folder has no entries: for a name like b123theme, the first four
            // characters are cut and the sibling folder .../theme is listed the same way. replace
            // rewrites every occurrence of the album name in the path.
            if (albumName.matches("^[a-z]\\d{3}\\w+$")) {
                //remove the previous four letters
                String newPath = albumStickerFolder.getPath().replace(albumName, albumName.substring(4));
                timber.log.Timber.d("new path = " + newPath, new Object[0]);
                File albumStickerFolder_update = new File(newPath);
                File[] fileArray = albumStickerFolder_update.listFiles();
                if (fileArray != null && fileArray.length > 0) {
                    Arrays.sort(fileArray, Collections.reverseOrder());//from large->small
                    for (File f : fileArray) {
                        if (f.isDirectory() && f.getName().matches("\\d{2}")) {
                            timber.log.Timber.d("sticker tab folder:" + f.getPath(), new Object[0]);
                            tabList.add(f.getPath());
                        }
                    }
                }
            } else {
                timber.log.Timber.d("albumName no match", new Object[0]);
            }
        }
        // Returns full folder paths, or an empty list when neither folder yields tab directories.
        return tabList;
    }

}
