/*
 * A non-cancelable dialog that collects a name and phone number and posts them, with the fund code
 * and name, as a pre-buy request. init binds the views after setting the layout, then attaches two
 * text watchers that enable the commit button only while both fields are non-empty. Committing
 * sends the request on the io scheduler, hands the result to PreBuySubscriber on the main thread,
 * and dismisses at once without waiting. show and dismiss also dim and restore the background.
 */
package com.sollenex.fund.quoation.detail.widget;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sollenex.fund.commonlib.api.PrivateFundApi;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.ui.widget.dialog.BaseActivityDialog;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;
import com.sollenex.fund.djbasiclib.utils.FontUtils;
import com.sollenex.fund.quoation.R;

import org.apache.http.message.BasicNameValuePair;

import rx.schedulers.Schedulers;

public final class PreBuyDialog extends BaseActivityDialog {
    protected ImageView cancelImage;
    protected TextView titleView;
    protected EditText nameInput;
    protected EditText phoneInput;
    protected Button commitButton;
    protected LinearLayout containerLayout;
    protected LinearLayout rootLayout;
    boolean nameFilled;
    boolean phoneFilled;
    String fundCode;
    String fundName;

    /**
     * Leaves fundCode and fundName unset (null), and commit sends them as they are.
     */
    public PreBuyDialog(Activity context) {
        super(context, R.style.NoBgDialogStyle);
        init();
    }

    public PreBuyDialog(Activity context, String fund_code, String fund_name) {
        super(context, R.style.NoBgDialogStyle);
        fundCode = fund_code;
        fundName = fund_name;
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_pe_connect_helper);
        // bindViews must follow setContentView, since the lookups search the layout just set, and
        // the listener calls below need the bound views.
        bindViews();
        // With back and outside touches disabled, the cancel image and the commit button are the
        // ways this code closes the dialog.
        setCancelable(false);
        nameInput.addTextChangedListener(nameWatcher);
        phoneInput.addTextChangedListener(phoneWatcher);
        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameInput.getText().toString();
                String phone = phoneInput.getText().toString();
                PreBuySubscriber subscriber = new PreBuySubscriber(PreBuyDialog.this);
                PrivateFundApi api = FundCore.getInstance().getPrivateFundApi();
                BasicNameValuePair[] params = {new BasicNameValuePair("name", name),
                        new BasicNameValuePair("telephone", phone),
                        new BasicNameValuePair("fd_code", fundCode), new BasicNameValuePair("fd_name", fundName)};
                // Network work runs on the io scheduler and the subscriber's callbacks run on the
                // main thread, where it can show a toast.
                api.client.post("/private_fund/add_pre_buy", params, new ObjectParser(JsonObject.class))
                        .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(subscriber);
                // Dismisses right away; the outcome arrives later through PreBuySubscriber, which
                // still holds this dialog for its context.
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // Dimming comes after super.show, and dismiss restores alpha after super.dismiss, pairing
        // the two around the dialog's visibility.
        super.show();
        dimBackground();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        restoreAlpha();
    }

    /**
     * Field initializers run before the constructor body, so this watcher already exists when init
     * registers it.
     */
    private TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s == null || FundStringUtil.isEmpty(s)) {
                nameFilled = false;
            } else {
                nameFilled = true;
            }
            // Each watcher recomputes from both flags, so whichever field changed last decides the
            // button state.
            commitButton.setEnabled(nameFilled && phoneFilled);
        }
    };

    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any change switches the phone field to bold; afterTextChanged switches back to
            // regular when it becomes empty, so typed text is bold and an empty field is regular.
            FontUtils.setBoldFont(getContext(), phoneInput);
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s == null || FundStringUtil.isEmpty(s)) {
                phoneFilled = false;
                FontUtils.setRegularFont(getContext(), phoneInput);
            } else {
                phoneFilled = true;
            }
            commitButton.setEnabled(nameFilled && phoneFilled);
        }
    };

    /**
     * Each cast assumes the id in the dialog layout is that widget type.
     */
    private void bindViews() {
        cancelImage = (ImageView) findViewById(R.id.image_cancel);
        titleView = (TextView) findViewById(R.id.tv_title);
        nameInput = (EditText) findViewById(R.id.et_name);
        phoneInput = (EditText) findViewById(R.id.et_phone);
        commitButton = (Button) findViewById(R.id.btn_commit);
        containerLayout = (LinearLayout) findViewById(R.id.ll_container);
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
    }

}
