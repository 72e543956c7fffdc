/*
 * Confirmation page that page 110 opens once the change-main-card request answers true; it
 * highlights part of an explanation string in orange and offers a done action. Done removes pages
 * 105, 109, 108 and 110 from the window stack and then goes back. The left title-bar items are
 * cleared, so done is the only title-bar item this config adds for leaving the page.
 */
package com.sollenex.fund.account.bankcard;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.sollenex.fund.account.R;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;

@DJRouteNode(desc = "更换安全卡-结果页", pageId = 112, path = "/change/safecard/succ")
public class ChangeSafetyCardSuccPage extends FunctionPage {

    View rootView = ViewInflater.inflate(R.layout.change_safety_card_succ, null);

    public ChangeSafetyCardSuccPage(WindowController wc, Bundle args) {
        super(wc, args);

        TextView explain = (TextView) rootView.findViewById(R.id.explain);
        String explainText = ResourceHelper.getString(R.string.change_safety_card_explain);
        String orangeText = ResourceHelper.getString(R.string.change_safety_card_explain_orange);
        Spannable span = new SpannableString(explainText);
        // The span covers the first occurrence of the orange substring; e.g. if that text starts
        // at index 10 and is 4 characters long, characters 10 to 13 are colored.
        span.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.orange)), explainText.indexOf(orangeText), explainText.indexOf(orangeText) + orangeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        explain.setText(span);
    }

    @Override
    public Titlebar.TitlebarConfig createTitlebar() {
        Titlebar.TitlebarConfig tc = Titlebar.createConfig("提交审核");
        Titlebar.TitlebarItem done = Titlebar.createTextItem(ResourceHelper.getString(R.string.done));
        done.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flow's earlier pages are removed before goBackDefault, so going back does
                // not land on a step of this flow.
                windowController.removePageById(105);
                windowController.removePageById(109);
                windowController.removePageById(108);
                windowController.removePageById(110);
                windowController.goBackDefault();
            }
        };
        tc.rightItems.add(done);
        // Clearing leftItems drops whatever default left items createConfig put there.
        tc.leftItems.clear();
        return tc;
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    @Override
    public int getPageId() {
        return 112;
    }
}
