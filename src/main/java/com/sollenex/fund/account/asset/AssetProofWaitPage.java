/*
 * Builds the waiting state of the asset-proof flow, for route /asset/proof/wait with page id 169,
 * which getPageId also returns. It inflates the same layout as AssetProofPage but shows the
 * in-progress block and hides the content block, so the cash and asset-proof entries stay hidden
 * and get no tap handlers here. The support phone text is the only control wired up: it opens a
 * confirm dialog, which then opens the dialer. onFirstShow sends the same two requests as the
 * asset-proof page. One stores the money fund code and the other fills the two certification
 * status labels.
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
import com.sollenex.fund.commonlib.model.CashInfo;
import com.sollenex.fund.commonlib.model.UserExtRsp;
import com.sollenex.fund.commonlib.network.ApiSubscriber;

@DJRouteNode(desc = "资产证明-审核中", pageId  = 169, path = "/asset/proof/wait")
public class AssetProofWaitPage extends FunctionPage {
    private View rootView;

    /**
     * Set from the money-fund response in onFirstShow and null until that response arrives.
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

    public AssetProofWaitPage(WindowController windowController, Bundle bundle) {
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

        // These visibilities are the reverse of AssetProofPage's, showing the in-progress block in
        // place of the content block.
        ingLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);

        phoneText.setText(ResourceHelper.getString(R.string.dj_phone_number));

        phoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Same confirm-then-dial flow as AssetProofPage, with the dialog built on the
                // activity taken from the window controller.
                new AlertDialog.Builder(AssetProofWaitPage.this.windowController.getActivity())
                        .setMessage("是否拨打客服热线" + ResourceHelper.getString(R.string.dj_phone_number))
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                // ACTION_DIAL puts the number into the dialer without calling it,
                                // so no call permission is involved.
                                Uri data = Uri.parse("tel:" + "01000000000");
                                Intent intent = new Intent(Intent.ACTION_DIAL, data);
                                AssetProofWaitPage.this.windowController.getActivity().startActivity(intent);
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
        return Titlebar.createConfig("合格投资者认证 ");
    }

    @Override
    public final View getContentView() {
        return this.rootView;
    }

    @Override
    public final int getPageId() {
        return 169;
    }

    @Override
    public final void onFirstShow() {
        super.onFirstShow();

        // Stores the fund code from the money-fund response.
        ApiSubscriber apiSubscriber = new ApiSubscriber<CashInfo>() {
            @Override
            public void onNext(CashInfo param) {
                fundCode = param.fd_code;
            }
        };
        // The subscriber goes to the page's subscriptions before the request is sent.
        addSubscription(apiSubscriber);
        FundCore.getInstance().getTradeApi().getMoneyFundInfo(apiSubscriber);

        ApiSubscriber userExtSubscriber = new ApiSubscriber<UserExtRsp>() {
            @Override
            public void onNext(UserExtRsp param) {
                // A null response changes neither label.
                if (param == null) {
                    return;
                }

                // With empty defaults, an unrecognised code blanks the label.
                String investExperienceStatus = "";
                String assetProofStatus = "";

                // Codes 0 to 4 are shown as not certified, under review, certified, review failed
                // and expired.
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

                // Same labels without the expired state; any code other than 0 to 3 shows an empty
                // label.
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
