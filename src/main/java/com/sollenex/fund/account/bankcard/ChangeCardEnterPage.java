/*
 * Shows the entry screen for a bank card change and passes the data it was opened with on to the
 * next step. The constructor reads a bank card record, a password and a password signature from
 * the arguments. Tapping the auth button forwards all three to page 176 under the same keys.
 * Tapping the phone view first asks in a dialog whether to call customer service, and dials only
 * if the user confirms.
 */
package com.sollenex.fund.account.bankcard;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenex.fund.account.R;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.bankcard.BankListRsp;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.djbasiclib.utils.DeviceUtils;

@DJRouteNode(pageId = 178, desc = "换卡入口页面", path = "/bank/cards/changecard/entrance")
public class ChangeCardEnterPage extends FunctionPage {
    /**
     * Returns the same id as the route annotation's pageId.
     */
    @Override
    public final int getPageId() {
        return 178;
    }    final String pwdSign;
    BankListRsp.BankInfo bankInfo;
    String password;
    TextView tipText;
    Button toAuthButton;
    LinearLayout contentLayout;
    TextView phoneView;
    /**
     * The arguments must be non-null because they are read directly. A missing key leaves its
     * field null, and that null is then forwarded unchanged to page 176.
     */
    public ChangeCardEnterPage(WindowController windowController, Bundle arguments) {
        super(windowController, arguments);
        this.windowController = windowController;
        bankInfo = arguments.getParcelable("key_data");
        password = arguments.getString("key_password");
        pwdSign = arguments.getString("key_pwd_sign");
    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        return Titlebar.createConfig("申请换卡");
    }

    /**
     * Binds the inflated layout's views. The two click listeners read the fields set in the
     * constructor only when tapped.
     */
    @Override
    public final View createView() {
        View view = ViewInflater.inflate(R.layout.page_change_card_enter, null);
        tipText = (TextView)view.findViewById(R.id.tip);
        toAuthButton = (Button) view.findViewById(R.id.btn_to_auth);
        contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
        phoneView = (TextView)view.findViewById(R.id.tv_phone);
        phoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The message shows the display text resource, while dialing uses a separate
                // number resource. Both dialog buttons dismiss the dialog, but only the positive
                // one dials first.
                new android.app.AlertDialog.Builder(windowController.getActivity()).setMessage("是否拨打客服热线" + ResourceHelper.getString(R.string.dj_custom_service_tel_text)).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface paramAnonymous2DialogInterface, int paramAnonymous2Int) {
                        DeviceUtils.dial(ChangeCardEnterPage.this.windowController.getActivity(), ResourceHelper.getString(R.string.dj_custom_service_tel_num));
                        paramAnonymous2DialogInterface.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface paramAnonymous2DialogInterface, int paramAnonymous2Int) {
                        paramAnonymous2DialogInterface.dismiss();
                    }
                }).show();
            }
        });
        toAuthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // These keys mirror the ones read in the constructor, so page 176 gets the same
                // card, password and signature this page received.
                Bundle bundle = new Bundle();
                bundle.putParcelable("key_data", bankInfo);
                bundle.putString("key_password", password);
                bundle.putString("key_pwd_sign", pwdSign);
                UrlRouter.getInstance().openPageId(windowController, 176, bundle);
            }
        });
        return view;
    }
    @Override
    public final void onShow() {
        super.onShow();
    }
}
