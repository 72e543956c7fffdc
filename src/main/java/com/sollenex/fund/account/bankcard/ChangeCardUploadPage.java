/*
 * Collects five photos for a bank card change and submits them as one application: the applying
 * file, the bank flow record, the ID card front, the ID card back and a photo holding the ID card.
 * Tapping a slot's image records that slot in pendingIndex and opens the image picker from the
 * "Fund" AppConfig. onActivityResult then uploads the picked file as multipart data, stores the
 * returned file_key for that slot and shows a preview. Once all five keys are present, the next
 * button posts them with both card ids and the password signature, and opens page 180. createView
 * must run before any picker result arrives, because it builds the ivPics and tvFixes arrays that
 * the upload callbacks index.
 */
package com.sollenex.fund.account.bankcard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sollenex.android.foundation.c.Logger2;
import com.facebook.drawee.view.SimpleDraweeView;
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
import com.sollenex.fund.commonlib.api.AccountApi;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.ImageUploadRsp;
import com.sollenex.fund.commonlib.model.bankcard.BankListRsp;
import com.sollenex.fund.commonlib.network.stream.MultipartForm;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

import rx.schedulers.Schedulers;

/**
 * The pageId here and the value returned by getPageId are both 177.
 */
@DJRouteNode(
    path = "/bank/cards/changecard/upload",
    desc = "换卡上传资料页面",
    pageId = 177
)
public class ChangeCardUploadPage extends FunctionPage {

    TextView tipText;

    SimpleDraweeView applyFileImage;
    TextView applyFileFixText;

    SimpleDraweeView tradeRecordImage;
    TextView tradeRecordFixText;

    SimpleDraweeView idcardFrontImage;
    TextView idcardFrontText;

    SimpleDraweeView idcardBackImage;
    TextView idcardBackText;

    SimpleDraweeView holdIdcardImage;
    TextView holdIdcardText;

    Button nextButton;

    /**
     * Each list is the last selection for its slot, handed back to the picker when that slot is
     * tapped again; it stays null until the slot's first pick.
     */
    ArrayList<String> applyFileResults = null;//申请文件地址
    ArrayList<String> tradeRecordResults = null;//银行流水
    ArrayList<String> idcardFrontResults = null;//身份证正面
    ArrayList<String> idcardBackResults = null;//身份证反面
    ArrayList<String> holdIdcardResults = null;//手持身份证

    /**
     * Slots 0 to 4 follow one fixed order: applying file, bank flow, ID front, ID back, holding
     * ID. The same order is used by fileKeys, uploadFieldNames, ivPics, tvFixes, the click
     * listeners and the submit fields.
     */
    String[] filePaths = new String[5];
    /**
     * A slot gets a server key only after its upload succeeds; the next button stays disabled
     * while any slot is null or empty.
     */
    String[] fileKeys = new String[5];
    private BankListRsp.BankInfo bankInfo;
    /**
     * Each name is passed as the second argument of addFile for the slot being uploaded.
     */
    private String[] uploadFieldNames = new String[]{
            "pic_apply_file", "pic_bank_flow", "pic_idcard_positive", "pic_idcard_negative", "pic_idcard_person"};

    SimpleDraweeView[] ivPics;
    TextView[] tvFixes;

    DisplayImageOptions displayOptions;

    /**
     * Shows which slot's picker is open. A click sets it and onActivityResult reads it; it holds
     * -1 until the first tap.
     */
    int pendingIndex = -1;
    private String password;
    /**
     * Sent as trade_pwd_sign in the submit request.
     */
    final String pwdSign; //密码签名
    final String newBankCardId; //更换之后的银行卡ID
    final String oldBankCardId; //已绑定的银行卡ID


    /**
     * All values come from the page's Bundle. A key that is missing leaves the string null, and
     * that null is sent unchanged in the submit request.
     */
    public ChangeCardUploadPage(WindowController c, Bundle data) {
        super(c, data);
        bankInfo = data.getParcelable("key_data");
        password = data.getString("key_password");
        pwdSign = data.getString("key_pwd_sign");
        newBankCardId = data.getString("key_new_bank_card_id");
        oldBankCardId = data.getString("key_old_bank_card_id");
        // The preview options cache in memory and on disk, apply EXIF rotation and scale exactly;
        // RGB_565 uses 2 bytes per pixel instead of 4.
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public final void onShow() {
        super.onShow();
    }

    @Override
    public final int getPageId() {
        return 177;
    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        return Titlebar.createConfig("上传资料");
    }

    @Override
    public final View createView() {
        View v = ViewInflater.inflate(R.layout.page_change_card_upload, null);

        tipText = v.findViewById(R.id.tip);

        applyFileImage = v.findViewById(R.id.iv_apply_file);
        applyFileFixText = v.findViewById(R.id.tv_fix_apply_file);

        tradeRecordImage = v.findViewById(R.id.iv_bank_card_trade_record);
        tradeRecordFixText = v.findViewById(R.id.tv_fix_bank_card_trade_record);

        idcardFrontImage = v.findViewById(R.id.iv_idcard_front);
        idcardFrontText = v.findViewById(R.id.tv_idcard_front);

        idcardBackImage = v.findViewById(R.id.iv_idcard_back);
        idcardBackText = v.findViewById(R.id.tv_idcard_back);

        holdIdcardImage = v.findViewById(R.id.iv_hold_idcard);
        holdIdcardText = v.findViewById(R.id.tv_hold_idcard);

        nextButton = v.findViewById(R.id.btn_next);

        // pendingIndex is set before the picker opens so that the result reaches the right slot.
        // If no AppConfig is registered, nothing opens, but the index still changes.
        applyFileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pendingIndex = 0;
                AppConfig appConfig = (AppConfig) PluginRegistry.get("Fund");
                if (appConfig != null) {
                    appConfig.openImagePicker(windowController.getActivity(), false, applyFileResults);
                }
            }
        });
        tradeRecordImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pendingIndex = 1;
                AppConfig appConfig = (AppConfig) PluginRegistry.get("Fund");
                if (appConfig != null) {
                    appConfig.openImagePicker(windowController.getActivity(), false, tradeRecordResults);
                }
            }
        });
        idcardFrontImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pendingIndex = 2;
                AppConfig appConfig = (AppConfig) PluginRegistry.get("Fund");
                if (appConfig != null) {
                    appConfig.openImagePicker(windowController.getActivity(), false, idcardFrontResults);
                }
            }
        });
        idcardBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pendingIndex = 3;
                AppConfig appConfig = (AppConfig) PluginRegistry.get("Fund");
                if (appConfig != null) {
                    appConfig.openImagePicker(windowController.getActivity(), false, idcardBackResults);
                }
            }
        });
        holdIdcardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pendingIndex = 4;
                AppConfig appConfig = (AppConfig) PluginRegistry.get("Fund");
                if (appConfig != null) {
                    appConfig.openImagePicker(windowController.getActivity(), false, holdIdcardResults);
                }
            }
        });

        // Array positions must match the indices set in the click listeners above; for example,
        // tapping the ID back image sets 3, and ivPics[3] is idcardBackImage.
        ivPics = new SimpleDraweeView[]{applyFileImage, tradeRecordImage, idcardFrontImage, idcardBackImage, holdIdcardImage};

        tvFixes = new TextView[]{applyFileFixText, tradeRecordFixText, idcardFrontText, idcardBackText, holdIdcardText};

        // Nothing is checked here; the button only becomes enabled once every slot holds a key.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On success, the page with id 180 opens; that is the id ChangeCardWaitPage
                // declares.
                ApiSubscriber subscriber = new ApiSubscriber() {
                    @Override
                    public final void onNext(Object o) {
                        UrlRouter.getInstance().openPageInt(windowController, 180);
                    }
                };
                addSubscriber(subscriber);
                AccountApi accountApi = FundCore.getInstance().getAccountApi();
                // fileKeys[0] to fileKeys[4] are sent under the field names in slot order.
                BasicNameValuePair[] pairs = {new BasicNameValuePair("new_bankcard_id", newBankCardId),
                        new BasicNameValuePair("old_bankcard_id", oldBankCardId),
                        new BasicNameValuePair("pic_apply_file", fileKeys[0]),
                        new BasicNameValuePair("pic_bank_flow", fileKeys[1]),
                        new BasicNameValuePair("pic_idcard_positive", fileKeys[2]),
                        new BasicNameValuePair("pic_idcard_negative", fileKeys[3]),
                        new BasicNameValuePair("pic_idcard_person", fileKeys[4]),
                        new BasicNameValuePair("trade_pwd_sign", pwdSign)};
                // The request runs on the io scheduler, and its results come back on the Android
                // main thread, where the subscriber can touch views.
                accountApi.client.post("/change_bankcard_apply/submit", pairs, new ObjectParser(String.class))
                        .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(subscriber);
            }
        });

        return v;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results that carry an Intent are handled, and only request code 100
        // among them.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 100) {
                // Only the first returned path is uploaded, but the whole list is kept for that
                // slot.
                ArrayList<String> picps = data.getStringArrayListExtra("select_result");
                String filePath = picps.get(0);
                // The path is stored and the slot's list replaced before the empty check, so an
                // empty path still updates them.
                filePaths[pendingIndex] = filePath;
                switch (pendingIndex) {
                    case 0:
                        applyFileResults = picps;
                        break;
                    case 1:
                        tradeRecordResults = picps;
                        break;
                    case 2:
                        idcardFrontResults = picps;
                        break;
                    case 3:
                        idcardBackResults = picps;
                        break;
                    case 4:
                        holdIdcardResults = picps;
                        break;
                }

                // The slot is copied into a final local because the callbacks run later. If the
                // user picks slot 1 and then taps slot 3 before the upload returns, pendingIndex
                // becomes 3 but uploadIndex stays 1.
                final int uploadIndex = pendingIndex;

                // With an empty path there is no upload, and the slot's previous key is left
                // unchanged.
                if (TextUtils.isEmpty(filePath)) {
                    return;
                }

                try {
                    final File file = new File(filePath);
                    // The stream is opened here and passed to the multipart form, which reads it
                    // during the upload.
                    final FileInputStream fis = new FileInputStream(file);

                    ApiSubscriber subscriber = new ApiSubscriber() {
                        @Override
                        public final void onNext(Object o) {
                            ImageUploadRsp imageUploadRsp = (ImageUploadRsp) o;
                            // The key from a later upload replaces the one from an earlier upload
                            // of the same slot.
                            fileKeys[uploadIndex] = imageUploadRsp.file_key;
                            // The slot's label is shown on success and hidden again by either
                            // error callback.
                            tvFixes[uploadIndex].setVisibility(View.VISIBLE);

                            // the next button is enabled only once every picture has been uploaded
                            boolean enabled = true;
                            // Any null or empty entry in fileKeys keeps the button disabled, so
                            // all five slots must have a key.
                            for (String path : fileKeys) {
                                if (FundStringUtil.isEmpty(path)) {
                                    enabled = false;
                                    break;
                                }
                            }
                            nextButton.setEnabled(enabled);

                            ImageLoader imageLoader = ImageLoader.getInstance();
                            // The listener is passed with this preview load only, so the loading
                            // indicator follows it and no other image load.
                            ImageLoadingListener listener = new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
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
                            imageLoader.displayImage("file://" + filePath, ivPics[uploadIndex], displayOptions, listener);
                        }

                        @Override
                        public final void onStart() {
                            super.onStart();
                            showDefaultLoading();
                        }

                        @Override
                        public final void onCompleted() {
                            hideLoading();
                        }

                        @Override
                        public final void onRspError(int code, String message) {
                            // fileKeys[uploadIndex] is not cleared here, so a key from an earlier
                            // successful upload of this slot still counts toward enabling the next
                            // button.
                            super.onRspError(code, message);
                            hideLoading();
                            tvFixes[uploadIndex].setVisibility(View.GONE);
                            Toast.makeText(windowController.getActivity(), message, Toast.LENGTH_SHORT).show();

                        }

                        @Override
                        public final void onHttpError(VolleyError error) {
                            // Transport failures show a generic network message, not a server
                            // message.
                            hideLoading();
                            Toast.makeText(windowController.getActivity(), ResourceHelper.getString(R.string.net_error_msg), Toast.LENGTH_SHORT).show();
                            tvFixes[uploadIndex].setVisibility(View.GONE);
                        }


                    };

                    addSubscriber(subscriber);
                    AccountApi accountApi = FundCore.getInstance().getAccountApi();
                    MultipartForm params = new MultipartForm();
                    // Every upload sends the same "tag" field; only the file part changes by slot.
                    params.addField("tag", "udata");
                    params.addFile("file", uploadFieldNames[uploadIndex], fis);
                    // The upload runs on the io scheduler and reports to the subscriber on the
                    // main thread.
                    accountApi.client.uploadStream("/upload/individual/file", params,
                            new ObjectParser(ImageUploadRsp.class)).subscribeOn(Schedulers.io())
                            .unsubscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(subscriber);
                } catch (Exception e) {
                    // A failure such as a missing file is only logged; no upload starts and the
                    // user sees no message.
                    Logger2.d(e);
                }
            }
        }
    }
}
