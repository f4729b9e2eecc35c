// Stand-in for CameraKit's CameraView (com.flurgle:camerakit, not served on Maven Central), in the form the app calls:
// a camera preview that takes photos and records videos with android.hardware.Camera and MediaRecorder, and remembers
// the chosen facing and flash mode per app.
package com.flurgle.camerakit;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.FrameLayout;

import java.io.File;
import java.util.List;

/**
 * Facing: 0 back, 1 front. Flash: 0 off, 1 on, 2 auto. Both are saved in the "camerakit"
 * preferences and read back by getFacing and getFlash.
 */
@SuppressWarnings("deprecation")
public class CameraView extends FrameLayout {
    public static final int FACING_BACK = 0;
    public static final int FACING_FRONT = 1;
    public static final int FLASH_OFF = 0;
    public static final int FLASH_ON = 1;
    public static final int FLASH_AUTO = 2;

    protected final TextureView preview;
    protected Camera camera;
    protected MediaRecorder recorder;
    protected File videoFile;
    protected CameraListener cameraListener = new CameraListener() {
    };
    protected boolean started;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preview = new TextureView(context);
        preview.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                if (started) {
                    openCamera();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                closeCamera();
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("camerakit", Context.MODE_PRIVATE);
    }

    /** The saved facing, 0 back or 1 front. */
    public static int getFacing(Context context) {
        return prefs(context).getInt("facing", FACING_BACK);
    }

    /** The saved flash mode, 0 off, 1 on or 2 auto. */
    public static int getFlash(Context context) {
        return prefs(context).getInt("flash", FLASH_OFF);
    }

    public void setCameraListener(CameraListener listener) {
        cameraListener = listener != null ? listener : new CameraListener() {
        };
    }

    public boolean isStarted() {
        return started;
    }

    /** Opens the camera with the saved facing and shows its preview. */
    public void start() {
        started = true;
        if (camera == null && preview.isAvailable()) {
            openCamera();
        }
    }

    public void stop() {
        started = false;
        closeCamera();
    }

    public void toggleFacing() {
        int facing = getFacing(getContext()) == FACING_BACK ? FACING_FRONT : FACING_BACK;
        // Facing goes into shared preferences, so it carries over to every CameraView and to later
        // launches, unlike CameraKit, where facing belongs to the one view.
        prefs(getContext()).edit().putInt("facing", facing).apply();
        if (camera != null) {
            closeCamera();
            openCamera();
        }
    }

    public void setFlash(int flash) {
        prefs(getContext()).edit().putInt("flash", flash).apply();
        applyFlash();
    }

    /** Takes a photo; the JPEG arrives in onPictureTaken and the preview goes on. */
    public void captureImage() {
        if (camera == null) {
            return;
        }
        camera.takePicture(null, null, (data, cam) -> {
            cameraListener.onPictureTaken(data);
            cam.startPreview();
        });
    }

    /** Starts recording into the app's cache folder; throws IllegalStateException without a camera. */
    public void startRecordingVideo() {
        if (camera == null) {
            throw new IllegalStateException("Camera is not open");
        }
        videoFile = new File(getContext().getExternalCacheDir() != null ? getContext().getExternalCacheDir() : getContext().getCacheDir(),
                "video_" + System.currentTimeMillis() + ".mp4");
        camera.unlock();
        recorder = new MediaRecorder();
        recorder.setCamera(camera);
        recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        recorder.setProfile(CamcorderProfile.get(cameraId(), CamcorderProfile.QUALITY_HIGH));
        recorder.setOutputFile(videoFile.getAbsolutePath());
        recorder.setOrientationHint(getFacing(getContext()) == FACING_FRONT ? 270 : 90);
        try {
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            releaseRecorder();
            throw new IllegalStateException(e);
        }
    }

    /** Stops recording; the file arrives in onVideoTaken. */
    public void stopRecordingVideo() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException ignored) {
            // stopped before any frame was written: the file is still handed over
        }
        releaseRecorder();
        cameraListener.onVideoTaken(videoFile);
    }

    protected void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            camera.lock();
        }
    }

    protected int cameraId() {
        int wanted = getFacing(getContext()) == FACING_FRONT ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                return i;
            }
        }
        return 0;
    }

    protected void openCamera() {
        try {
            camera = Camera.open(cameraId());
            // Preview orientation is fixed at 90 for a portrait screen, and recording at 90 or 270
            // by facing, unlike CameraKit, which follows the display's rotation.
            camera.setDisplayOrientation(90);
            camera.setPreviewTexture(preview.getSurfaceTexture());
            applyFlash();
            camera.startPreview();
            cameraListener.onCameraOpened();
        } catch (Exception e) {
            camera = null;
        }
    }

    protected void closeCamera() {
        if (recorder != null) {
            stopRecordingVideo();
        }
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
            cameraListener.onCameraClosed();
        }
    }

    protected void applyFlash() {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        int flash = getFlash(getContext());
        String mode = flash == FLASH_ON ? Camera.Parameters.FLASH_MODE_ON
                : flash == FLASH_AUTO ? Camera.Parameters.FLASH_MODE_AUTO : Camera.Parameters.FLASH_MODE_OFF;
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }
}
