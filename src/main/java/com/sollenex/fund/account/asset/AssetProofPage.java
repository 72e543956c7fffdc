/*
 * Builds the asset-proof page for route /asset/proof with page id 148, the same id getPageId
 * returns. The constructor inflates the layout, finds its views, shows the content block with the
 * in-progress block hidden, and wires three taps: a cash-treasure buy order, a jump to page 150,
 * and a confirm dialog that opens the dialer for the support line. onFirstShow then sends two
 * requests. One stores the money fund code that the buy tap reads, and the other fills the two
 * certification status labels. Each subscriber is passed to addSubscription before its request is
 * sent.
 */
package com.sollenex.fund.account.asset;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sollenex.fund.account.R;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.order.CashTreasureTrader;
import com.sollenex.fund.commonlib.model.CashInfo;
import com.sollenex.fund.commonlib.model.UserExtRsp;
import com.sollenex.fund.commonlib.model.trade.CashOrder;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;

@DJRouteNode(desc = "资产证明页", pageId = 148, path = "/asset/proof")
public class AssetProofPage extends FunctionPage {
    private View rootView;

    /**
     * Set only by the money-fund response in onFirstShow; a buy tap before that response arrives
     * sends an order whose fund code is null.
     */
    String fundCode;

    protected LinearLayout cashAuthLayout;

    protected LinearLayout assetProofAuthLayout;

    protected LinearLayout contentLayout;

    protected TextView dayText;

    protected LinearLayout ingLayout;

    protected TextView phoneText;

    protected TextView statusText;

    protected TextView assetProofStatusText;

    protected TextView investExperienceStatusText;

    public AssetProofPage(WindowController windowController, Bundle bundle) {
        super(windowController, bundle);
        this.windowController = windowController;


        rootView = ViewInflater.inflate(R.layout.pe_asset_proof_page, null);

        investExperienceStatusText = rootView.findViewById(R.id.tv_invest_experience_status);

        assetProofStatusText = rootView.findViewById(R.id.tv_asset_proof_status);

        statusText = rootView.findViewById(R.id.tv_status);

        cashAuthLayout = rootView.findViewById(R.id.ll_cash_auth);

        assetProofAuthLayout = rootView.findViewById(R.id.ll_asset_proof_auth);

        contentLayout = rootView.findViewById(R.id.ll_content);

        dayText = rootView.findViewById(R.id.tv_day);

        ingLayout = rootView.findViewById(R.id.ll_ing);

        phoneText = rootView.findViewById(R.id.tv_phone);

        // This page shows the content block; AssetProofWaitPage inflates the same layout with
        // these two visibilities swapped.
        ingLayout.setVisibility(View.GONE);

        contentLayout.setVisibility(View.VISIBLE);

        cashAuthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Each tap builds a new order from fixed field values plus the current fundCode,
                // then hands it with the window controller to CashTreasureTrader.
                CashOrder order = new CashOrder();
                order.action = "022";
                order.fd_code = fundCode;
                order.source = "";
                order.orderRisk = 1;
                order.code_type = "xjb";
                CashTreasureTrader.getInstance().buy(order, AssetProofPage.this.windowController);
            }
        });

        assetProofAuthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Opens page id 150 through the URL router with no arguments.
                UrlRouter.getInstance().openPageId(AssetProofPage.this.windowController, 150, null);
            }
        });

        phoneText.setText(ResourceHelper.getString(R.string.dj_phone_number));

        phoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // A confirmation comes first; the message shows the support number from resources.
                new AlertDialog.Builder(AssetProofPage.this.windowController.getActivity())
                        .setMessage("是否拨打客服热线" + ResourceHelper.getString(R.string.dj_phone_number))
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                // ACTION_DIAL only fills the number into the dialer and places no
                                // call, so no call permission is needed.
                                Uri data = Uri.parse("tel:" + "01000000000");
                                Intent intent = new Intent(Intent.ACTION_DIAL, data);
                                AssetProofPage.this.windowController.getActivity().startActivity(intent);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });

    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        return Titlebar.createConfig("资产收入");
    }

    @Override
    public final View getContentView() {
        return this.rootView;
    }

    @Override
    public final int getPageId() {
        return 148;
    }

    @Override
    public final void onFirstShow() {
        super.onFirstShow();

        // onNext copies the fund code into the field that the buy tap reads.
        ApiSubscriber apiSubscriber = new ApiSubscriber<CashInfo>() {
            @Override
            public void onNext(CashInfo param) {
                fundCode = param.fd_code;
            }
        };
        addSubscription(apiSubscriber);
        FundCore.getInstance().getTradeApi().getMoneyFundInfo(apiSubscriber);

        ApiSubscriber userExtSubscriber = new ApiSubscriber<UserExtRsp>() {
            @Override
            public void onNext(UserExtRsp param) {
                // A null response leaves both labels as they were.
                if (param == null) {
                    return;
                }

                // Both labels start empty, so a code outside the cases below blanks the label
                // instead of keeping its old text.
                String investExperienceStatus = "";
                String assetProofStatus = "";

                // Asset certification codes 0 to 4 map to not certified, under review, certified,
                // review failed and expired.
                switch (param.getAssetCertifyStatus()) {
                    case 0:
                        assetProofStatus = "未认证";
                        break;
                    case 1:
                        assetProofStatus = "审核中";
                        break;
                    case 2 :
                        assetProofStatus = "已认证";
                        break;
                    case 3 :
                        assetProofStatus = "审核失败";
                        break;
                    case 4 :
                        assetProofStatus = "已失效";
                        break;
                        default:
                            break;
                }

                // Investment-experience codes stop at 3 because this status has no expired state;
                // any other code shows an empty label.
                switch (param.getInvestExperienceStatus()) {
                    case 0:
                        investExperienceStatus = "未认证";
                        break;
                    case 1:
                        investExperienceStatus = "审核中";
                        break;
                    case 2 :
                        investExperienceStatus = "已认证";
                        break;
                    case 3 :
                        investExperienceStatus = "审核失败";
                        break;
                    default:
                        break;
                }

                investExperienceStatusText.setText(investExperienceStatus);
                assetProofStatusText.setText(assetProofStatus);
            }
        };
        addSubscription(userExtSubscriber);
        FundCore.getInstance().getUserApi().getUserExt(userExtSubscriber);
    }
}
