package com.sollenex.fund.commonlib.multiImageSelector;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Opens the image picker: ImageSelector.create().single().withCamera().selected(list).start(a).
 * The picked paths come back to the activity's onActivityResult (request code 100) under
 * "select_result".
 */
public final class ImageSelector {
    /**
     * Compare against this in onActivityResult.
     */
    public static final int REQUEST_IMAGE = 100;
    private boolean showCamera;
    private int maxCount = 9;
    private int mode = 1;
    private ArrayList<String> selected;

    private ImageSelector() {
    }

    public static ImageSelector create() {
        return new ImageSelector();
    }

    /**
     * Single mode: mode 0 and at most one image.
     */
    public ImageSelector single() {
        mode = 0;
        maxCount = 1;
        return this;
    }

    public ImageSelector withCamera() {
        showCamera = true;
        return this;
    }

    public ImageSelector selected(ArrayList<String> images) {
        selected = images;
        return this;
    }

    /**
     * The extra keys must match those the picker screen reads.
     */
    public void start(Activity activity) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class)
                .putExtra("show_camera", showCamera)
                .putExtra("max_select_count", maxCount)
                .putExtra("select_count_mode", mode);
        // The list is sent only if one was set.
        if (selected != null) {
            intent.putStringArrayListExtra("default_list", selected);
        }
        activity.startActivityForResult(intent, REQUEST_IMAGE);
    }
}
