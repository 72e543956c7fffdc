/*
 * Shows one fixed example image from the app's assets under a titled bar, for the page registered
 * with route id 111. The constructor inflates the layout and sets the image, so createView returns
 * that same view every time.
 */
package com.sollenex.fund.account.bankcard;

import android.os.Bundle;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.fund.account.R;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;

@DJRouteNode(
        path = "/change/safecard/example",
        desc = "更换安全卡-云帆员工示例",
        pageId = 111
)
public class ChangeSafetyCardExamplePage extends FunctionPage {

    View exampleView;

    public ChangeSafetyCardExamplePage(WindowController c, Bundle data) {
        super(c, data);
        exampleView = ViewInflater.inflate(R.layout.page_change_safety_card_example, null);

        SimpleDraweeView imageView = exampleView.findViewById(R.id.image);
        imageView.setImageURI("asset:///image/image_example.webp");
    }

    @Override public final Titlebar.TitlebarConfig createTitlebar() {
        return Titlebar.createConfig("云帆员工示例");
    }

    @Override public final View createView() {
        return exampleView;
    }

    @Override
    public final int getPageId() {
        // This matches the pageId in the route annotation.
        return 111;
    }


}
