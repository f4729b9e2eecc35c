/*
 * Moves the upload activity into its preview stage. It builds a preview fragment from the media
 * path and photo flag and swaps it into the main frame. It then leaves fullscreen, shows the
 * header controls and resets the camera fragment's returnedFromGallery flag.
 */
package app.listeners;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentTransaction;

import quarador.android.a883.R;

import mobi.quarador.music.standard.DalbeViaPreviewFragment;
import mobi.quarador.music.standard.DalbeViaUploadActivity;

public class DalbeViaPreviewRunnable implements Runnable {
    public final DalbeViaUploadActivity activity;
    public final String path;
    public final boolean isPhoto;

    public DalbeViaPreviewRunnable(DalbeViaUploadActivity activity, String path, boolean isPhoto) {
        this.activity = activity;
        this.path = path;
        this.isPhoto = isPhoto;
    }

    @Override
    public void run() {
        activity.backpress_pagename.setVisibility(View.INVISIBLE);
        Bundle bundle = new Bundle();
        // These argument keys must match the ones DalbeViaPreviewFragment reads.
        bundle.putString("BUNDLE_PATH", this.path);
        bundle.putBoolean("BUNDLE_IS_PHOTO", this.isPhoto);

        // The fragment is stored on the activity, where the upload click listener later reads its
        // caption text and output path.
        activity.previewFragment = new DalbeViaPreviewFragment();
        activity.previewFragment.setArguments(bundle);


        DalbeViaPreviewFragment fragment = activity.previewFragment;

        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.flMain, fragment);
        // commit schedules the replace rather than running it at once, so the fragment may not be
        // attached yet when the following lines run.
        fragmentTransaction.commit();
        activity.stage = DalbeViaUploadActivity.UploadStage.PREVIEW;
        // Clearing FLAG_FULLSCREEN and adding FLAG_FORCE_NOT_FULLSCREEN brings the status bar back
        // while previewing.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        activity.inHeader.setVisibility(View.VISIBLE);
        activity.doneTextView.setVisibility(View.VISIBLE);

        activity.headerRightLayout.setVisibility(View.VISIBLE);

        // The camera fragment may be null, so it is checked before its flag is reset.
        if (activity.cameraFragment != null) {
            activity.cameraFragment.returnedFromGallery = false;
        }
    }
}
