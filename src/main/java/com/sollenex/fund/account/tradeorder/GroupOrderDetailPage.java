/*
 * Shows the detail of one portfolio trade order together with its sub-orders. The constructor
 * takes the order id from the arguments and creates the sub-order adapter. createView binds the
 * header views and attaches that adapter, and onFirstShow calls loadData, which fetches the order
 * off the main thread and renders it on the main thread. Each optional header row is hidden when
 * its value is missing, and a one-time hint about the sub-order list appears after the first
 * successful load. The header fields are non-null only after createView, so loadData's callback
 * depends on createView having run first.
 */
package com.sollenex.fund.account.tradeorder;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollenex.fund.account.R;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.Action;
import com.sollenex.fund.commonlib.model.trade.GroupOrderDetail;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.widget.DINTextView;
import com.sollenex.fund.commonlib.ui.widget.DJTipsView;
import com.sollenex.fund.commonlib.ui.widget.WrapContentListView;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;
import com.sollenex.fund.djbasiclib.utils.DateUtils;
import com.sollenex.fund.djbasiclib.utils.ViewUtils;

import me.grantland.widget.AutofitTextView;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@DJRouteNode(pageId = 172, desc = "组合交易记录页面", path = "/group/plan/trade/list")
public class GroupOrderDetailPage extends FunctionPage {
    /**
     * Read once in the constructor and used as the last path segment of the request URL.
     */
    private final String orderId;
    final GroupOrderAdapter subOrderAdapter;

    /**
     * Scoped to the page instance; stops repeated loadData calls from showing the hint again.
     */
    boolean featureTipShown = false;
    //header
    protected TextView actionText;
    protected AutofitTextView nameText;
    protected TextView subtitleText;
    protected DINTextView amountText;
    protected DINTextView descText;
    protected TextView statusText;
    protected RelativeLayout statusLayout;
    protected TextView createDateText;
    protected RelativeLayout createDateLayout;
    /**
     * From here on, each text view is paired with a row layout that onNext hides entirely when the
     * value is missing; statusLayout above is never hidden.
     */
    protected TextView completeDateText;
    protected RelativeLayout completeDateLayout;
    protected TextView confirmVolumeText;
    protected RelativeLayout confirmVolumeLayout;
    protected TextView confirmAmountText;
    protected RelativeLayout confirmAmountLayout;
    protected TextView poundageText;
    protected RelativeLayout poundageLayout;

    protected WrapContentListView childOrderList;
    /**
     * Used as the parent view of the feature hint built after a successful load.
     */
    protected FrameLayout containerLayout;
    protected LinearLayout contentContainer;

    public GroupOrderDetailPage(WindowController windowController, Bundle arguments) {
        super(windowController, arguments);
        orderId = arguments.getString("key_order_id");
        // goBackDefault only navigates away; the constructor still finishes and creates the
        // adapter, so the object is complete even when the id is missing.
        if (FundStringUtil.isEmpty(orderId)) {
            windowController.goBackDefault();
        }
        subOrderAdapter = new GroupOrderAdapter(windowController);
    }

    @Override
    public View createView() {
        View view = ViewInflater.inflate(R.layout.page_group_order_detail, null);

        actionText = view.findViewById(R.id.tv_action);
        nameText = view.findViewById(R.id.tv_name);
        subtitleText = view.findViewById(R.id.tv_subtitle);
        amountText = view.findViewById(R.id.tv_amount);
        descText = view.findViewById(R.id.tv_desc);
        statusText = view.findViewById(R.id.tv_status);
        statusLayout = view.findViewById(R.id.rl_trade_status);
        createDateText = view.findViewById(R.id.tv_create_date);
        createDateLayout = view.findViewById(R.id.rl_create_date);
        completeDateText = view.findViewById(R.id.tv_complete_date);
        completeDateLayout = view.findViewById(R.id.rl_complete_date);
        confirmVolumeText = view.findViewById(R.id.tv_confirm_volume);
        confirmVolumeLayout = view.findViewById(R.id.rl_confirm_volume);
        confirmAmountText = view.findViewById(R.id.tv_confirm_amount);
        confirmAmountLayout = view.findViewById(R.id.rl_confirm_amount);
        poundageText = view.findViewById(R.id.tv_poundage);
        poundageLayout = view.findViewById(R.id.rl_poundage);
        childOrderList = view.findViewById(R.id.wclv_child_order);
        containerLayout = view.findViewById(R.id.fl_container);
        contentContainer = view.findViewById(R.id.ll_container);

        // A divider height of 0 removes the gaps between sub-order rows.
        childOrderList.setDividerHeight(0);
        childOrderList.setAdapter(subOrderAdapter);
        return view;
    }

    @Override
    public void onFirstShow() {
        super.onFirstShow();
        loadData();
    }

    /**
     * Public so the page can be refreshed; each call issues a new request and rewrites every
     * header field, but the hint appears at most once.
     */
    public void loadData() {
        ApiSubscriber<GroupOrderDetail> apiSubscriber = new ApiSubscriber<GroupOrderDetail>() {
            @Override
            public void onNext(GroupOrderDetail detail) {
                nameText.setText(detail.name);
                // The action code picks the tag colors: buys without shares get the main color,
                // 024 the support color, and transforms are colored per code (036 and 038 support,
                // 037 main). Any other action gets the red up-color border. A transform code other
                // than those three leaves the tag's colors as they were.
                if (Action.isBuyWithoutShare(detail.action)) {
                    actionText.setTextColor(ResourceHelper.getColor(R.color.common_main_color));
                    actionText.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_border_main_color_trans));
                } else if ("024".equals(detail.action)) {
                    actionText.setTextColor(ResourceHelper.getColor(R.color.common_support_color));
                    actionText.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_border_support_color_trans));
                } else if (Action.isTransform(detail.action)) {
                    if ("036".equalsIgnoreCase(detail.action)) {
                        actionText.setTextColor(ResourceHelper.getColor(R.color.common_support_color));
                        actionText.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_border_support_color_trans));
                    } else if ("037".equalsIgnoreCase(detail.action)) {
                        actionText.setTextColor(ResourceHelper.getColor(R.color.common_main_color));
                        actionText.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_border_main_color_trans));
                    } else if ("038".equalsIgnoreCase(detail.action)) {
                        actionText.setTextColor(ResourceHelper.getColor(R.color.common_support_color));
                        actionText.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_border_support_color_trans));
                    }
                } else {
                    actionText.setTextColor(ResourceHelper.getColor(R.color.dj_fund_up));
                    actionText.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_border_red_color_trans));
                }
                actionText.setText(detail.actionDesc);
                // Only transforms show the subtitle, so a targetName of X gives the text 转入 X;
                // other actions collapse the subtitle with GONE so it takes no space.
                if (Action.isTransform(detail.action)) {
                    subtitleText.setVisibility(View.VISIBLE);
                    subtitleText.setText("转入 " + detail.targetName);
                } else {
                    subtitleText.setVisibility(View.GONE);
                }
                if (FundStringUtil.isEmpty(detail.valueDesc)) {
                    amountText.setVisibility(View.GONE);
                } else {
                    amountText.setVisibility(View.VISIBLE);
                    amountText.setText(detail.valueDesc);
                }
                // The row is shown whenever bankName is present, but text is set only for 024
                // (prefix 回款到) and 022 (prefix 支付); other actions keep whatever text the view
                // already had.
                if (FundStringUtil.isEmpty(detail.bankName)) {
                    descText.setVisibility(View.GONE);
                } else {
                    descText.setVisibility(View.VISIBLE);
                    if ("024".equals(detail.action)) {
                        descText.setText("回款到 " + detail.bankName);
                    } else if ("022".equals(detail.action)) {
                        descText.setText("支付 " + detail.bankName);
                    }
                }
                statusText.setText(detail.statusDesc);
                // Only success and undo use the normal text color; any other status is shown in
                // orange.
                if (detail.status.equals("success") || detail.status.equals("undo")) {
                    statusText.setTextColor(ResourceHelper.getColor(R.color.text_level1_color));
                } else {
                    statusText.setTextColor(ResourceHelper.getColor(R.color.orange));
                }
                // Timestamps are in milliseconds, and null and 0 both count as unset, so a
                // createdAt of 0 hides the creation row instead of showing the epoch start.
                if (detail.createdAt == null || 0L == detail.createdAt) {
                    createDateLayout.setVisibility(View.GONE);
                } else {
                    createDateLayout.setVisibility(View.VISIBLE);
                    createDateText.setText(DateUtils.formatMillis(detail.createdAt, DateUtils.patternDateTime));
                }
                if (detail.finalConfirmDate == null || 0L == detail.finalConfirmDate) {
                    completeDateLayout.setVisibility(View.GONE);
                } else {
                    completeDateLayout.setVisibility(View.VISIBLE);
                    // The completion date uses the date-only pattern, while the creation date
                    // above uses date and time.
                    completeDateText.setText(DateUtils.formatMillis(detail.finalConfirmDate, DateUtils.patternDate));
                }
                // The volume, amount and fee rows test only for null, so a zero value is still
                // shown, formatted to two decimals with the 份 or 元 suffix.
                if (detail.totalConfirmVolume == null) {
                    confirmVolumeLayout.setVisibility(View.GONE);
                } else {
                    confirmVolumeLayout.setVisibility(View.VISIBLE);
                    confirmVolumeText.setText(FundStringUtil.formatTwoDecimal(detail.totalConfirmVolume) + "份");
                }
                if (detail.totalConfirmAmount == null) {
                    confirmAmountLayout.setVisibility(View.GONE);
                } else {
                    confirmAmountLayout.setVisibility(View.VISIBLE);
                    confirmAmountText.setText(FundStringUtil.formatTwoDecimal(detail.totalConfirmAmount) + "元");
                }
                if (detail.totalFee == null) {
                    poundageLayout.setVisibility(View.GONE);
                } else {
                    poundageLayout.setVisibility(View.VISIBLE);
                    poundageText.setText(FundStringUtil.formatTwoDecimal(detail.totalFee) + "元");
                }
                // The adapter's list is replaced by reference before notifyDataSetChanged redraws
                // the rows.
                subOrderAdapter.subOrders = detail.subOrderList;
                subOrderAdapter.notifyDataSetChanged();
                if (!featureTipShown) {
                    DJTipsView.Builder builder = new DJTipsView.Builder(windowController.getActivity());
                    // Places the hint 40 dp in from the right screen edge and 70 dp down. For
                    // example, a 1080 px wide screen at 3 px per dp gives offsetX 1080 − 120 = 960
                    // and offsetY 210.
                    builder.offsetX = (int) (ViewUtils.getScreenWidthSafe(windowController.getActivity()) - ViewUtils.dpToPx(windowController.getActivity(), 40.0F));
                    builder.offsetY = (int) ViewUtils.dpToPx(windowController.getActivity(), 70.0F);
                    builder.parent = containerLayout;
                    builder.direction = DJTipsView.Direction.RIGHT;
                    builder.textPosition = DJTipsView.TextPosition.TEXT_ON_LEFT;
                    builder.text = "点击成分基金列表可查看交易详情";
                    builder.tipsKey = "key_feature_group_order_detail";
                    builder.build().show();
                    // Set after the hint is shown, so later loads on this page skip it.
                    featureTipShown = true;
                }
            }
        };
        addSubscriber(apiSubscriber);
        // The request is subscribed and unsubscribed on the io scheduler, while onNext runs on the
        // main thread, which it needs because it updates views.
        FundCore.getInstance().getApiClient()
                        .get(String.format("/order/p/plan/%s", orderId),
                                null,
                                new ObjectParser(GroupOrderDetail.class))
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(apiSubscriber);
    }

    @Override
    public Titlebar.TitlebarConfig createTitlebar() {
        return Titlebar.createConfig("组合交易记录");
    }

    @Override
    public int getPageId() {
        // Matches the pageId in the route annotation.
        return 172;
    }
}
