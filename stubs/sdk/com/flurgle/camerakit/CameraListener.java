// Stand-in for CameraKit's CameraListener (com.flurgle:camerakit, not served on Maven Central).
package com.flurgle.camerakit;

import java.io.File;

/**
 * Receives the camera's events; each method does nothing unless overridden.
 */
public abstract class CameraListener {
    public void onCameraOpened() {
    }

    public void onCameraClosed() {
    }

    /** A captured photo, as JPEG bytes. */
    public void onPictureTaken(byte[] jpeg) {
    }

    /** A finished video recording. */
    public void onVideoTaken(File video) {
    }
}
