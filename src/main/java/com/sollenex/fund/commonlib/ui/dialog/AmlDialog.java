/*
 * Shows a non-cancelable warning dialog over the activity held by a WindowController, with two
 * phrases of its warning text coloured. The constructor inflates the layout, builds the coloured
 * text and wires both buttons. Either button dismisses the dialog; the next button then opens a
 * web page through UrlRouter using the same controller. show and dismiss pair dimBackground with
 * restoreAlpha, so every way out through dismiss runs restoreAlpha.
 */
package com.sollenex.fund.commonlib.ui.dialog;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.dialog.BaseActivityDialog;

/**
 * 洗钱法案提示弹窗
 *
 */
public final class AmlDialog extends BaseActivityDialog {
    protected TextView featureText;
    protected Button nextButton;
    protected TextView cancelButton;
    AmlDialogListener listener;
    private final WindowController windowController;

    public interface AmlDialogListener {
    }

    public AmlDialog(WindowController controller, AmlDialogListener listener) {
        super(controller.getActivity(), R.style.NoBgDialogStyle);
        this.listener = listener;
        this.windowController = controller;
        // The back key and outside taps do not close it, so the two buttons are the way out.
        setCancelable(false);
        setContentView(R.layout.dialog_aml);
        nextButton = findViewById(R.id.btn_next);
        cancelButton = findViewById(R.id.tv_cancel);
        featureText = findViewById(R.id.tv_feature_content);

        SpannableString spanText = new SpannableString(ResourceHelper.getString(R.string.aml_warn));
        ForegroundColorSpan fColorSpan = new ForegroundColorSpan(ResourceHelper.getColor(R.color.dj_fund_up));
        // Both spans start where indexOf finds a phrase, so the aml_warn string must contain each
        // phrase exactly as written. The lengths 8 and 13 used below are the character counts of
        // these two phrases.
        int one = spanText.toString().indexOf("个人信息存在缺失");
        int two = spanText.toString().indexOf("基金公司将限制后续交易服务");
        spanText.setSpan(fColorSpan, one, one + 8,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // A fresh span object is needed because setting a span that is already attached only moves
        // it, which would leave the first phrase uncoloured.
        fColorSpan = new ForegroundColorSpan(ResourceHelper.getColor(R.color.dj_fund_up));
        spanText.setSpan(fColorSpan, two, two + 13,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        featureText.setText(spanText);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // 点击确定，进入个人完整信息页面
                UrlRouter.getInstance().openWebUrl(windowController, "https://fund.example/ccount/infoEdit");
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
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
}
