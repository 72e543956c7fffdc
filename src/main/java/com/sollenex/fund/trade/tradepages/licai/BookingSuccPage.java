/*
 * Shows the result after a booking or a booking change succeeds. The order and action are read
 * from the page arguments. The fields shown depend on the order type: plan name, amount and next
 * execution date for a PeOrder, otherwise product name, count and open date from a FixedOrder. A
 * modified booking replaces the success heading. The title bar's done button closes or reloads the
 * page depending on the fingerprint lock flag.
 */
package com.sollenex.fund.trade.tradepages.licai;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar.TitlebarConfig;
import com.sollenex.fund.commonlib.fundwindow.Titlebar.TitlebarItem;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.fingerprint.lock.FingerprintLockChecker;
import com.sollenex.fund.commonlib.model.LicaiBookRsp;
import com.sollenex.fund.commonlib.model.trade.FixedOrder;
import com.sollenex.fund.commonlib.model.trade.Order;
import com.sollenex.fund.commonlib.model.trade.PeOrder;
import com.sollenex.fund.djbasiclib.utils.DateUtils;
import com.sollenex.fund.trade.R;

import java.util.Date;

@DJRouteNode(path = "/book/succ", pageId = 78, desc = "预约购买结果页")
public class BookingSuccPage extends FunctionPage {
    View rootView;
    private final String action;
    boolean isModify = false;
    Order order;
    /**
     * args must be non-null here because it is read without a check.
     */
    public BookingSuccPage(WindowController windowController, Bundle args) {
        super(windowController, args);
        order = args.getParcelable("key_order");
        action = args.getString("key_action");
        if (order instanceof PeOrder){
            // For a PeOrder, modify mode applies only when the action is exactly "modify". Booking
            // items always count as modifications, and every other order type leaves the flag
            // false.
            isModify = !FundStringUtil.isEmpty(action) && action.equals("modify");
        }else if (order instanceof LicaiBookRsp.Item){
            isModify = true;
        }

        rootView = ViewInflater.inflate(R.layout.booking_succ, null);
        rootView.findViewById(R.id.title_explain);
        TextView name = rootView.findViewById(R.id.product_name);
        TextView amount = rootView.findViewById(R.id.product_amount);
        TextView time = rootView.findViewById(R.id.product_time);
        TextView success = rootView.findViewById(R.id.tv_succ_title);
        // Any order that is not a PeOrder is cast to FixedOrder, so callers must pass one of the
        // two.
        if (order instanceof PeOrder) {
            name.setText(((PeOrder) order).planName);
            amount.setText(FundStringUtil.formatTwoDecimal(((PeOrder) order).amount) + "元");
            time.setText(DateUtils.formatDate(new Date(((PeOrder) order).nextExecuteDateTs.longValue()), DateUtils.patternDate));
        } else {
            FixedOrder item = (FixedOrder) order;
            name.setText(order.fd_name);
            // count holds the booked amount set on the entry page and is shown with two decimals
            // and the currency unit.
            amount.setText(FundStringUtil.formatTwoDecimal(order.count) + ResourceHelper.getString(R.string.yuan));
            time.setText(DateUtils.formatDate(new Date(item.opentime), DateUtils.patternDate));
        }
        if (isModify){
            success.setText(ResourceHelper.getString(R.string.change_licai_succ));
        }
    }

    @Override
    public TitlebarConfig createTitlebar() {
        TitlebarItem close = new TitlebarItem();
        close.type = 1;
        close.title = ResourceHelper.getString(R.string.done);
        close.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a fingerprint lock check is pending the page is closed; otherwise it is
                // reloaded.
                if (FingerprintLockChecker.getInstance().needCheckLock){
                    windowController.closePage(BookingSuccPage.this);
                }else {
                    windowController.reloadPage(BookingSuccPage.this);
                }
            }
        };

        TitlebarItem title = new TitlebarItem();
        title.type = 1;
        title.title = ResourceHelper.getString(R.string.booking_fixed_succ_title);

        TitlebarConfig tc = new TitlebarConfig();
        tc.centerItems.add(title);
        tc.rightItems.add(close);
        return tc;
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    @Override
    public int getPageId() {
        // Matches the pageId declared in the route annotation.
        return 78;
    }
}
