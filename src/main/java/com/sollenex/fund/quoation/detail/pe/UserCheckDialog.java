/*
 * Shows a non-cancelable check dialog from layout_user_check_dlg. onCreate looks up its views and
 * wires only the cancel icon and the submit button. Each of those two buttons notifies the
 * optional UserCheckListener first and then dismisses, so the listener runs while this dialog is
 * still showing. show dims the background after the dialog appears, and dismiss restores the alpha
 * after it closes, both through BaseActivityDialog helpers.
 */
package com.sollenex.fund.quoation.detail.pe;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollenex.fund.commonlib.ui.widget.dialog.BaseActivityDialog;
import com.sollenex.fund.quoation.R;

/**
 * Non-cancelable dialog with two exits: the cancel icon, which calls onCancel, and submit, which
 * calls onSubmit.
 */
public final class UserCheckDialog extends BaseActivityDialog {

    protected ImageView cancelIcon;
    protected TextView topTitleText;
    protected TextView topSubTitleText;
    protected LinearLayout topContainer;
    protected View verticalLine;
    protected ImageView identifyIcon;
    protected RelativeLayout identifyContainer;
    protected ImageView bankCardIcon;
    protected ImageView riskEvaluateIcon;
    protected LinearLayout centerContainer;
    protected Button submitButton;
    protected LinearLayout container;

    /**
     * This field is set directly by same-package code; when it is null, both buttons simply
     * dismiss.
     */
    UserCheckListener listener;

    public UserCheckDialog(Activity windowContext) {
        super(windowContext, R.style.NoBgDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before the findViewById calls, because those lookups search
        // this layout.
        setContentView(R.layout.layout_user_check_dlg);
        cancelIcon = (ImageView)findViewById(R.id.iv_cancel);
        topTitleText = (TextView)findViewById(R.id.tv_top_title);
        topSubTitleText = (TextView)findViewById(R.id.tv_top_sub_title);
        topContainer = (LinearLayout)findViewById(R.id.ll_top_container);
        verticalLine = findViewById(R.id.v_vertical_line);
        identifyIcon = (ImageView)findViewById(R.id.iv_identify);
        identifyContainer = (RelativeLayout)findViewById(R.id.rl_identify_container);
        bankCardIcon = (ImageView)findViewById(R.id.iv_bank_card);
        riskEvaluateIcon = (ImageView)findViewById(R.id.iv_risk_evaluate);
        centerContainer = (LinearLayout)findViewById(R.id.rl_center_container);
        submitButton = (Button)findViewById(R.id.btn_submit);
        container = (LinearLayout)findViewById(R.id.ll_container);

        cancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) {
                    listener.onCancel();
                }
                dismiss();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) {
                    listener.onSubmit();
                }
                dismiss();
            }
        });

        // Back presses and outside touches are ignored, which leaves the cancel icon and the
        // submit button as the dialog's own ways to close.
        setCancelable(false);
    }

    @Override
    public void show() {
        super.show();
        dimBackground();
    }

    @Override
    public void dismiss() {
        // restoreAlpha runs after super.dismiss to undo the dimming applied in show.
        super.dismiss();
        restoreAlpha();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public interface UserCheckListener {
        void onSubmit();
        void onCancel();
    }
}
