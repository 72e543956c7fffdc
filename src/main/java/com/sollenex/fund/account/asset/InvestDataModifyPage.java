/*
 * Shows the investor's stored identity details and lets them edit only the email and the mailing
 * address. onFirstShow fetches the user's extra record. Only when that record arrives does the
 * code fill the fields, attach the confirm listener and load up to two ID photos from the
 * comma-separated photo URL field. Confirm checks the email and the address, then sends them
 * together with the unchanged photo URLs. On success the two fields are locked, "success" is
 * reported through bundleCallback under key_invest_data_result and the page goes back; back press
 * reports "cancel" under the same key.
 */
package com.sollenex.fund.account.asset;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sollenex.fund.account.R;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.UserExtRsp;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.djbasiclib.utils.DateUtils;
import com.sollenex.fund.djbasiclib.utils.FormatUtils;

@DJRouteNode(pageId = 165, path = "/invest/data/modify", desc = "投资者信息采集修改")
public class InvestDataModifyPage extends FunctionPage {
    /**
     * Result values written under key_invest_data_result, so callers compare the returned string
     * against these constants.
     */
    public static String successResult = "success";
    public static String cancelResult = "cancel";
    private View pageView;
    protected EditText nameInput;
    protected EditText cardTypeInput;
    protected EditText cardIdInput;
    protected TextView expireTypeView;
    protected LinearLayout expireTypeLayout;
    protected EditText emailInput;
    protected EditText addressInput;
    protected SimpleDraweeView frontImage;
    protected SimpleDraweeView backImage;
    protected Button confirmButton;
    /**
     * Assigned only from a non-null getUserExt response; the confirm listener that reads it is
     * attached after this assignment, so it is set before any submit.
     */
    UserExtRsp userInfo;
    String[] expireTypes = {"非长期", "长期"};
    String expireType = expireTypes[0];
    /**
     * Sent to updateUserExt through String.valueOf, so the initial value goes out as "-1" unless
     * it is reassigned.
     */
    long accountId = -1l;
    public InvestDataModifyPage(WindowController windowController, Bundle bundle) {
        super(windowController, bundle);
        this.windowController = windowController;
        pageView = ViewInflater.inflate(R.layout.pe_invest_data_modify_page, null);
        nameInput = (EditText) pageView.findViewById(R.id.et_name);
        cardTypeInput = (EditText) pageView.findViewById(R.id.et_card_type);
        cardIdInput = (EditText) pageView.findViewById(R.id.et_card_id);
        expireTypeView = (TextView) pageView.findViewById(R.id.tv_expire_type);
        expireTypeLayout = (LinearLayout)pageView.findViewById(R.id.ll_expire_type);
        emailInput = (EditText) pageView.findViewById(R.id.et_email);
        addressInput = (EditText) pageView.findViewById(R.id.et_address);
        frontImage = (SimpleDraweeView) pageView.findViewById(R.id.iv_front);
        backImage = (SimpleDraweeView)pageView.findViewById(R.id.iv_back);
        confirmButton = (Button)pageView.findViewById(R.id.btn_confirm);

    }
    @Override
    public final int getPageId() {
        return 165;
    }

    @Override
    public final View getContentView() {
        return pageView;
    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        return Titlebar.createConfig(ResourceHelper.getString(R.string.invest_data));
    }

    @Override
    public final void onFirstShow() {
        super.onFirstShow();
        // A null response returns before any field is filled or the button gets a listener, which
        // leaves the form empty and the confirm button without a handler.
        ApiSubscriber userExtSubscriber = new ApiSubscriber() {
            @Override
            public final void onNext(Object o) {
                UserExtRsp rsp = (UserExtRsp) o;
                if(rsp != null){
                    userInfo = rsp;
                    nameInput.setText(userInfo.getRealname());
                    cardIdInput.setText(userInfo.getIdcard());
                    // Email is made editable here; only the success handler below turns it back
                    // off.
                    emailInput.setEnabled(true);
                    emailInput.setText(userInfo.getEmail());
                    addressInput.setText(userInfo.getAddress());
                    confirmButton.setText("提交");
                    // An expiry of exactly -1 marks an ID with no end date and shows the long-term
                    // label; any other value is formatted as a day by DateUtils.
                    expireTypeView.setText(-1L == userInfo.getIdcardExpireAt() ? "长期有效" : DateUtils.formatDay(userInfo.getIdcardExpireAt()));

                    confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The checks run in this order: email empty, email format, address
                            // empty. The first one that fails shows a toast and returns before any
                            // request is made.
                            String email = emailInput.getText().toString();
                            if(FormatUtils.isEmpty(email)){
                                Toast.makeText(windowController.getActivity(),"请填写邮箱",Toast.LENGTH_SHORT).show();
                                return;
                            }
                            boolean verify = FormatUtils.isValidEmail(email);
                            if(!verify){
                                Toast.makeText(windowController.getActivity(),"请输入正确的邮箱",Toast.LENGTH_SHORT).show();
                                return;
                            }
                            String address = addressInput.getText().toString();
                            if(FormatUtils.isEmpty(address)){
                                Toast.makeText(windowController.getActivity(),"请填写通信地址",Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The photo URLs are resent exactly as fetched, so this form never
                            // changes them.
                            String idcardPhotoUrls = userInfo.getIdcardPhotoUrls();

                            // Loading is shown on start and hidden on completion and on both error
                            // paths, so it is cleared whether or not the update succeeds.
                            ApiSubscriber apiSubscriber = new ApiSubscriber() {
                                @Override
                                public final void onStart() {
                                    super.onStart();
                                    showDefaultLoading();
                                }

                                @Override
                                public final void onCompleted() {
                                    super.onCompleted();
                                    hideLoading();
                                }

                                @Override
                                public void onRspError(int errorCode, String errorMsg) {
                                    super.onRspError(errorCode, errorMsg);
                                    hideLoading();
                                }

                                @Override
                                public void onHttpError(VolleyError error) {
                                    super.onHttpError(error);
                                    hideLoading();
                                }

                                @Override
                                public final void onNext(Object o) {
                                    Toast.makeText(windowController.getActivity(),"提交成功",Toast.LENGTH_SHORT).show();
                                    // On success both fields are disabled, emptied and given
                                    // right-aligned hints taken from userInfo as fetched on first
                                    // show, so they act as read-only displays.
                                    emailInput.setEnabled(false);
                                    emailInput.setText("");
                                    emailInput.setHint(userInfo.getEmail());
                                    emailInput.setGravity(Gravity.RIGHT);
                                    addressInput.setEnabled(false);
                                    addressInput.setText("");
                                    addressInput.setHint(userInfo.getAddress());
                                    addressInput.setGravity(Gravity.RIGHT);
                                    // Page 159 is removed and the success result is delivered,
                                    // both before goBackDefault runs.
                                    windowController.removePageById(159);
                                    if(bundleCallback !=null){
                                        Bundle result = new Bundle();
                                        result.putString("key_invest_data_result",successResult);
                                        bundleCallback.onBundle(result);
                                    }
                                    windowController.goBackDefault();
                                }
                            };
                            addSubscription(apiSubscriber);
                            FundCore.getInstance().getUserApi().updateUserExt(String.valueOf(accountId),email,address,idcardPhotoUrls,apiSubscriber);

                        }
                    });
                }else{
                    return;
                }
                // Reached only for a non-null response, because the else branch returns.
                String idcardPhotoUrls = userInfo.getIdcardPhotoUrls();
                if(!FormatUtils.isEmpty(idcardPhotoUrls)){
                    // Example: "u1,u2" loads u1 into the front view and u2 into the back view.
                    // ",u2" skips the empty first entry and loads only the back. split drops
                    // trailing empties, so "u1," gives one entry and loads only the front.
                    String[] urls = idcardPhotoUrls.split(",");
                    ImageLoader imageLoader = ImageLoader.getInstance();
                    // This listener is passed with each displayImage call below, so it only
                    // applies to this page's photo loads.
                    ImageLoadingListener loadingListener = new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            // Each photo load shows the indicator on start; failure, completion
                            // and cancellation each hide it.
                            showDefaultLoading();
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            hideLoading();
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            hideLoading();
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            hideLoading();
                        }
                    };
                    // String.split never returns null, so the length checks alone decide which
                    // views are loaded.
                    if(urls!=null && urls.length>0){
                        if(!FormatUtils.isEmpty(urls[0])){
                            imageLoader.displayImage(urls[0],frontImage,imageOptions,loadingListener);
                        }
                        if(urls.length>1){
                            if(!FormatUtils.isEmpty(urls[1])){
                                imageLoader.displayImage(urls[1], backImage,imageOptions,loadingListener);
                            }
                        }
                    }
                }
            }
        };
        // The subscriber is registered through addSubscription before the request starts.
        addSubscription(userExtSubscriber);
        FundCore.getInstance().getUserApi().getUserExt(userExtSubscriber);
    }
    /**
     * Used by both photo loads: images are cached in memory and on disk, EXIF orientation is
     * applied, they are scaled exactly to the view and decoded as RGB_565. Field initializers run
     * before the constructor body, so this is set long before onFirstShow reads it.
     */
    DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();

    @Override
    public final boolean onBackPressed() {
        // Reports cancel under the same key used for success, but only when a callback is set, and
        // then returns false.
        if(bundleCallback !=null){
            Bundle result = new Bundle();
            result.putString("key_invest_data_result",cancelResult);
            bundleCallback.onBundle(result);
        }

        return false;
    }
}
