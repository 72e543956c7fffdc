/*
 * Non-cancelable prompt that shows the permission rows chosen by the integer codes passed in and
 * dims the activity window behind it. It reports a submit or cancel tap to an optional listener,
 * then closes and restores that window's alpha.
 */
package com.sollenex.fund.commonlib.ui.widget.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sollenex.fund.commonlib.R;

public final class PermissionDialog extends BaseActivityDialog {

    private LinearLayout imeiLayout;
    private LinearLayout readWriteLayout;
    private LinearLayout allLayout;
    private LinearLayout imeiDenyLayout;
    private LinearLayout readWriteDenyLayout;
    private ImageView cancelImage;
    private Button submitButton;
    private LinearLayout rootLayout;
    private final int[] permissions;

    public PermissionDialog(Activity activity, int... permissions) {
        super(activity, R.style.NoBgDialogStyle);
        this.permissions = permissions;
        // Back key and outside taps do not close it; only the two buttons do.
        setCancelable(false);
        setContentView(R.layout.dialog_permission);
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        imeiLayout = (LinearLayout) findViewById(R.id.ll_imei);
        readWriteLayout = (LinearLayout) findViewById(R.id.ll_read_write);
        allLayout = (LinearLayout) findViewById(R.id.ll_all);
        imeiDenyLayout = (LinearLayout) findViewById(R.id.ll_imei_deny);
        readWriteDenyLayout = (LinearLayout) findViewById(R.id.ll_read_write_deny);
        cancelImage = (ImageView) findViewById(R.id.image_cancel);
        submitButton = (Button) findViewById(R.id.btn_submit);
        // Codes apply in the given order, so later ones can undo earlier ones. With {5, 4}, 5
        // shows allLayout and both deny rows, then 4 hides imeiDenyLayout; with {4, 5}, all three
        // end up shown. Unknown codes are ignored, and rows no code touches keep their layout
        // visibility.
        for (int p : this.permissions) {
            switch (p) {
                case 0:
                    imeiLayout.setVisibility(View.VISIBLE);
                    readWriteLayout.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    readWriteLayout.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    allLayout.setVisibility(View.VISIBLE);
                    imeiDenyLayout.setVisibility(View.VISIBLE);
                    readWriteDenyLayout.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    imeiLayout.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    allLayout.setVisibility(View.VISIBLE);
                    imeiDenyLayout.setVisibility(View.GONE);
                    break;
                case 3:
                    allLayout.setVisibility(View.VISIBLE);
                    readWriteDenyLayout.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
        // Dims the activity window, not this dialog; dismiss undoes it through restoreAlpha.
        dimBackground();
        rootLayout.setVisibility(View.VISIBLE);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so it may be assigned after construction; with
                // none set, the dialog just closes.
                if (listener != null) {
                    listener.onSubmit();
                }
                dismiss();
            }
        });

        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
            }
        });
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        restoreAlpha();
    }

    public PermissionListener listener;

    public interface PermissionListener {
        void onSubmit();

        void onCancel();
    }
}
