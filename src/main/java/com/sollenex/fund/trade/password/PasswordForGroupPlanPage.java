/*
 * Collects the trade password for a group plan order without sending any request itself. The order
 * comes from the "key_order" argument. Once a non-empty password is entered, it is stored on the
 * order's SoterData and the order is packed into a new Bundle under the same key. That bundle goes
 * to the inherited bundleCallback before the page goes back, so whichever page set the callback
 * performs the trade.
 */
package com.sollenex.fund.trade.password;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.basePages.password.BaseLoadingPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.SoterData;
import com.sollenex.fund.commonlib.model.trade.PlanOrder;
import com.sollenex.fund.trade.R;

/**
 * 大V组合交易-输入密码
 */

@DJRouteNode(pageId = 142, path = "/pwd/group/plan", desc = "大V组合交易-输入密码")
public class PasswordForGroupPlanPage extends BaseLoadingPage {
    PlanOrder order;
    private String pendingInput = "";

    public PasswordForGroupPlanPage(WindowController windowController, Bundle args) {
        super(windowController, args);
        order = args.getParcelable("key_order");
    }

    /**
     * The close icon on the left goes back without passing anything back; the prompt title sits in
     * the center.
     */
    @Override
    public final Titlebar.TitlebarConfig getTitlebarConfig() {
        android.graphics.drawable.Drawable closeDrawable = ResourceHelper.getThemeDrawable(R.attr.attr_icon_tool_close, this.windowController.getActivity());
        Titlebar.TitlebarItem closeItem = Titlebar.createIconItem(closeDrawable);
        Titlebar.TitlebarItem titleItem = Titlebar.createTitleItem("请输入交易密码");
        closeItem.clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                windowController.goBackDefault();
            }
        };

        Titlebar.TitlebarConfig config = new Titlebar.TitlebarConfig();
        config.leftItems.add(closeItem);
        config.centerItems.add(titleItem);
        return config;
    }

    @Override
    public final void onPasswordComplete(String password) {
        // An empty password only shows a toast and leaves the order unchanged.
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this.windowController.getContext(), R.string.trade_input_right_pwd, Toast.LENGTH_SHORT).show();
        } else {
            // Created on demand so the password has an object on the order to live in.
            if (order.password == null) {
                order.password = new SoterData();
            }
            Logger2.log("输入密码");
            order.password.password = password;
            Bundle bundle = new Bundle();
            // Reuses the "key_order" key, so the receiver reads the order under the same name this
            // page was opened with.
            bundle.putParcelable("key_order", order);
            // With no bundleCallback set, the password stays on the order, but the page neither
            // reports it nor goes back.
            if (bundleCallback != null) {
                bundleCallback.onBundle(bundle);
                this.windowController.goBackDefault();
            }

        }
    }


    /**
     * Returns 142, the pageId in the route annotation.
     */
    @Override
    public final int getPageId() {
        return 142;
    }
}
