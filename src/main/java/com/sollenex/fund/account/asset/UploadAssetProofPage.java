/*
 * Lets the user pick images as proof of assets, uploads each one, then posts the returned server
 * paths in one request and reports the outcome to the caller. A selection arrives through
 * onActivityResult into selectedPaths and the grid adapter. The confirm button starts one upload
 * per path and counts them in pendingUploads. Each upload callback, on success or failure, ends in
 * onNext, which lowers the count, and the last one joins uploadedPaths with commas and posts them.
 * A successful post or a back press hands resultBundle, holding success or cancel, to
 * bundleCallback.
 */
package com.sollenex.fund.account.asset;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.VolleyError;
import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.account.R;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.api.UserApi;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.ImageUploadRsp;
import com.sollenex.fund.commonlib.model.UserExtRsp;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.widget.WrapContentGridView;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import rx.schedulers.Schedulers;

/**
 * The pageId here matches the value getPageId returns.
 */
@DJRouteNode(pageId = 150, path = "/upload/asset/proof", desc = "上传资产证明")
public class UploadAssetProofPage extends FunctionPage {
    /**
     * Value stored under "key_asset_upload_result" for the caller.
     */
    public static String RESULT_SUCCESS = "success";
    public static String RESULT_CANCEL = "cancel";
    /**
     * Inflated once in the constructor and returned by getContentView.
     */
    private View contentView;
    private TextView checkAddressView;
    private Button confirmButton;
    UploadImageAdapter imageAdapter;
    /**
     * Copied into the adapter's maxCount, so the add tile disappears once this many images are in
     * the grid.
     */
    private int maxImageCount = 10;
    /**
     * Null until onActivityResult delivers a selection. The confirm handler does nothing while it
     * is null or empty, and a failed upload removes its path from it.
     */
    List<String> selectedPaths;
    /**
     * When false, finished uploads are not posted and the confirm button is simply re-enabled.
     */
    boolean autoSubmit = true;
    /**
     * Server-side paths returned by successful uploads. Cleared on each confirm and on each new
     * selection.
     */
    List<String> uploadedPaths = new ArrayList();
    /**
     * Uploads started but not yet finished. It rises before each upload call and falls once in
     * every upload's onNext.
     */
    int pendingUploads;
    /**
     * One bundle is reused for both the success and the cancel result.
     */
    Bundle resultBundle = new Bundle();

    public UploadAssetProofPage(WindowController windowController, Bundle bundle) {
        super(windowController, bundle);
        this.windowController = windowController;
        this.contentView = ViewInflater.inflate(R.layout.pe_upload_asset_proof_page, null);
        WrapContentGridView gv_load_img = (WrapContentGridView) this.contentView.findViewById(R.id.gv_load_img);
        this.checkAddressView = (TextView) this.contentView.findViewById(R.id.tv_check_address);
        String strLable = "如果您需要线下邮寄认证材料，我们提供顺丰到付服务，点击查看邮寄地址";
        SpannableString text = new SpannableString(strLable);
        // Colours the last 8 characters of the label, the part that invites the user to tap for
        // the address.
        text.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.common_support_color)), text.length() + -8, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.checkAddressView.setText(text);
        // The whole label is clickable, not only its coloured tail. A tap shows the mailing
        // address in a dialog that its single button closes.
        this.checkAddressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(windowController.getActivity());
                dialog.setTitle((CharSequence) "邮寄地址");
                dialog.setMessage((CharSequence) "收件地址：示例市示例区示例路 1 号院示例中心 A 座 1 层 \n收件人：示例公司 \n邮编：000000").setPositiveButton((CharSequence) "好的，知道啦", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }
        });
        this.confirmButton = (Button) this.contentView.findViewById(R.id.btn_confirm);
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UploadAssetProofPage.this.selectedPaths != null && UploadAssetProofPage.this.selectedPaths.size() > 0) {
                    // The button stays disabled for the whole batch. It is enabled again when
                    // nothing was started, when the count reaches zero without a submit, or when
                    // the final post fails.
                    UploadAssetProofPage.this.confirmButton.setEnabled(false);
                    UploadAssetProofPage.this.uploadedPaths.clear();
                    for (int i = 0; i < UploadAssetProofPage.this.selectedPaths.size(); i++) {
                        final int index = i;
                        final UploadAssetProofPage page = UploadAssetProofPage.this;
                        // The path is captured by value so that an error callback can remove this
                        // exact entry later.
                        final String path = selectedPaths.get(i);
                        if (!TextUtils.isEmpty(path)) {
                            try {
                                // A file that cannot be opened throws here, is logged below and
                                // skipped, and is never counted in pendingUploads.
                                FileInputStream stream = new FileInputStream(new File(path));
                                ApiSubscriber uploadSubscriber = new ApiSubscriber() {
                                    @Override
                                    public void onStart() {
                                        super.onStart();
                                        page.showDefaultLoading();
                                    }

                                    @Override
                                    public void onCompleted() {
                                        page.hideLoading();
                                    }

                                    @Override
                                    public void onRspError(int errorCode, String message) {
                                        super.onRspError(errorCode, message);
                                        page.hideLoading();
                                        // Removing the failed path shrinks selectedPaths; the
                                        // final submit waits on the pending upload count, not on
                                        // an index.
                                        page.selectedPaths.remove(path);
                                        Toast.makeText(page.windowController.getActivity(), "部分图片上传失败", Toast.LENGTH_SHORT).show();
                                        // setItems copies the shrunk list into the adapter and
                                        // restores the add tile when below its maximum.
                                        imageAdapter.setItems(page.selectedPaths);
                                        // A null response adds no path but still lowers the
                                        // pending count, so a failed upload cannot stall the
                                        // batch.
                                        onNext(null);
                                    }

                                    @Override
                                    public void onHttpError(VolleyError volleyError) {
                                        page.hideLoading();
                                        page.selectedPaths.remove(path);
                                        Toast.makeText(page.windowController.getActivity(), "部分图片上传失败", Toast.LENGTH_SHORT).show();
                                        imageAdapter.setItems(page.selectedPaths);
                                        onNext(null);
                                    }

                                    @Override
                                    public void onNext(Object response) {
                                        ImageUploadRsp rsp = (ImageUploadRsp) response;
                                        if (rsp != null) {
                                            page.uploadedPaths.add(rsp.file_path);
                                        }
                                        // Submit all uploaded paths once every started upload is done
                                        if (--page.pendingUploads == 0 && page.autoSubmit && !page.uploadedPaths.isEmpty()) {
                                            StringBuffer sb = new StringBuffer();
                                            for (String url : page.uploadedPaths) {
                                                sb.append(url + ",");
                                            }
                                            String urls = sb.toString();
                                            // Drops the trailing comma. Example: "a,b," becomes
                                            // "a,b". uploadedPaths is never empty here because
                                            // the condition above checks it.
                                            final String finalUrls = urls.substring(0, urls.length() - 1);
                                            ApiSubscriber apiSubscriber = new ApiSubscriber() {
                                                @Override
                                                public void onStart() {
                                                    super.onStart();
                                                    page.showDefaultLoading();
                                                }

                                                @Override
                                                public void onCompleted() {
                                                    super.onCompleted();
                                                    page.hideLoading();
                                                }

                                                @Override
                                                public void onRspError(int errorCode, String message) {
                                                    super.onRspError(errorCode, message);
                                                    page.hideLoading();
                                                    // A failed post re-enables the button. uploadedPaths
                                                    // is cleared before the next attempt.
                                                    page.confirmButton.setEnabled(true);
                                                }

                                                @Override
                                                public void onHttpError(VolleyError volleyError) {
                                                    super.onHttpError(volleyError);
                                                    page.hideLoading();
                                                    page.confirmButton.setEnabled(true);
                                                }

                                                @Override
                                                public void onNext(Object response) {
                                                    page.hideLoading();
                                                    if (page.bundleCallback != null) {
                                                        // The caller reads the outcome under this key:
                                                        // success here, cancel from onBackPressed.
                                                        page.resultBundle.putString("key_asset_upload_result", RESULT_SUCCESS);
                                                        page.bundleCallback.onBundle(page.resultBundle);
                                                    }
                                                    // The callback fires before the page is closed, so
                                                    // the caller has the result by the time the page
                                                    // goes back.
                                                    page.windowController.goBackDefault();
                                                    Toast.makeText(page.windowController.getActivity(), "资料正在审核中，预计2个工作日内完成", Toast.LENGTH_SHORT).show();
                                                }
                                            };
                                            page.addSubscription(apiSubscriber);
                                            UserApi userApi = FundCore.getInstance().getUserApi();
                                            // The server receives one form field holding the
                                            // comma-joined list, for example "a,b".
                                            BasicNameValuePair[] params = {new BasicNameValuePair("asset_certify_urls", finalUrls)};
                                            // The request runs on the io scheduler and the result
                                            // is delivered through the scheduler returned by
                                            // rx.android.schedulers.AndroidSchedulers.mainThread().
                                            userApi.client.post("/account/asset_cer", params, new ObjectParser(UserExtRsp.class))
                                                    .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(apiSubscriber);
                                        } else if (page.pendingUploads == 0) {
                                            page.confirmButton.setEnabled(true);
                                        }
                                    }
                                };
                                page.addSubscription(uploadSubscriber);
                                // Counted before uploadFile runs, so a callback that arrives
                                // straight away still finds the count above zero.
                                page.pendingUploads++;
                                FundCore.getInstance().getPrivateFundApi().uploadFile(stream, "file", uploadSubscriber);
                            } catch (Exception e) {
                                Logger2.d(e);
                            }
                        }
                    }
                    // Covers a batch in which every path was empty or unreadable, so no callback
                    // will ever re-enable the button.
                    if (UploadAssetProofPage.this.pendingUploads == 0) {
                        UploadAssetProofPage.this.confirmButton.setEnabled(true);
                    }
                }
            }
        });
        this.imageAdapter = new UploadImageAdapter(this.windowController.getActivity());
        // Set before the first setItems so the add-tile rule uses the page's limit rather than the
        // adapter default of 1.
        this.imageAdapter.maxCount = this.maxImageCount;
        gv_load_img.setAdapter(this.imageAdapter);
        // A null list shows only the add tile.
        this.imageAdapter.setItems(null);
    }

    @Override
    public boolean onBackPressed() {
        // Reports cancel before returning false, whether or not an upload already succeeded.
        if (this.bundleCallback != null) {
            this.resultBundle.putString("key_asset_upload_result", RESULT_CANCEL);
            this.bundleCallback.onBundle(this.resultBundle);
        }
        return false;
    }

    @Override
    public View getContentView() {
        return this.contentView;
    }

    @Override
    public int getPageId() {
        return 150;
    }

    @Override
    public void onActivityResult(int requestCode, int result, Intent data) {
        // Any result other than RESULT_OK, or a missing intent, leaves the current selection as it
        // is.
        if (result != Activity.RESULT_OK || data == null) {
            return;
        }
        // Request code 100 carries the path list under "select_result". Any other code is ignored.
        if (requestCode == 100) {
            this.selectedPaths = data.getStringArrayListExtra("select_result");
            this.uploadedPaths.clear();
            // An empty or missing list leaves the grid and the button as they were.
            if (this.selectedPaths != null && this.selectedPaths.size() > 0) {
                this.imageAdapter.setItems(this.selectedPaths);
                this.confirmButton.setEnabled(true);
            }
        }
    }

    @Override
    public Titlebar.TitlebarConfig createTitlebar() {
        return Titlebar.createConfig(ResourceHelper.getString(R.string.upload_asset_proof));
    }
}
