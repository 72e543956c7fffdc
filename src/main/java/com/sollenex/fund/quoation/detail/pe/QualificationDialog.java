/*
 * A non-cancelable dialog with a scrolling body whose bottom shadow hides while the scroll
 * position increases and reappears otherwise. The confirm button calls the optional
 * ConfirmListener and then dismisses. show dims the background after the dialog appears, and
 * dismiss restores it afterwards.
 */
package com.sollenex.fund.quoation.detail.pe;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sollenex.fund.commonlib.ui.widget.SBScrollView;
import com.sollenex.fund.commonlib.ui.widget.dialog.BaseActivityDialog;
import com.sollenex.fund.quoation.R;

public final class QualificationDialog extends BaseActivityDialog {

    protected TextView titleText;
    protected SBScrollView scrollView;
    protected View bottomShadow;
    protected Button confirmButton;

    /**
     * This field is set directly by same-package code; when it is null, the confirm button only
     * dismisses.
     */
    ConfirmListener listener;

    public QualificationDialog(Activity windowContext) {
        super(windowContext, R.style.NoBgDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_qualification_dlg);
        titleText = (TextView)findViewById(R.id.tv_title);
        scrollView = (SBScrollView)findViewById(R.id.sv_qualification);
        bottomShadow = findViewById(R.id.v_bottom_shadow);
        confirmButton = (Button)findViewById(R.id.btn_confirm);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            }
        });

        scrollView.onScrollListener = new SBScrollView.OnScrollListener() {
            @Override
            public void onScroll(int l, int oldl) {
                com.sollenex.android.foundation.c.Logger2.log("弹窗", l);
                // For example, moving from oldl 100 to l 140 hides the shadow, while moving from
                // 100 to 80, or staying at the same position, shows it.
                bottomShadow.setVisibility(oldl < l ? View.GONE : View.VISIBLE);
            }
        };

        // Back presses and outside taps do not close the dialog, so the confirm button is its own
        // exit.
        setCancelable(false);
    }

    @Override
    public void show() {
        super.show();
        dimBackground();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        restoreAlpha();
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
