/*
 * Deletes a bank card once the trade password has been entered. onPasswordComplete posts the card
 * id and password to the remove endpoint. A "true" response removes page 105 and goes back with a
 * confirmation toast. Response errors are mapped by code to dialogs wired to the shared password
 * listeners, to alerts carrying the server message, or to a plain toast.
 */
package com.sollenex.fund.account.bankcard;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.VolleyError;
import com.sollenex.fund.account.R;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.basePages.password.PasswordPage;
import com.sollenex.fund.commonlib.basePages.password.PasswordCancelListener;
import com.sollenex.fund.commonlib.basePages.password.PasswordDismissListener;
import com.sollenex.fund.commonlib.basePages.password.PasswordRefreshListener;
import com.sollenex.fund.commonlib.basePages.password.PasswordRouteListener;
import com.sollenex.fund.commonlib.basePages.password.PasswordResetListener;
import com.sollenex.fund.commonlib.fundwindow.FundWindowManager;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.bankcard.BankListRsp;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.api.AccountApi;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;

import org.apache.http.message.BasicNameValuePair;

import rx.schedulers.Schedulers;

@DJRouteNode(desc = "删除银行卡-输入交易密码", pageId = 107, path = "/pwd/delete/bank")
public class PasswordForDeleteBankcardPage extends PasswordPage {
    /**
     * The card to delete, read from key_data. Only its id is sent to the server.
     */
    BankListRsp.BankInfo bankInfo;

    public PasswordForDeleteBankcardPage(WindowController windowController, Bundle bundle) {
        super(windowController, bundle);
        this.bankInfo = bundle.getParcelable("key_data");
    }

    @Override
    public final void onPasswordComplete(String password) {
        // Loading is shown before the request is built, not in onStart, and is cleared on
        // completion, a response error or an HTTP error.
        showDefaultLoading();
        ApiSubscriber apiSubscriber=new ApiSubscriber() {

            @Override
            public void onNext(Object retObject) {
                String r = (String)retObject;
                // Any body other than "true" produces no message; the only visible effect is the
                // loading indicator being dismissed in onCompleted.
                if("true".equalsIgnoreCase(r)){
                    // The controller is asked to drop page 105 first, then goBackDefault leaves
                    // this page, so the user does not land back on that page.
                    windowController.removePageById(105);
                    windowController.goBackDefault();
                    Toast.makeText(windowController.getActivity(),"银行卡已删除",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                dismissLoading();
            }

            @Override
            public void onHttpError(VolleyError e) {
                super.onHttpError(e);
                dismissLoading();
            }

            @Override
            public void onRspError(int errCode, String errMsg) {
                super.onRspError(errCode, errMsg);
                dismissLoading();
                // Code 500020 shows an insufficient-balance dialog whose button closes through
                // PasswordDismissListener.
                if(errCode == 500020){
                    Activity activity=windowController.getActivity();
                    AlertDialog.Builder dialog=new AlertDialog.Builder(activity);
                    dialog.setTitle("支付失败");
                    dialog.setMessage("银行卡余额不足，请调整购买金额或保证卡内余额充足");
                    dialog.setNegativeButton("好的", new PasswordDismissListener(PasswordForDeleteBankcardPage.this));
                    dialog.show();
                }else if(errCode==100008){
                    if(errCode==100008){
                        AlertDialog.Builder dialog=new AlertDialog.Builder(FundWindowManager.getInstance().currentActivity);
                        dialog.setMessage("交易密码错误，请重试");
                        dialog.setNegativeButton("忘记密码", new PasswordRouteListener(PasswordForDeleteBankcardPage.this, windowController));
                        dialog.setPositiveButton("再试一次", new PasswordResetListener(PasswordForDeleteBankcardPage.this));
                        dialog.create().show();
                    }
                }else if(errCode==-999){
                    AlertDialog.Builder dialog=new AlertDialog.Builder(windowController.getActivity());
                    dialog.setMessage("正在等待支付结果,稍后可在交易记录查询最新状态。");
                    dialog.setNegativeButton("好的,知道了", new PasswordRefreshListener(PasswordForDeleteBankcardPage.this, windowController));
                    dialog.show();
                }else if(errCode==500025){
                    Activity activity=windowController.getActivity();
                    AlertDialog.Builder dialog=new AlertDialog.Builder(activity);
                    dialog.setTitle("支付失败");
                    dialog.setMessage("银行卡余额不足次数超过限制，请明日再试");
                    dialog.setNegativeButton("好的", new PasswordCancelListener(PasswordForDeleteBankcardPage.this));
                    dialog.show();
                }else if(errCode==9999){
                    showAlert(errMsg,windowController);
                }else if(errCode==500026){
                    showAlert(errMsg,windowController);
                }else{
                    Toast.makeText(windowController.getActivity(),errMsg,Toast.LENGTH_SHORT).show();
                }
            }
        };
        addSubscriber(apiSubscriber);
        AccountApi accountApi=FundCore.getInstance().getAccountApi();
        String id = bankInfo.id;
        // The form carries the card id and the trade password as entered, under the field names id
        // and trade_password.
        BasicNameValuePair[] pairs = {new BasicNameValuePair("id", id), new BasicNameValuePair("trade_password", password)};
        // Uses a timeout argument of 2 and a String parser, then subscribes on the IO scheduler
        // and observes on the main thread so the callbacks can show toasts and dialogs.
        accountApi.client.postWithTimeout("/user-bankcard/remove", pairs, new ObjectParser(String.class), 2)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(apiSubscriber);
    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        // This title bar matches the change-card password page: a close icon that goes back
        // through the default path, plus the prompt text among the right-hand items.
        Titlebar.TitlebarItem leftItem = Titlebar.createIconItem(ResourceHelper.getThemeDrawable(R.attr.attr_icon_tool_close, windowController.getActivity()));
        leftItem.clickListener =
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        windowController.goBackDefault();
                    }
                };
        Titlebar.TitlebarItem titleItem = Titlebar.createTextItem("请输入交易密码");
        Titlebar.TitlebarConfig titlebarConfig = new Titlebar.TitlebarConfig();
        titlebarConfig.leftItems.add(leftItem);
        titlebarConfig.rightItems.add(titleItem);
        return titlebarConfig;
    }

    @Override
    public final int getPageId() {
        return 107;
    }
}
