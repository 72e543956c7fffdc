/*
 * Shows the pending-review notice for investor data and offers a call to customer service. The
 * constructor makes the in-progress section visible and fills in the phone text. Tapping that text
 * opens a confirm dialog whose positive button dials the number and whose negative button only
 * dismisses the dialog.
 */
package com.sollenex.fund.account.asset;

import android.content.DialogInterface;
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
import com.sollenex.fund.djbasiclib.utils.DeviceUtils;

@DJRouteNode(pageId = 164, desc = "投资者信息审核中页", path = "/invest/data/waite")
public class InvestDataWaitPage extends FunctionPage {
    public static String statusInit = "init";
    public static String statusIng = "ing";
    /**
     * Initialised from statusIng, so both start as "ing".
     */
    static String statusWaiting = statusIng;
    private View pageView;
    protected TextView dayText;
    protected LinearLayout ingLayout;
    protected TextView phoneText;
    public InvestDataWaitPage(WindowController windowController, Bundle bundle) {
        super(windowController, bundle);
        this.windowController = windowController;
        pageView = ViewInflater.inflate(R.layout.pe_invest_data_wait_page, null);
        dayText= (TextView) pageView.findViewById(R.id.tv_day);
        ingLayout = (LinearLayout) pageView.findViewById(R.id.ll_ing);
        phoneText = (TextView) pageView.findViewById(R.id.tv_phone);
        // The in-progress layout is made visible at construction whatever the bundle holds.
        ingLayout.setVisibility(View.VISIBLE);
        phoneText.setText(ResourceHelper.getString(R.string.dj_phone_number));
        phoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number shown in the text and in the prompt comes from dj_phone_number, while
                // the number dialed comes from the separate phone_number_real resource, so
                // changing one does not change the other.
                new AlertDialog.Builder(windowController.getActivity()).setMessage("是否拨打客服热线" + ResourceHelper.getString(R.string.dj_phone_number))
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Dialing happens only from the positive button, after which the
                                // dialog is dismissed.
                                DeviceUtils.dial(windowController.getActivity(), ResourceHelper.getString(R.string.phone_number_real));
                                dialog.dismiss();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }
        });

    }
    @Override
    public final void onShow() {
        // Nothing is refreshed on show; the page content is fixed when the page is constructed.
        super.onShow();

    }

    @Override
    public final int getPageId() {
        return 164;
    }

    @Override
    public final View getContentView() {
        return pageView;
    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        return Titlebar.createConfig(ResourceHelper.getString(R.string.invest_data));
    }
}
