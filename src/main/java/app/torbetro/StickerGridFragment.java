/*
 * Shows one page of stickers as a four-column grid and shares a tapped sticker to another app as a
 * PNG copy with a white background, an optional tag image and doubled size. onCreateView fills
 * stickerFiles from one of three sources: the recently used history, a sorted preference set of
 * defaults, or a folder passed as the key. Both StickerAdapter and the item click listener read
 * stickerFiles by grid position. A tap either shares at once to a preset component, opens a
 * preview dialog with last-used and share-sheet buttons, or, for non-default stickers whose name
 * carries type 1, hands the sticker to an installed app or offers its store page. Every share runs
 * createWatermarkedCopy, builds a FileProvider URI, calls logTorbetroShare and calls
 * addRecentFile, which maintains the history the recent page reads. onCreate must run before the
 * view code, since it sets the preferences, screen width, image options and installed-app list
 * used later.
 */
package app.torbetro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.commons.MenuSheetView;

import app.boost.ScreenSizeCache;
import app.garreto.TorbetroPaths;
import app.share.ShareTarget;

import quarador.android.a883.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.analytics.CommonHelper;
import app.analytics.EventParams;
import app.analytics2.AnalyticsManager;

import network.remote.api.AdConfigHolder;

import mobi.quarador.music.standard.TorbetroActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.CloseAppBroadcastReceiver;

import org.json.simple.JSONArray;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Most fields are set once in onCreate; stickerFiles, bottomSheet, shareTargets and progressDialog
 * change as pages load and taps happen.
 */
public class StickerGridFragment extends Fragment {

    /**
     * Files shown on this page, in grid order; the adapter and the click listener both index it by
     * position.
     */
    public List<File> stickerFiles;
    /**
     * Static, so every instance shares the value last set in onCreate; all preview dialog sizes
     * are fractions of it.
     */
    public static int screenWidth;

    /**
     * Supplies the preferences and appWidth read in onCreate, and sizes dialog views through
     * applyLayoutSize.
     */
    public ScreenSizeCache thumbnailLoader;
    /**
     * Built in onCreate: disk cache on, memory cache off, EXIF orientation honoured, and RGB_565
     * bitmaps, which drop alpha and take half the bytes of ARGB_8888.
     */
    public DisplayImageOptions displayOptions;
    public PackageManager packageManager;
    /**
     * Snapshot taken once in onCreate; sticker name prefixes are matched against these package
     * names by substring, so apps installed later are only seen after the fragment is created
     * again.
     */
    public List<ApplicationInfo> installedApps;
    public FragmentActivity activity;
    public SharedPreferences prefs;
    /**
     * One editor reused for every last-share write; each group of puts ends with a synchronous
     * commit.
     */
    public SharedPreferences.Editor prefsEditor;
    /**
     * Kept in a field so onDestroy can dismiss it if the fragment goes away while it is showing.
     */
    public ProgressDialog progressDialog;
    public JSONParser jsonParser;

    /**
     * Loaded from AdConfigHolder on first need and then reused; share-sheet menu item ids are
     * indices into this list.
     */
    public List<ShareTarget> shareTargets;
    /**
     * Taken from TorbetroActivity's static field in onCreateView; it hosts the share-via menu
     * sheet.
     */
    public BottomSheetLayout bottomSheet;

    /**
     * Starts empty; each page branch that loads files clears it before refilling.
     */
    public StickerGridFragment() {
        stickerFiles = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();
        thumbnailLoader = SysApplication.instance.getStorageManager();
        prefs = thumbnailLoader.preferences;
        prefsEditor = prefs.edit();
        screenWidth = thumbnailLoader.appWidth;

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(false);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        this.displayOptions = builder.build();

        packageManager = activity.getPackageManager();
        // Only the packageName of each entry is read later, for prefix matching.
        installedApps = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);

        jsonParser = new JSONParser();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int keyInt = -1;
        String key = "";
        int total = -1;

        // Fragment arguments win over saved state; with neither, keyInt stays -1 and the layout is
        // returned unfilled.
        if(this.getArguments() != null) {
            keyInt = this.getArguments().getInt("val");
            key = this.getArguments().getString("key");
            total = this.getArguments().getInt("total");
        } else if(savedInstanceState != null) {
            keyInt = savedInstanceState.getInt("val");
            key = savedInstanceState.getString("key");
            total = savedInstanceState.getInt("total");
        }
        timber.log.Timber.i("keyInt ==" + keyInt + " ,key==" + key + " ,total==" + total, new Object[0]);

        View rootView = inflater.inflate(R.layout.sticker_grid_layout, container, false);
        bottomSheet = TorbetroActivity.bottomSheet;

        if(keyInt == -1){
            return rootView;
        }else if(keyInt == 0) {

            //Recently Used
            stickerFiles.clear();
            try {
                List<String> value = new ArrayList<>();
                String returnedStr = CommonHelper.loadHistoryStickers();
                // The history is a JSON array of absolute paths, oldest first, as written by
                // addRecentFile; a ParseException here happens before any file is added, so the
                // page stays empty and the history is not rewritten.
                value.addAll((List<String>) jsonParser.parse(returnedStr));

                // Walking from the end does two things: the grid shows the newest first, and
                // value.remove(i) only shifts entries already visited. Example: history [a, b, c]
                // with b missing on disk gives stickerFiles [c, a] and saves [a, c].
                for(int i = value.size()-1; i >= 0; i--) {
                    File file = new File(value.get(i));
                    String filename = file.getName();
                    // The app prefix is the file name up to the first underscore, e.g.
                    // 'foo_pack_0_1.png' gives 'foo'; a name with no underscore makes substring
                    // throw StringIndexOutOfBoundsException.
                    String appName = filename.substring(0, filename.indexOf("_"));
                    boolean installed = false;
                    if (file.exists()) {
                        for (ApplicationInfo app : installedApps) {
                            // A file is kept when some installed package name contains the prefix,
                            // or when the prefix itself contains 'generic'.
                            if (app.packageName.contains(appName) || appName.contains("generic")) {
                                stickerFiles.add(file);
                                installed = true;
                                break;
                            }
                        }
                        // Entries missing on disk or whose app is not installed are dropped from
                        // the saved history, not just hidden from this page.
                        if(!installed){
                            value.remove(i);
                        }
                    } else {
                        value.remove(i);
                    }
                }
                // Writes the pruned list back, so later loads and addRecentFile see only entries
                // that passed the checks.
                CommonHelper.saveHistoryStickers(JSONArray.toJSONString(value));

            } catch (ParseException e) {
                timber.log.Timber.d(e, "ParseException ==", new Object[0]);
            }

        }else if(keyInt == total){
            //Default Torbetro
            stickerFiles.clear();
            // Default paths come from the 'default_articons' string set; a Set has no defined
            // order, so the paths are sorted to keep the grid order stable between loads.
            Set<String> defaultStickerSet = prefs.getStringSet("default_articons", null);
            if (defaultStickerSet != null && defaultStickerSet.size() > 0) {
                List<String> defaultStickerList = new ArrayList<String>(defaultStickerSet);
                Collections.sort(defaultStickerList);
                for (String curStickerPackages : defaultStickerList)
                    stickerFiles.add(new File(curStickerPackages));
            }
        }else {
            if (!TextUtils.isEmpty(key)) {
                stickerFiles.clear();
                // The key is a folder with 'c' and 'f' subfolders: 'c' is used when it lists at
                // least one entry, otherwise 'f' when it exists; with neither, the page stays
                // empty.
                File chargeRootPath = new File(key + "/c");
                File freeRootPath = new File(key + "/f");
                if (chargeRootPath.exists() && chargeRootPath.listFiles() != null && chargeRootPath.listFiles().length > 0) {
                    timber.log.Timber.i("chargeRootPath exists", new Object[0]);
                    AdConfigHolder.addFiles(chargeRootPath.listFiles(), stickerFiles);
                }else if (freeRootPath.exists()) {
                    timber.log.Timber.i("freeRootPath exists", new Object[0]);
                    AdConfigHolder.addFiles(freeRootPath.listFiles(), stickerFiles);
                }
            }
        }


        GridView gridview = (GridView) rootView.findViewById(R.id.sticker_grid);
        
        // Fixed at four columns whatever the screen width.
        gridview.setNumColumns(4);
        gridview.setOnItemClickListener((parent, v, position, id) -> {
            // Files inside the default directory go straight to the share flow; all others first
            // have a type number parsed from their name that chooses between the redeem flow and
            // the same share flow.
            if (stickerFiles.get(position).getParent().equals(TorbetroPaths.defaultArticonsDir.getAbsolutePath())){
                timber.log.Timber.i("share", new Object[0]);

                // directShare is a static mode on TorbetroActivity: the tap skips the preview
                // dialog and sends to the fixed package and activity held in directShareText and
                // directShareActiveName.
                if(TorbetroActivity.directShare){

                    logTorbetroShare(stickerFiles.get(position).getName(),TorbetroActivity.directShareText,TorbetroActivity.directShareActiveName, true);

                    // The processed cache copy is shared, never the original sticker file.
                    File tempFile = createWatermarkedCopy(stickerFiles.get(position).getPath());

                    // The authority is the package name plus '.file.provider'; FileProvider throws
                    // IllegalArgumentException when no declared provider with that authority
                    // covers the temp_stickers cache path.
                    Uri attachmentUri = FileProvider.getUriForFile(SysApplication.appContext, SysApplication.instance.getAppPackageName() + ".file.provider", tempFile);

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with
                    // FLAG_ACTIVITY_NEW_TASK; the target starts in a fresh task, replacing any
                    // task it already had.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_STREAM, attachmentUri);

                    timber.log.Timber.i("DIRECTSHARE ==" + TorbetroActivity.directShareText + " ,DIRECTSHAREACTIVENAME ==" + TorbetroActivity.directShareActiveName, new Object[0]);
                    // An explicit component skips the system chooser and sends only to that
                    // package and activity.
                    intent.setComponent(new ComponentName(TorbetroActivity.directShareText, TorbetroActivity.directShareActiveName));

                    addRecentFile(stickerFiles.get(position).getPath());
                    // The pair is saved as the last share target so the preview dialog can offer a
                    // one-tap button for it next time.
                    prefsEditor.putString("sticker_lastestshare", TorbetroActivity.directShareText);
                    prefsEditor.putString("sticker_lastestshare_activename", TorbetroActivity.directShareActiveName);
                    prefsEditor.commit();
                    startActivity(intent);

                    // When directShareSent is set, an explicit broadcast carrying this app's
                    // package name goes to CloseAppBroadcastReceiver right after the share
                    // activity is started.
                    if(TorbetroActivity.directShareSent) {
                        timber.log.Timber.d("DIRECTSHARE_CLOSEAPP true", new Object[0]);
                        Intent broadCastIntent = new Intent(activity, CloseAppBroadcastReceiver.class);
                        broadCastIntent.setAction("mobi.acmeapps.app.standard.CLOSEAPP");
                        broadCastIntent.putExtra("packageName", SysApplication.instance.getAppPackageName());
                        activity.sendBroadcast(broadCastIntent);
                    }

                }else{
                    // The dialog needs an Activity context; with none attached the tap has no
                    // effect.
                    if(activity != null) {
                        Dialog dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.setContentView(R.layout.sticker_custom_dialog);
                        Window window = dialog.getWindow();
                        if(window != null) {
                            window.setBackgroundDrawableResource(R.drawable.detail_dialog_bg);
                        }

                        RelativeLayout stickerLayout = dialog.findViewById(R.id.sticker_layout);
                        ViewGroup.LayoutParams stickerParams = stickerLayout.getLayoutParams();
                        // The dialog square is 65% of screen width, the image 75% of that and each
                        // button 20% of it; with screenWidth 1080 that is 702, 526 and 140 pixels
                        // after int truncation.
                        stickerParams.width = (int) (screenWidth * .65);
                        stickerParams.height = (int) (screenWidth * .65);
                        stickerLayout.setLayoutParams(stickerParams);

                        ImageView mImageView = dialog.findViewById(R.id.sticker_imageview);
                        loadImage(stickerFiles.get(position), mImageView);
                        thumbnailLoader.applyLayoutSize(mImageView, (int) (screenWidth * .65 * .75), (int) (screenWidth * .65 * .75));

                        ImageButton shareBtn = dialog.findViewById(R.id.shareButton);
                        thumbnailLoader.applyLayoutSize(shareBtn, (int) (screenWidth * .65 * .2), (int) (screenWidth * .65 * .2));

                        ImageButton lastestshareBtn = dialog.findViewById(R.id.lastestshareButton);
                        // Last target written by any share path; an empty string means nothing was
                        // shared yet, and the button keeps its layout visibility.
                        String lastestshare = prefs.getString("sticker_lastestshare", "");
                        String lastestshareactivename = prefs.getString("sticker_lastestshare_activename", "");
                        if (!TextUtils.isEmpty(lastestshare)) {
                            if(shareTargets == null) {
                                shareTargets = AdConfigHolder.getShareTargets(activity);
                            }
                            lastestshareBtn.setVisibility(View.VISIBLE);
                            thumbnailLoader.applyLayoutSize(lastestshareBtn, (int) (screenWidth * .65 * .2), (int) (screenWidth * .65 * .2));
                            // The icon and click action are set only when an entry matches both
                            // the saved package and activity; otherwise the button is shown
                            // without them.
                            int size = shareTargets.size();
                            for (int i = 0; i < size; i++) {
                                if (shareTargets.get(i).packageName.equals(lastestshare) && shareTargets.get(i).activityName.equals(lastestshareactivename)) {
                                    lastestshareBtn.setImageDrawable(shareTargets.get(i).getIcon());
                                    // Reuses the saved pair as it is, so the preferences are not
                                    // rewritten, while the history is still updated.
                                    lastestshareBtn.setOnClickListener(v1 -> {
                                        dialog.dismiss();

                                        logTorbetroShare(stickerFiles.get(position).getName(),lastestshare,lastestshareactivename, true);

                                        File tempFile = createWatermarkedCopy(stickerFiles.get(position).getPath());
                                        Uri attachmentUri = FileProvider.getUriForFile(SysApplication.appContext,
                                                SysApplication.instance.getAppPackageName() + ".file.provider", tempFile);

                                        Intent intent = new Intent(Intent.ACTION_SEND);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        intent.setType("image/*");
                                        intent.putExtra(Intent.EXTRA_STREAM, attachmentUri);
                                        intent.setComponent(new ComponentName(lastestshare, lastestshareactivename));
                                        addRecentFile(stickerFiles.get(position).getPath());
                                        startActivity(intent);
                                    });

                                }
                            }
                        }
                        // Opens the share sheet listing every target; the file is read once at
                        // click time and captured for the menu callback.
                        shareBtn.setOnClickListener(v1 -> {
                            dialog.dismiss();

                            final File currentImageFile = stickerFiles.get(position);

                            if(shareTargets == null) {
                                shareTargets = AdConfigHolder.getShareTargets(activity);
                            }
                            MenuSheetView shareWithBottomSheet = new MenuSheetView(activity, MenuSheetView.MenuType.GRID, SysApplication.instance.getString(R.string.share_via), menuItem -> {
                                // Menu item ids are indices into shareTargets, so id1 selects the
                                // chosen target directly; the label is passed as packageName with
                                // directShare false, so no lookup happens.
                                int id1 = menuItem.getItemId();
                                logTorbetroShare(currentImageFile.getName(),shareTargets.get(id1).label,"", false);

                                File tempFile = createWatermarkedCopy(currentImageFile.getPath());
                                Uri attachmentUri = FileProvider.getUriForFile(SysApplication.appContext, SysApplication.instance.getAppPackageName() + ".file.provider", tempFile);

                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.setType("image/*");
                                intent.putExtra(Intent.EXTRA_STREAM, attachmentUri);

                                intent.setComponent(new ComponentName(shareTargets.get(id1).packageName, shareTargets.get(id1).activityName));
                                // Lets the receiving activity read the content URI created by
                                // FileProvider.
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                bottomSheet.dismissSheet();
                                addRecentFile(currentImageFile.getPath());
                                prefsEditor.putString("sticker_lastestshare", shareTargets.get(id1).packageName);
                                prefsEditor.putString("sticker_lastestshare_activename", shareTargets.get(id1).activityName);
                                prefsEditor.commit();

                                startActivity(intent);

                                // Returning true marks the menu click as handled.
                                return true;
                            });
                            // The items from R.menu.create come first; the share targets are
                            // appended after them.
                            shareWithBottomSheet.inflateMenu(R.menu.create);

                            int target = 0;
                            for (ShareTarget curTarget : shareTargets)
                                shareWithBottomSheet.getMenu().add(Menu.NONE, target, target++, curTarget.label).setIcon(curTarget.getIcon());

                            shareWithBottomSheet.updateMenu();
                            bottomSheet.showWithSheetView(shareWithBottomSheet);
                        });

                        CommonHelper.showDialogSafely(dialog);
                    }
                }
            } else {
                String torbetroFile = stickerFiles.get(position).getName();
                // The type is the segment after the next-to-last underscore, e.g.
                // 'foo_pack_1_07.png' gives 'foo_pack_1' here and then '1', which takes the redeem
                // branch; a non-numeric segment makes parseInt throw NumberFormatException.
                String stickerType = torbetroFile.substring(0, torbetroFile.lastIndexOf("_"));

                if (Integer.parseInt(stickerType.substring(stickerType.lastIndexOf("_") + 1)) == 1) {
                    timber.log.Timber.i("redeem", new Object[0]);

                    // This progress dialog is shown while the connection is checked and is
                    // dismissed once the check returns.
                    progressDialog = ProgressDialog.show(activity, "", "", false);

                    //check internet connection
                    boolean connected = SysApplication.instance.isNetworkAvailable();
                    // The check runs synchronously, so the dialog shows only briefly; with no
                    // connection the tap ends with nothing else done.
                    progressDialog.dismiss();
                    if (connected) {
                        torbetroFile = stickerFiles.get(position).getName();
                        // The base name without extension is what gets passed to the owning app as
                        // 'sticker_crossapp'.
                        String actualStickerFile = torbetroFile.substring(0, torbetroFile.lastIndexOf("."));
                        String appName = torbetroFile.substring(0, torbetroFile.indexOf("_"));

                        // Prefixes that are part of this app's own package string, or that contain
                        // 'generic', end the tap with no action.
                        if ("acmeapps.android.a883".contains(appName) || appName.contains("generic")) {
                            // does nothing
                        } else {
                            String appPackageName = "";

                            //cross app articons instead of general(generic) will enter here
                            for (ApplicationInfo packageInfo : installedApps) {
                                if (packageInfo.packageName.contains(appName)) {
                                    appPackageName = packageInfo.packageName;
                                    break;
                                }
                            }

                            // No match means the owning app is not installed, so a dialog offers
                            // its store page instead of sharing.
                            if (TextUtils.isEmpty(appPackageName)) {
                                //check no installed apps users

                                String errorApp;

                                // The store id is the prefix joined to one of two fixed package
                                // stems, chosen by whether the prefix contains 'a023sampleartist'.
                                if (appName.contains("a023sampleartist"))
                                    errorApp = "acmeapps.android01." + appName;
                                else
                                    errorApp = "acmeapps.android." + appName;

                                timber.log.Timber.i("dialogPopupForFreeTorbetro appPackageName==" + errorApp, new Object[0]);

                                AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                                dialog.setMessage("Confirm to Download App");
                                dialog.setTitle("Get Exclusive Articons!");
                                dialog.setPositiveButton("YES", (dialog13, which) -> {
                                    try {
                                        // A market: URI opens the store app; when no activity
                                        // handles it, the same id is opened as a web URL.
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + errorApp)));
                                    } catch (android.content.ActivityNotFoundException anfe) {
                                        timber.log.Timber.d(anfe, "Exception:", new Object[0]);
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + errorApp)));
                                    }
                                    dialog13.dismiss();
                                });
                                dialog.setNegativeButton("NO", (dialog12, which) -> dialog12.dismiss());
                                AlertDialog alert1 = dialog.create();
                                alert1.show();

                                // Both redeem outcomes end the click handler here.
                                return;
                            } else {
                                //check installed app users

                                Intent sharingIntent;

                                // The app is started through its launch intent with a custom
                                // action and the sticker name as an extra; a package with no
                                // launcher entry returns null and nothing starts.
                                sharingIntent = packageManager.getLaunchIntentForPackage(appPackageName);

                                if (sharingIntent != null) {
                                    sharingIntent.setAction("mobi.acmeapps.app.standard.STARTARTICONCROSSAPP");
                                    sharingIntent.putExtra("sticker_crossapp", actualStickerFile);
                                    startActivity(sharingIntent);
                                }
                                return;
                            }
                        }
                    }

                }else{
                    timber.log.Timber.i("share", new Object[0]);

                    // Same direct-share handling as for default-directory stickers, including
                    // saving the last target and the close broadcast.
                    if(TorbetroActivity.directShare){

                        logTorbetroShare(stickerFiles.get(position).getName(),TorbetroActivity.directShareText,TorbetroActivity.directShareActiveName, true);

                        File tempFile = createWatermarkedCopy(stickerFiles.get(position).getPath());

                        Uri attachmentUri = FileProvider.getUriForFile(SysApplication.appContext, SysApplication.instance.getAppPackageName() + ".file.provider", tempFile);

                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.setType("image/*");
                        intent.putExtra(Intent.EXTRA_STREAM, attachmentUri);

                        timber.log.Timber.i("DIRECTSHARE ==" + TorbetroActivity.directShareText + " ,DIRECTSHAREACTIVENAME ==" + TorbetroActivity.directShareActiveName, new Object[0]);
                        intent.setComponent(new ComponentName(TorbetroActivity.directShareText, TorbetroActivity.directShareActiveName));

                        addRecentFile(stickerFiles.get(position).getPath());
                        prefsEditor.putString("sticker_lastestshare", TorbetroActivity.directShareText);
                        prefsEditor.putString("sticker_lastestshare_activename", TorbetroActivity.directShareActiveName);
                        prefsEditor.commit();
                        startActivity(intent);

                        if(TorbetroActivity.directShareSent) {
                            timber.log.Timber.d("DIRECTSHARE_CLOSEAPP true", new Object[0]);
                            Intent broadCastIntent = new Intent(activity, CloseAppBroadcastReceiver.class);
                            broadCastIntent.setAction("mobi.acmeapps.app.standard.CLOSEAPP");
                            broadCastIntent.putExtra("packageName", SysApplication.instance.getAppPackageName());
                            activity.sendBroadcast(broadCastIntent);
                        }

                    }else {
                        // Same preview dialog as for default-directory stickers; the two copies
                        // are independent, so an edit to one does not reach the other.
                        if(activity != null) {
                            Dialog dialog = new Dialog(activity);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.setContentView(R.layout.sticker_custom_dialog);
                            Window window = dialog.getWindow();
                            if(window != null) {
                                window.setBackgroundDrawableResource(R.drawable.detail_dialog_bg);
                            }

                            RelativeLayout stickerLayout = dialog.findViewById(R.id.sticker_layout);
                            ViewGroup.LayoutParams stickerParams = stickerLayout.getLayoutParams();
                            // Same sizing: 65% of screen width for the square, 75% of that for the
                            // image, 20% for each button.
                            stickerParams.width = (int) (screenWidth * .65);
                            stickerParams.height = (int) (screenWidth * .65);
                            stickerLayout.setLayoutParams(stickerParams);

                            ImageView mImageView = dialog.findViewById(R.id.sticker_imageview);
                            loadImage(stickerFiles.get(position), mImageView);
                            thumbnailLoader.applyLayoutSize(mImageView, (int) (screenWidth * .65 * .75), (int) (screenWidth * .65 * .75));

                            ImageButton shareBtn = dialog.findViewById(R.id.shareButton);
                            thumbnailLoader.applyLayoutSize(shareBtn, (int) (screenWidth * .65 * .2), (int) (screenWidth * .65 * .2));

                            ImageButton lastestshareBtn = dialog.findViewById(R.id.lastestshareButton);
                            // Read fresh on each tap, so a share made from another page's dialog
                            // shows up here.
                            String lastestshare = prefs.getString("sticker_lastestshare", "");
                            String lastestshareactivename = prefs.getString("sticker_lastestshare_activename", "");
                            if (!TextUtils.isEmpty(lastestshare)) {
                                if(shareTargets == null) {
                                    shareTargets = AdConfigHolder.getShareTargets(activity);
                                }
                                lastestshareBtn.setVisibility(View.VISIBLE);
                                thumbnailLoader.applyLayoutSize(lastestshareBtn, (int) (screenWidth * .65 * .2), (int) (screenWidth * .65 * .2));
                                int size = shareTargets.size();
                                for (int i = 0; i < size; i++) {
                                    // Both package and activity must match before the icon and
                                    // click action are set.
                                    if (shareTargets.get(i).packageName.equals(lastestshare) && shareTargets.get(i).activityName.equals(lastestshareactivename)) {
                                        lastestshareBtn.setImageDrawable(shareTargets.get(i).getIcon());
                                        // Shares again to the saved pair without rewriting the
                                        // preferences; the history still records the sticker.
                                        lastestshareBtn.setOnClickListener(v1 -> {
                                            dialog.dismiss();

                                            logTorbetroShare(stickerFiles.get(position).getName(),lastestshare,lastestshareactivename, true);

                                            File tempFile = createWatermarkedCopy(stickerFiles.get(position).getPath());
                                            Uri attachmentUri = FileProvider.getUriForFile(SysApplication.appContext,
                                                    SysApplication.instance.getAppPackageName() + ".file.provider", tempFile);

                                            Intent intent = new Intent(Intent.ACTION_SEND);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            intent.setType("image/*");
                                            intent.putExtra(Intent.EXTRA_STREAM, attachmentUri);
                                            intent.setComponent(new ComponentName(lastestshare, lastestshareactivename));
                                            addRecentFile(stickerFiles.get(position).getPath());
                                            startActivity(intent);
                                        });

                                    }
                                }
                            }
                            shareBtn.setOnClickListener(v1 -> {
                                dialog.dismiss();

                                // Read at click time and captured so the menu callback shares the
                                // sticker that opened the dialog.
                                final File currentImageFile = stickerFiles.get(position);

                                if(shareTargets == null) {
                                    shareTargets = AdConfigHolder.getShareTargets(activity);
                                }
                                MenuSheetView shareWithBottomSheet = new MenuSheetView(activity, MenuSheetView.MenuType.GRID, SysApplication.instance.getString(R.string.share_via), menuItem -> {
                                    // The item id is the index into shareTargets given when the
                                    // menu was filled below.
                                    int id1 = menuItem.getItemId();
                                    logTorbetroShare(currentImageFile.getName(),shareTargets.get(id1).label,"", false);

                                    File tempFile = createWatermarkedCopy(currentImageFile.getPath());
                                    Uri attachmentUri = FileProvider.getUriForFile(SysApplication.appContext, SysApplication.instance.getAppPackageName() + ".file.provider", tempFile);

                                    Intent intent = new Intent(Intent.ACTION_SEND);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.setType("image/*");
                                    intent.putExtra(Intent.EXTRA_STREAM, attachmentUri);

                                    intent.setComponent(new ComponentName(shareTargets.get(id1).packageName, shareTargets.get(id1).activityName));
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                    // The sheet is dismissed before the share activity starts.
                                    bottomSheet.dismissSheet();

                                    addRecentFile(currentImageFile.getPath());
                                    // Saving this target makes it the one-tap option in the next
                                    // preview dialog.
                                    prefsEditor.putString("sticker_lastestshare", shareTargets.get(id1).packageName);
                                    prefsEditor.putString("sticker_lastestshare_activename", shareTargets.get(id1).activityName);
                                    prefsEditor.commit();

                                    startActivity(intent);

                                    return true;
                                });
                                shareWithBottomSheet.inflateMenu(R.menu.create);

                                // id and order both equal the target's index, because target is
                                // read before target++ increments it.
                                int target = 0;
                                for (ShareTarget curTarget : shareTargets)
                                    shareWithBottomSheet.getMenu().add(Menu.NONE, target, target++, curTarget.label).setIcon(curTarget.getIcon());

                                shareWithBottomSheet.updateMenu();
                                bottomSheet.showWithSheetView(shareWithBottomSheet);
                            });

                            CommonHelper.showDialogSafely(dialog);
                        }
                    }
                }
            }
        });

        gridview.setAdapter(new StickerAdapter(activity));
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Closes the redeem progress dialog if it is still showing.
        if(progressDialog != null)
            progressDialog.dismiss();
        super.onDestroy();
    }

    public final void addRecentFile(String filePath){
        // Keeps the history as a JSON list of at most 16 paths, oldest first: a new path is
        // appended, and at 16 the oldest at index 0 is dropped first; a path already present moves
        // to the end. Example: sixteen entries [a..p] plus q gives [b..p, q]. A stored list longer
        // than 16 is left unchanged for new paths.
        try {

            List<String> value = new ArrayList<>();
            String returnedStr = CommonHelper.loadHistoryStickers();
            value.addAll((List<String>) jsonParser.parse(returnedStr));

            int size = value.size();
            if(!value.contains(filePath)){
                // size is taken before any change, so at most one of these two ifs runs even
                // though the second is not an else.
                if(size < 16){
                    value.add(filePath);
                    CommonHelper.saveHistoryStickers(JSONArray.toJSONString(value));
                }if(size == 16){
                    value.remove(0);
                    value.add(filePath);
                    CommonHelper.saveHistoryStickers(JSONArray.toJSONString(value));
                }
            }else{
                if(value.contains(filePath)){
                    // filePath is a String, so remove(Object) is called, not remove(int), and only
                    // its first occurrence is removed.
                    value.remove(filePath);//move it to the end as the most recent one
                    value.add(filePath);
                    CommonHelper.saveHistoryStickers(JSONArray.toJSONString(value));
                }
            }
        } catch (ParseException e) {
            // A malformed history is only logged and left as stored.
            timber.log.Timber.d(e, "ParseException ==", new Object[0]);
        }
    }

    /**
     * Nothing is loaded when the file is missing or the view is null; the file URI is
     * percent-decoded before the loader gets it together with the fragment's display options.
     */
    public final void loadImage(File targetImage, ImageView targetView) {
        if (targetImage.exists()) {
            if (targetView != null) {
                String targetUri = Uri.decode(Uri.fromFile(targetImage).toString());
                ImageLoader.getInstance().displayImage(targetUri, targetView, displayOptions);
            }
        }
    }

    /**
     * Reads stickerFiles directly, so its count and items follow whatever the current page loaded;
     * each item id is simply its position.
     */
    public class StickerAdapter extends BaseAdapter {
        public Context context;

        public StickerAdapter(Context c) {
            context = c;
        }

        public int getCount() {
            return stickerFiles.size();
        }

        public Object getItem(int position) {
            return stickerFiles.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * A recycled row is reused, but the icon is always reloaded so it shows the sticker for
         * the new position.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View row;
            ImageView picture = null;

            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.sticker_rowlayout, parent, false);
                picture = row.findViewById(R.id.icon);
            } else {
                row = convertView;
                picture = row.findViewById(R.id.icon);
            }

            loadImage(stickerFiles.get(position), picture);

            return row;
        }
    }

    /**
     * Builds the share image in cache/temp_stickers as 'temp-' plus the sticker name: white
     * background, the sticker, an optional tag image from 90% of the height down, all doubled in
     * size and written as PNG. The name is fixed per sticker, so sharing it again replaces the
     * earlier copy.
     */
    public final File createWatermarkedCopy(String filePath) {

        File originalFile = new File(filePath);
        File tempDir = new File(getContext().getCacheDir(),"/temp_stickers" );
        tempDir.mkdirs();

        File file = new File(tempDir, "temp-" + originalFile.getName());
        // An old copy is deleted first so the new PNG is written to a fresh file.
        if(file.exists()){
            file.delete();
        }
        timber.log.Timber.d("getWaterMark - filePath: " + filePath, new Object[0]);

        Bitmap destBitmap = null ;

        // %s is filled with a short package name to find that app's tag image under
        // cache/watermark.
        String appWatermarkPath = getContext().getCacheDir() + "/watermark" + File.separator + "%s" +
                File.separator + "torbetro_tag_android.png";

        String fileNamePart = new File(filePath).getName();
        // Generic stickers use this app's own tag; others try their prefix, then the prefix with a
        // leading letter and three digits removed, then this app's tag.
        if(fileNamePart.contains("generic")) {
            File tagFile = new File(String.format(appWatermarkPath, SysApplication.shortPackName));
            if(tagFile.exists()){
                destBitmap = BitmapFactory.decodeFile(tagFile.getPath());
            }
        }
        else {
            String packageName = fileNamePart.substring(0, fileNamePart.indexOf("_"));
            File tagFile = new File(String.format(appWatermarkPath, packageName));
            if(tagFile.exists()){
                destBitmap = BitmapFactory.decodeFile(tagFile.getPath());
            }else {
                // For example 'x123abc' matches and group 1 is 'abc'; a prefix not of this form
                // gets no tag at all, because the fallback to this app's tag sits inside the
                // match.
                Pattern p = Pattern.compile("^[a-z]\\d{3}(\\w+)$"); //[] = a character from a to z, \\d = single digit, {...} = repeat n times in sequence
                Matcher m = p.matcher(packageName);

                if(m.find()) {
                    String shortPkgName = m.group(1);

                    File shortTagFile = new File(String.format(appWatermarkPath, shortPkgName));
                    if (shortTagFile.exists()) {
                        destBitmap = BitmapFactory.decodeFile(shortTagFile.getPath());
                    } else {
                        File genericTagFile = new File(String.format(appWatermarkPath, SysApplication.shortPackName));
                        if (genericTagFile.exists()) {
                            destBitmap = BitmapFactory.decodeFile(genericTagFile.getPath());
                        }
                    }
                }
            }
        }

        Bitmap sourceBitmap = null;
        Config sourceConfig = null ;

        String origStrPath = filePath;
        Bitmap newMutableBitmap;
        Bitmap scaledBitmap;

        // destBitmap holds the tag image; null means none was found and the untagged branch runs.
        if(destBitmap != null){
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Config.ARGB_8888;
            // ARGB_8888 is requested so the source is decoded with alpha, and the new bitmap
            // copies that config.
            sourceBitmap = BitmapFactory.decodeFile(origStrPath, options);
            sourceConfig = sourceBitmap.getConfig();
            newMutableBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceConfig);
            Canvas canvasBackground = new Canvas(newMutableBitmap);
            // Filling white first makes transparent parts of the sticker white in the shared
            // image.
            canvasBackground.drawColor(Color.WHITE);
            canvasBackground.drawBitmap(sourceBitmap, 0, 0, null);
            // The tag's top-left corner sits at 90% of the height: a 300-pixel-tall sticker gets
            // it drawn from y=270, and any part past the bottom edge is clipped.
            int bottom = (sourceBitmap.getHeight() * 9) / 10;
            canvasBackground.drawBitmap(destBitmap, 0, bottom, null);
            // Doubles both sides with filtering off (nearest-neighbour), e.g. 256x256 becomes
            // 512x512.
            scaledBitmap = Bitmap.createScaledBitmap(newMutableBitmap, sourceBitmap.getWidth() * 2, sourceBitmap.getHeight() * 2, false);
            // Only the decoded source is recycled; the composed and scaled bitmaps are left to the
            // garbage collector.
            if(sourceBitmap.isRecycled() == false)
                sourceBitmap.recycle();
        }else{

            // Same composition as above without the tag step.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Config.ARGB_8888;
            sourceBitmap = BitmapFactory.decodeFile(origStrPath, options);
            sourceConfig = sourceBitmap.getConfig();
            newMutableBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceConfig);
            Canvas canvasBackground = new Canvas(newMutableBitmap);
            canvasBackground.drawColor(Color.WHITE);
            canvasBackground.drawBitmap(sourceBitmap, 0, 0, null);
            scaledBitmap = Bitmap.createScaledBitmap(newMutableBitmap, sourceBitmap.getWidth() * 2, sourceBitmap.getHeight() * 2, false);
            if(sourceBitmap.isRecycled() == false)
                sourceBitmap.recycle();
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The PNG is encoded in memory first and then copied to the file in 1024-byte chunks.
        scaledBitmap.compress(CompressFormat.PNG, 0 /* ignored for PNG */, bos);
        byte[] bitmapdata = bos.toByteArray();
        ByteArrayInputStream bs = new ByteArrayInputStream(bitmapdata);

        try {
            OutputStream outStream = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int length;
            while((length = bs.read(buffer))>0){
                outStream.write(buffer, 0, length);
            }
            outStream.close();
            bs.close();
        } catch (FileNotFoundException e) {
            timber.log.Timber.d(e, "FileNotFoundException ==", new Object[0]);
        } catch (IOException e) {
            timber.log.Timber.d(e, "IOException ==", new Object[0]);
        } finally {
            try {
                // Closing a ByteArrayInputStream has no effect, so closing it a second time here
                // is harmless.
                bs.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        timber.log.Timber.d("file===" + file.getAbsolutePath(), new Object[0]);

        return file;
    }

    /**
     * Logs a 'TorbetroShare' event with the sticker name and the target label. Direct shares look
     * the label up by package and activity, where the last match wins and no match leaves it
     * empty; sheet shares pass the label itself as packageName with directShare false.
     */
    public final void logTorbetroShare(String stickerFileName, String packageName, String activityName, boolean directShare){

        if(stickerFileName.contains(".")){
            // Only the last dot is cut: 'foo_1.2.png' is logged as 'foo_1.2'.
            stickerFileName = stickerFileName.substring(0, stickerFileName.lastIndexOf("."));
        }

        String shareTo = "";
        if(directShare){
            if(shareTargets == null) {
                shareTargets = AdConfigHolder.getShareTargets(activity);
            }
            int size = shareTargets.size();
            for (int i = 0; i < size; i++) {
                if (shareTargets.get(i).packageName.equals(packageName) && shareTargets.get(i).activityName.equals(activityName)) {
                    shareTo = shareTargets.get(i).label;
                }
            }
        }else{
            shareTo = packageName;
        }

        // '-', '=' and ',' each become '_'; e.g. 'My-App, Pro' is logged as 'My_App_ Pro'.
        shareTo = shareTo.replace("-","_").replace("=","_").replace(",","_");

        AnalyticsManager analyticsClient = SysApplication.instance.getAnalyticsClient();
        EventParams params = new EventParams();
        params.setProperty("ShareTo", shareTo);
        params.setProperty("TorbetroName", stickerFileName);
        analyticsClient.logEvent("TorbetroShare",params);
    }
}
