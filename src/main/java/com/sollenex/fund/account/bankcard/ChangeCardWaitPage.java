/*
 * Shows the fixed confirmation screen that follows a submitted card-change application. The
 * constructor builds the whole view, so createView only returns it. Tapping the phone number opens
 * a confirm dialog; confirming dials the service number, and both buttons dismiss it. Part of the
 * warning text is colored, and the title bar drops its left-side items and adds a done item that
 * returns to the main page.
 */
package com.sollenex.fund.account.bankcard;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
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

@DJRouteNode(
    path = "/bank/cards/changecard/wait",
    desc = "换卡等待页面",
    pageId = 180
)
public class ChangeCardWaitPage extends FunctionPage {

    public static String STATUS_INIT = "init";
    public static String STATUS_ING = "ing";
    static String defaultStatus = STATUS_ING;

    TextView warnDescText;

    LinearLayout ingLayout;

    TextView phoneText;


    private View rootView;

    public ChangeCardWaitPage(WindowController c, Bundle data) {
        super(c, data);
        windowController = c;
        rootView = ViewInflater.inflate(R.layout.change_card_wait_page, null);

        warnDescText = rootView.findViewById(R.id.tv_warn_desc);

        ingLayout = rootView.findViewById(R.id.ll_ing);
        phoneText = rootView.findViewById(R.id.tv_phone);




        // Of the views looked up here, only the in-progress layout's visibility is set.
        ingLayout.setVisibility(View.VISIBLE);

        phoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog text shows the display form of the service number, while dialing uses
                // a separate numeric resource.
                new AlertDialog.Builder(windowController.getActivity())
                        .setMessage("是否拨打客服热线" + ResourceHelper.getString(R.string.dj_custom_service_tel_text))
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which)
                            {
                                DeviceUtils.dial(windowController.getActivity(), ResourceHelper.getString(R.string.dj_custom_service_tel_num));
                                d.dismiss();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which)
                    {
                        d.dismiss();
                    }
                }).show();
            }
        });

        // The span colors characters 14 to 18 (end exclusive) of the warning string. These offsets
        // depend on the resource text, and a string shorter than 19 characters makes setSpan
        // throw.
        SpannableString spanStringDesc = new SpannableString(
                ResourceHelper.getString(R.string.change_card_wait_warn));
        spanStringDesc.setSpan(
                new ForegroundColorSpan(ResourceHelper.getColor(R.color.warning)),
                14, 19, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        warnDescText.setText(spanStringDesc);
    }

    @Override public final void onFirstShow()
    {
        super.onFirstShow();
    }

    @Override
    public final int getPageId() {
        return 180;
    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        Titlebar.TitlebarConfig bar =  Titlebar.createConfig("提交审核");
        // Clearing leftItems leaves the title bar with no left-side items on this page.
        bar.leftItems.clear();

        Titlebar.TitlebarItem saveItem = new Titlebar.TitlebarItem();
        saveItem.type = 1;
        saveItem.title = ResourceHelper.getString(R.string.done);
        saveItem.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The done item leaves through popToMainPage rather than returning to the upload
                // page.
                windowController.popToMainPage();
            }
        };

        bar.rightItems.add(saveItem);
        return  bar;
    }

    @Override
    public final View createView() {
        // Each call returns the same view instance built in the constructor.
        return rootView;
    }
}
