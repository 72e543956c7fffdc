/*
 * Shows the investor information collected for private funds, on route /invest/data/desplay with
 * page id 159. The constructor only inflates the layout and finds its views. All values come in
 * onFirstShow from one user-extension request, whose response fills the name, ID number, email,
 * address, photo status and ID expiry. The confirm button gets its handler inside that same
 * response, so it opens page 165 only after data has loaded.
 */
package com.sollenex.fund.account.asset;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenex.fund.account.R;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.UserExtRsp;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.djbasiclib.utils.DateUtils;

@DJRouteNode(desc = "私募-投资者信息采集展示页面",  pageId=159, path = "/invest/data/desplay")
public class InvestDataDisplayPage extends FunctionPage {


    private View rootView;

    protected EditText nameEdit;
    protected EditText cardTypeEdit;
    protected EditText cardIdEdit;
    protected TextView expireTypeText;
    protected LinearLayout expireTypeLayout;
    protected TextView emailText;
    protected TextView addressText;
    protected EditText picStatusEdit;
    protected Button confirmButton;

    String[] expireTypes = {"非长期", "长期"};

    String expireType = expireTypes[0];

    /**
     * -1 is the same no-expiry marker that the response uses for the ID card expiry.
     */
    long idcardExpireAt = -1L;

    public InvestDataDisplayPage(WindowController windowController, Bundle bundle) {
        super(windowController, bundle);
        this.windowController = windowController;

        rootView = ViewInflater.inflate(R.layout.pe_invest_data_display_page, null);

        nameEdit = rootView.findViewById(R.id.et_name);

        cardTypeEdit = rootView.findViewById(R.id.et_card_type);

        cardIdEdit = rootView.findViewById(R.id.et_card_id);

        expireTypeText = rootView.findViewById(R.id.tv_expire_type);

        expireTypeLayout = rootView.findViewById(R.id.ll_expire_type);

        emailText = rootView.findViewById(R.id.tv_email);

        addressText = rootView.findViewById(R.id.tv_address);

        picStatusEdit = rootView.findViewById(R.id.et_pic_status);

        confirmButton = rootView.findViewById(R.id.btn_confirm);
    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        return Titlebar.createConfig(ResourceHelper.getString(R.string.invest_data));
    }

    @Override
    public final View getContentView() {
        return this.rootView;
    }

    @Override
    public final int getPageId() {
        return 159;
    }

    @Override
    public final void onFirstShow() {
        super.onFirstShow();

        ApiSubscriber userExtSubscriber = new ApiSubscriber<UserExtRsp>() {
            @Override
            public void onNext(UserExtRsp param) {
                // A null response leaves every field empty and the confirm button without a
                // handler.
                if (param == null) {
                    return;
                }

                nameEdit.setText(param.getRealname());


                cardIdEdit.setText(param.getIdcard());

                emailText.setText(param.getEmail());

                addressText.setText(param.getAddress());

                // Any non-empty photo-URL value counts as certified; the value is not checked
                // further.
                picStatusEdit.setText(FundStringUtil.isEmpty(param.getIdcardPhotoUrls()) ? "未认证" : "已认证");

                // An expiry of -1 marks an ID card without an expiry date
                expireTypeText.setText(-1L == param.getIdcardExpireAt() ? "长期有效" : DateUtils.formatDay(param.getIdcardExpireAt()));

                // Set here and not in the constructor, so a tap before the response arrives does
                // nothing; each later response replaces the handler.
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        UrlRouter.getInstance().openPageId(windowController, 165, null);
                    }
                });

            }
        };
        // The subscriber is registered with the page before the request is sent.
        addSubscription(userExtSubscriber);
        FundCore.getInstance().getUserApi().getUserExt(userExtSubscriber);

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only passes the call on to the base class; this page handles no results of its own.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
