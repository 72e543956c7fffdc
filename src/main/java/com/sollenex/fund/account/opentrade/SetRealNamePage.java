/*
 * Collects a real name and an 18-character id card number, then opens page 8 with them plus the
 * phone and bank BIN. Every view comes from field initializers that inflate set_real_name_page.
 * Java runs those before the constructor body, so the listeners set in the constructor can use
 * fields declared later, and createView returns that same root. Next is enabled only while both
 * inputs are non-empty, and the click handler then checks each input and shows a toast on a
 * problem. Page 8 answers through a BundleCallback, whose success result reaches bundleCallback in
 * onPause.
 */
package com.sollenex.fund.account.opentrade;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.rensara.framework.route.PluginRegistry;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.account.R;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.basePages.ExFunctionPage;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.InputItem;
import com.sollenex.fund.commonlib.ui.widget.PayKeyboardView;
import com.sollenex.gear.common.config.AppConfig;

/**
 * 设置实名认证, 姓名和身份证号码
 */
@DJRouteNode(path = "/set/realname", pageId = 85, desc = "实名认证页")
public class SetRealNamePage extends ExFunctionPage {
    /**
     * Forwarded to page 8 as a string under key_bank_bin, and replaced from page 8's reply when it
     * reports failure.
     */
    String bankBin;

    public SetRealNamePage(WindowController controller, Bundle args) {
        super(controller, args);

        loginIssueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the AppConfig registered under "Fund"; when none is registered, the tap
                // does nothing.
                PluginRegistry registry = PluginRegistry.INSTANCE;
                AppConfig config = (AppConfig) registry.get("Fund");
                if (config != null) {
                    config.openLoginHelp();
                }
            }
        });
        TextWatcher nameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both watchers apply the same rule, so whichever field changes, next reflects
                // whether both inputs are non-empty.
                if (TextUtils.isEmpty(nameInput.getContent()) || TextUtils.isEmpty(idCardInput.getContent())) {
                    nextButton.setEnabled(false);
                } else {
                    nextButton.setEnabled(true);
                }
            }
        };
        idCardWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                textChanging = true;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                textChanging = false;
                if (TextUtils.isEmpty(nameInput.getContent()) || TextUtils.isEmpty(idCardInput.getContent())) {
                    nextButton.setEnabled(false);
                } else {
                    nextButton.setEnabled(true);
                }
            }
        };
        idCardInput.contentEdit.addTextChangedListener(idCardWatcher);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean flag = true;

                String name = nameInput.getContent();
                String idcard = idCardInput.getContent().replace(" ", "");

                // The name is checked first, so at most one toast appears per tap. An id that is
                // 18 characters after removing spaces passes; 17 or 19 characters shows the format
                // toast.
                if (TextUtils.isEmpty(nameInput.getContent())) {
                    flag = false;
                    Toast.makeText(windowController.getActivity(), "请输入真实姓名", Toast.LENGTH_SHORT).show();
                } else {
                    String id = TextUtils.isEmpty(idCardInput.getContent()) ? "" : idCardInput.getContent().replace(" ", "");
                    if (TextUtils.isEmpty(id)) {
                        flag = false;
                        Toast.makeText(windowController.getActivity(), "请填写你的身份证号码", Toast.LENGTH_SHORT).show();
                    } else if (id.length() != 18) {
                        flag = false;
                        Toast.makeText(windowController.getActivity(), "你的身份证号码格式有错误,请重新填写", Toast.LENGTH_SHORT).show();
                    }
                }
                if (flag) {
                    Bundle args = new Bundle();
                    args.putString("key_name", name);
                    args.putString("key_idcard", idcard);
                    args.putString("key_tel", tel);
                    args.putString("key_bank_bin", bankBin);
                    FunctionPage.BundleCallback callback = new FunctionPage.BundleCallback() {
                        @Override
                        public void onBundle(Bundle bundle) {
                            // A null bundle or a missing key defaults to 1 and is treated as
                            // failure.
                            int resultCode = bundle == null ? 1 : bundle.getInt("result_code", 1);
                            if (resultCode == 0) {
                                //绑定成功了
                                resultBundle = new Bundle();
                                resultBundle.putInt("result_code", 0);
                                windowController.removePage(SetRealNamePage.this);
                            } else {
                                if (bundle != null) {
                                    // On failure, the phone and BIN from page 8 replace the stored
                                    // values so the next tap forwards them; name and id are
                                    // re-read from the inputs anyway.
                                    tel = bundle.getString("key_tel");
                                    bankBin = bundle.getString("key_bank_bin");
                                    com.sollenex.android.foundation.c.Logger2.log("mBankNo    :  " + bankBin);
                                }
                            }
                        }
                    };
                    UrlRouter.getInstance().openPageId(windowController, 8, args, callback);
                }
                // Tracked on every tap, including taps that fail validation.
                EventTracker.getInstance().track(new DJEvent(10800, 3));
            }
        });
        nameInput.contentEdit.addTextChangedListener(nameWatcher);
        keyboard.enableKeyX();

        nameInput.contentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    com.sollenex.android.foundation.c.Logger2.log("focus name");
                    // When needsShift is true, focusing the name field animates the root view back
                    // to translation 0.
                    if(needsShift){
                        rootView.animate().translationY(0);
                    }
                }
            }
        });
    }

    /**
     * Null unless page 8 reports result_code 0, so onPause passes null otherwise.
     */
    Bundle resultBundle;

    @Override
    public void onPause() {
        super.onPause();
        // Called on every pause, so bundleCallback can receive null before a success bundle.
        if (bundleCallback != null) {
            bundleCallback.onBundle(resultBundle);
        }
    }

    /**
     * Inflated with no parent during field initialization, before the constructor body runs; every
     * findViewById field below depends on it.
     */
    View rootView = ViewInflater.inflate(R.layout.set_real_name_page, null);
    InputItem nameInput = (InputItem) rootView.findViewById(R.id.input_name);
    InputItem idCardInput = (InputItem) rootView.findViewById(R.id.input_idcard);
    PayKeyboardView keyboard = (PayKeyboardView) rootView.findViewById(R.id.keyboard);
    Button nextButton = (Button) rootView.findViewById(R.id.btn_next);
    private TextWatcher idCardWatcher;
    private boolean textChanging = false;
    String tel;

    @Override
    public Titlebar.TitlebarConfig createTitlebar() {
        return Titlebar.createConfig("基金交易安全开户");
    }

    @Override
    public View createView() {
        return rootView;
    }

    @Override
    public int getPageId() {
        return 85;
    }

    /**
     * These are also field initializers, so loginIssueView already exists when the constructor
     * attaches its click listener, even though it is declared last.
     */
    TextView tipsView = (TextView) rootView.findViewById(R.id.tv_tips);
    TextView loginIssueView = (TextView) rootView.findViewById(R.id.tv_login_issue);
    boolean needsShift = false;
}
