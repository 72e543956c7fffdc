/*
 * Shows the private-equity qualified-investor authentication page. The constructor inflates the
 * layout, binds its views and wires the mailing-address and hotline dialogs. onShow fetches the
 * user's extended profile and only then attaches the auth button's click handler, whose
 * destination depends on two status codes in that response. getContentView returns the view built
 * in the constructor.
 */
package com.sollenex.fund.trade.tradepages.pe;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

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
@DJRouteNode(desc = "私募合格投资者认证页", path = "/pe/auth",
        pageId = 166)
public class PeAuthPage extends FunctionPage {

    @Override
    public final int getPageId() {
        // Matches the pageId in the route annotation; the service page opens this one by that id.
        return 166;
    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        return Titlebar.createConfig(ResourceHelper.getString(R.string.investor_auth));
    }

    private View mRootView;
    protected TextView mTip;
    protected Button mAuth;
    protected TextView mCheckAddress;
    protected LinearLayout mContentLayout;
    protected TextView mTel;

    public PeAuthPage(WindowController windowController, Bundle params) {
        super(windowController, params);

        // Stores the controller in the inherited field, which onShow's button handler reads
        // because the constructor parameter is out of scope there.
        this.windowController = windowController;
        mRootView = ViewInflater.inflate(R.layout.pe_auth_page, null);

        mTip = (TextView) mRootView.findViewById(R.id.tip);
        mAuth = (Button) mRootView.findViewById(R.id.btn_to_auth);
        mCheckAddress = (TextView) mRootView.findViewById(R.id.tv_check_address);
        mContentLayout = (LinearLayout) mRootView.findViewById(R.id.ll_content);
        mTel = (TextView) mRootView.findViewById(R.id.tv_phone);

        SpannableString addressText = new SpannableString("如果您需要线下邮寄认证材料，我们提供顺丰到付服务，点击查看邮寄地址");
        // Colors only the last 8 characters, the trailing 点击查看邮寄地址 call to action. If the sentence
        // changes, the span still covers whatever its final 8 characters are.
        addressText.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.common_support_color)), addressText.length()-8, addressText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mCheckAddress.setText(addressText);
        // The whole text view is clickable, not just the colored span. A tap opens a dialog with
        // the mailing details and a single dismiss button.
        mCheckAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(windowController.getActivity());
                builder.setTitle("邮寄地址");
                builder.setMessage("收件地址：示例市示例区示例路 1 号示例大厦 1 层 \n收件人：示例公司 \n邮编：100000")
                        .setPositiveButton("好的，知道啦", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });

        mTel.setText(ResourceHelper.getString(R.string.dj_phone_number));
        // Asks for confirmation before dialing. The positive button hands a tel: URI to
        // ACTION_DIAL, which opens the dialer with the number filled in rather than placing the
        // call.
        mTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(windowController.getActivity())
                        .setMessage("是否拨打客服热线" + ResourceHelper.getString(R.string.dj_phone_number))
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Uri uri = Uri.parse("tel:01000000000");
                                Intent it = new Intent(Intent.ACTION_DIAL, uri);
                                windowController.getActivity().startActivity(it);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
    }

    @Override
    public final void onShow() {
        super.onShow();
        // Built anew on every onShow, so returning to the page refetches the profile and replaces
        // the button's handler with one bound to the fresh response.
        ApiSubscriber mUserInfoSubscriber = new ApiSubscriber() {
            @Override
            public void onNext(Object data) {
                final UserExtRsp userExtRsp = (UserExtRsp) data;
                // A null response leaves mAuth without a handler from this code, so taps do
                // nothing until a later onShow succeeds.
                if (userExtRsp == null)
                    return;

                mAuth.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int p3verifyStatus = userExtRsp.getInvestExperienceStatus();
                        int assertProofStatus = userExtRsp.getAssetCertifyStatus();
                        // Statuses come from the response captured at fetch time. Experience
                        // status 0 or 3 opens page 167. Any other experience status opens page 148
                        // only when the asset status is 0 or 3; otherwise the tap does nothing.
                        // Example: experience 2 with asset 1 does nothing, while experience 2 with
                        // asset 3 tracks and opens 148.
                        if (p3verifyStatus != 0 && p3verifyStatus != 3) {
                            if (assertProofStatus == 0 || assertProofStatus == 3) {
                                Bundle bundle = new Bundle();
                                EventTracker.getInstance().track(new DJEvent(10500, 14));
                                UrlRouter.getInstance().openPageId(windowController, 148, bundle);
                            }
                        } else {
                            UrlRouter.getInstance().openPageInt(windowController, 167);
                        }
                    }
                });
            }
        };
        // The subscriber is registered with the page first, then passed to the user API request,
        // which delivers the profile to onNext.
        addSubscriber(mUserInfoSubscriber);
        FundCore.getInstance().getUserApi().getUserExt(mUserInfoSubscriber);
    }

    @Override
    public final View getContentView() {
        return mRootView;
    }
}
