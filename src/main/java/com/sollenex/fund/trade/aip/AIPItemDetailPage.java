/*
 * Shows one AIP plan: a header with yield, debit count, total cost, schedule, pay account and
 * status, above a pull-to-refresh list of the plan's paged records. The constructor first paints
 * the header from the plan passed in the bundle, then fetches fresh plan details and paints again
 * with them. fillDetail is the single routine that paints the header and wires the pause/resume,
 * stop, modify, info and title clicks, each handler capturing the plan object it was given. The
 * pause, resume and stop handlers confirm in a dialog, build an order from the plan and submit it
 * through TradeManager. Records load through loadPage: page 1 on refresh and the next page when
 * the last row becomes visible.
 */
package com.sollenex.fund.trade.aip;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.android.analytics.AnalyticsEvent;
import com.sollenex.fund.R;
import com.sollenex.fund.page.BasePage;
import com.sollenex.fund.page.PageContext;
import com.sollenex.fund.page.PageTitle;
import com.sollenex.fund.page.PageTitleFactory;
import com.sollenex.fund.network.ResponseCallback;
import com.sollenex.fund.service.ApiClient;
import com.sollenex.fund.service.FundNavigator;
import com.sollenex.fund.model.PagedGroup;
import com.sollenex.fund.model.db.AIPInfoRsp;
import com.sollenex.fund.model.db.PayChannel;
import com.sollenex.fund.model.db.trade.AIPOrder;
import com.sollenex.fund.model.db.trade.IntelligentAIPOrder;
import com.sollenex.fund.trade.TradeManager;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.ColorUtil;
import com.sollenex.fund.utils.DateUtil;
import com.sollenex.fund.utils.StringUtil;

import java.util.Date;

import libs.library.OnLastItemVisibleListener;
import libs.library.PullToRefreshListView;

/**
 * Page for one plan's details; the header views are bound fields, while the action buttons and
 * list are looked up or built by hand from rootView.
 */
public class AIPItemDetailPage extends BasePage {

    @BindView(R.id.aip_yield)
    TextView mAipYeild;
    @BindView(R.id.aip_intelligent_icon)
    TextView mIntelligentIcon;
    @BindView(R.id.aip_count)
    TextView mAipCount;
    @BindView(R.id.aip_all_cost)
    TextView mAipAllCost;
    @BindView(R.id.aip_apply_next_date)
    TextView mAipNextTime;
    @BindView(R.id.aip_type)
    TextView mAipInfo;
    @BindView(R.id.aip_bank_name)
    TextView mAipBankName;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.aip_num)
    TextView mAipNum;
    @BindView(R.id.info)
    ImageView mInfo;
    @BindView(R.id.img_arrow_type)
    ImageView mArrow;
    @BindView(R.id.rl_title)
    LinearLayout mTitle;
    @BindView(R.id.tv_pause)
    TextView mPauseTextIcon;
    @BindView(R.id.tv_warning)
    TextView mWarningText;

    /**
     * Read by fillDetail: when false, the modify and pause buttons are disabled and greyed; when
     * true, they are enabled in the blue colour.
     */
    boolean canOperate = true;

    View rootView;
    FrameLayout containerLayout;
    TextView pauseButton;
    TextView stopButton;
    TextView modifyButton;
    /**
     * Starts as the plan from the bundle and is replaced by the server response; loadPage and the
     * title click read it at call time, so they use the latest copy.
     */
    AIPInfoRsp infoRsp;

    PullToRefreshListView listContainer;
    View headerView;
    AIPItemAdapter adapter;

    public AIPItemDetailPage(PageContext context, Bundle bundle) {
        super(context, bundle);
        // The plan under "key_data" is required, because the constructor dereferences infoRsp
        // right away in fillDetail and in the detail request.
        infoRsp = bundle.getParcelable("key_data");
        rootView = ViewInflater.inflate(R.layout.aip_detail_page, null);
        containerLayout = (FrameLayout) rootView.findViewById(R.id.container);

        pauseButton = (TextView) rootView.findViewById(R.id.pause_aip);
        stopButton = (TextView) rootView.findViewById(R.id.stop_aip);
        modifyButton = (TextView) rootView.findViewById(R.id.modify_aip);
        // The list container's view returned by getRefreshableView() is cast to ListView, and the
        // header must be added to that list.
        listContainer = new PullToRefreshListView(this.context.activity, 2);
        // The list fills the container frame; the header scrolls with it because it is added as a
        // list header below.
        containerLayout.addView(listContainer);
        headerView = ViewInflater.inflate(R.layout.aip_detail_header, null);

        // Binds the @BindView fields against headerView, not rootView, so every bound id must
        // exist in the header layout.
        ButterKnife.bind(this, headerView);
        stopButton = (TextView) rootView.findViewById(R.id.stop_aip);
        pauseButton = (TextView) rootView.findViewById(R.id.pause_aip);
        modifyButton = (TextView) rootView.findViewById(R.id.modify_aip);

        adapter = new AIPItemAdapter(this.context);
        ((ListView) listContainer.getRefreshableView()).setAdapter(adapter);
        ((ListView) listContainer.getRefreshableView()).addHeaderView(headerView);
        ((ListView) listContainer.getRefreshableView()).setDividerHeight(0);
        // Infinite scroll: reaching the last row asks for the page after the one the adapter last
        // received.
        listContainer.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // Example: if the adapter's data holds pageIndex 1, this requests page 2.
                loadPage(adapter.data.pageIndex + 1);
            }
        });

        // First paint uses the bundle data, so the header is filled before the detail request
        // returns.
        fillDetail(infoRsp);
        EventTracker.getInstance().track(new AnalyticsEvent(11503, 1));

        // Fetches the current state of the plan by its invest_id; the response repaints the
        // header.
        ApiClient.getInstance().getService().getAipDetail(infoRsp.invest_id, new ResponseCallback<AIPInfoRsp>() {
            @Override
            public void onSuccess(AIPInfoRsp data) {
                // Storing the response lets later record loads and the title click see the
                // refreshed plan.
                infoRsp = data;
                // Debit count and total amount are set only here, not in fillDetail, so they stay
                // unset until this response arrives.
                mAipCount.setText(infoRsp.invest_count + "次");
                mAipAllCost.setText(StringUtil.formatNumberString(infoRsp.invest_total_amount) + "元");
                fillDetail(infoRsp);
            }

            // On error the header keeps showing the bundle data.
            @Override
            public void onError(VolleyError error) {
            }
        });
    }

    /**
     * Repaints the header from rsp and replaces every click listener, so after the second call all
     * handlers act on the refreshed plan rather than the bundle copy.
     */
    void fillDetail(final AIPInfoRsp rsp) {
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A status of "pause", in any letter case, turns this button into resume; any
                // other status, including null, gives the pause dialog.
                if ("pause".equalsIgnoreCase(rsp.status)) {
                    EventTracker.getInstance().track(new AnalyticsEvent(11503, 4));
                    AlertDialog.Builder builder = new AlertDialog.Builder(context.activity);
                    builder.setMessage("恢复后将执行定期扣款，请注意下次扣款日确保支付账户资金充足。");
                    builder.setNegativeButton(ResourceHelper.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton(ResourceHelper.getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AIPOrder order = null;
                            // A normal run mode builds a plain AIPOrder; any other run mode builds
                            // an IntelligentAIPOrder that carries the run mode as its
                            // intelligentType.
                            if (rsp.runMode == IntelligentAIPOrder.TYPE_NORMAL) {
                                order = new AIPOrder();
                            } else {
                                order = new IntelligentAIPOrder();
                                ((IntelligentAIPOrder) order).intelligentType = rsp.runMode;
                            }
                            order.count = Float.valueOf(rsp.amount);
                            order.fd_code = rsp.planCode;
                            order.fd_name = rsp.planName;
                            order.invest_id = rsp.invest_id;
                            order.code_type = rsp.atype;
                            order.action = "039";
                            order.cycle = rsp.cycle;
                            order.channel = rsp.channel_view;
                            order.checkAIP = 1;
                            // Cycles 0 and 3 send investDay unchanged; other cycles send one less.
                            // For example, cycle 1 with investDay 3 gives date 2.
                            order.date = rsp.cycle == 3 || rsp.cycle == 0 ? rsp.investDay : rsp.investDay - 1;
                            order.hasCheck = true;
                            order.checkAIP = 1;
                            // This assignment repeats the date set a few lines above, so cycles 0
                            // and 3 keep investDay, as in the pause and stop orders.
                            order.date = rsp.cycle == 3 || rsp.cycle == 0 ? rsp.investDay : rsp.investDay - 1;
                            // aip_type 5 is what separates this resume order from the pause (4)
                            // and stop (3) orders; the other fields are filled the same way.
                            order.aip_type = 5;
                            // The order and page context go to TradeManager, which handles the
                            // rest of the submission.
                            TradeManager.getInstance().submit(order, context);
                        }
                    });
                    builder.create().show();
                } else {
                    EventTracker.getInstance().track(new AnalyticsEvent(11503, 4));
                    AlertDialog.Builder builder = new AlertDialog.Builder(context.activity);
                    builder.setMessage("暂停后将不再执行定期扣款，您确定要暂停定投吗？");
                    builder.setNegativeButton(ResourceHelper.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton(ResourceHelper.getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AIPOrder order = null;
                            if (rsp.runMode == IntelligentAIPOrder.TYPE_NORMAL) {
                                order = new AIPOrder();
                            } else {
                                order = new IntelligentAIPOrder();
                                ((IntelligentAIPOrder) order).intelligentType = rsp.runMode;
                            }
                            order.count = Float.valueOf(rsp.amount);
                            order.code_type = rsp.atype;
                            order.fd_code = rsp.planCode;
                            order.fd_name = rsp.planName;
                            order.invest_id = rsp.invest_id;
                            order.action = "039";
                            order.cycle = rsp.cycle;
                            order.channel = rsp.channel_view;
                            order.checkAIP = 1;
                            order.date = rsp.cycle == 3 || rsp.cycle == 0 ? rsp.investDay : rsp.investDay - 1;
                            order.hasCheck = true;
                            // aip_type 4 marks the pause order.
                            order.aip_type = 4;
                            TradeManager.getInstance().submit(order, context);
                        }
                    });
                    builder.create().show();
                }
            }
        });

        // Colour and text both come from the same yield value, so they always match.
        mAipYeild.setTextColor(ColorUtil.getColor(rsp.invest_yield));
        mAipYeild.setText(ColorUtil.formatYield(rsp.invest_yield));

        // The icon shows for every run mode other than normal.
        if (rsp.runMode == IntelligentAIPOrder.TYPE_NORMAL) {
            mIntelligentIcon.setVisibility(View.GONE);
        } else {
            mIntelligentIcon.setVisibility(View.VISIBLE);
        }

        // stopButton is never disabled in this method, so stop stays available whether the plan
        // runs or is paused and whatever canOperate is.
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance().track(new AnalyticsEvent(11503, 5));
                AlertDialog.Builder builder = new AlertDialog.Builder(context.activity);
                builder.setMessage(ResourceHelper.getString(R.string.str_stop_aip_alert));
                builder.setNegativeButton(ResourceHelper.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton(ResourceHelper.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AIPOrder order = null;
                        if (rsp.runMode == IntelligentAIPOrder.TYPE_NORMAL) {
                            order = new AIPOrder();
                        } else {
                            order = new IntelligentAIPOrder();
                            ((IntelligentAIPOrder) order).intelligentType = rsp.runMode;
                        }
                        order.count = Float.valueOf(rsp.amount);
                        order.fd_code = rsp.planCode;
                        order.fd_name = rsp.planName;
                        order.invest_id = rsp.invest_id;
                        order.code_type = rsp.atype;
                        order.action = "039";
                        order.cycle = rsp.cycle;
                        order.channel = rsp.channel_view;
                        order.checkAIP = 1;
                        order.date = rsp.cycle == 3 || rsp.cycle == 0 ? rsp.investDay : rsp.investDay - 1;
                        order.hasCheck = true;
                        // aip_type 3 marks the stop order.
                        order.aip_type = 3;
                        TradeManager.getInstance().submit(order, context);
                    }
                });
                builder.create().show();
            }
        });
        modifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance().track(new AnalyticsEvent(11503, 3));
                // Modification is handed the whole plan object rather than a built order.
                TradeManager.getInstance().modify(rsp, context);
            }
        });

        // Info dialog with only an acknowledge button; it performs no action.
        mInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context.activity);
                builder.setMessage("因策略组合定投可能部分扣款失败以及基金确认失败等情况，此处定投金额仅供参考，请以实际交易持仓金额为准。");
                builder.setNegativeButton(ResourceHelper.getString(R.string.i_know), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });

        mTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the fund with the type from rsp but the plan code read from infoRsp when
                // the click happens.
                FundNavigator.openFund(context, rsp.atype, infoRsp.planCode);
            }
        });

        // next_execute_date_ts is used as a millisecond timestamp, as java.util.Date expects.
        mAipNextTime.setText("下次扣款日：" + DateUtil.format(new Date(rsp.next_execute_date_ts), DateUtil.DATE_FORMAT));

        // This block runs before the pause check, so a paused plan still ends with modify disabled
        // even when canOperate is true.
        if (canOperate) {
            modifyButton.setTextColor(ResourceHelper.getColor(R.color.color_4578b9));
            modifyButton.setEnabled(true);
            pauseButton.setEnabled(true);
            pauseButton.setTextColor(ResourceHelper.getColor(R.color.color_4578b9));
        } else {
            modifyButton.setTextColor(ResourceHelper.getColor(R.color.color_d0d0d0));
            modifyButton.setEnabled(false);
            pauseButton.setEnabled(false);
            pauseButton.setTextColor(ResourceHelper.getColor(R.color.color_d0d0d0));
        }

        // A paused plan shows the resume label, greys out modify, hides the next debit date and
        // shows the pause badge.
        if ("pause".equalsIgnoreCase(rsp.status)) {
            pauseButton.setText("恢复");
            modifyButton.setTextColor(ResourceHelper.getColor(R.color.color_d0d0d0));
            modifyButton.setEnabled(false);
            mAipNextTime.setText("下次扣款日：--");
            headerView.findViewById(R.id.item_pause_aip_icon).setVisibility(View.VISIBLE);
        } else {
            pauseButton.setText("暂停");
            // INVISIBLE rather than GONE keeps the badge's space, so the header layout does not
            // shift between states.
            headerView.findViewById(R.id.item_pause_aip_icon).setVisibility(View.INVISIBLE);
        }
        // An empty or null warn_msg hides the warning line; otherwise it is shown with that text.
        if (TextUtils.isEmpty(rsp.warn_msg)) {
            mWarningText.setVisibility(View.GONE);
        } else {
            mWarningText.setVisibility(View.VISIBLE);
            mWarningText.setText(rsp.warn_msg);
        }

        if (!TextUtils.isEmpty(rsp.fdName)) {
            mName.setText(rsp.fdName);
        }

        // Checked after fdName, so a non-empty planName wins when both are present.
        if (!TextUtils.isEmpty(rsp.planName)) {
            mName.setText(rsp.planName);
        }

        if (!TextUtils.isEmpty(rsp.invest_id)) {
            mAipNum.setText(rsp.invest_id);
        }

        // Month cycle: day labels are indexed from investDay - 1, so investDay 5 reads
        // monthDayLabels[4]. The amount is formatted to two decimals in normal mode, while other
        // modes show scope_amount as it stands.
        if (rsp.cycle == 0) {
            mAipInfo.setText(TradeManager.cycleNames[rsp.cycle] +
                    AIPLabels.monthDayLabels[rsp.investDay - 1]
                    + ResourceHelper.getString(R.string.str_aip_info_cost)
                    + (rsp.runMode == IntelligentAIPOrder.TYPE_NORMAL ? StringUtil.formatStringTwoDecimals(rsp.amount) : rsp.scope_amount)
                    + ResourceHelper.getString(R.string.str_rmb));
        } else if (rsp.cycle == 2 || rsp.cycle == 1) {
            // Cycles 1 and 2 index weekLabels from investDay - 2, so investDay 2 reads
            // weekLabels[0].
            mAipInfo.setText(
                    TradeManager.cycleNames[rsp.cycle] +
                            AIPLabels.weekLabels[rsp.investDay - 2]
                            + ResourceHelper.getString(R.string.str_aip_info_cost)
                            + (rsp.runMode == IntelligentAIPOrder.TYPE_NORMAL ? StringUtil.formatStringTwoDecimals(rsp.amount) : rsp.scope_amount)
                            + ResourceHelper.getString(R.string.str_rmb));
        } else if (rsp.cycle == 3) {
            // Cycle 3 shows no day label, only the cycle name and amount; any cycle outside 0 to 3
            // leaves the text unchanged.
            mAipInfo.setText(
                    TradeManager.cycleNames[rsp.cycle] +
                            ResourceHelper.getString(R.string.str_aip_info_cost)
                            + (rsp.runMode == IntelligentAIPOrder.TYPE_NORMAL ? StringUtil.formatStringTwoDecimals(rsp.amount) : rsp.scope_amount)
                            + ResourceHelper.getString(R.string.str_rmb));
        }

        // Cash-channel plans show the account balance label instead of a bank and card.
        if (PayChannel.isCashChannel(rsp.channel_view)) {
            mAipBankName.setText(R.string.account_balance);
        } else {
            // The only_cash string is the fallback card text, used when no card number is present.
            String card = ResourceHelper.getString(R.string.only_cash);
            if (!TextUtils.isEmpty(rsp.bankcard_no)) {
                // last four digits of the card number
                card = rsp.bankcard_no.subSequence(rsp.bankcard_no.length() - 4, rsp.bankcard_no.length()).toString();
            }
            // Without a bank name the field is blanked, even when a card number is known;
            // otherwise it reads like "bank(5678)" for a card number ending in 5678.
            if (TextUtils.isEmpty(rsp.bank_name)) {
                mAipBankName.setText("");
            } else {
                mAipBankName.setText(rsp.bank_name + "(" + card + ")");
            }
        }
    }


    @Override
    public PageTitle getTitle() {
        // Fixed title text for this page.
        return PageTitleFactory.create("定投详情");
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the record list on return to the page, with no new request.
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getPageId() {
        // Fixed id that identifies this page to the page framework.
        return 117;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Pull-to-refresh reloads the records from the first page.
        loadPage(1);
    }

    /**
     * Requests one page of records for the current plan, using infoRsp.invest_id as read at call
     * time.
     */
    void loadPage(final int page) {
        // Each response goes to adapter.setData. On success, error or failure, the loading state
        // of listContainer is closed with onRefreshComplete(), so the spinner never stays on.
        ApiClient.getInstance().getService().getAipRecords(infoRsp.invest_id, page, new ResponseCallback<PagedGroup>() {

            @Override
            public void onSuccess(PagedGroup data) {
                // The spinner stops before the new data is handed to the adapter and the list is
                // redrawn.
                listContainer.onRefreshComplete();
                adapter.setData(data);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(VolleyError error) {
                listContainer.onRefreshComplete();
            }

            @Override
            public void onFailure(int statusCode, String response) {
                // The base failure handling runs first, then the loading state is closed as in the
                // other outcomes.
                super.onFailure(statusCode, response);
                listContainer.onRefreshComplete();
            }
        });
    }
}
