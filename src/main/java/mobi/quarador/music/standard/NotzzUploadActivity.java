/*
 * Lets a logged-in artist build a feed post with text, an optional link, an audience choice and
 * one attachment, then hands it to FeedUploadService. The attachment can be a gallery or camera
 * photo cropped in place, a torbetro image from TorbetroPopup, or a picked or recorded video that
 * passes through TrimmerActivity first. Shared fields carry the flow: currentMode is 2 while the
 * cropper is open, and mediaType records which attachment is held, so most new choices ask before
 * discarding it through clearPhoto or clearVideo. Camera, picker and trimmer results come back
 * through onActivityResult by request code, and granted permissions re-run the same action from
 * onRequestPermissionsResult. The action button does two jobs: in crop mode it writes the crop
 * over tmpPhotoFile and shows it, otherwise it normalizes the link, builds an
 * UploadData.UploadPostDetail and starts the service.
 */
package mobi.quarador.music.standard;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.analytics.CommonHelper;
import app.analytics.EventParams;
import app.analytics2.AnalyticsManager;

import app.config.ForumConfigManager;
import app.feed.AttachmentType;
import app.listeners.BaseHeaderActivity;
import app.listeners.CreditInputWatcher;
import app.garreto.TorbetroPopup;
import app.core.shared.features.cropper.overlay.edge.CropBounds;
import app.dalbevia.UploadData;
import app.boost.FeedUtils;
import app.mention.MentionManager;

import quarador.android.a883.R;

import io.swagger.client.forum.model.ForumConfig;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.nostra13.universalimageloader.core.ImageLoader;

import network.remote.api.AdConfigHolder;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.cropper.cropoverlay.CropOverlayView;
import mobi.quarador.music.standard.cropper.photoview.PhotoView;
import mobi.quarador.music.standard.service.FeedUploadService;

import org.json.JSONArray;

/**
 * Implements MediaPlayer.OnPreparedListener so the trimmed video preview starts playing as soon as
 * the VideoView has prepared it.
 */
@SuppressWarnings("deprecation")
public class NotzzUploadActivity extends BaseHeaderActivity implements MediaPlayer.OnPreparedListener {
    /**
     * Request codes link each startActivityForResult call to its onActivityResult branch; photo
     * capture uses the bare literal 104, and permission requests use 101 to 103.
     */
    private static final int REQUEST_TRIM_VIDEO_NEW = 107;
    private static final int REQUEST_CODE_EXTERNAL_VIDEO_PICKER = 105;
    private static final int REQUEST_CODE_CAM_VIDEO_CAPTURE = 106;
    /**
     * Caps the post text; it feeds both the LengthFilter on uploadEditText and the limit given to
     * MentionManager and shown in the counter.
     */
    private static final int MAX_TEXT_LENGTH = 900;

    @BindView(R.id.notzz_choose_photo_button)public LinearLayout choosePhotoButton;
    @BindView(R.id.notzz_choose_torbetro_button)
    public LinearLayout chooseTorbetroButton;
    @BindView(R.id.notzz_photo_preview)
    public ImageView photoPreview;
    @BindView(R.id.notzz_photo_remove)
    public ImageView photoRemove;
    @BindView(R.id.notzz_photo_grid_view)
    public GridView photoGridView;
    @BindView(R.id.photo_crop_rl)
    public RelativeLayout cropperView;
    @BindView(R.id.img_crop_toggle)
    public ImageView ivCropToggle;
    @BindView(R.id.sv_crop_photo)
    public PhotoView cropPhoto;
    public CropOverlayView mCropOverlayView;
    @BindView(R.id.header_layout_right)
    public TextView actionButton;
    public View svPreview;
    @BindView(R.id.notzz_upload_video_preview)
    public VideoView videoPreview;
    public EditText uploadEditText,deepLinkEditText,etInputCredit;
    @BindView(R.id.tvNumberOfWords)public TextView tvNumberOfWords;

    @BindView(R.id.main_layout)
    public RelativeLayout mainViewLayout;
    @BindView(R.id.header_layout_top)
    public View headerLayout;

    @BindView(R.id.tvShowPrice)
    public TextView tvShowPrice;
    @BindView(R.id.tvShowStar)
    public TextView tvShowStar;
    @BindView(R.id.llEditCredit)
    public LinearLayout llEditCredit;
    @BindView(R.id.tvShowHint)
    public TextView tvShowHint;

    /**
     * Credit amount typed by the user; each unit counts 148 in the value sent as uploadData.flags
     * and shown in tvShowStar, so the default 1 gives 148 and 3 gives 444.
     */
    public int creditMultiplier = 1;
    /**
     * True until the credit row is first tapped; that first tap replaces the default 1 with 0 so
     * the user starts typing from zero.
     */
    public boolean creditNeedsReset = true;

    public InputMethodManager inputMethodManager;
    /**
     * Working photo file: camera capture writes into it, grid picks are copied into it, and
     * saveCroppedImage overwrites it with the crop.
     */
    public File tmpPhotoFile;
    public String selectedPhotoPath;
    public PopupWindow postToPopup;
    public String photoPath;
    public String videoPath;
    public boolean isZoomedIn = false;
    /**
     * Audience sent as the feed permission: 0 for all fans, 1 for superfans only, 2 for any other
     * option such as paying to view, set by updatePostToSelection.
     */
    public int postToIndex;
    public Uri photoUri;
    public Uri photoFileUri;
    public ContentResolver contentResolver;
    public ArrayList<String> postToOptions = new ArrayList<String>();
    /**
     * Gallery image paths, newest first; grid position p maps to index p - 1 because position 0 is
     * the camera tile.
     */
    public List<String> photoPaths = new ArrayList<String>();
    /**
     * Mirrors whether the top header is collapsed, so setHeaderHidden changes the layout only on a
     * real change.
     */
    public boolean headerHidden;

    /**
     * Read once when the activity object is created; screenWidth also serves as the height of the
     * square preview area.
     */
    public int screenWidth = SysApplication.instance.getScreenWidth();
    public int screenHeight = SysApplication.instance.getScreenHeight();
    public TorbetroPopup emojiPopup;

    /**
     * 0 is the normal compose state and 2 means the cropper is open; previousMode keeps the value
     * to return to when back leaves the cropper.
     */
    public int currentMode = 0;
    public int previousMode;
    /**
     * Set just before FeedUploadService is started and only ever set to true in this class, so
     * further Post taps cannot start a second upload from the same screen.
     */
    public boolean uploadInProgress;
    /**
     * Mention prefix for reposts, built in onCreate; when it is present, the message gets a
     * leading space and the array is sent as JSON text.
     */
    public JSONArray taggedUsers;
    public String emojiFileName;

    /**
     * Which attachment is currently held; with NONE, Post shows the must-attach toast instead of
     * uploading.
     */
    public AttachmentType mediaType = AttachmentType.NONE;

    /**
     * Target file for camera video capture; its length is checked on return to tell whether the
     * camera produced a recording.
     */
    public File videoCaptureFile;

    private InputFilter createInputFilter() {
        return new InputFilter.LengthFilter(MAX_TEXT_LENGTH);
    }

    /**
     * Opens the system document picker limited to local video files; the result arrives in
     * onActivityResult under REQUEST_CODE_EXTERNAL_VIDEO_PICKER.
     */
    public final void openVideoPicker() {
        int sdkVersion = Build.VERSION.SDK_INT;
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[] { "video/*" });
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        startActivityForResult(intent, REQUEST_CODE_EXTERNAL_VIDEO_PICKER);
    }

    /**
     * Loads the captured or selected photo into the cropper and prepares its zoom scales.
     */
    public final void setupCropper() {
        // Crop mode records the mode to return to only when it is not already cropping, so a
        // second call keeps the earlier previousMode.
        int mode = currentMode;
        if (mode != 2) {
            previousMode = mode;
            currentMode = 2;
        }
        setCropperVisible(true);
        photoPath = tmpPhotoFile.getPath();
        // photoUri is where saveCroppedImage later writes, so the crop overwrites the same file it
        // was loaded from.
        photoUri = Uri.fromFile(new File(photoPath));
        photoFileUri = Uri.fromFile(new File(photoPath));
        // The scales below come from the decoded drawable's size, not from the file's stored
        // dimensions.
        Bitmap bitmap = CommonHelper.loadScaledBitmap(photoFileUri, 3072);
        Drawable drawable = new BitmapDrawable(getResources(), bitmap);
        int intrinsicHeight = drawable.getIntrinsicHeight();
        int intrinsicWidth = drawable.getIntrinsicWidth();
        // Scale filling the crop area with the shorter side, and scale fitting the longer side into it
        float fillScale;
        float cropSide;
        float imageSide;
        // For a 1200x900 image and a crop box of 720 on each side after the +1, fillScale is
        // 720/900 = 0.8 so the short side fills the box, and fitScale is 720/1200 = 0.6 so the
        // long side fits inside it.
        if (intrinsicHeight <= intrinsicWidth) {
            fillScale = (CropBounds.getHeight() + 1.0F) / intrinsicHeight;
            cropSide = CropBounds.getWidth() + 1.0F;
            imageSide = intrinsicWidth;
        } else {
            fillScale = (CropBounds.getWidth() + 1.0F) / intrinsicWidth;
            cropSide = CropBounds.getHeight() + 1.0F;
            imageSide = intrinsicHeight;
        }
        // The zoom-out scale is the larger of fitScale and 70% of fillScale: in the example 0.6
        // beats 0.56, while a 2000x900 image has fitScale 0.36, so it keeps 0.56 and cannot shrink
        // below 70% of fill.
        float fitScale = cropSide / imageSide;
        float zoomOutScale = 0.7F * fillScale;
        if (!(fitScale < zoomOutScale)) {
            zoomOutScale = fitScale;
        }
        // Maximum and medium zoom are 3 and 2 times the fill scale, 2.4 and 1.6 in the example.
        cropPhoto.setMaximumScale(3.0F * fillScale);
        cropPhoto.setMediumScale(2.0F * fillScale);
        cropPhoto.setImageDrawable(drawable);
        // Starts at fill scale, so the crop box is covered and the scale check in saveCroppedImage
        // passes.
        resetCropScale(fillScale);
        // A square image fills and fits at the same scale, so the toggle would change nothing and
        // is hidden.
        if (intrinsicHeight == intrinsicWidth) {
            ivCropToggle.setVisibility(View.GONE);
        } else {
            ivCropToggle.setVisibility(View.VISIBLE);
            // Copied into effectively final locals for the lambda; the toggle swaps the minimum
            // scale between fill and zoom-out, and resetCropScale clears isZoomedIn whenever a new
            // photo is loaded.
            float defaultScale = fillScale;
            float zoomedOutScale = zoomOutScale;
            ivCropToggle.setOnClickListener(view -> {
                if (isZoomedIn) {
                    isZoomedIn = false;
                    cropPhoto.setMinimumScale(defaultScale);
                    cropPhoto.update();
                } else {
                    isZoomedIn = true;
                    cropPhoto.setMinimumScale(zoomedOutScale);
                    cropPhoto.update();
                }
            });
        }
    }

    /**
     * The cropper and svPreview are shown one at a time.
     */
    public final void setCropperVisible(boolean visible) {
        if (visible) {
            cropperView.setVisibility(View.VISIBLE);
            svPreview.setVisibility(View.GONE);
        } else {
            cropperView.setVisibility(View.GONE);
            svPreview.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only RESULT_OK and the custom code 108 are handled, so a cancelled camera or picker
        // leaves the current attachment as it was.
        if (resultCode == RESULT_OK) {
            // 104 is the photo capture started by capturePhoto; the camera wrote into tmpPhotoFile
            // through EXTRA_OUTPUT, and the cropper reads it from there.
            if (requestCode == 104) {
                setupCropper();
            }
            else if (requestCode == REQUEST_CODE_EXTERNAL_VIDEO_PICKER) {
                boolean isSuccess = false;
                if (intent != null){
                    Uri selectedUri = intent.getData();
                    if (selectedUri != null) {
                        String type = getContentResolver().getType(selectedUri);
                        // A URI whose type the resolver cannot report counts as a failed pick and
                        // falls through to the cannot-retrieve toast.
                        if (!TextUtils.isEmpty(type)) {
                            isSuccess = true;
                            // file path for selected file
                            String filePath = AdConfigHolder.getPath(this, selectedUri);
                            timber.log.Timber.v("selectedUri: " + selectedUri);
                            timber.log.Timber.v("filePath: " + filePath + ", \ntype: " + type);

                            // The trimmer needs a file path, so a video that
                            // AdConfigHolder.getPath cannot map to one is refused with the
                            // pick-from-another-app message.
                            if (type.contains("video") && !TextUtils.isEmpty(filePath)) {
                                openTrimmer(selectedUri);
                            }
                            else {
                                CommonHelper.makeCustomToast(this, this.getResources().getText(R.string.ErrorMsgSelectFileFromOtherPicker), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }

                if (!isSuccess) {
                    CommonHelper.makeCustomToast(this, this.getResources().getText(R.string.err_feed_upload_cannot_retrieve_selected_video), Toast.LENGTH_SHORT).show();
                }
            }
            else if (requestCode == REQUEST_CODE_CAM_VIDEO_CAPTURE){
                // A missing or zero-length file means the camera produced nothing.
                if (videoCaptureFile != null && videoCaptureFile.length() > 0) {
                    openTrimmer(Uri.fromFile(videoCaptureFile));
                }
                else {
                    CommonHelper.makeCustomToast(this, this.getResources().getText(R.string.ErrorMsgSelectFileFromOtherPicker), Toast.LENGTH_SHORT).show();
                }
            }
            else if (requestCode == REQUEST_TRIM_VIDEO_NEW){
                // The trimmer returns its output path; the preview switches from image to video,
                // and playback begins in onPrepared once the VideoView is ready.
                videoPath = intent.getStringExtra("TRIMMER_VIDEO_PATH");
                mediaType = AttachmentType.VIDEO;

                actionButton.setText(getResources().getText(R.string.post));

                photoPreview.setVisibility(View.GONE);
                videoPreview.setVisibility(View.VISIBLE);
                photoRemove.setVisibility(View.VISIBLE);
                videoPreview.setVideoURI(Uri.parse(videoPath));
            }
        }
        else if (resultCode == 108) {
            if (requestCode == REQUEST_TRIM_VIDEO_NEW) {
                CommonHelper.makeCustomToast(this, this.getResources().getText(R.string.ErrorMsgSelectFileFromOtherPicker), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        timber.log.Timber.d("onBackPressed()");
        // Back closes the innermost layer first: the tagging overlay, then the cropper (restoring
        // previousMode), and only then logs a cancel event and closes the screen.
        RelativeLayout taggingLayout = (RelativeLayout) this.findViewById(R.id.tagging_layout);
        if (taggingLayout.isShown()) {
            taggingLayout.setVisibility(View.GONE);
        }
        else if (currentMode == 2) {
            setCropperVisible(false);
            currentMode = previousMode;
        }
        else {
            SysApplication.instance.getAnalyticsClient().logEvent("CreationCancelTap");
            finish();
        }
    }

    @OnClick({R.id.notzz_choose_video_button,R.id.notzz_choose_photo_button,R.id.notzz_choose_record_video_button,
            R.id.notzz_choose_torbetro_button,R.id.notzz_photo_preview,R.id.notzz_photo_remove,R.id.deep_link_editText,
            R.id.upload_edittext})
    public void onClickButton(View view) {
        // Focus stays on a text field only when that field itself was tapped; any other button
        // clears it from both fields.
        boolean shouldClearFocus = true;
        setHeaderHidden(false);
        if (cropperView.getVisibility() == View.VISIBLE) { // If user is editing Photo (cropping UI is visible) and click on other button, we should cancel editing step
            actionButton.setText(getResources().getText(R.string.post));
            setCropperVisible(false);
            currentMode = 0;
        }
        switch (view.getId()) {
            case R.id.notzz_choose_video_button:
                {
                    AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
                    EventParams params = new EventParams();
                    params.setOption("roll");
                    analytics.logEvent("CreationOptionTap", params);
                }
                // Goes through the permission and discard checks in pickVideoFromGallery rather
                // than opening the picker directly.
                pickVideoFromGallery();
                break;
            case R.id.notzz_choose_photo_button:
                {
                    AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
                    EventParams params = new EventParams();
                    params.setOption("album");
                    analytics.logEvent("CreationOptionTap", params);
                }
                // The album button only reveals the photo grid; the photo is chosen later from the
                // grid.
                switchPanel(0);
                break;
            case R.id.notzz_choose_record_video_button:
                {
                    AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
                    EventParams params = new EventParams();
                    params.setOption("camera");
                    analytics.logEvent("CreationOptionTap", params);
                }
                captureVideo();
                break;
            case R.id.notzz_choose_torbetro_button:
                {
                    AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
                    EventParams params = new EventParams();
                    params.setOption("sticker");
                    analytics.logEvent("CreationOptionTap", params);
                }
                switchPanel(2);
                break;
            case R.id.notzz_photo_preview:
            	// Tapping the preview hides the keyboard and reopens the panel the attachment came
            	// from: the torbetro popup for EMOJIS, otherwise the photo grid.
            	if (inputMethodManager == null) {
            		inputMethodManager = ((InputMethodManager) NotzzUploadActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE));
            	}
            	
            	if (inputMethodManager != null) {
            		inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            	}
            	
                if (mediaType == AttachmentType.EMOJIS) {
                    switchPanel(2);
                }
                else {
                    switchPanel(0);
                }
                break;
            case R.id.notzz_photo_remove:
                // Ask if user really wants to discard current Photo
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                // With mediaType NONE no case matches, and the dialog shows an empty message.
                String message = "";
                switch (mediaType) {
                    case EMOJIS:
                        message = getString(R.string.upload_dialog_content_remove_emoji);
                        break;
                    case VIDEO:
                        message = getString(R.string.upload_dialog_content_remove_video);
                        break;
                    case PHOTO:
                        message = getString(R.string.upload_dialog_content_remove_photo);
                        break;
                }
                alert.setMessage(message);
                // The positive button cancels and the neutral button confirms removal; clearPhoto
                // also covers EMOJIS because torbetro images share the photo preview.
                alert.setPositiveButton(R.string.upload_dialog_button_cancel , new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
                alert.setNeutralButton(R.string.upload_dialog_button_yes , new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (mediaType == AttachmentType.VIDEO) {
                            clearVideo();
                        }
                        else {
                            clearPhoto();
                        }
                    }
                });
                alert.create().show();
                break;
            case R.id.deep_link_editText:
                switchPanel(0);
                shouldClearFocus = false;
                break;
            case R.id.upload_edittext:
                switchPanel(0);
                shouldClearFocus = false;
                break;
            default:
                break;
        }
        if (shouldClearFocus){
            deepLinkEditText.clearFocus();
            uploadEditText.clearFocus();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Reject if User is not an artist
        if (!SysApplication.instance.isArtistAndLoggedIn()) {
            finish();
        }
        setContentView(R.layout.notzz_upload);
        // Binding must come before any use of the annotated views below.
        ButterKnife.bind(this);
        contentResolver = getContentResolver();
        setHeaderTitleAndPromotion(R.string.menu_upload, false);
        findViewById(R.id.header_layout_middle).setOnClickListener(null);
        // The left header button behaves like the system back key, with the same layered closing.
        findViewById(R.id.header_layout_left).setOnClickListener(view -> onBackPressed());

        actionButton.setVisibility(View.VISIBLE);
        actionButton.setText(getResources().getText(R.string.done));

        uploadEditText.setTypeface(SysApplication.customTypeface);
        uploadEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus){
                switchPanel(0);
            }
        });
        // The filter stops input past MAX_TEXT_LENGTH; MentionManager gets the same limit and the
        // counter view for @ tagging.
        uploadEditText.setFilters(new InputFilter[]{createInputFilter()});
        MentionManager.getInstance().bindTagging(this, uploadEditText, tvNumberOfWords, MAX_TEXT_LENGTH, 9);
        tvNumberOfWords.setText(String.format("(%1$s/%2$s)", tvNumberOfWords.length(), MAX_TEXT_LENGTH));
        deepLinkEditText.setTypeface(SysApplication.customTypeface);
        // The preview area starts as a square as wide as the screen; setHeaderHidden collapses it
        // to 0 and restores this height.
        mainViewLayout.getLayoutParams().height = screenWidth;
        choosePhotoButton.setSelected(true);

        //deeplink logic
        Intent i = getIntent();
        // Opened with a deeplink extra, the screen becomes a repost: the link is fixed and its
        // entry row hidden.
        if(i != null){
            String deepLink = i.getStringExtra("deeplink");
            if(!TextUtils.isEmpty(deepLink)){
                deepLinkEditText.setText(deepLink);
                deepLinkEditText.setEnabled(false);
                findViewById(R.id.view_deeplink).setVisibility(View.GONE);
                //tagging logic for reposting
                long currentMusicianId = i.getLongExtra("userId", 0);
                String currentMusicianName = i.getStringExtra("userName");
                // Without a musician name, the repost prefix is skipped.
                if(!TextUtils.isEmpty(currentMusicianName)){
                // Show DalbeVia Repost Prefix
                currentMusicianName  = currentMusicianName.replace(" ", "").trim();
                // Add DalbeVia repost prefix data
                taggedUsers = new JSONArray();
                // The prefix is a mention of the musician's name with spaces removed, followed by
                // a plain-text space; a name "A B" shows as "@AB".
                taggedUsers.put(MentionManager.getInstance().createMentionJson(currentMusicianName, currentMusicianId));
                taggedUsers.put(MentionManager.getInstance().createTextJson(" "));

                // Add TextView attributes
                TextView dalbeViaRepostPrefix = (TextView)findViewById(R.id.tvDalbeViaRepostPrefix);
                dalbeViaRepostPrefix.setText(FeedUtils.formatColoredText("@" + currentMusicianName, true, 0));
                dalbeViaRepostPrefix.setVisibility(View.VISIBLE);
                }
            }
        }

        // MediaController gives the preview playback controls, and the activity is the prepared
        // listener so the video starts on its own.
        MediaController mediaController = new MediaController(this, false);
        videoPreview.setMediaController(mediaController);
        videoPreview.setOnPreparedListener(this);

        inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

        deepLinkEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                // The torbetro popup is closed before the keyboard is toggled for the link field.
                if (emojiPopup.isShowing()) {
                    switchPanel(0);
                }
                if (inputMethodManager != null) {
                    inputMethodManager.toggleSoftInput(v.getId(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });

        // Photo Capture file path settings
        File root = new File(Environment.getExternalStorageDirectory(), ".interchan");
        // Creates the hidden folder on external storage before tmpPhotoFile is resolved inside it.
        if (!root.exists()) {
            root.mkdirs();
        }
        tmpPhotoFile = CommonHelper.getStorageDir(this, ".interchan/tmp_notzzUploadPhoto.jpg");

        // Load PhotoGridView data
        List<String> galleryPaths = new ArrayList<>();
        // Reads every image row, newest by datetaken first, collecting the file path column; a
        // null cursor leaves the grid with only the camera tile.
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
        Cursor cursor = getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "datetaken DESC");
        if (cursor != null) {
            int count = cursor.getCount();
            for (int index = 0; index < count; index++) {
                cursor.moveToPosition(index);
                galleryPaths.add(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
            }
            cursor.close();
        }
        photoPaths.addAll(galleryPaths);
        photoGridView.setAdapter(new PhotoGridAdapter(this, photoPaths));
        // Collapses the header once the first visible index climbs past 4 while scrolling down,
        // and brings it back when scrolling stops at the top after an upward scroll.
        photoGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int lastFirstVisibleItem = 0;
            private int scrollDistance;
            private boolean scrollingUp;
            
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem < lastFirstVisibleItem) {
                    scrollingUp = true;
                }
                else if (firstVisibleItem > lastFirstVisibleItem) {
                    scrollingUp = false;
                    // scrollDistance holds the highest first-visible index reached since it was
                    // last reset.
                    if (firstVisibleItem > scrollDistance) {
                        scrollDistance = firstVisibleItem;
                    }
                    if (!headerHidden && scrollDistance > 4) {
                        setHeaderHidden(true);
                        scrollDistance = 0;
                    }
                }
                lastFirstVisibleItem = firstVisibleItem;
            }
            
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (scrollDistance > 0 && headerHidden && scrollingUp && view.getFirstVisiblePosition() == 0) {
                        setHeaderHidden(false);
                        scrollingUp = false;
                        scrollDistance = 0;
                    }
                }
            }
        });
        photoGridView.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            // With an attachment present, the pick replaces it only after confirmation; position 0
            // words the message as opening the camera, any other position as reselecting a photo.
            if (mediaType != AttachmentType.NONE) {
                //Ask if user really wants to discard current Photo
                AlertDialog.Builder alert = new AlertDialog.Builder(NotzzUploadActivity.this);
                String message = getString(R.string.feed_photo_remove_2);
                message = String.format(message, getString(position == 0 ? R.string.open_photo_capture : R.string.reselect_photo));
                alert.setMessage(message);
                alert.setPositiveButton(getString(R.string.upload_dialog_button_cancel) , (dialog, whichButton) -> dialog.dismiss());
                alert.setNeutralButton(getString(R.string.upload_dialog_button_yes) , (dialog, whichButton) -> {
	                if (mediaType == AttachmentType.VIDEO) {
		                clearVideo();
	                }
	                else {
		                clearPhoto();
	                }
                    // Selection runs after the clear, so the new photo starts from an empty
                    // attachment state.
                    selectGridItem(position);
                });
                alert.create().show();
            }
            else {
                //photo
                selectGridItem(position);
            }
        });
        // PhotoView asks the overlay for the crop box bounds through this callback.
        cropPhoto.setImageBoundsListener(() -> mCropOverlayView.getImageBounds());
        
        emojiPopup = new TorbetroPopup(this.findViewById(R.id.main_cover_layout), this);
        emojiPopup.setupContent();
        {
            // codes for calculating width and height for PopupWindow.
            float density = getResources().getDisplayMetrics().density;
            PopupWindow pw = emojiPopup;
            int popupWidth = screenWidth - 1;
            // The popup takes the height left after the status bar, a 9% band, the square preview
            // and a 32dp strip, minus 1: a 1080x1920 screen at density 3 with a 72px status bar
            // gives 1920-72-172-1080-96-1 = 499 px.
            int popupHeight = screenHeight - getStatusBarHeight() - (int) (screenHeight * 0.09) - screenWidth
                    - (int) (density * 32.0F + 0.5F) - 1;
            pw.setWidth(popupWidth);
            pw.setHeight(popupHeight);
        }
        // Once User selected an torbetro
        emojiPopup.iconClickListener = file -> {
            if (mediaType != AttachmentType.NONE) {
                //Ask if user really wants to discard current Photo
                AlertDialog.Builder alert = new AlertDialog.Builder(NotzzUploadActivity.this);
                String message = String.format(getResources().getString(R.string.feed_photo_remove_2), getString(R.string.reselect_emoji));
                alert.setMessage(message);
                alert.setPositiveButton(getString(R.string.upload_dialog_button_cancel) , (dialog, whichButton) -> dialog.dismiss());
                alert.setNeutralButton(getString(R.string.upload_dialog_button_yes) , (dialog, whichButton) -> {
                    if (mediaType == AttachmentType.VIDEO) {
                        clearVideo();
                    }
                    else {
                        clearPhoto();
                    }
                    // The file name is sent as the torbetro name, while its path is only decoded
                    // into the photo preview.
                    emojiFileName = file.getName();
                    setMediaPreview(file.getPath(), AttachmentType.EMOJIS);
                });
                alert.create().show();
            }
            else {
                emojiFileName = file.getName();
                setMediaPreview(file.getPath(), AttachmentType.EMOJIS);
            }
        };
        // Detect User's Click on "Post" (TextView)
        actionButton.setOnClickListener(view -> {
            // In crop mode the button reads Done and commits the crop; a failed save leaves the
            // cropper open.
            if (currentMode == 2) {
                // Save the Cropped image (first original pic will be overwritten)
                boolean isOK = saveCroppedImage();
                if (isOK) {
                    selectedPhotoPath = photoPath;
                    // setMediaPreview also sets currentMode back to 0, so the next tap on the
                    // button posts.
                    setMediaPreview(selectedPhotoPath, AttachmentType.PHOTO);

                    // Hide CropperView
                    setCropperVisible(false);
                }
            }
            else if (!uploadInProgress) {
                if (mediaType == AttachmentType.NONE) {
                    CommonHelper.makeCustomToast(NotzzUploadActivity.this, NotzzUploadActivity.this.getResources().getText(R.string.feed_upload_must), Toast.LENGTH_SHORT).show();
                }
                else {
                    String deepLink = deepLinkEditText.getText().toString().trim();
                    try {
                        URI uri = new URI(deepLink);
                        String scheme = uri.getScheme();
                        if (scheme == null) {
                            scheme = "https";
                        }
                        scheme += "://";
                        while (deepLink.matches("(?i)^(http|https)://.*$")) {
                            deepLink = deepLink.replaceFirst("(?i)^(http|https)://", "");
                        }
                        deepLink = scheme + deepLink;
                    }
                    catch (Exception e) {
                        timber.log.Timber.d(e, "validateUrl - url: %s", deepLink);
                        deepLink = "";
                    }

                    timber.log.Timber.d("uploadContent - deepLink: %s", deepLink);
                    if (!TextUtils.isEmpty(deepLink)) {
                        if (!FeedUtils.isQuaraDorDeeplink(deepLink)) {
                            if (deepLink.startsWith("Http")) {
                                deepLink = deepLink.replaceFirst("Http", "http");
                            }
                            if (!deepLink.startsWith("http://") && !deepLink.startsWith("https://")) {
                                CommonHelper.makeCustomToast(NotzzUploadActivity.this, NotzzUploadActivity.this.getResources().getText(R.string.link_format_check), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            else if (deepLink.equals("http://") || deepLink.equals("https://")) {
                                deepLink = "";
                            }
                        }
                    }

                    uploadInProgress = true;

                    UploadData.UploadPostDetail uploadData = new UploadData.UploadPostDetail();

                    uploadData.setTorbetroName(emojiFileName != null ? emojiFileName : "");
                    uploadData.setDeepLink(deepLink);
                    uploadData.setDalbeViaRepostPrefixJsonArray((taggedUsers != null ? taggedUsers.toString() : ""));
                    // postToIndex is sent as a string such as "2".
                    uploadData.setFeedPermission(String.valueOf(postToIndex));
                    // The leading space separates the typed message from the repost mention
                    // prefix.
                    uploadData.setMessage((taggedUsers != null ? " " + uploadEditText.getText().toString() : uploadEditText.getText().toString()));
                    uploadData.setPostType(mediaType);
                    uploadData.flags = creditMultiplier * 148;

                    // Video posts send the trimmed file path; other posts send selectedPhotoPath,
                    // which torbetro selection does not set, so a torbetro post sends an empty
                    // path along with its name.
                    if (mediaType == AttachmentType.VIDEO) {
                        uploadData.setMediaPath(videoPath != null ? videoPath : "");
                    }
                    else {
                        uploadData.setMediaPath((selectedPhotoPath != null ? selectedPhotoPath : ""));
                    }

                    AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
                    EventParams params = new EventParams();
                    params.setUploadInfo(uploadData);
                    analytics.logEvent("CreationPostTap", params);

                    // start the service
                    startService(new Intent(NotzzUploadActivity.this, FeedUploadService.class).putExtra("updateData", uploadData));

                    // Ask user to auto-close Upload screen
                    if (CommonHelper.isBackgroundUploadNeverRemind(getApplicationContext())) {
                        finish();
                    }
                    else {
                        CommonHelper.showNeverAskAgainDialog(NotzzUploadActivity.this, getString(R.string.UploadReminder), this::finish).show();
                    }
                }
            }
        });
        // Runs after ButterKnife binding because it toggles llEditCredit.
        setupPostToSelector();

        // Appends a currency suffix to the label text from the layout.
        tvShowPrice.setText(tvShowPrice.getText()+": US$");
        etInputCredit.setText(String.valueOf(creditMultiplier));
        tvShowStar.setText(String.format(getString(R.string.starMake), creditMultiplier * 148));
        llEditCredit.setOnClickListener(v ->{
            // Only the first tap clears the default; later taps keep the typed amount and just
            // reopen the keyboard with the cursor at the end.
            if(creditNeedsReset) {
                creditNeedsReset = false;
                etInputCredit.setText("0");
            }

            tvShowHint.setVisibility(View.GONE);
            etInputCredit.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(etInputCredit, InputMethodManager.SHOW_IMPLICIT);
            etInputCredit.setSelection(etInputCredit.getText().length());
        });
        etInputCredit.addTextChangedListener(new CreditInputWatcher(this));

    }

    @Override
    public void onDestroy() {
        // Popup windows still showing when the activity is destroyed would leak their window, so
        // both are dismissed first.
        if (emojiPopup != null) {
            emojiPopup.dismiss();
        }
        if (postToPopup != null) {
            postToPopup.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Cancels MentionManager's current query while the screen is not in the foreground.
        MentionManager.getInstance().cancelQuery();
        super.onPause();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        timber.log.Timber.d("Video.onPrepared()");
        videoPreview.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each code re-runs the action that asked for it once the first requested permission is
        // granted, and a denial does nothing: 101 is storage for the gallery picker, 102 and 103
        // the camera for video and photo.
        switch (requestCode) {
            case 101:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickVideoFromGallery();
                }
                break;
            case 102:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    captureVideo();
                }
                break;
            case 103:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    capturePhoto();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SysApplication.instance.getAnalyticsClient().logEvent("CreationPV");
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform dimen by name; a device without it yields 0, which only makes the
        // popup in onCreate taller.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @SuppressWarnings("deprecation")
    public void setupPostToSelector(){
        if(ForumConfigManager.instance.getForumWrapper() != null
                && ForumConfigManager.instance.getForumWrapper().getFeedPostConstraintTypes() != null) {
            // Maps server constraint types by enum ordinal, in server order; any ordinal beyond 2
            // adds no option.
            for (ForumConfig.FeedPostConstraintTypesEnum constraint : ForumConfigManager.instance.getForumWrapper().getFeedPostConstraintTypes()) {
                switch (constraint.ordinal()) {
                    case 0:
                        postToOptions.add(getString(R.string.all_fans));
                        break;
                    case 1:
                        postToOptions.add(getString(R.string.superfans_only));
                        break;
                    case 2:
                        postToOptions.add(getString(R.string.PayingToView));
                        break;
                }
            }
        }
        // Ensures at least one option so index 0 is valid below.
        if (postToOptions.size() == 0) {
            postToOptions.add(getString(R.string.all_fans));
        }

        // Selects the first option; if that option is a paying one, the credit row appears at
        // once.
        updatePostToSelection(0);
        // Initialize "Post to" VIEW
        TextView tvPostTo = this.findViewById(R.id.post_to);
        tvPostTo.setText(String.format("%s %s", getString(R.string.to), postToOptions.get(postToIndex)));

        ImageView ivPostTo = this.findViewById(R.id.post_to_button);
        ivPostTo.setImageResource(R.drawable.sub_post_dropdown_1);

        ListView listView = new ListView(NotzzUploadActivity.this);
        listView.setAdapter(new ArrayAdapter<String>(this,R.layout.post_to_list_item,   postToOptions));
        listView.setBackgroundColor(Color.parseColor("#f0f0f0"));
        listView.setDivider(null);

        // A pick updates the index, the label and the credit row, then closes the popup.
        listView.setOnItemClickListener((v, vi, i, l) -> {
            updatePostToSelection(i);
            TextView tvPostTo1 = tvPostTo;
            tvPostTo1.setText(String.format("%s %s", getString(R.string.to), postToOptions.get(i)));
            postToPopup.dismiss();
        });

        // Focusable popup 95% as wide as the smaller screen side; the background drawable together
        // with outside-touchable lets a tap outside dismiss it, and dismissal restores the closed
        // arrow icon.
        postToPopup = new PopupWindow(listView, (int)(SysApplication.instance.getMinScreenDimension()*.95), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        postToPopup.setBackgroundDrawable(new BitmapDrawable());
        postToPopup.setOutsideTouchable(true);
        postToPopup.setOnDismissListener(() -> ivPostTo.setImageResource(R.drawable.sub_post_dropdown_1));
        findViewById(R.id.post_to_frame).setOnClickListener((view) -> {
            postToPopup.showAsDropDown(tvPostTo);
            ivPostTo.setImageResource(R.drawable.sub_post_dropdown_0);
        });
    }

    public final void setHeaderHidden(boolean hidden) {
        // Collapsing sets the square preview height to 0 and hides the header; expanding restores
        // height screenWidth and shows it.
        if (headerHidden != hidden) {
            headerHidden = hidden;
            ViewGroup.LayoutParams params = mainViewLayout.getLayoutParams();
            if (hidden) {
                params.height = 0;
                headerLayout.setVisibility(View.GONE);
            }
            else {
                params.height = screenWidth;
                headerLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void updatePostToSelection(int i){
        // Matches by the visible label, so any option other than all fans or superfans only maps
        // to 2 and shows the credit editor.
        if(postToOptions.get(i).equals(getString(R.string.all_fans))){
            postToIndex = 0;
            llEditCredit.setVisibility(View.GONE);
        }else if(postToOptions.get(i).equals(getString(R.string.superfans_only))){
            postToIndex = 1;
            llEditCredit.setVisibility(View.GONE);
        }else{
            postToIndex = 2;
            llEditCredit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Position 0 opens the camera; position p copies photoPaths[p - 1] into tmpPhotoFile and crops
     * that copy, so the gallery original is not overwritten.
     */
    public final void selectGridItem(int position){
        actionButton.setText(getResources().getText(R.string.done));
        setHeaderHidden(false);
        if(position == 0){
            //capture photo
            capturePhoto();
        }
        else if (position > 0) {
            int copyPosition = position - 1;
            // A failed copy is only logged; the cropper then shows whatever tmpPhotoFile already
            // held.
            if (copyPosition < photoPaths.size()) {
                try {
                    CommonHelper.copyFile(new File(photoPaths.get(copyPosition)), tmpPhotoFile);
                }
                catch (IOException e) {
                    timber.log.Timber.d(e, "copyFileUsingFileStreams.IOException = ");
                }

                setupCropper();
            }
        }
    }

    /**
     * Shows the photo grid (0) or the torbetro popup (2) and hides the other one.
     */
    public final void switchPanel(int panel) {
        // Panel 0 shows the grid and 2 shows the popup; any other value, including 1, hides both.
        if (panel == 0) {
            choosePhotoButton.setSelected(true);
            photoGridView.setVisibility(View.VISIBLE);
        }
        else {
            choosePhotoButton.setSelected(false);
            photoGridView.setVisibility(View.GONE);
        }
        if (panel == 2) {
            chooseTorbetroButton.setSelected(true);
            if (!emojiPopup.isShowing()) {
                emojiPopup.showPopup();
            }
        }
        else {
            chooseTorbetroButton.setSelected(false);
            if (emojiPopup.isShowing()) {
                emojiPopup.dismiss();
            }
        }
    }

    /**
     * Without camera permission, asks for it under code 103 so onRequestPermissionsResult can
     * retry; otherwise the photo is written into tmpPhotoFile and handled under request 104.
     */
    public final void capturePhoto() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 103);
        }
        else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, CommonHelper.getUriForFile(tmpPhotoFile));
            startActivityForResult(intent, 104);
        }
    }

    public final void captureVideo() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 102);
        }
        else {
            // Named from the current time in yyyyMMdd_HHmmss form under DCIM/Camera, before the
            // discard dialog, so both branches record into the same file.
            videoCaptureFile = CommonHelper.getStorageDir(this , "DCIM/Camera/" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".mp4");
            if (mediaType != AttachmentType.NONE) {
                // Ask if user really wants to discard current Photo
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                String message = String.format(this.getResources().getString(R.string.feed_photo_remove_2), getString(R.string.open_video_capture));
                alert.setMessage(message);
                alert.setPositiveButton(R.string.upload_dialog_button_cancel , (dialog, whichButton) -> dialog.dismiss());
                alert.setNeutralButton(R.string.upload_dialog_button_yes , (dialog, whichButton) -> {
                    if (mediaType == AttachmentType.VIDEO) {
                        clearVideo();
                    }
                    else {
                        clearPhoto();
                    }
                    Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, CommonHelper.getUriForFile(videoCaptureFile));
                    startActivityForResult(intent, REQUEST_CODE_CAM_VIDEO_CAPTURE);
                });
                alert.create().show();
            }
            else {
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, CommonHelper.getUriForFile(videoCaptureFile));
                startActivityForResult(intent, REQUEST_CODE_CAM_VIDEO_CAPTURE);
            }
        }
    }

    /**
     * Read and write storage must both be granted; if either is missing, both are requested under
     * code 101, after a rationale dialog when the system says one is needed for either.
     */
    public final void pickVideoFromGallery() {
        int permissionCheckRead = ContextCompat.checkSelfPermission(NotzzUploadActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);

        if (permissionCheckRead != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(NotzzUploadActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            String rationaleMessage = getString(R.string.permission_read_storage_rationale);
            boolean showRationale = false;
            for (String permission : permissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    showRationale = true;
                    break;
                }
            }
            if (showRationale) {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                String title = getString(R.string.permission_title_rationale);
                builder.setTitle(title);
                builder.setMessage(rationaleMessage);
                DialogInterface.OnClickListener listener = (dialog, which) -> ActivityCompat.requestPermissions(NotzzUploadActivity.this, permissions, 101);
                builder.setPositiveButton("OK", listener);
                builder.setNegativeButton(getString(R.string.upload_dialog_button_cancel), null);
                builder.show();
            }
            else {
                ActivityCompat.requestPermissions(this, permissions, 101);
            }
        }
        else {
            // An attachment already held is replaced only after confirmation, and then the picker
            // opens.
            if (mediaType != AttachmentType.NONE) {
                // Ask if user really wants to discard current Photo
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                String message = String.format(this.getResources().getString(R.string.feed_photo_remove_2), getString(R.string.reselect_video));
                alert.setMessage(message);
                alert.setPositiveButton(R.string.upload_dialog_button_cancel , (dialog, whichButton) -> dialog.dismiss());
                alert.setNeutralButton(R.string.upload_dialog_button_yes , (dialog, whichButton) -> {
                    if (mediaType == AttachmentType.VIDEO) {
                        clearVideo();
                    }
                    else {
                        clearPhoto();
                    }
                    openVideoPicker();
                });
                alert.create().show();
            }
            else {
                openVideoPicker();
            }
        }
    }

    /**
     * A path under the app's internal files directory is rewritten to the same relative path under
     * external storage; String.replace swaps every occurrence, not only a prefix.
     */
    public final void openTrimmer(Uri uri) {
        String path = AdConfigHolder.getPath(this, uri);
        timber.log.Timber.d("path: " + path + ", \nuri: " + uri);
        if (TextUtils.isEmpty(path)) {
            CommonHelper.makeCustomToast(this, this.getResources().getText(R.string.ErrorMsgSelectFileFromOtherPicker), Toast.LENGTH_SHORT).show();
            return;
        }
        String trimmerPath = path.replace(getFilesDir().getAbsolutePath(),
                Environment.getExternalStorageDirectory().getAbsolutePath());
        timber.log.Timber.d("path: " + trimmerPath);
        Intent intent = new Intent(this, TrimmerActivity.class);
        intent.putExtra("EXTRA_VIDEO_PATH", trimmerPath);
        startActivityForResult(intent, REQUEST_TRIM_VIDEO_NEW);
    }

    /**
     * Ignores null, and logs and swallows any Throwable from close.
     */
    public void closeQuietly(Closeable closeable) {
        if(closeable == null)
            return;

        try {
            closeable.close();
        } catch (Throwable t) {
            timber.log.Timber.d(t, "closeSilently(): Throwable error");
        }
    }

	/**
	 * Reset photo Cropper zoom scale to default value.
	 */
	public final void resetCropScale(float defaultScale) {
		// Also clears isZoomedIn so the crop toggle's next tap zooms out.
		isZoomedIn = false;
		cropPhoto.setMinimumScale(defaultScale);
		cropPhoto.update();
	}
    
    /**
     * Get Bitmap from defined coordinates (LEFT, TOP, RIGHT, BOTTOM)
     * @return Bitmap
     */
    public Bitmap getCroppedBitmap() {
        // Renders the PhotoView as displayed into an RGB_565 bitmap, so the crop comes from the
        // on-screen image at view resolution, not from the file.
        Bitmap bitmap = Bitmap.createBitmap(cropPhoto.getWidth(), cropPhoto.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap); 
        cropPhoto.draw(canvas);

        Rect bitmapBounds = AdConfigHolder.getBitmapBounds(bitmap, cropPhoto);

        float dBitmapWidth = bitmap.getWidth() / 1.f;
        float dRectWidth = bitmapBounds.width() / 1.f;
        // The ratios turn view coordinates inside bitmapBounds into bitmap pixels: bounds 540 wide
        // in a 1080-wide bitmap give 2, so a crop left of 100 with bounds left 50 starts at (100 -
        // 50) * 2 = 100.
        float dWidthRatio = dBitmapWidth / dRectWidth;

        float dBitmapHeight = bitmap.getHeight() / 1.f;
        float dRectHeight = bitmapBounds.height() / 1.f;
        float dHeightRatio = dBitmapHeight / dRectHeight;

        float cropLeft = CropBounds.LEFT.coordinate;
        float cropTop = CropBounds.TOP.coordinate;
        float cropRight = CropBounds.RIGHT.coordinate;
        float cropBottom = CropBounds.BOTTOM.coordinate;
        RectF currentBound = cropPhoto.getDisplayRect();
        // When the crop box starts left of or above the displayed image, its start moves to the
        // image edge and its far edge shifts back by that image offset.
        if (cropLeft < currentBound.left) {
            cropRight -= currentBound.left;
            cropLeft = currentBound.left;
        }
        if (cropTop < currentBound.top) {
            cropBottom -= currentBound.top;
            cropTop = currentBound.top;
        }
        bitmap = Bitmap.createBitmap(bitmap, (int) ((cropLeft - bitmapBounds.left) * dWidthRatio), (int) ((cropTop - bitmapBounds.top) * dHeightRatio), (int) ((cropRight - cropLeft) * dWidthRatio), (int) ((cropBottom - cropTop) * dHeightRatio));
        return bitmap;
    }
    
    private boolean saveCroppedImage() {
        boolean isOK = false;
        // Needs a laid-out view and a scale no smaller than the minimum; otherwise it returns
        // false and the cropper stays open.
        if (cropPhoto != null && cropPhoto.getWidth() > 0 && cropPhoto.getHeight() > 0) {
            float scale = cropPhoto.getScale();
            float minScale = cropPhoto.getMinimumScale();

            if (!(scale < minScale)) {
            	Bitmap defaultBitmap = getCroppedBitmap();
            	
            	// save to image uri
            	if (photoUri != null) {
            		OutputStream outputStream = null;
            		try {
            			// JPEG at quality 90 overwrites the file behind photoUri; the stream is
            			// closed in finally, and a FileNotFoundException returns false before the
            			// bitmap is recycled.
            			outputStream = contentResolver.openOutputStream(photoUri);
            			if (outputStream != null) {
	            			// Compress as JPEG
	            			defaultBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
            			}
                    }
                    catch (FileNotFoundException e) {
                        timber.log.Timber.d(e, "saveCropImage().FileNotFoundException: ");
                        return false;
                    }
	                finally {
                        closeQuietly(outputStream);
            		}
            		defaultBitmap.recycle();

            		isOK = true;
            	}
            	else {
            		timber.log.Timber.e("saveCropImage():not defined image url");
            	}
            }
        }

        return isOK;
    }

	/**
	 * Decodes the whole file into the preview, switches the button to Post and leaves crop mode;
	 * the path itself is not stored here.
	 */
	public final void setMediaPreview(String path, AttachmentType type) {
		mediaType = type;
		photoRemove.setVisibility(View.VISIBLE);
		photoPreview.setImageBitmap(BitmapFactory.decodeFile(path));

		actionButton.setText(getResources().getText(R.string.post));

		currentMode = 0;
	}

	/**
	 * Serves photos and torbetro images alike, so it also forgets the torbetro name; the label
	 * goes back to Done because nothing is attached.
	 */
	public final void clearPhoto() {
		photoRemove.setVisibility(View.GONE);
		photoPreview.setImageDrawable(null);
		mediaType = AttachmentType.NONE;

		actionButton.setText(getResources().getText(R.string.done));

		selectedPhotoPath = null;
		emojiFileName = null;
	}

	/**
	 * Stops playback and switches back to the image preview so a later photo or torbetro can show
	 * there.
	 */
	public final void clearVideo() {
		videoPreview.stopPlayback();
		videoPreview.setVisibility(View.GONE);
		photoPreview.setVisibility(View.VISIBLE);
		photoRemove.setVisibility(View.GONE);
		mediaType = AttachmentType.NONE;

		actionButton.setText(getResources().getText(R.string.done));
		videoPath = null;
	}

    /**
     * Grid adapter with a camera tile at position 0 followed by one cell per path.
     */
    public class PhotoGridAdapter extends BaseAdapter {
         public ImageLoader                imageLoader = ImageLoader.getInstance();
         public LayoutInflater                inflater;
         public List<String>                photoPaths;
         public com.nostra13.universalimageloader.core.DisplayImageOptions            displayOptions;

         public PhotoGridAdapter(Context context, List<String> paths) {
             inflater = LayoutInflater.from(context);
             photoPaths = paths;

             // Disk caching only, with EXIF rotation applied and RGB_565 bitmaps, which use half
             // the memory of ARGB_8888.
             if (displayOptions == null) {
                 com.nostra13.universalimageloader.core.DisplayImageOptions.Builder tmpBuilder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
                 tmpBuilder.cacheInMemory(false);
                 tmpBuilder.cacheOnDisk(true);
                 tmpBuilder.considerExifParams(true);
                 tmpBuilder.bitmapConfig(Bitmap.Config.RGB_565);
                 displayOptions = tmpBuilder.build();
             }
         }

         @Override
         public int getCount() {
             // One extra cell for the camera tile: 10 paths give 11 cells.
             return this.photoPaths.size() + 1;
         }

         @Override
         public Object getItem(int position) {
        	 if (position == 0) {
        		 // Position 0 returns the camera drawable's resource id as text.
        		 return Integer.toString(R.drawable.camera_photo);
        	 }
        	 else {
        		 return this.photoPaths.get(position - 1);
        	 }
         }

         @Override
         public long getItemId(int position) {
             return position;
         }

         @Override
         public View getView(int position, View convertView, ViewGroup parent) {
             View view = convertView;
             final PhotoGridViewHolder holder;
             // A recycled view reuses the holder stored in its tag; a new one is inflated and
             // tagged once.
             if (view == null) {
                 view = inflater.inflate(R.layout.notzz_upload_photo_item, parent, false);
                 holder = new PhotoGridViewHolder();
                 holder.image = ((ImageView) view.findViewById(com.facebook.login.R.id.image));
                 holder.progressBar = ((ProgressBar) view.findViewById(R.id.progress));
                 view.setTag(holder);
             }
             else {
                 holder = (PhotoGridViewHolder) view.getTag();
             }
             final String imageUri;
        	 if (position == 0) {
        		 imageUri = "drawable://" + Integer.toString(R.drawable.camera_photo);
        	 }
        	 else {
        		 imageUri = "file://" + this.photoPaths.get(position - 1);
        	 }
             // The image stays invisible behind a progress bar while loading; on failure the
             // progress bar goes but the image stays invisible.
             imageLoader.displayImage(imageUri, holder.image, displayOptions, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                 @Override
                 public void onLoadingStarted(String imageUri, View view) {
                     holder.progressBar.setVisibility(View.VISIBLE);
                     view.setVisibility(View.INVISIBLE);
                 }

                 @Override
                 public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                     holder.progressBar.setVisibility(View.GONE);
                 }

                 @Override
                 public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                     holder.progressBar.setVisibility(View.GONE);
                     view.setVisibility(View.VISIBLE);
                 }
             });
             return view;
         }

         /**
          * Holds a cell's views so getView avoids repeated findViewById calls.
          */
         public class PhotoGridViewHolder {
             public ImageView image;
             public ProgressBar progressBar;
         }
    }
}
