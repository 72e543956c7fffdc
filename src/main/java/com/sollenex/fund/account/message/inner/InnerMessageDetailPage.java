/*
 * Shows a single in-app message passed in the page arguments. The title, body and optional time
 * are filled into views inflated when the page object is created, and createView returns that same
 * view.
 */
package com.sollenex.fund.account.message.inner;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sollenex.fund.account.R;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.InnerMsg;
import com.sollenex.fund.djbasiclib.utils.DateUtils;

import java.util.Date;

@DJRouteNode(path = "/inner/msg/detail", desc = "站内信详情", pageId = 102)
public class InnerMessageDetailPage extends FunctionPage {

    /**
     * Inflated in the field initializer, which runs before the constructor body, so the
     * constructor can fill these views.
     */
    View rootView = ViewInflater.inflate(R.layout.inner_message_detail, null);

    @Override
    public Titlebar.TitlebarConfig createTitlebar() {
        return Titlebar.createConfig("消息详情");

    }

    InnerMsg message;

    public InnerMessageDetailPage(WindowController windowController, Bundle args) {
        super(windowController, args);
        // Expects an InnerMsg parcelable under "key_data" in a non-null args bundle.
        message = (InnerMsg) args.getParcelable("key_data");
        TextView titleView = (TextView) rootView.findViewById(R.id.title);
        titleView.setText(message.title);
        TextView textView = (TextView) rootView.findViewById(R.id.text);
        textView.setText(message.description);

        // ts holds a number as text, read as milliseconds for Date. When ts is empty, the time
        // view keeps its inflated content.
        if (!TextUtils.isEmpty(message.ts)) {
            TextView timeView = (TextView) rootView.findViewById(R.id.time);
            timeView.setText(DateUtils.formatDateTime(new Date(Long.valueOf(message.ts))));
        }
    }

    @Override
    public View createView() {
        return rootView;
    }

    @Override
    public int getPageId() {
        return 102;
    }


}
