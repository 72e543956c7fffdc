/*
 * Collects investment-experience proof images and submits them for review. The user picks images
 * through an activity result with request code 100. On confirm each selected file is uploaded on
 * its own; the returned file keys are gathered in uploadedKeys while pendingUploads counts the
 * uploads still outstanding, so the last response triggers a single post of the comma-joined keys.
 * The reply to that post either opens page 148 or reports success through bundleCallback and pops
 * back to the checkpoint. Separately, onFirstShow fetches the user's extra record to show the two
 * certification statuses, and back press reports a cancel result.
 */
package com.sollenex.fund.account.asset;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.VolleyError;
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
import com.sollenex.fund.commonlib.api.UserApi;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.WrapContentGridView;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;
import com.sollenex.android.foundation.c.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import rx.schedulers.Schedulers;

@DJRouteNode(pageId = 167, path = "/invest/experience", desc = "投资经历页面")
public class InvestExperiencePage extends FunctionPage {
    /**
     * Values stored under key_asset_upload_result in resultBundle.
     */
    public static String successResult = "success";
    public static String cancelResult = "cancel";
    private View pageView;
    protected TextView investStatusText;
    protected TextView assetStatusText;
    protected WrapContentGridView imageGrid;
    protected Button confirmButton;
    private TextView addressText;
    /**
     * Paths of the picked images, replaced on each picker result; images whose upload gets a
     * response error are removed so the grid stops showing them.
     */
    List<String> selectedImages;
    /**
     * Passed to the adapter as its maxCount.
     */
    private int maxImages = 10;
    UploadImageAdapter imageAdapter;
    /**
     * This starts true and is never cleared here, so the final-upload check below depends only on
     * the count of uploads still pending.
     */
    boolean uploading = true;
    /**
     * Number of started image uploads that have not yet responded.
     */
    int pendingUploads;
    /**
     * Collects the file keys returned by uploads; it is cleared when a new selection arrives or a
     * new submit starts, so keys from an earlier pick or try are not sent.
     */
    List<String> uploadedKeys = new ArrayList<>();
    /**
     * One bundle is reused for both success and cancel, so a later put overwrites the earlier
     * value under the same key.
     */
    Bundle resultBundle = new Bundle();
    public InvestExperiencePage(WindowController windowController, Bundle bundle) {
        super(windowController, bundle);
        this.windowController = windowController;
        pageView = ViewInflater.inflate(R.layout.pe_invest_experience_page, null);
        investStatusText = (TextView)pageView.findViewById(R.id.tv_invest_experience_status);
        assetStatusText = (TextView)pageView.findViewById(R.id.tv_asset_proof_status);
        imageGrid = (WrapContentGridView)pageView.findViewById(R.id.gv_load_img);
        confirmButton = (Button)pageView.findViewById(R.id.btn_confirm);
        addressText = (TextView) pageView.findViewById(R.id.tv_check_address);
        // The span below colours the last 8 characters of this text, so rewording it means
        // rechecking that offset.
        final String checkAdd = "如果您需要线下邮寄认证材料，我们提供顺丰到付服务，点击查看邮寄地址";
        SpannableString addStr = new SpannableString(checkAdd);
        // highlight the trailing "点击查看邮寄地址" link text
        addStr.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.common_support_color)), addStr.length() - 8, addStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        addressText.setText(addStr);
        // The whole text view opens the mailing-address dialog, not only the coloured part.
        addressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(windowController.getActivity());
                builder.setTitle("邮寄地址");
                builder.setMessage("收件地址：示例省示例市示例路 1 号示例大厦 1 层 \n收件人：示例收件人 \n邮编：000000").setPositiveButton("好的，知道啦", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no selection the click does nothing.
                if(selectedImages!=null && selectedImages.size()>0){
                    uploadedKeys.clear();
                    for (int i = 0; i < selectedImages.size(); i++) {
                        final int index = i;
                        final String imagePath = selectedImages.get(index);
                        // Empty paths are skipped. A file that cannot be opened throws before
                        // pendingUploads is raised, so it is only logged and is neither counted
                        // nor uploaded.
                        if(!TextUtils.isEmpty(imagePath)){
                            try {
                                FileInputStream fileInputStream = new FileInputStream(new File(imagePath));
                                ApiSubscriber imageSubscriber = new ApiSubscriber() {
                                    @Override
                                    public void onNext(Object o) {
                                        ImageUploadRsp rsp = (ImageUploadRsp)o;
                                        // Each successful upload adds one key before the shared
                                        // completion check runs.
                                        uploadedKeys.add(rsp.file_key);
                                        onUploadDone();
                                    }

                                    // Submits once every started upload has responded, sending
                                    // the keys of those that succeeded.
                                    private void onUploadDone() {
                                        // Example: three uploads raise pendingUploads to 3. If one
                                        // fails and two succeed, the third response brings it to 0
                                        // with two keys, and one post is sent. If every upload
                                        // fails, the key list is empty and nothing is posted.
                                        if(--pendingUploads == 0 && !uploadedKeys.isEmpty() && uploading){
                                            StringBuffer buffer = new StringBuffer();
                                            for(String s:uploadedKeys){
                                                buffer.append(s+",");
                                            }
                                            String keys = buffer.toString();

                                            ApiSubscriber apiSubscriber = new ApiSubscriber() {
                                                @Override
                                                public void onNext(Object o) {
                                                    UserExtRsp rsp = (UserExtRsp)o;
                                                    hideLoading();
                                                    // Asset status 0 or 3 opens page 148 and returns,
                                                    // which skips the toast, the success callback and
                                                    // the checkpoint pop.
                                                    if(rsp.getAssetCertifyStatus() == 0 || rsp.getAssetCertifyStatus() == 3){
                                                            UrlRouter.getInstance().openPageInt(windowController, 148);
                                                            return;
                                                    }
                                                    // Any other status shows the under-review toast,
                                                    // reports success if a callback is set and pops back
                                                    // to the checkpoint.
                                                    Toast.makeText(windowController.getActivity(),"资料正在审核中，预计2个工作日内完成", Toast.LENGTH_SHORT).show();
                                                    if(bundleCallback !=null){
                                                        resultBundle.putString("key_asset_upload_result", successResult);
                                                        bundleCallback.onBundle(resultBundle);
                                                    }
                                                    windowController.popToCheckpoint();

                                                }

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
                                                public void onRspError(int errorCode, String errorMsg) {
                                                    super.onRspError(errorCode, errorMsg);
                                                    hideLoading();
                                                }

                                                @Override
                                                public void onHttpError(VolleyError error) {
                                                    super.onHttpError(error);
                                                    hideLoading();
                                                }
                                            };
                                            addSubscription(apiSubscriber);
                                            UserApi userApi = FundCore.getInstance().getUserApi();
                                            // The join above leaves a trailing comma, which
                                            // substring strips: "k1,k2," becomes "k1,k2".
                                            BasicNameValuePair[] pairs = {new BasicNameValuePair("invest_experience_keys", keys.substring(0, keys.length() - 1))};
                                            // The post is built directly on the user API's client,
                                            // subscribed on the io scheduler and observed on the
                                            // Android main thread, so the callbacks above can
                                            // touch views.
                                            userApi.client.post("/account/invest_experience", pairs, new ObjectParser(UserExtRsp.class))
                                                    .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(apiSubscriber);
                                        }
                                    }

                                    @Override
                                    public void onStart() {
                                        super.onStart();
                                        showDefaultLoading();
                                    }

                                    @Override
                                    public void onCompleted() {
                                        hideLoading();
                                    }

                                    @Override
                                    public void onRspError(int errorCode, String errorMsg) {
                                        super.onRspError(errorCode, errorMsg);
                                        hideLoading();
                                        // Removes the failed image from the list shown; submission
                                        // waits on the pending upload count, not on indexes.
                                        selectedImages.remove(imagePath);
                                        Toast.makeText(windowController.getActivity(),"部分图片上传失败",Toast.LENGTH_SHORT).show();
                                        // The grid is refreshed from the shortened list so the
                                        // failed image no longer appears.
                                        imageAdapter.setItems(selectedImages);
                                        onUploadDone();
                                    }

                                    @Override
                                    public void onHttpError(VolleyError error) {
                                        // An HTTP failure still counts down, but unlike a response
                                        // error it keeps the image in the list.
                                        super.onHttpError(error);
                                        hideLoading();
                                        onUploadDone();
                                    }
                                };

                                // The counter is raised just before the request, so it covers
                                // every upload actually started and none that failed to open.
                                pendingUploads++;
                                addSubscription(imageSubscriber);
                                FundCore.getInstance().getPrivateFundApi().uploadFile(fileInputStream,"file",imageSubscriber);
                            }catch (Exception e){
                                Logger2.d(e);
                            }

                        }
                    }
                }
            }
        });
        // The adapter gets null items until a picker result supplies paths.
        imageAdapter = new UploadImageAdapter(windowController.getActivity());
        imageAdapter.maxCount = maxImages;
        imageGrid.setAdapter(imageAdapter);
        imageAdapter.setItems(null);

    }

    @Override
    public final void onFirstShow() {
        super.onFirstShow();
        ApiSubscriber apiSubscriber = new ApiSubscriber() {
            @Override
            public void onNext(Object o) {

                UserExtRsp rsp = (UserExtRsp) o;
                // A null response leaves both status texts unchanged.
                if (rsp == null) {
                    return;
                }
                String assetStatus = "";
                String investStatus= "";
                // Asset codes outside 0 to 4 leave the text empty.
                switch (rsp.getAssetCertifyStatus()) {
                    case 0:
                        //未认证
                        assetStatus = "未认证";
                        break;
                    case 1:
                        //待审核
                        assetStatus = "审核中";
                        break;
                    case 2:
                        //已认证
                        assetStatus = "已认证";
                        break;
                    case 3:
                        //审核失败
                        assetStatus = "审核失败";
                        break;
                    case 4:
                        //已失效
                        assetStatus = "已失效";
                        break;
                }

                // This mapping has no case 4, so code 4 or any code outside 0 to 3 shows an empty
                // text.
                switch (rsp.getInvestExperienceStatus()) {
                    case 0:
                        investStatus = "未认证";
                        break;
                    case 1:
                        investStatus = "审核中";
                        break;
                    case 2:
                        investStatus = "已认证";
                        break;
                    case 3:
                        investStatus = "审核失败";
                        break;
                }

                investStatusText.setText(investStatus);
                assetStatusText.setText(assetStatus);

            }

        };

        addSubscription(apiSubscriber);
        FundCore.getInstance().getUserApi().getUserExt(apiSubscriber);
    }

    @Override
    public final int getPageId() {
        return 167;
    }

    @Override
    public final View getContentView() {
        return pageView;
    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        return Titlebar.createConfig("投资经历");
    }

    @Override
    public final boolean onBackPressed() {
        // Reports cancel only when a callback is set; the method then returns false.
        if(bundleCallback !=null){
            resultBundle.putString("key_asset_upload_result", cancelResult);
            bundleCallback.onBundle(resultBundle);
        }

        return false;
    }
    @Override
    public final void onActivityResult(int i, int j, Intent intent) {
        // A cancelled picker or missing data keeps the current selection.
        if (j != Activity.RESULT_OK||intent==null){
            return;
        }
        // Request code 100 carries the picked paths in select_result; other request codes are
        // ignored.
        if (i == 100) {
            // A null or empty list still replaces selectedImages, so confirm then does nothing,
            // but the grid and the button keep their previous state.
            selectedImages = intent.getStringArrayListExtra("select_result");
            uploadedKeys.clear();
            // Only a non-empty selection refreshes the grid and enables confirm.
            if(selectedImages!=null&&selectedImages.size()>0){
                imageAdapter.setItems(selectedImages);
                confirmButton.setEnabled(true);
            }

        }

    }
}
