/*
 * Shows the private-equity investor service page, which summarises two certification statuses and
 * offers a contract entry. The constructor inflates and binds the rows. On each onShow the page
 * fetches the user's extended profile, and onNext maps the investor status to the asset-proof row
 * and the ID-card verification status to the investment-data row. For each row it sets the label,
 * color and tap destination from the code. The contract row's visibility follows the contract
 * status, and rows needing (re)certification send the user to page 166 or 147.
 */
package com.sollenex.fund.trade.tradepages.pe;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.UserExtRsp;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.trade.R;

/**
 * Auth for PE investor
 */
@DJRouteNode(desc = "私募投资者服务页", path = "/pe/auth/service",
        pageId = 168)
public class PeAuthStatusPage extends FunctionPage {

    @Override
    public final int getPageId() {
        // Matches the pageId declared in the route annotation.
        return 168;
    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        return Titlebar.createConfig(ResourceHelper.getString(R.string.pe_investor_service));
    }

    private View mRootView;

    protected TextView mInvestDataStatus;
    protected LinearLayout mInvestDataLayout;
    protected TextView mAseetProofStatus;
    protected LinearLayout mAseetProofLayout;
    protected LinearLayout mContractLayout;;

    public PeAuthStatusPage(WindowController windowController, Bundle params) {
        super(windowController, params);

        windowController = windowController;
        mRootView = ViewInflater.inflate(R.layout.pe_auth_status_page, null);

        mInvestDataStatus = (TextView) mRootView.findViewById(R.id.tv_invest_data_status);
        mInvestDataLayout = (LinearLayout) mRootView.findViewById(R.id.ll_invest_data);
        mAseetProofStatus = (TextView) mRootView.findViewById(R.id.tv_asset_proof_status);
        mAseetProofLayout = (LinearLayout) mRootView.findViewById(R.id.ll_asset_proof);
        mContractLayout = (LinearLayout) mRootView.findViewById(R.id.ll_my_contract);
    }

    @Override
    public final void onShow() {
        super.onShow();
        ApiSubscriber mUserInfoSubscriber = new ApiSubscriber() {
            @Override
            public void onNext(Object data) {
                final UserExtRsp userExtRsp = (UserExtRsp) data;
                // A null response leaves every label, color, visibility and handler as it was.
                if (userExtRsp == null)
                    return;

                // The asset-proof row is driven by getInvestorStatus, not by the asset certify
                // status that the auth page checks.
                int assertProofStatus = userExtRsp.getInvestorStatus();
                String assertProofStatusText = "";
                // These defaults apply when a code matches no case: an empty label in orange. Only
                // status 2 switches to the level-2 text color.
                int assertProofStatusColor = R.color.orange;
                int idcardVerifyStatus = userExtRsp.getIdcardVerifyStatus();
                String investDataText = "";
                int investDataColor = R.color.orange;

                // Codes 0, 3 and 4 all track event 14 and open page 166 with an empty bundle. Code
                // 1 opens page 169 without tracking, and code 2 shows a toast. A code outside 0–4
                // sets no new listener, so the row keeps any handler an earlier response
                // installed.
                switch (assertProofStatus) {
                    case 0 :
                        assertProofStatusText = "未认证";
                        mAseetProofLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                EventTracker.getInstance().track(new DJEvent(10500, 14));
                                UrlRouter.getInstance().openPageId(windowController, 166, bundle);
                            }
                        });
                        break;
                    case 1:
                        assertProofStatusText = "审核中";
                        mAseetProofLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UrlRouter.getInstance().openPageInt(windowController, 169);
                            }
                        });
                        break;
                    case 2:
                        assertProofStatusText = "已认证";
                        assertProofStatusColor = R.color.text_level2_color;
                        mAseetProofLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventTracker.getInstance().track(new DJEvent(10500, 14));
                                // The user is already certified, so the tap only records the event
                                // and shows a short toast; no page is opened.
                                Toast.makeText(windowController.getActivity(), ResourceHelper.getString(R.string.pe_finish_asset_proof), Toast.LENGTH_SHORT).show();
                            }
                        });
                        break;
                    case 3:
                        assertProofStatusText = "审核失败，请重新认证";
                        mAseetProofLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                EventTracker.getInstance().track(new DJEvent(10500, 14));
                                UrlRouter.getInstance().openPageId(windowController, 166, bundle);
                            }
                        });
                        break;
                    case 4:
                        assertProofStatusText = "已失效，请重新认证";
                        mAseetProofLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                EventTracker.getInstance().track(new DJEvent(10500, 14));
                                UrlRouter.getInstance().openPageId(windowController, 166, bundle);
                            }
                        });
                        break;
                }
                // The investment-data row uses the same status scheme with tracking event 13.
                // Codes 0, 3 and 4 open page 147 with a null bundle, 1 opens 164 with an empty
                // bundle, and 2 opens 159.
                switch (idcardVerifyStatus) {
                    case 0:
                        investDataText = "未认证";
                        mInvestDataLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventTracker.getInstance().track(new DJEvent(10500, 13));
                                UrlRouter.getInstance().openPageId(windowController, 147, null);
                            }
                        });
                        break;
                    case 1:
                        investDataText = "审核中";
                        mInvestDataLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                EventTracker.getInstance().track(new DJEvent(10500, 13));
                                UrlRouter.getInstance().openPageId(windowController, 164, bundle);
                            }
                        });
                        break;
                    case 2:
                        investDataText = "已认证";
                        investDataColor = R.color.text_level2_color;
                        mInvestDataLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventTracker.getInstance().track(new DJEvent(10500, 13));
                                UrlRouter.getInstance().openPageId(windowController, 159, null);
                            }
                        });
                        break;
                    case 3:
                        investDataText = "审核失败，请重新认证";
                        mInvestDataLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventTracker.getInstance().track(new DJEvent(10500, 13));
                                UrlRouter.getInstance().openPageId(windowController, 147, null);
                            }
                        });
                        break;
                    case 4:
                        investDataText = "已失效，请重新认证";
                        mInvestDataLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventTracker.getInstance().track(new DJEvent(10500, 13));
                                UrlRouter.getInstance().openPageId(windowController, 147, null);
                            }
                        });
                        break;
                }

                // Labels and colors are applied after both switches, so an unmatched code blanks
                // the label and shows it in orange. Example: investor status 2 gives the asset
                // label 已认证 in the level-2 color, while an ID-card status of 7 gives an empty
                // orange investment-data label.
                mAseetProofStatus.setText(assertProofStatusText);
                mAseetProofStatus.setTextColor(ResourceHelper.getColor(assertProofStatusColor));
                mInvestDataStatus.setText(investDataText);
                mInvestDataStatus.setTextColor(ResourceHelper.getColor(investDataColor));
                // Only 1 and 0 change visibility. Any other contract status leaves the row as the
                // layout or an earlier response set it.
                if (userExtRsp.getContractStatus() == 1) {
                    mContractLayout.setVisibility(View.VISIBLE);
                } else if (userExtRsp.getContractStatus() == 0) {
                    mContractLayout.setVisibility(View.GONE);
                }

                // The handler is bound on every non-null response whatever the contract status. A
                // GONE row cannot be tapped, so the handler only matters while the row is visible.
                mContractLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventTracker.getInstance().track(new DJEvent(10500, 15));
                        UrlRouter.getInstance().openPageInt(windowController, 152);
                    }
                });
            }
        };
        // Each onShow issues a fresh request, so returning to the page refreshes the statuses and
        // replaces the row handlers.
        addSubscriber(mUserInfoSubscriber);
        FundCore.getInstance().getUserApi().getUserExt(mUserInfoSubscriber);
    }

    @Override
    public final View getContentView() {
        return mRootView;
    }

}
