/*
 * Lets the user pick a photo from the gallery, uploads it, then submits the change-main-card
 * request and opens page 112 when the server answers true. The card (key_data), the trade password
 * (key_pwd) and its sign (key_pwd_sign) come from the page arguments. Tapping the image area
 * launches the picker through the activity, and onActivityResult turns the result into a local
 * file path in imagePath and shows the preview. The upload button streams that file to
 * /upload/card-pic, and uploadTradeToBank then posts the card id, both password fields and the
 * returned url to /change_bankcard_apply/change_master.
 */
package com.sollenex.fund.account.bankcard;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.sollenex.android.foundation.c.Logger2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.fund.account.R;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.ImageUploadRsp;
import com.sollenex.fund.commonlib.model.bankcard.BankListRsp;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.api.AccountApi;
import com.sollenex.fund.commonlib.network.stream.MultipartForm;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;
import com.sollenex.fund.djbasiclib.utils.DeviceUtils;
import com.sollenex.fund.djbasiclib.utils.FileUtils;

import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.io.FileInputStream;

import rx.schedulers.Schedulers;

@DJRouteNode(desc = "修改安全卡-上传照片", pageId = 110, path = "/change/safecard/upload")
public class ChangeSafetyCardUploadImagePage extends FunctionPage {

    /**
     * Tags the gallery pick so that onActivityResult acts only on its own result.
     */
    final int requestCode = 808;
    View rootView = ViewInflater.inflate(R.layout.change_safety_card_upload_image, null);
    protected TextView headerText;
    protected LinearLayout uploadTextLayout;
    protected SimpleDraweeView imageView;
    protected TextView changeImageText;
    protected FrameLayout imageContainer;
    protected Button uploadButton;

    BankListRsp.BankInfo bankInfo;
    String tradePassword;
    String tradePasswordSign;

    /**
     * Absolute path of the picked image; the upload click does nothing while it is null or empty.
     */
    String imagePath;

    public ChangeSafetyCardUploadImagePage(WindowController wc, Bundle args) {
        super(wc, args);

        headerText = (TextView) rootView.findViewById(R.id.header_text);
        uploadTextLayout = (LinearLayout) rootView.findViewById(R.id.text_upload);
        imageView = (SimpleDraweeView) rootView.findViewById(R.id.image);
        changeImageText = (TextView) rootView.findViewById(R.id.change_image);
        imageContainer = (FrameLayout) rootView.findViewById(R.id.image_container);
        uploadButton = (Button) rootView.findViewById(R.id.upload);

        String header = ResourceHelper.getString(R.string.change_image_header);
        headerText.setText(header);

        imageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // Started on the host activity, so the result comes back with request code 808 and
                // is matched in onActivityResult.
                windowController.getActivity().startActivityForResult(intent, requestCode);
            }
        });

        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(imagePath)) {
                    try {
                        // The file is opened before any request is built, so a missing file throws
                        // here, is only logged by the catch below, and no request is sent.
                        FileInputStream inputStream = new FileInputStream(new File(imagePath));
                        ApiSubscriber<ImageUploadRsp> subscriber = new ApiSubscriber<ImageUploadRsp>() {
                            @Override
                            public void onNext(ImageUploadRsp imageUploadRsp) {
                                // Chains the second request: the url of the uploaded picture
                                // becomes its pics parameter.
                                uploadTradeToBank(imageUploadRsp.url);
                            }

                            @Override
                            public void onStart() {
                                super.onStart();
                                // The loading indicator appears when the upload starts and is
                                // hidden on an HTTP error, a response error or completion.
                                ChangeSafetyCardUploadImagePage.this.showDefaultLoading();
                            }

                            @Override
                            public void onHttpError(VolleyError error) {
                                super.onHttpError(error);
                                ChangeSafetyCardUploadImagePage.this.hideLoading();
                            }

                            @Override
                            public void onRspError(int errCode, String errMsg) {
                                super.onRspError(errCode, errMsg);
                                ChangeSafetyCardUploadImagePage.this.hideLoading();
                            }

                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                                ChangeSafetyCardUploadImagePage.this.hideLoading();
                            }
                        };

                        addSubscriber(subscriber);
                        AccountApi api = FundCore.getInstance().getAccountApi();
                        MultipartForm params = new MultipartForm();
                        params.addFile("pic_file", "upload_change_bank_card_image.jpeg", inputStream);
                        // The request runs on the io scheduler and its callbacks arrive on the
                        // main thread, where the loading and navigation calls in the subscriber
                        // take place.
                        api.client.uploadStream("/upload/card-pic", params, new ObjectParser(ImageUploadRsp.class))
                                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(subscriber);
                    } catch (Exception e) {
                        Logger2.logError(e);
                    }
                }
            }
        });

        // uploadTradeToBank sends all three of these values.
        bankInfo = args.getParcelable("key_data");
        tradePassword = args.getString("key_pwd");
        tradePasswordSign = args.getString("key_pwd_sign");
    }

    /**
     * Any answer other than the string true leaves the user on this page without navigating.
     */
    private void uploadTradeToBank(String urls) {
        ApiSubscriber<String> subscriber = new ApiSubscriber<String>() {
            @Override
            public void onNext(String aBoolean) {
                if ("true".equals(aBoolean)) {
                    UrlRouter.getInstance().openPageInt(windowController, 112);
                }
            }
        };
        addSubscriber(subscriber);
        AccountApi api = FundCore.getInstance().getAccountApi();
        BasicNameValuePair[] pairs = {new BasicNameValuePair("card_id", bankInfo.id),
                new BasicNameValuePair("trade_password", tradePassword),
                new BasicNameValuePair("trade_pwd_sign", tradePasswordSign),
                new BasicNameValuePair("pics", urls)};
        api.client.postWithTimeout("/change_bankcard_apply/change_master", pairs, new ObjectParser(String.class), 2)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    @Override
    public Titlebar.TitlebarConfig createTitlebar() {
        return Titlebar.createConfig("上传照片");
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with another request code, a non-OK result or null data gets only the super
        // call.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK && data != null) {
            String filePath = null;
            // On API 21 and above, the picked image is decoded to a bitmap and saved under a .jpeg
            // name in the cache Camera folder, instead of a file path being read from the URI.
            if (DeviceUtils.getApiLevel() >= Build.VERSION_CODES.LOLLIPOP) {
                Logger2.log("new select");
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(windowController.getActivity().getContentResolver(), data.getData());
                    File photoDir = FileUtils.getCacheDir(windowController.getActivity().getApplicationContext(), "Camera");
                    if (!photoDir.exists()) {
                        photoDir.mkdir();
                    }
                    // The millisecond timestamp gives each pick its own file name, so one pick
                    // does not overwrite another.
                    File photoFile = new File(photoDir, "snowball_temp_save" + System.currentTimeMillis() + ".jpeg");
                    FileUtils.saveBitmap(bitmap, photoFile);
                    filePath = photoFile.getAbsolutePath();
                } catch (Throwable t) {
                    // A failure here is only logged.
                    Logger2.logError(t);
                }
            } else {
                Logger2.log("old select");
                Uri selectedImage = data.getData();
                // Below API 21, the path is read from the DATA column of the first row the content
                // resolver returns for the picked URI.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = windowController.getActivity().getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                filePath = cursor.getString(columnIndex);
                cursor.close();
            }

            // Swaps the upload prompt for the preview and the change-image text, and enables the
            // upload button.
            uploadTextLayout.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            changeImageText.setVisibility(View.VISIBLE);
            uploadButton.setEnabled(true);
            this.imagePath = filePath;
            imageView.setImageURI("file://" + filePath);
        }
    }

    @Override
    public int getPageId() {
        return 110;
    }
}
