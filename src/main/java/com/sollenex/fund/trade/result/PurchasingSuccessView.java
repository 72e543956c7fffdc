/*
 * Displays a purchase result as a FrameLayout that inflates its own layout and implements the
 * page's result-view interface. The constructor looks up every child view, hides the share button
 * and the red-envelope tip, and forwards share button clicks to whatever listener setListener
 * stored. bindOrder fills in the pay method, amount, steps, product title, plan sub-orders and the
 * optional remind and comment sections from one order. A "pf" product type gets a different card
 * background, hides the unit view and shows the calm tips.
 */
package com.sollenex.fund.trade.result;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.manager.ProductBatch;
import com.sollenex.fund.commonlib.model.OrderResp;
import com.sollenex.fund.commonlib.model.PayChannel;
import com.sollenex.fund.commonlib.ui.widget.OrderStepView;
import com.sollenex.fund.djbasiclib.utils.FormatUtils;
import com.sollenex.fund.trade.R;

public class PurchasingSuccessView extends FrameLayout implements PurchasingSuccessPage.PurchasingResultView {
    private final FunctionPage page;
    //金额
    TextView amountView;
    //order step
    OrderStepView orderStepView;
    //支付的方式
    TextView payMethodView;
    Button shareButton;
    ImageView iconView;
    //基金合集
    LinearLayout fundsLayout;

    TextView hongbaoTipsView;
    FrameLayout goodsCardLayout;
    View payMethodFrame;

    View tipsLayout;
    TextView tipsView;

    FrameLayout commentFrame;
    TextView commentView;
    SimpleDraweeView safeCardIconView;
    TextView safeCardNameView;
    RelativeLayout safeCardContainer;
    TextView goodsTitleView;
    TextView calmTipsView;
    TextView unitView;
    TextView payMethodTitleView;
    /**
     * The listener is null until setListener is called, and the click handler skips the call while
     * it is null.
     */
    private PurchasingSuccessPage.ShareClickListener shareListener;


    public PurchasingSuccessView(FunctionPage page) {
        // This uses the page's window controller, which must already be set. The page's super
        // constructor sets it before createView runs.
        super(page.windowController.getActivity());
        this.page = page;

        // The layout is inflated into this FrameLayout, so all lookups below search its subtree.
        View root = ViewInflater.inflate(R.layout.page_purchasing, this);
        calmTipsView = (TextView) root.findViewById(R.id.tv_pe_calm_tips);
        goodsTitleView = (TextView) root.findViewById(R.id.tv_goods_title);
        payMethodView = (TextView) root.findViewById(R.id.tv_pay_method);
        amountView = (TextView) root.findViewById(R.id.tv_amount);
        orderStepView = (OrderStepView) root.findViewById(R.id.v_order_step);
        shareButton = (Button) root.findViewById(R.id.btn_share);
        hongbaoTipsView = (TextView) root.findViewById(R.id.hongbao_tips);
        iconView = (ImageView) root.findViewById(R.id.iv_icon);

        fundsLayout = (LinearLayout) root.findViewById(R.id.vg_funds);
        goodsCardLayout = (FrameLayout) root.findViewById(R.id.goods_card);
        payMethodFrame = root.findViewById(R.id.frame_pay_method);

        tipsLayout = root.findViewById(R.id.vg_tips);
        tipsView = (TextView) root.findViewById(R.id.tv_tips);

        commentFrame = (FrameLayout) root.findViewById(R.id.frame_comment);
        commentView = (TextView) root.findViewById(R.id.tv_comment);
        //安全卡
        safeCardNameView = (TextView) root.findViewById(R.id.tv_safe_card_name);
        safeCardIconView = (SimpleDraweeView) root.findViewById(R.id.iv_safe_card_icon);
        safeCardContainer = (RelativeLayout) root.findViewById(R.id.rl_safe_card_container);

        // bindOrder does not change the visibility of these two views, so they stay hidden unless
        // other code shows them.
        shareButton.setVisibility(GONE);
        hongbaoTipsView.setVisibility(GONE);
        //单位
        unitView = (TextView) root.findViewById(R.id.tv_unit);
        payMethodTitleView = (TextView) root.findViewById(R.id.tv_pay_method_title);
        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( null != shareListener )
                    shareListener.onShareClick();

            }
        });
    }


    @Override
    public void setListener(PurchasingSuccessPage.ShareClickListener l) {
        this.shareListener = l;
    }

    @Override
    public void bindOrder(OrderResp order) {
        //支付方式填充支付方式，然后用小括号括起来
        String payMethod;
        // A cash channel shows a fixed label. Any other channel shows the bank name followed by
        // card digits in parentheses.
        if (PayChannel.isCashChannel(order.channel)) {
            payMethod = "现金宝";
            payMethodFrame.setVisibility(VISIBLE);
        } else {
            String bankcardNo = order.bankcardNo;
            // A card number longer than four characters is cut to its last four, so "123456789"
            // becomes "6789" and the label reads "BankName(6789)". Shorter numbers are shown
            // whole.
            if (bankcardNo.length() > 4) {
                bankcardNo = bankcardNo.substring(order.bankcardNo.length() - 4);
            }
            payMethod = String.format("%s(%s)", order.bankName, bankcardNo );
            payMethodFrame.setVisibility(VISIBLE);
        }
        payMethodView.setText(payMethod);
        // For pf products this text is replaced below with the same value plus a 元 suffix, because
        // the separate unit view is hidden for that type.
        amountView.setText(FormatUtils.formatTwoDecimalsFromString(order.amount));



        if(ProductBatch.isPfType(order.ttype))
        {
            goodsCardLayout.setBackgroundDrawable(
                    ResourceHelper.getDrawable(R.drawable.image_pf_transaciton_result__buy));
            unitView.setVisibility(GONE);
            amountView.setText(FormatUtils.formatTwoDecimalsFromString(order.amount) + "元");
            calmTipsView.setVisibility(VISIBLE);
        }
        // The step view receives both the action and the full order and decides on its own how to
        // render the steps.
        orderStepView.showOrderSteps(order.action, order);

        //展示基金名或者项目名
        switch (order.ttype) {
            case "mf":
            case "pf":
            case "fund":
                goodsTitleView.setText(order.fdName  );
                break;
            case "plan":
                goodsTitleView.setText(order.name );
                // Only plan orders list sub-orders. For other types fundsLayout keeps the
                // visibility it has in the layout.
                addSubOrders(order.subOrders);
                break;
        }

        // TextUtils.isEmpty treats null and "" alike, so either one hides the tips section. The
        // comment section works the same way.
        if (!TextUtils.isEmpty(order.remind)) {
            tipsLayout.setVisibility(VISIBLE);
            tipsView.setText(order.remind);
        } else {
            tipsLayout.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(order.comment)) {
            commentFrame.setVisibility(VISIBLE);
            commentView.setText(order.comment);
        } else {
            commentFrame.setVisibility(GONE);
        }
    }

    private void addSubOrders(OrderResp.SubOrder[] subOrders) {
        // A null or empty array hides the whole funds list instead of leaving an empty container.
        if (subOrders == null || subOrders.length == 0) {
            fundsLayout.setVisibility(GONE);
            return;
        }
        for (OrderResp.SubOrder subOrder : subOrders) {
            // Each row is inflated without attaching and then added explicitly. Rows are appended
            // without clearing, so each bindOrder call on a plan adds another set.
            View item = ViewInflater.inflate(R.layout.item_trade_success, fundsLayout, false);
            TextView fundName = (TextView) item.findViewById(R.id.tv_title);
            TextView amount = (TextView) item.findViewById(R.id.tv_content);
            fundName.setText(subOrder.fdName);
            // Each row shows the sub-order amount as formatted by FormatUtils.formatTwoDecimals,
            // followed by 元.
            amount.setText(String.format("%s元", FormatUtils.formatTwoDecimals(subOrder.amount)));
            fundsLayout.addView(item);
        }
    }
}
