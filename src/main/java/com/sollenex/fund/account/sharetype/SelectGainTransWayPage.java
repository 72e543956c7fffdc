/*
 * Lets the user choose whether cash dividends of the money fund go to the cash account (xjb) or to
 * the bank card. The starting choice arrives as key_to_xjb from ShareTypeListPage. A tap checks
 * the new option at once and sends the request. Success keeps the choice and returns to the
 * previous page, while any error restores the check mark from toXjb.
 */
package com.sollenex.fund.account.sharetype;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.account.R;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.network.ApiSubscriber;

/**
 * @Description: 选择收益转入哪里
 * 分红设置
 * 现金分红-设置转入现金宝还是银行卡
 */
@DJRouteNode(pageId = 132, path = "/setting/sharetype/way", desc = "分红设置-现金分红转入现金宝设置")
public class SelectGainTransWayPage extends FunctionPage implements View.OnClickListener {
    View              rootView;
    LinearLayout      cardOption;
    LinearLayout      xjbOption;
    ImageView         cardCheck;
    ImageView         xjbCheck;
    /**
     * Last confirmed choice; it changes only when the server accepts a new one, so the error paths
     * can restore the check mark from it.
     */
    boolean           toXjb = true;

    /**
     * Codes passed to saveTransWay; only xjbMode maps to a true flag for the request.
     */
    private final int xjbMode  = 0;
    private final int cardMode = 1;

    @Override
    public final int getPageId() {
        return 132;
    }

    public SelectGainTransWayPage(WindowController controller,Bundle bundle) {
        super(controller,bundle);
        rootView = ViewInflater.inflate(R.layout.gain_trans_way_page, null, false);
        cardCheck = (ImageView) rootView.findViewById( R.id.iv_check_card);
        xjbCheck = (ImageView)  rootView.findViewById( R.id.iv_check_xjb);
        cardOption = (LinearLayout) rootView.findViewById(R.id.ll_to_card);
        xjbOption = (LinearLayout) rootView.findViewById(R.id.ll_to_xjb);
        // Bundle.getBoolean returns false when the key is missing, so in that case the card option
        // starts checked.
        toXjb = bundle.getBoolean("key_to_xjb");
        cardOption.setOnClickListener(this);
        xjbOption.setOnClickListener(this);
        showCheckIcon(toXjb);
    }


    private void showCheckIcon(boolean b) {
        if (b) {
            xjbCheck.setVisibility(View.VISIBLE);
            cardCheck.setVisibility(View.GONE);
        }else {
            cardCheck.setVisibility(View.VISIBLE);
            xjbCheck.setVisibility(View.GONE);
        }
    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        return Titlebar.createConfig("现金分红发放设置");
    }

    @Override
    public final View getContentView() {
        return rootView;
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_to_card) {
            // The icon switches before the request so the tap shows at once; the callbacks below
            // confirm or undo it.
            showCheckIcon(false);
            saveTransWay(cardMode);
        } else if (id == R.id.ll_to_xjb) {
            showCheckIcon(true);
            saveTransWay(xjbMode);
        }

    }

    private void saveTransWay(int i) {
        showDefaultLoading();
        // For example, saveTransWay(cardMode) gives xjbFlag false, while xjbMode gives true.
        final boolean xjbFlag = i == xjbMode ? true : false;
        // Every path hides the loading indicator shown at the start of this method. Success
        // commits xjbFlag to toXjb before redrawing, so a later failure reverts to this value.
        ApiSubscriber apiSubscriber = new ApiSubscriber() {
            @Override
            public final void onNext(Object obj) {
                hideLoading();
                Toast.makeText(windowController.getActivity(), ResourceHelper.getString(R.string.setting_succ), Toast.LENGTH_SHORT).show();
                toXjb = xjbFlag;
                showCheckIcon(toXjb);
                windowController.goBackDefault();
            }

            @Override
            public final void onHttpError(VolleyError volleyError) {
                hideLoading();
                Logger2.log("网络错误");
                // Redraws from toXjb, which still holds the choice from before this tap, undoing
                // the early check.
                showCheckIcon(toXjb);
                Toast.makeText(windowController.getActivity(), ResourceHelper.getString(R.string.setting_fail_try_later), Toast.LENGTH_SHORT).show();
            }

            @Override
            public final void onRspError(int code, String msg) {
                hideLoading();
                Logger2.log("返回错误");
                showCheckIcon(toXjb);
                Toast.makeText(windowController.getActivity(), ResourceHelper.getString(R.string.setting_fail_try_later), Toast.LENGTH_SHORT).show();
            }
        };
        addSubscriber(apiSubscriber);
        FundCore.getInstance().getFundApi().getMoneyFundDividend(xjbFlag, apiSubscriber);
    }
}
