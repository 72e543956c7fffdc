/*
 * Shows the end screen of a flow. Once resumed, it removes every other page from the window. Its
 * two actions then either go back by the default route or swap this page for page 10003.
 */
package com.sollenex.fund.trade.aip;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.trade.R;

@DJRouteNode(desc = "定投终止页", pageId = 38, path = "/aip/stop")
public class AIPFundStop extends FunctionPage {
    Button otherMakeMoneyButton;
    View rootView;

    public AIPFundStop(WindowController windowController, Bundle bundle) {
        super(windowController, bundle);
        this.rootView = ViewInflater.inflate(R.layout.aip_fund_stop, null);
        this.otherMakeMoneyButton = (Button) this.rootView.findViewById(R.id.other_make_money);
        this.otherMakeMoneyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // replacePage takes this page's slot instead of pushing on top, so this screen
                // does not remain under the new page.
                AIPFundStop.this.windowController.replacePage(10003, AIPFundStop.this);
            }
        });
    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        // Both items use type 1. The title item goes on the left with no click listener, and done
        // goes on the right and goes back by the default route.
        Titlebar.TitlebarItem doneItem = new Titlebar.TitlebarItem();
        doneItem.type = 1;
        doneItem.title = ResourceHelper.getString(R.string.done);
        doneItem.clickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AIPFundStop.this.windowController.goBackDefault();
            }
        };
        Titlebar.TitlebarItem titleItem = new Titlebar.TitlebarItem();
        titleItem.type = 1;
        titleItem.title = ResourceHelper.getString(R.string.aip_plan_cancel_title);
        Titlebar.TitlebarConfig titlebarConfig = new Titlebar.TitlebarConfig();
        titlebarConfig.leftItems.add(titleItem);
        titlebarConfig.rightItems.add(doneItem);
        return titlebarConfig;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, so any pages opened earlier in the flow are gone and going back
        // cannot return into them.
        this.windowController.removePagesExcept(this);
    }

    @Override
    public final View getContentView() {
        return this.rootView;
    }

    @Override
    public final int getPageId() {
        return 38;
    }
}
