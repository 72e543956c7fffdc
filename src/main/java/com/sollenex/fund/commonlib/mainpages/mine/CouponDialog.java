/*
 * Shows a coupon dialog whose body is revealed only once its header image has loaded through
 * Fresco. The constructor wires a controller listener that closes the dialog if loading fails, and
 * dims the background and shows rootLayout on success. Tapping the image opens couponCode through
 * UrlRouter and closes the dialog, the cancel icon just closes it, and dismiss restores the alpha
 * changed by dimBackground.
 */
package com.sollenex.fund.commonlib.mainpages.mine;

import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.fund.commonlib.FundMainActivity;
import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.dialog.BaseActivityDialog;

public final class CouponDialog extends BaseActivityDialog {
    private String couponCode;
    private String imageUrl;
    private LinearLayout rootLayout;

    private SimpleDraweeView headerImage;
    private ImageView cancelButton;
    private TextView submitButton;

    public CouponDialog(Activity activity, String couponCode, String imageUrl) {
        super(activity, R.style.NoBgDialogStyle);
        this.couponCode = couponCode;
        this.imageUrl = imageUrl;
        setContentView(R.layout.dialog_coupon);
        rootLayout = (LinearLayout) this.findViewById(R.id.ll_root);
        submitButton = (TextView) this.findViewById(R.id.btn_submit);
        cancelButton = (ImageView) this.findViewById(R.id.image_cancel);
        headerImage = (SimpleDraweeView) this.findViewById(R.id.iv_header);
        // Only onFailure and onFinalImageSet add behaviour; the intermediate callbacks just pass
        // through to the base listener.
        com.facebook.drawee.controller.BaseControllerListener<Object> listener = new com.facebook.drawee.controller.BaseControllerListener<Object>() {
            @Override
            public final void onIntermediateImageFailed(String id, Throwable throwable) {
                super.onIntermediateImageFailed(id, throwable);
            }

            @Override
            public final void onFailure(String id, Throwable throwable) {
                super.onFailure(id, throwable);
                // A failed load closes the dialog instead of leaving it up without an image.
                dismiss();
            }

            @Override
            public final void onIntermediateImageSet(String id, Object object) {
                super.onIntermediateImageSet(id, object);
            }

            @Override
            public final void onFinalImageSet(String id, Object object, Animatable animatable) {
                super.onFinalImageSet(id, object, animatable);
                // Dimming and making rootLayout visible happen only here, after the final image is
                // set, so the coupon content appears together with its picture.
                dimBackground();
                rootLayout.setVisibility(View.VISIBLE);
            }
        };
        com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder dc = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(this.imageUrl));
        dc.setControllerListener(listener);
        headerImage.setController(dc.build());
        headerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // couponCode is handed to openWebUrl as its target; the cast requires the dialog's
                // activity to be a FundMainActivity, otherwise the tap throws ClassCastException.
                UrlRouter.getInstance().openWebUrl(((FundMainActivity) CouponDialog.this.activity).windowController, CouponDialog.this.couponCode);
                dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        // Undoes the dimming applied when the image loaded; this path is reached from the failure
        // callback and from both click handlers.
        restoreAlpha();
    }
}
