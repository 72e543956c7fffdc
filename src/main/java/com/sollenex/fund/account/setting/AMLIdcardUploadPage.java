/*
 * Page where the user uploads the front and back pictures of an ID card. On first show, a GET to
 * /account/idcard_pic_verify fills frontUrl, backUrl and the editable flag and loads any stored
 * pictures. Tapping a picture opens a single-image picker with camera, and isFrontSelected records
 * which side it is for. onActivityResult uploads the picked file, stores the returned path in the
 * matching URL field and previews the local file. Confirm POSTs both URLs to the same path and
 * closes the page on success. While the data is editable or incomplete, onBackPressed asks before
 * leaving.
 */
package com.sollenex.fund.account.setting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.VolleyError;
import com.sollenex.android.foundation.c.Logger2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sollenex.fund.account.R;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.api.UserApi;
import com.sollenex.fund.commonlib.fundwindow.FundWindowManager;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.ImageUploadRsp;
import com.sollenex.fund.commonlib.model.UserIdcardPic;
import com.sollenex.fund.commonlib.multiImageSelector.ImageSelector;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;
import com.sollenex.fund.djbasiclib.utils.FormatUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

import rx.schedulers.Schedulers;

@DJRouteNode(path = "/aml/idcard/upload", desc = "反洗钱身份证上传页面", pageId = 186)
public class AMLIdcardUploadPage extends FunctionPage {
    private View rootView;
    protected SimpleDraweeView frontImageView;
    protected TextView frontStatusText;
    protected SimpleDraweeView backImageView;
    protected TextView backStatusText;
    protected Button confirmButton;
    String[] termOptions = {"非长期", "长期"};
    String term = termOptions[0];
    /**
     * Stays false until the GET response reports a status other than "1" or "2"; it gates the
     * confirm button, the status texts, the click listeners and the exit dialog.
     */
    boolean editable;
    long lastUpdateTime = 0;
    /**
     * Server-side picture paths. Empty means that side has no upload yet; each is filled by the
     * GET response or by an upload's file_path.
     */
    String frontUrl = "";
    String backUrl = "";
    /**
     * One option set is shared by every displayImage call on this page. RGB_565 takes 2 bytes per
     * pixel instead of 4, so a 1000x600 picture decodes to about 1.2 MB instead of 2.4 MB.
     */
    DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
    /**
     * The list returned by the last picker result; only its first entry is uploaded.
     */
    private ArrayList<String> selectedPaths;
    /**
     * Read again when the upload response arrives, so it has to name the same side from the moment
     * the picker opens until that upload returns.
     */
    Boolean isFrontSelected = true;

    /**
     * Earlier picks for each side, passed back to the picker as its preselection; they stay null
     * until a side has been picked once.
     */
    ArrayList<String> frontImages = null;
    ArrayList<String> backImages = null;

    public AMLIdcardUploadPage(final WindowController win, Bundle bundle) {
        super(win, bundle);
        // The click listeners and subscribers below reach the activity and navigation through this
        // controller.
        this.windowController = win;
        // The layout is inflated once here, and createView hands back this same root view.
        rootView = ViewInflater.inflate(R.layout.aml_idcard_upload_page, null);

        frontImageView = (SimpleDraweeView) rootView.findViewById(R.id.iv_front);
        frontStatusText = (TextView) rootView.findViewById(R.id.tv_fix_one);

        backImageView = (SimpleDraweeView) rootView.findViewById(R.id.iv_back);
        backStatusText = (TextView) rootView.findViewById(R.id.tv_fix_two);

        confirmButton = (Button) rootView.findViewById(R.id.btn_confirm);
        // These listeners let the user pick before the GET returns. onFirstShow replaces them once
        // the verify status is known.
        frontImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // start only launches the picker, whose result arrives later in onActivityResult,
                // so setting the flag right after it is still in time.
                ImageSelector.create().single().withCamera().selected(frontImages).start(windowController.getActivity());
                isFrontSelected = true;
            }
        });
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                ImageSelector.create().single().withCamera().selected(backImages).start(windowController.getActivity());
                isFrontSelected = false;
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The front is checked first, so when both sides are missing only the front's
                // toast appears.
                if (FormatUtils.isEmpty(frontUrl)) {
                    Toast.makeText(windowController.getActivity(), "你还未上传身份证头像页，请上传", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (FormatUtils.isEmpty(backUrl)) {
                    Toast.makeText(windowController.getActivity(), "你还未上传身份证国徽页，请上传", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Shows the loading view when the request starts and hides it on either kind of
                // error or on a result; only a result closes the page.
                ApiSubscriber<Object> subscriber = new ApiSubscriber<Object>() {
                    @Override
                    public final void onStart() {
                        super.onStart();
                        showDefaultLoading();
                    }

                    @Override
                    public final void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public final void onRspError(int error_code, String error_msg) {
                        super.onRspError(error_code, error_msg);
                        hideLoading();
                    }

                    @Override
                    public final void onHttpError(VolleyError error) {
                        super.onHttpError(error);
                        hideLoading();
                    }

                    @Override
                    public final void onNext(Object obj) {
                        hideLoading();
                        windowController.goBackDefault();
                    }
                };
                addSubscriber(subscriber);
                UserApi userApi = FundCore.getInstance().getUserApi();
                // Sends the two stored paths as form pairs. The request runs on the io scheduler
                // and the callbacks run on the main thread, so the subscriber can update views.
                userApi.client.post("/account/idcard_pic_verify", new BasicNameValuePair[]{
                        new BasicNameValuePair("front_of_idcard", frontUrl),
                        new BasicNameValuePair("back_of_idcard", backUrl),
                }, new ObjectParser(Object.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(subscriber);
            }
        });
    }

    /**
     * Enables the button when the page is editable and at least one side has a URL. For example,
     * editable true, frontUrl set and backUrl empty gives an enabled button, and a tap then shows
     * the back-side toast.
     */
    final void updateConfirmButton() {
        if (editable && (!FormatUtils.isEmpty(frontUrl) || !FormatUtils.isEmpty(backUrl))) {
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
        }
    }

    @Override
    public final void onFirstShow() {
        super.onFirstShow();
        ApiSubscriber<UserIdcardPic> subscriber = new ApiSubscriber<UserIdcardPic>() {
            @Override
            public final void onNext(UserIdcardPic userIdcardPic) {
                // A null response keeps the defaults, so editable stays false and the pictures are
                // left as they are.
                if (userIdcardPic == null) {
                    return;
                }
                frontUrl = userIdcardPic.frontOfIdcard;
                backUrl = userIdcardPic.backOfIdcard;
                // statuses "1" and "2" lock the uploaded pictures
                editable = !userIdcardPic.idcardVerifyStatus.equals("1") && !userIdcardPic.idcardVerifyStatus.equals("2");
                // Both status texts start hidden; one is shown again only after its stored picture
                // finishes loading while the page is editable.
                frontStatusText.setVisibility(View.GONE);
                backStatusText.setVisibility(View.GONE);
                confirmButton.setEnabled(editable);

                // Passing null when the status locks the pictures leaves a tap on them without any
                // action, so stored pictures cannot be replaced.
                frontImageView.setOnClickListener(editable ? new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        ImageSelector.create().single().withCamera().selected(frontImages).start(windowController.getActivity());
                        isFrontSelected = true;
                    }
                } : null);
                backImageView.setOnClickListener(editable ? new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        ImageSelector.create().single().withCamera().selected(backImages).start(windowController.getActivity());
                        isFrontSelected = false;
                    }
                } : null);


                // Loads a stored picture only when its path is present, and a failed or cancelled
                // load keeps the status text hidden.
                if (!FormatUtils.isEmpty(frontUrl)) {
                    ImageLoader instance = ImageLoader.getInstance();
                    com.nostra13.universalimageloader.core.listener.ImageLoadingListener listener = new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                        @Override
                        public final void onLoadingStarted(String imageUri, android.view.View view) {
                        }

                        @Override
                        public final void onLoadingFailed(String imageUri, android.view.View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                            frontStatusText.setVisibility(View.GONE);
                        }

                        @Override
                        public final void onLoadingComplete(String imageUri, android.view.View view, android.graphics.Bitmap loadedImage) {
                            frontStatusText.setVisibility(editable ? View.VISIBLE : View.GONE);
                        }

                        @Override
                        public final void onLoadingCancelled(String imageUri, android.view.View view) {
                            frontStatusText.setVisibility(View.GONE);
                        }
                    };
                    instance.displayImage(frontUrl, frontImageView, imageOptions, listener);
                    // Called after each side that has a URL, so one stored picture is already
                    // enough to enable the button on an editable page.
                    updateConfirmButton();
                }
                if (!FormatUtils.isEmpty(backUrl)) {
                    ImageLoader instance = ImageLoader.getInstance();
                    com.nostra13.universalimageloader.core.listener.ImageLoadingListener listener = new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                        @Override
                        public final void onLoadingStarted(String imageUri, android.view.View view) {
                        }

                        @Override
                        public final void onLoadingFailed(String imageUri, android.view.View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                            backStatusText.setVisibility(View.GONE);
                        }

                        @Override
                        public final void onLoadingComplete(String imageUri, android.view.View view, android.graphics.Bitmap loadedImage) {
                            backStatusText.setVisibility(editable ? View.VISIBLE : View.GONE);
                        }

                        @Override
                        public final void onLoadingCancelled(String imageUri, android.view.View view) {
                            backStatusText.setVisibility(View.GONE);
                        }
                    };
                    instance.displayImage(backUrl, backImageView, imageOptions, listener);
                    updateConfirmButton();
                }
            }
        };
        addSubscriber(subscriber);
        UserApi userApi = FundCore.getInstance().getUserApi();
        // Same path as the confirm POST, but read with GET and no parameters, and parsed into
        // UserIdcardPic.
        userApi.client.get("/account/idcard_pic_verify", null, new ObjectParser(UserIdcardPic.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    @Override
    public final boolean onBackPressed() {
        // The exit dialog appears when the page is still editable or either side lacks a URL. A
        // locked page with both URLs falls through to the default back handling. Returning true
        // consumes the back press.
        if (editable || FormatUtils.isEmpty(frontUrl) || FormatUtils.isEmpty(backUrl)) {
            // Built on the window manager's context rather than on the page's own activity.
            AlertDialog.Builder builder = new AlertDialog.Builder(FundWindowManager.getInstance().context);
            builder.setTitle("退出上传证件？");
            builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The page is left only from the dialog's positive button; the negative button
                    // just closes the dialog.
                    windowController.goBackDefault();
                }
            });
            //设置提示框的消息
            builder.setMessage("你未完成上传证件照片，不完整信息将影响认申购等相关交易操作，要退出上传身份证吗");
            //设置提示框的取消按钮及监听
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 100 is the request code the picker replies with here.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 100:
                    // The picker runs in single mode, so the first entry of the result is the
                    // chosen file.
                    selectedPaths = data.getStringArrayListExtra("select_result");
                    String path = selectedPaths.get(0);
                    // Keeps the pick for that side so the next picker launch preselects it.
                    if (isFrontSelected) {
                        frontImages = selectedPaths;
                    } else {
                        backImages = selectedPaths;
                    }
                    if (!TextUtils.isEmpty(path)) {
                        try {
                            // A missing file throws here, before any subscriber is registered, and
                            // the catch below only logs it, so no upload starts.
                            FileInputStream fis = new FileInputStream(new File(path));
                            ApiSubscriber<ImageUploadRsp> subscriber = new ApiSubscriber<ImageUploadRsp>() {
                                @Override
                                public final void onNext(ImageUploadRsp imageUploadRsp) {
                                    // The response's file_path becomes the URL that confirm will
                                    // send, and the status text of that side turns visible right
                                    // away.
                                    if (isFrontSelected) {
                                        frontUrl = imageUploadRsp.file_path;
                                        frontStatusText.setVisibility(View.VISIBLE);
                                    } else {
                                        backUrl = imageUploadRsp.file_path;
                                        backStatusText.setVisibility(View.VISIBLE);
                                    }
                                    updateConfirmButton();
                                    ImageLoader instance = ImageLoader.getInstance();
                                    // These callbacks show the loading view while the local
                                    // preview decodes and hide it once decoding ends in any way.
                                    com.nostra13.universalimageloader.core.listener.ImageLoadingListener listener = new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                                        @Override
                                        public final void onLoadingStarted(String imageUri, View view) {
                                            showDefaultLoading();
                                        }

                                        @Override
                                        public final void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                                            hideLoading();
                                        }

                                        @Override
                                        public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                            hideLoading();
                                        }

                                        @Override
                                        public final void onLoadingCancelled(String imageUri, View view) {
                                            hideLoading();
                                        }
                                    };
                                    instance.displayImage("file://" + path, isFrontSelected ? frontImageView : backImageView, imageOptions, listener);
                                }

                                @Override
                                public final void onStart() {
                                    super.onStart();
                                    showDefaultLoading();
                                }

                                // Hides the loading view once the upload stream finishes.
                                @Override
                                public final void onCompleted() {
                                    hideLoading();
                                }

                                // On a server error, the side's stored URL keeps its earlier
                                // value; only the status text is hidden, and the server's message
                                // is shown.
                                @Override
                                public final void onRspError(int error_code, String error_msg) {
                                    super.onRspError(error_code, error_msg);
                                    hideLoading();
                                    if (isFrontSelected) {
                                        frontStatusText.setVisibility(View.GONE);
                                    } else {
                                        backStatusText.setVisibility(View.GONE);
                                    }
                                    Toast.makeText(windowController.getActivity(), error_msg, Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public final void onHttpError(VolleyError error) {
                                    // A network failure shows a generic network error string
                                    // instead of a server message.
                                    hideLoading();
                                    Toast.makeText(windowController.getActivity(), ResourceHelper.getString(R.string.net_error_msg), Toast.LENGTH_SHORT).show();
                                    if (isFrontSelected) {
                                        frontStatusText.setVisibility(View.GONE);
                                    } else {
                                        backStatusText.setVisibility(View.GONE);
                                    }
                                }
                            };
                            addSubscriber(subscriber);
                            // Sends the stream under the form field name "file"; the response
                            // reaches the subscriber above as ImageUploadRsp.
                            FundCore.getInstance().getPrivateFundApi().uploadFile(fis, "file", subscriber);
                            // Returning here skips the catch. Any exception raised while opening
                            // the stream or starting the upload is only logged.
                            return;
                        } catch (Exception e) {
                            Logger2.d(e);
                        }
                    }
            }
        }
    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        return Titlebar.createConfig("上传证件");
    }

    @Override
    public final View createView() {
        return rootView;
    }

    @Override
    public final int getPageId() {
        // Matches the pageId in the route annotation on this class.
        return 186;
    }
}
