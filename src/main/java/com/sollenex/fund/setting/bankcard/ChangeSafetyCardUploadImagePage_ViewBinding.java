/*
 * Assigns six views of the source tree to ChangeSafetyCardUploadImagePage's fields and clears them
 * again. The constructor resolves each id with findRequiredViewAsType, which throws and names the
 * field when the id is absent or has another type. Unbind nulls the stored target first, so any
 * later unbind throws, and then sets each bound field to null.
 */
package com.sollenex.fund.setting.bankcard;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.fund.R;

public class ChangeSafetyCardUploadImagePage_ViewBinding implements Unbinder {
    /**
     * Page being bound. It is non-null only between construction and the first unbind.
     */
    private ChangeSafetyCardUploadImagePage target;

    @UiThread
    public ChangeSafetyCardUploadImagePage_ViewBinding(ChangeSafetyCardUploadImagePage target, View source) {
        this.target = target;

        target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", SimpleDraweeView.class);
        target.mChangeImage = Utils.findRequiredViewAsType(source, R.id.change_image, "field 'mChangeImage'", TextView.class);
        target.mImageContainer = Utils.findRequiredViewAsType(source, R.id.image_container, "field 'mImageContainer'", FrameLayout.class);
        target.mUpload = Utils.findRequiredViewAsType(source, R.id.upload, "field 'mUpload'", Button.class);
        target.mHeaderText = Utils.findRequiredViewAsType(source, R.id.header_text, "field 'mHeaderText'", TextView.class);
        target.mTextUpload = Utils.findRequiredViewAsType(source, R.id.text_upload, "field 'mTextUpload'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ChangeSafetyCardUploadImagePage target = this.target;
        // Guards against clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImage = null;
        target.mChangeImage = null;
        target.mImageContainer = null;
        target.mUpload = null;
        target.mHeaderText = null;
        target.mTextUpload = null;
    }
}
