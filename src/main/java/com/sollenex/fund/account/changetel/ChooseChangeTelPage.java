/*
 * Entry page (id 97) for changing the bound phone number, offering three tappable areas. One opens
 * a help web page, one starts the change flow with a fresh ChangeTelData, and one opens the
 * contact helper through the "Fund" plugin. BindNewTelPage removes this page by its id once a
 * change succeeds.
 */
package com.sollenex.fund.account.changetel;

import android.os.Bundle;
import android.view.View;

import com.rensara.framework.route.PluginRegistry;
import com.sollenex.fund.account.R;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.plugin.FundPlugin;

@DJRouteNode(desc = "绑定手机号", pageId = 97, path = "/change/tel")
public class ChooseChangeTelPage extends FunctionPage {
    View originalTelView,noTelView,rootView;

    public ChooseChangeTelPage(WindowController windowController, Bundle bundle) {
        super(windowController, bundle);
        rootView = ViewInflater.inflate(R.layout.choose_change_tel, null);
        originalTelView = rootView.findViewById(R.id.choose_orgin_tel);
        noTelView = rootView.findViewById(R.id.choose_no_tel);
        noTelView.setOnClickListener(v -> {
            UrlRouter.getInstance().openWebUrl(windowController, "https://fundapp.example/single/modify-number-help");
        });
        originalTelView.setOnClickListener(v->{
            // Starts the flow with both flags false and no signatures. Later pages read this
            // object under the same "key_order" key and fill it in.
            ChangeTelData changeTelData = new ChangeTelData();
            changeTelData.idVerified = false;
            changeTelData.hasOriginalTel = false;
            Bundle orderBundle = new Bundle();
            orderBundle.putParcelable("key_order", changeTelData);
            // Opens the page registered under id 98 with the new data.
            UrlRouter.getInstance().openPageId(windowController, 98,orderBundle);
        });
        rootView.findViewById(R.id.contact_helper).setOnClickListener(v->{
            // The plugin lookup may return null, in which case the tap does nothing.
            FundPlugin fundPlugin = (FundPlugin) PluginRegistry.get("Fund");
            if (fundPlugin != null) {
                fundPlugin.openContactHelper();
            }
        });
    }

    @Override
    public Titlebar.TitlebarConfig getTitlebarConfig() {
        return Titlebar.createConfig("修改绑定手机号");
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    @Override
    public int getPageId() {
        // Must stay 97. It matches the annotation, and BindNewTelPage removes this page with
        // removePageById(97).
        return 97;
    }
}
