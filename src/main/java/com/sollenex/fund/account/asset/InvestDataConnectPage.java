/*
 * Collects an investor's identity details (name, ID card number, card expiry, email, mailing
 * address and photos of both card sides) and submits them through the user API. The constructor
 * inflates the layout and attaches every listener, and each onShow reloads the saved details
 * through getUserExt and fills the fields. A photo takes two steps: a tap opens the image selector
 * and records the side in isFrontSelected, then onActivityResult uploads the chosen file and
 * stores the returned path in frontUrl or backUrl. Handlers that change a validity flag or a photo
 * path then call updateConfirmButton, which gates the submit button, and the submit handler
 * repeats stricter checks before sending.
 */
package com.sollenex.fund.account.asset;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.android.foundation.c.Logger2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.rensara.framework.route.PluginRegistry;
import com.sollenex.gear.common.config.AppConfig;
import com.sollenex.fund.account.R;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.ImageUploadRsp;
import com.sollenex.fund.commonlib.model.UserExtRsp;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.picker.builder.OptionsPickerBuilder;
import com.sollenex.fund.commonlib.ui.picker.builder.TimePickerBuilder;
import com.sollenex.fund.commonlib.ui.picker.listener.PickerDismissListener;
import com.sollenex.fund.commonlib.ui.picker.listener.PickerListener;
import com.sollenex.fund.commonlib.ui.picker.listener.OnOptionsSelectListener;
import com.sollenex.fund.commonlib.ui.picker.listener.OnTimeSelectListener;
import com.sollenex.fund.commonlib.ui.picker.view.PickerView;
import com.sollenex.fund.djbasiclib.utils.DateUtils;
import com.sollenex.fund.djbasiclib.utils.FormatUtils;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * Registers the page under route path /invest/data/collect with page id 147, the same value
 * getPageId returns.
 */
@DJRouteNode(pageId = 147, desc = "投资者信息采集", path = "/invest/data/collect")
public class InvestDataConnectPage extends FunctionPage {

    /**
     * Views looked up in initView; they stay null until the constructor has run it.
     */
    protected EditText et_address, et_email, et_name, et_card_id;
    protected TextView tv_expire_type, tv_expire_date;

    protected Button btn_confirm;
    protected SimpleDraweeView iv_front;
    protected SimpleDraweeView iv_back;
    protected TextView tv_fix_one;
    protected TextView tv_fix_two;
    protected TextView tv_tip;
    private View contentView;
    /**
     * emailValid and addressValid only record non-empty text from the watchers; the email format
     * is checked only when confirm is pressed.
     */
    private boolean emailValid;
    private boolean addressValid;
    /**
     * True once an expiry is known: a picked date, the long-term option, or a non-zero saved value
     * applied in initData.
     */
    boolean expireDateValid;
    protected LinearLayout ll_expire_date;
    protected LinearLayout ll_expire_type;
    /**
     * Picker labels: index 0 is the dated option, which shows the date row, and index 1 is
     * long-term, which hides it, matching the cases in updateExpireType.
     */
    String[] expireTypeOptions = {"非长期", "长期"};
    String expireTypeText = expireTypeOptions[0];
    /**
     * Expiry encoding shared by loading, the pickers and submit: 0 means not set, -1 means
     * long-term, and a positive value is the date in milliseconds. It is sent as a decimal string,
     * so long-term goes out as "-1".
     */
    long expireDate = 0;
    /**
     * Server paths of the uploaded front and back photos; both must be non-empty for the button to
     * enable, and they are submitted joined as front,back.
     */
    String frontUrl = "";
    String backUrl = "";

    /**
     * Shared display settings for every preview load: cache in memory and on disk, honour EXIF
     * orientation, scale exactly to the view, and decode as RGB_565, which uses two bytes per
     * pixel instead of the four of ARGB_8888.
     */
    DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
    /**
     * Side that the next selector result belongs to; the tap handlers set it, and onActivityResult
     * and the upload callbacks read it when they run.
     */
    Boolean isFrontSelected = true;
    /**
     * selectedFiles holds the latest selector result; frontFiles and backFiles keep each side's
     * last selection and are handed back to the selector on the next tap of that side.
     */
    private ArrayList<String> selectedFiles;
    private ArrayList<String> frontFiles = null;
    private ArrayList<String> backFiles = null;
    /**
     * Date picker, rebuilt on every tap of the expiry-date row.
     */
    private PickerView pvTime;
    protected View v_divider_expire_date;
    /**
     * Index last applied by updateExpireType, used to preselect the option picker.
     */
    private int expireTypeIndex = 0;

    /**
     * Builds the whole view tree at construction: initView must run before initAction because
     * every listener is attached to a view that initView looks up, and createView later returns
     * that same tree.
     */
    public InvestDataConnectPage(WindowController windowController, Bundle bundle) {
        super(windowController, bundle);
        this.windowController = windowController;
        initView();
        initAction();
    }

    private void initView() {
        // Inflated without a parent; createView hands this view to the page framework.
        contentView = ViewInflater.inflate(R.layout.pe_invest_data_page, null);
        tv_tip = contentView.findViewById(R.id.tip);
        et_name = contentView.findViewById(R.id.et_name);
        et_card_id = contentView.findViewById(R.id.et_card_id);
        tv_expire_type = contentView.findViewById(R.id.tv_expire_type);
        ll_expire_type = contentView.findViewById(R.id.ll_expire_type);
        v_divider_expire_date = contentView.findViewById(R.id.v_divider_expire_date);
        tv_expire_date = contentView.findViewById(R.id.tv_expire_date);
        ll_expire_date = contentView.findViewById(R.id.ll_expire_date);
        et_email = contentView.findViewById(R.id.et_email);
        et_address = contentView.findViewById(R.id.et_address);
        iv_front = contentView.findViewById(R.id.iv_front);
        tv_fix_one = contentView.findViewById(R.id.tv_fix_one);
        iv_back = contentView.findViewById(R.id.iv_back);
        tv_fix_two = contentView.findViewById(R.id.tv_fix_two);
        btn_confirm = contentView.findViewById(R.id.btn_confirm);
    }

    /**
     * Only attaches listeners; none of them does anything until the user interacts, so initData
     * can fill the fields afterwards.
     */
    private void initAction() {
        ll_expire_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two-option picker over the expiry types, preselected at the current index; the
                // chosen index goes to updateExpireType, which also shows or hides the date row.
                PickerView picker = new OptionsPickerBuilder(windowController.getActivity(), new OnOptionsSelectListener() {
                    @Override
                    public void onOptionSelected(int option1, int option2) {
                        updateExpireType(option1);
                    }
                })
                        .setSelectedIndex(expireTypeIndex)
                        .setNoLinkage()
                        .setCyclic(false, false, false)
                        .setOutsideCancelable()
                        .setCenterLabel()
                        .setCancelColor(ResourceHelper.getColor(R.color.common_main_color))
                        .setSubmitColor(ResourceHelper.getColor(R.color.common_main_color))
                        .setContentTextSize()
                        .setOnDismissListener(new PickerDismissListener() {
                        })
                        .build();
                // Only one column is supplied; the second list is null.
                picker.setPicker(Arrays.asList(expireTypeOptions), null);
                picker.show();
            }
        });
        ll_expire_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar selectedDate = Calendar.getInstance();//系统当前时间
                Calendar startDate = Calendar.getInstance();
                // The range is twenty years either side of the current year. Calendar months count
                // from zero, so month 1 is February: for current year Y the picker runs from
                // February 1 of Y-20 to February 1 of Y+20.
                startDate.set(selectedDate.get(Calendar.YEAR) - 20, 1, 1);
                Calendar endDate = Calendar.getInstance();
                endDate.set(selectedDate.get(Calendar.YEAR) + 20, 1, 1);
                // Opens on the stored date when one is set; for 0 (not set) or -1 (long-term) it
                // starts at today.
                if (expireDate > 0) {
                    selectedDate.setTimeInMillis(expireDate);
                }
                TimePickerBuilder pe = new TimePickerBuilder(windowController.getActivity(),
                        new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date) {
                                // The pick is formatted as yyyy-MM-dd and that day string is
                                // parsed back to milliseconds, so the stored value comes from the
                                // day string and not from the picker's Date object.
                                String s = new SimpleDateFormat("yyyy-MM-dd").format(date);
                                expireDateValid = true;
                                expireDate = DateUtils.parseDateToMillis(s);
                                tv_expire_date.setText(s);
                                updateConfirmButton();
                            }
                        });
                pe.setPickerListener(new PickerListener() {
                });
                // The flags enable the year, month and day columns and disable hour, minute and
                // second.
                pe.setType(new boolean[]{true, true, true, false, false, false})
                        .setDate(selectedDate)
                        .setCancelColor(ResourceHelper.getColor(R.color.common_main_color))//取消按钮文字颜色
                        .setSubmitColor(ResourceHelper.getColor(R.color.common_main_color))//确定按钮文字颜色
                        .setRangDate(startDate, endDate)
                        .setDialogMode(true)
                        .setCancelClickLisenter(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });

                pvTime = pe.build();

                // Only when a dialog exists is the content stretched to full width at the bottom,
                // and its window given the slide animation and a light 0.1 dim.
                Dialog mDialog = pvTime.getDialog();
                if (mDialog != null) {

                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            Gravity.BOTTOM);

                    params.leftMargin = 0;
                    params.rightMargin = 0;
                    pvTime.getContentView().setLayoutParams(params);

                    Window dialogWindow = mDialog.getWindow();
                    if (dialogWindow != null) {
                        dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                        dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                        dialogWindow.setDimAmount(0.1f);
                    }
                }
                pvTime.show();
            }
        });
        iv_front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image selector is reached through the plugin registered as Fund; if none is
                // registered nothing opens, but the side flag below is still set.
                AppConfig appConfig = (AppConfig) PluginRegistry.get("Fund");
                if (appConfig != null) {
                    // Passes this side's previous selection; the result returns through
                    // onActivityResult.
                    appConfig.openImageSelector(windowController.getActivity(), false, frontFiles);
                }
                isFrontSelected = true;
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig appConfig = (AppConfig) PluginRegistry.get("Fund");
                if (appConfig != null) {
                    appConfig.openImageSelector(windowController.getActivity(), false, backFiles);
                }
                isFrontSelected = false;
            }
        });
        et_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only non-emptiness is tracked here.
                emailValid = !FormatUtils.isEmpty(s.toString());
                updateConfirmButton();
            }
        });
        et_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                addressValid = !FormatUtils.isEmpty(s.toString());
                updateConfirmButton();
            }
        });
        // Checks the fields in a fixed order and stops with a toast at the first one that fails;
        // name and card id are checked here, although updateConfirmButton does not look at them.
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String realName = et_name.getText().toString();
                if (FormatUtils.isEmpty(realName)) {
                    Toast.makeText(windowController.getActivity(), "请填写姓名", Toast.LENGTH_SHORT).show();
                    return;
                }
                String cardId = et_card_id.getText().toString();
                if (FormatUtils.isEmpty(cardId)) {
                    Toast.makeText(windowController.getActivity(), "请填写身份证", Toast.LENGTH_SHORT).show();
                    return;
                }

                String expireDateStr = tv_expire_date.getText().toString();
                // A date is required unless the expiry is long-term (-1); once a date is picked
                // its text is non-empty and this check passes.
                if (expireDate != -1 && FormatUtils.isEmpty(expireDateStr)) {
                    Toast.makeText(windowController.getActivity(), "请选择身份证有效期", Toast.LENGTH_SHORT).show();
                    return;
                }
                String emailStr = et_email.getText().toString();
                if (FormatUtils.isEmpty(emailStr)) {
                    Toast.makeText(windowController.getActivity(), "请填写邮箱", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The format is checked only here, after the non-empty check.
                if (!FormatUtils.isValidEmail(emailStr)) {
                    Toast.makeText(windowController.getActivity(), "请输入正确的邮箱", Toast.LENGTH_SHORT).show();
                    return;
                }
                String addressStr = et_address.getText().toString();
                if (FormatUtils.isEmpty(addressStr)) {
                    Toast.makeText(windowController.getActivity(), "请填写通信地址", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (FormatUtils.isEmpty(frontUrl)) {
                    Toast.makeText(windowController.getActivity(), "请填上传身份证正面", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (FormatUtils.isEmpty(backUrl)) {
                    Toast.makeText(windowController.getActivity(), "请填上传身份证反面", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Loading is shown on start and dismissed on either error path or on success; on
                // success a toast is shown and the page is left with goBackDefault.
                ApiSubscriber subscriber = new ApiSubscriber() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showDefaultLoading();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onRspError(int code, String errorMessage) {
                        super.onRspError(code, errorMessage);
                        dismissLoading();
                    }

                    @Override
                    public void onHttpError(VolleyError error) {
                        super.onHttpError(error);
                        dismissLoading();
                    }

                    @Override
                    public void onNext(Object o) {
                        Toast.makeText(windowController.getActivity(), "资料正在审核中，预计2个工作日内完成", Toast.LENGTH_SHORT).show();
                        dismissLoading();
                        windowController.goBackDefault();
                    }
                };
                addSubscriber(subscriber);
                // Expiry goes as the string of the encoded value, and both photo paths go in one
                // comma-joined field, for example "-1" and "pathA,pathB".
                FundCore.getInstance().getUserApi().submitInvestData(realName, cardId, String.valueOf(expireDate), emailStr,
                        addressStr, frontUrl + "," + backUrl, subscriber);
            }
        });
    }

    /**
     * Enables the button only when address and email are non-empty, an expiry is known and both
     * photo paths exist; every handler that changes one of these inputs calls it afterwards.
     */
    void updateConfirmButton() {
        if (addressValid && emailValid && expireDateValid && !FormatUtils.isEmpty(frontUrl) && !FormatUtils.isEmpty(backUrl)) {
            btn_confirm.setEnabled(true);
        } else {
            btn_confirm.setEnabled(false);
        }
    }

    /**
     * Reloads the saved data each time the page is shown.
     */
    @Override
    public void onShow() {
        super.onShow();
        initData();
    }

    /**
     * Fetches the saved extended profile and copies it into the form, the expiry state and the two
     * photo previews.
     */
    private void initData() {
        ApiSubscriber subscriber = new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                UserExtRsp userExtRsp = (UserExtRsp) o;
                // A null response leaves the form untouched.
                if (userExtRsp == null) {
                    return;
                }
                et_name.setText(userExtRsp.getRealname());
                // Name and card id become read-only once a real name is on file; both fields are
                // keyed on the real name.
                et_name.setEnabled(FormatUtils.isEmpty(userExtRsp.getRealname()));
                et_card_id.setText(userExtRsp.getIdcard());
                et_card_id.setEnabled(FormatUtils.isEmpty(userExtRsp.getRealname()));
                et_email.setText(userExtRsp.getEmail());
                et_address.setText(userExtRsp.getAddress());
                // Decodes the saved expiry: 0 leaves it invalid with the dated type, -1 selects
                // long-term, and a positive value is shown as a day string. For example, a saved
                // -1 leads to updateExpireType(1).
                expireDate = userExtRsp.getIdcardExpireAt();
                boolean isLong;
                if (0 == expireDate) {
                    isLong = false;
                    expireDateValid = false;
                } else {
                    if (expireDate > 0) {
                        tv_expire_date.setText(DateUtils.formatDay(expireDate));
                    }
                    expireDateValid = true;
                    if (-1 == expireDate) {
                        isLong = true;
                    } else {
                        isLong = false;
                    }
                }
                updateExpireType(isLong ? 1 : 0);
                String url = userExtRsp.getIdcardPhotoUrls();
                if (FormatUtils.isEmpty(url)) {
                    return;
                }
                // The saved photo field has the form front,back: "f,b" loads both previews, "f"
                // loads only the front, and ",b" loads only the back because split keeps a leading
                // empty entry. Trailing empty entries are dropped, so "f," gives length 1.
                String[] split = url.split(",");
                if (split != null && split.length > 0) {
                    if (!FormatUtils.isEmpty(split[0])) {
                        ImageLoader instance = ImageLoader.getInstance();
                        // The listener goes with this image's displayImage call only.
                        ImageLoadingListener frontListener = new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {
                                showDefaultLoading();
                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {
                                dismissLoading();
                                tv_fix_one.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                dismissLoading();
                                // The front label appears only after a successful load and is
                                // hidden on failure or cancel.
                                tv_fix_one.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {
                                dismissLoading();
                                tv_fix_one.setVisibility(View.GONE);
                            }
                        };
                        instance.displayImage(split[0], iv_front, imageOptions, frontListener);
                        // frontUrl is set as soon as the load is requested, whatever the outcome
                        // of the preview load.
                        frontUrl = split[0];
                        updateConfirmButton();
                    }
                    if (split.length > 1 && !FormatUtils.isEmpty(split[1])) {
                        ImageLoader instance = ImageLoader.getInstance();
                        ImageLoadingListener backListener = new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {
                                showDefaultLoading();
                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {
                                dismissLoading();
                                tv_fix_two.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                dismissLoading();
                                tv_fix_two.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {
                                dismissLoading();
                                tv_fix_two.setVisibility(View.GONE);
                            }
                        };
                        instance.displayImage(split[1], iv_back, imageOptions, backListener);

                        backUrl = split[1];
                        updateConfirmButton();
                    }
                }
            }
        };
        addSubscriber(subscriber);

        FundCore.getInstance().getUserApi().getUserExt(subscriber);


    }

    /**
     * i must be 0 or 1, an index into expireTypeOptions. Choosing 0 only shows the date row and
     * leaves expireDate and expireDateValid as they were; choosing 1 writes the long-term value.
     */
    private void updateExpireType(int i) {
        switch (i) {
            case 0:
                ll_expire_date.setVisibility(View.VISIBLE);
                v_divider_expire_date.setVisibility(View.VISIBLE);
                break;
            case 1:
                //-1 表示长期有效
                expireDate = -1;
                // Long-term counts as a valid expiry with no date.
                expireDateValid = true;
                v_divider_expire_date.setVisibility(View.GONE);
                ll_expire_date.setVisibility(View.GONE);
                break;
        }
        expireTypeIndex = i;
        expireTypeText = expireTypeOptions[i];
        tv_expire_type.setText(expireTypeText);
        updateConfirmButton();
    }


    /**
     * Acts only on RESULT_OK with non-null data and request code 100; the side comes from
     * isFrontSelected.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            if (requestCode == 100) {
                selectedFiles = data.getStringArrayListExtra("select_result");
                // Only the first selected file is used, and it is uploaded.
                final String path = selectedFiles.get(0);
                if (isFrontSelected) {
                    frontFiles = selectedFiles;
                } else {
                    backFiles = selectedFiles;
                }
                if (!TextUtils.isEmpty(path)) {
                    try {
                        // The stream goes to uploadFile under the form field name file; if opening
                        // the file fails, the exception is only logged and nothing is uploaded.
                        FileInputStream inputStream = new FileInputStream(new File(path));
                        ApiSubscriber subscriber = new ApiSubscriber() {
                            @Override
                            public void onStart() {
                                super.onStart();
                                showDefaultLoading();
                            }

                            // Completion here dismisses the loading indicator without calling
                            // super.
                            @Override
                            public void onCompleted() {
                                dismissLoading();
                            }

                            // Either error path hides that side's label and shows a toast: the
                            // server's message here, or the generic network message below.
                            @Override
                            public void onRspError(int code, String errorMessage) {
                                super.onRspError(code, errorMessage);
                                dismissLoading();
                                if (isFrontSelected) {
                                    tv_fix_one.setVisibility(View.GONE);
                                } else {
                                    tv_fix_two.setVisibility(View.GONE);
                                }
                                Toast.makeText(windowController.getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onHttpError(VolleyError error) {
                                dismissLoading();
                                Toast.makeText(windowController.getActivity(), ResourceHelper.getString(R.string.net_error_msg), Toast.LENGTH_SHORT).show();
                                if (isFrontSelected) {
                                    tv_fix_one.setVisibility(View.GONE);
                                } else {
                                    tv_fix_two.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onNext(Object o) {
                                ImageUploadRsp rsp = (ImageUploadRsp) o;
                                if (isFrontSelected) {
                                    frontUrl = rsp.file_path;
                                    tv_fix_one.setVisibility(View.VISIBLE);
                                } else {
                                    backUrl = rsp.file_path;
                                    tv_fix_two.setVisibility(View.VISIBLE);
                                }
                                updateConfirmButton();
                                ImageLoader instance = ImageLoader.getInstance();
                                ImageLoadingListener listener = new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String s, View view) {
                                        showDefaultLoading();
                                    }

                                    @Override
                                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                                        dismissLoading();
                                    }

                                    @Override
                                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                        dismissLoading();
                                    }

                                    @Override
                                    public void onLoadingCancelled(String s, View view) {
                                        dismissLoading();
                                    }
                                };
                                instance.displayImage("file://" + path, isFrontSelected ? iv_front : iv_back, imageOptions, listener);

                            }
                        };
                        addSubscriber(subscriber);
                        FundCore.getInstance().getPrivateFundApi().uploadFile(inputStream, "file", subscriber);


                    } catch (Exception e) {
                        Logger2.logException(e);
                    }
                }
            }
        }
    }

    @Override
    public Titlebar.TitlebarConfig createTitlebar() {
        // The title comes from the invest_data string resource.
        return Titlebar.createConfig(ResourceHelper.getString(R.string.invest_data));
    }

    @Override
    public View createView() {
        return contentView;
    }

    @Override
    public int getPageId() {
        // Same id as the route annotation on the class.
        return 147;
    }
}
