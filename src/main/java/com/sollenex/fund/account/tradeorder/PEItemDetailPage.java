/*
 * Shows the detail of one private-fund reservation order, passed in the bundle under "key_data"
 * with its kind under "key_type" ("buy" or "sale"), as a header of order fields above a paged list
 * of execution records. The constructor fills the header once from the order and wires up the
 * list. onFirstShow then starts two requests: one for the order's current status, which greys out
 * the cancel and change buttons unless the status is "new", and one for page 1 of the records.
 * Later pages load on pull-up through loadRecordPage, which feeds RecordAdapter.updateRecords.
 * orderType is a static field read by both the page and the static nested adapter, and the
 * constructor sets it before any row is drawn.
 */
package com.sollenex.fund.account.tradeorder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;
import com.sollenex.android.foundation.c.Logger2;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.account.R;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.FundRouter;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.PayChannel;
import com.sollenex.fund.commonlib.model.pe.PEBookRsp;
import com.sollenex.fund.commonlib.model.trade.AIPItemRsp;
import com.sollenex.fund.commonlib.model.trade.PeOrder;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.api.PrivateFundApi;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.CommonRefreshLayout;
import com.sollenex.fund.djbasiclib.parser.PagedGroupParser;
import com.sollenex.fund.djbasiclib.model.PagedGroup;
import com.sollenex.fund.djbasiclib.utils.DateUtils;
import com.sollenex.fund.djbasiclib.utils.FormatUtils;

import java.util.Date;

import org.apache.http.message.BasicNameValuePair;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@DJRouteNode(pageId = 154, path = "/pe/reserve/detail", desc = "定投预约-私募预约详情页面")
public class PEItemDetailPage extends FunctionPage {
    /**
     * Static so the static RecordAdapter can read it; each constructor call overwrites it, so it
     * holds the type of the most recently built page.
     */
    static String orderType;
    View rootView;
    PeOrder order;
    FrameLayout listContainer;
    TextView cancelButton;
    TextView changeButton;
    CommonRefreshLayout refreshLayout;
    View headerView;
    TextView statusText;
    TextView buyWarnText;
    TextView relateContractText;
    TextView codeText;
    TextView accountNameText;
    TextView amountText;
    private TextView titleAmountText;
    private TextView titlePayTimeText;
    private TextView titleRecordText;
    private TextView titleBankNameText;
    TextView payTimeText;
    TextView nextTimeText;
    TextView nameText;
    LinearLayout titleLayout;
    View footerView;
    TextView bottomTipText;
    RecordAdapter adapter;
    /**
     * Status strings compared with the order's status. "new" and "complete" get a red badge in the
     * header, and only "new" (case-insensitive) keeps the cancel and change buttons active after
     * loadOrderStatus.
     */
    private final String statusHalt = "halt";
    private final String statusNew = "new";
    private final String statusComplete = "complete";
    /**
     * Shared by the cancel and change buttons, which are told apart by view id. The tracked event
     * code is 11507 for "buy" and 11509 otherwise, with second argument 2 for cancel and 3 for
     * change.
     */
    private final View.OnClickListener operateClickListener = new View.OnClickListener() {
        public final void onClick(View v) {
            if (v.getId() == R.id.tv_cancel_licai) {
                int code = 11507;
                if (!"buy".equals(PEItemDetailPage.orderType)) {
                    code = 11509;
                }
                EventTracker.getInstance().track(new DJEvent(code, 2));
                Logger2.log("取消预约");
                AlertDialog.Builder builder = new AlertDialog.Builder(PEItemDetailPage.this.windowController.getActivity());
                // Not cancelable, so the dialog closes only through one of its two buttons.
                builder.setCancelable(false) .setMessage(ResourceHelper.getString(R.string.pe_cancel_msg)).setNegativeButton(ResourceHelper.getString(R.string.no_thanks), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }) .setPositiveButton(ResourceHelper.getString(R.string.cancel_reservation), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The positive button hands the whole order to page 155 under "key_data"
                        // and sets cancelConfirmed, so onResume reloads the status when this page
                        // is shown again.
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("key_data", PEItemDetailPage.this.order);
                        UrlRouter.getInstance().openPageId(PEItemDetailPage.this.windowController, 155, bundle);
                        PEItemDetailPage.this.cancelConfirmed = true;
                    }
                });
                builder.create().show();
            } else if (v.getId() == R.id.tv_change_licai) {
                Logger2.log("修改预约");
                int code = 11507;
                if (!"buy".equals(PEItemDetailPage.orderType)) {
                    code = 11509;
                }
                EventTracker.getInstance().track(new DJEvent(code, 3));
                // Only "buy" and "sale" open an edit page; any other type tracks the event and
                // does nothing else.
                if ("buy".equals(PEItemDetailPage.orderType)) {
                    // The order object is changed in place before it is sent as "key_order", so
                    // these flags and any filled fd_code also remain on the order this page holds.
                    PEItemDetailPage.this.order.hasCheck = true;
                    PEItemDetailPage.this.order.hasCheckRisk = true;
                    // fd_code falls back to planCode only when fd_code is empty and planCode is
                    // not, so an existing fd_code is never replaced.
                    if (FormatUtils.isEmpty(PEItemDetailPage.this.order.fd_code) && !FormatUtils.isEmpty(PEItemDetailPage.this.order.planCode)) {
                        PEItemDetailPage.this.order.fd_code = PEItemDetailPage.this.order.planCode;
                    }
                    PEItemDetailPage.this.order.code_type = "pf";
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("key_order", PEItemDetailPage.this.order);
                    bundle.putString("key_action", "modify");
                    UrlRouter.getInstance().openPageId(PEItemDetailPage.this.windowController, 156, bundle);
                } else if ("sale".equals(PEItemDetailPage.orderType)) {
                    Bundle bundle = new Bundle();
                    if (FormatUtils.isEmpty(PEItemDetailPage.this.order.fd_code) && !FormatUtils.isEmpty(PEItemDetailPage.this.order.planCode)) {
                        PEItemDetailPage.this.order.fd_code = PEItemDetailPage.this.order.planCode;
                    }
                    bundle.putParcelable("key_order", PEItemDetailPage.this.order);
                    bundle.putString("key_action", "modify");
                    UrlRouter.getInstance().openPageId(PEItemDetailPage.this.windowController, 158, bundle);
                }
            }
        }
    };
    /**
     * Set only by the cancel dialog's positive button and not cleared here, so every resume after
     * a confirmed cancel reloads the status.
     */
    boolean cancelConfirmed = false;

    public PEItemDetailPage(WindowController windowController, Bundle bundle) {
        super(windowController, bundle);
        // order must be non-null and carry a status, since the header code below calls
        // order.status.equals directly.
        order = (PeOrder) bundle.getParcelable("key_data");
        orderType = bundle.getString("key_type");
        rootView = ViewInflater.inflate(R.layout.pe_item_detail_layout, null);
        listContainer = rootView.findViewById(R.id.list_view_container);
        cancelButton = rootView.findViewById(R.id.tv_cancel_licai);
        changeButton = rootView.findViewById(R.id.tv_change_licai);
        cancelButton.setOnClickListener(operateClickListener);
        changeButton.setOnClickListener(operateClickListener);
        // Records live in a list inside this refresh layout, which is added to the container from
        // the main layout.
        refreshLayout = new CommonRefreshLayout(this.windowController.getActivity());
        refreshLayout.finishRefresh();
        listContainer.addView(refreshLayout);
        refreshLayout.setVerticalScrollBarEnabled(false);
        headerView = ViewInflater.inflate(R.layout.pe_item_detail_header, null);
        statusText = headerView.findViewById(R.id.tv_status);
        buyWarnText = headerView.findViewById(R.id.tv_buy_warn);
        relateContractText = headerView.findViewById(R.id.tv_relate_contract);
        codeText = headerView.findViewById(R.id.tv_code);
        accountNameText = headerView.findViewById(R.id.tv_acount_name);
        amountText = headerView.findViewById(R.id.tv_amount);
        titleAmountText = headerView.findViewById(R.id.tv_title_amount);
        titlePayTimeText = headerView.findViewById(R.id.tv_title_pay_time);
        titleRecordText = headerView.findViewById(R.id.tv_title_record);
        titleBankNameText = headerView.findViewById(R.id.tv_title_bank_name);
        payTimeText = headerView.findViewById(R.id.tv_pay_time);
        nextTimeText = headerView.findViewById(R.id.licai_next_time);
        nameText = headerView.findViewById(R.id.name);
        titleLayout = headerView.findViewById(R.id.title);
        titleLayout.setOnClickListener(titleClickListener);
        footerView = ViewInflater.inflate(R.layout.licai_item_detail_footer, null);
        bottomTipText = footerView.findViewById(R.id.tv_bottom_tip);
        // Labels and visibility differ by type; for a type other than "buy" or "sale" the layout's
        // own texts stay.
        if ("buy".equals(orderType)) {
            titleAmountText.setText("申购金额:");
            titleRecordText.setText("扣款记录:");
            titleBankNameText.setText("扣款账户:");
            buyWarnText.setVisibility(View.VISIBLE);
            bottomTipText.setVisibility(View.VISIBLE);
            titlePayTimeText.setText("扣款日期:");
        } else if ("sale".equals(orderType)) {
            buyWarnText.setVisibility(View.GONE);
            bottomTipText.setVisibility(View.INVISIBLE);
            titleAmountText.setText("赎回份额:");
            titleRecordText.setText("赎回记录:");
            titleBankNameText.setText("回款账户:");
            titlePayTimeText.setText("赎回日期:");
        }
        // Red badge only for "new" and "complete", each with its own text; any other status hides
        // the badge. The match here is case-sensitive, unlike the one in loadOrderStatus.
        if (order.status.equals(statusNew) || order.status.equals(statusComplete)) {
            statusText.setVisibility(View.VISIBLE);
            statusText.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.rect_licai_state_red_bg));
            if (order.status.equals(statusNew)) {
                statusText.setText(ResourceHelper.getString(R.string.tip_to_reservation));
            } else if (order.status.equals(statusComplete)) {
                statusText.setText(ResourceHelper.getString(R.string.tip_finish_pay));
            }
        } else {
            statusText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(order.planName)) {
            nameText.setText(order.planName);
        }
        // For "buy" the amount is shown grouped with a yuan suffix and is also copied into
        // order.count. For "sale" the volume is shown with two decimals and a share suffix. Zero
        // or negative values show "--". The contract link is made visible only on the buy path.
        if ("buy".equals(orderType)) {
            if (order.amount > 0) {
                order.count = order.amount;
                amountText.setText(FormatUtils.formatGrouped(order.amount) + "元");
            } else {
                amountText.setText("--");
            }
            relateContractText.setVisibility(View.VISIBLE);
        } else if ("sale".equals(orderType)) {
            if (order.volume > 0) {
                amountText.setText(FormatUtils.formatTwoDecimals(order.volume) + "份");
            } else {
                amountText.setText("--");
            }
        }
        // Cash-channel orders show a fixed account label. Other orders show the bank name plus the
        // card's last four characters: a card number ending 6789 gives "name(6789)", and a default
        // tail is used when no card number is set. A missing bank name leaves the field blank even
        // if a card number exists.
        if (PayChannel.isCashChannel(order.channelView)) {
            accountNameText.setText(R.string.xianjinbao);
        } else {
            String bankNum = ResourceHelper.getString(R.string.aip_bank_last_number_default);
            if (!TextUtils.isEmpty(order.bankCardNo)) {
                bankNum = order.bankCardNo.subSequence(order.bankCardNo.length() - 4, order.bankCardNo.length()).toString();
            }
            if (TextUtils.isEmpty(order.bankName)) {
                accountNameText.setText("");
            } else {
                accountNameText.setText(order.bankName + "(" + bankNum + ")");
            }
        }
        // Both date fields come from nextExecuteDateTs, read as epoch milliseconds by Date; a
        // value of 0 or less shows "--". The second field puts a deduction or redemption label in
        // front.
        payTimeText.setText((order.nextExecuteDateTs > 0 ? (DateUtils.formatDate(new Date(order.nextExecuteDateTs), DateUtils.patternDate)) : "--"));
        nextTimeText.setText(("buy".equals(orderType) ? "扣款日期：" : "赎回日期：") + (order.nextExecuteDateTs > 0 ? (DateUtils.formatDate(new Date(order.nextExecuteDateTs), DateUtils.patternDate)) : "--"));
        if (!FormatUtils.isEmpty(order.investId)) {
            codeText.setText(order.investId);
        } else {
            codeText.setText("--");
        }
        // Opens page 160 with the plan name and the plan code, falling back to fd_code when
        // planCode is empty. The event code follows the type, with second argument 1.
        relateContractText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                EventTracker.getInstance().track(new DJEvent("buy".equals(PEItemDetailPage.orderType) ? 11507 : 11509, 1));
                Bundle bundle = new Bundle();
                bundle.putString("key_code", FormatUtils.isEmpty(PEItemDetailPage.this.order.planCode) ? PEItemDetailPage.this.order.fd_code : PEItemDetailPage.this.order.planCode);
                bundle.putString("key_name", PEItemDetailPage.this.order.planName);
                UrlRouter.getInstance().openPageId(PEItemDetailPage.this.windowController, 160, bundle);
            }
        });
        // Header and footer are added to the ListView itself, so they scroll with the records
        // while the adapter's positions start at the first record.
        ListView listView = refreshLayout.addListView();
        adapter = new RecordAdapter(this.windowController);
        listView.setAdapter(adapter);
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
        listView.setDividerHeight(0);
        // Pull-up asks for the page after the last one stored in the adapter, for example page 3
        // once pages 1 and 2 are merged.
        refreshLayout.loadMoreListener = new OnLoadMoreListener() {
            @Override
            public final void onLoadMore(@NonNull RefreshLayout layout) {
                loadRecordPage(adapter.records.getCurrentPage() + 1);
            }
        };
    }

    /**
     * Fetches page i of this order's records by invest_id, 20 per page, parsing the "items" array
     * into a PagedGroup on the io scheduler and handling the result on the main thread.
     */
    private void loadRecordPage(final int i) {
        ApiSubscriber apiSubscriber = new ApiSubscriber() {
            @Override
            public final void onNext(Object obj) {
                PagedGroup recordParsedRsp = (PagedGroup) obj;
                // Called before the size check, so a null response clears all stored records and
                // the adapter shows its empty row.
                adapter.updateRecords(recordParsedRsp);
                adapter.notifyDataSetChanged();
                // An empty or null page ends loading: on page 1 it shows the no-more-data state,
                // while on a later page it only stops the spinner.
                if (recordParsedRsp == null || recordParsedRsp.size() <= 0) {
                    if (i == 1) {
                        refreshLayout.showNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                } else if (recordParsedRsp.size() < 20) {
                    // fewer records than the page size means this was the last page
                    refreshLayout.showNoMoreData();
                } else {
                    // Twenty or more records leave load-more open, since another page may follow.
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public final void onCompleted() {
            }

            @Override
            public final void onRspError(int code, String message) {
                super.onRspError(code, message);
                // A server error stops the spinner and clears the records, so the empty row
                // replaces anything already listed.
                refreshLayout.finishLoadMore();
                adapter.updateRecords(null);
                adapter.notifyDataSetChanged();
            }

            @Override
            public final void onHttpError(VolleyError volleyError) {
                super.onHttpError(volleyError);
                // A network failure only stops the spinner and keeps the rows already shown.
                refreshLayout.finishLoadMore();
            }
        };
        addSubscriber(apiSubscriber);
        PrivateFundApi api = FundCore.getInstance().getPrivateFundApi();
        String investId = order.investId;
        BasicNameValuePair[] pairs = {new BasicNameValuePair("invest_id", investId),
                new BasicNameValuePair("page", String.valueOf(i)), new BasicNameValuePair("size", "20")};
        api.client.get("/trade/reserve/record", pairs,
                new PagedGroupParser("items", new PrivateFundApi.AipItemListType(api).getType()))
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(apiSubscriber);
    }

    /**
     * Picks the title from orderType: "buy" and "sale" get their own titles, while "ing" and any
     * other value leave it empty. Each hash case also checks equals, so only the exact strings
     * reach a title. orderType must be non-null because its hashCode is taken.
     */
    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        String title = "";
        char c = 65535;
        switch (orderType.hashCode()) {
            case 3522631:
                if (orderType.equals("sale")) {
                    c = 2;
                    break;
                }
                break;
            case 97926:
                if (orderType.equals("buy")) {
                    c = 1;
                    break;
                }
                break;
            case 104418:
                if (orderType.equals("ing")) {
                    c = 0;
                    break;
                }
                break;
            default:
                break;
        }
        switch (c) {
            case 1:
                title = "私募预约申购详情";
                break;
            case 2:
                title = "私募预约赎回详情";
                break;
        }
        return Titlebar.createConfig(title);
    }

    @Override
    public final View getContentView() {
        return rootView;
    }

    @Override
    public final int getPageId() {
        return 154;
    }

    @Override
    public final void onFirstShow() {
        super.onFirstShow();
        // The status request and the page-1 request start together; their results touch separate
        // views, so either may finish first.
        loadOrderStatus();
        loadRecordPage(1);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloads the status only after a confirmed cancel; the loading shown here is hidden in
        // each callback of loadOrderStatus.
        if (cancelConfirmed) {
            showDefaultLoading();
            loadOrderStatus();
        }
    }

    /**
     * Fetches the reserve-book item by invest_id and disables both action buttons unless its
     * status equals "new" ignoring case: "NEW" keeps them active, while "halt" greys them out and
     * makes them unclickable.
     */
    private void loadOrderStatus() {
        ApiSubscriber apiSubscriber = new ApiSubscriber() {
            @Override
            public final void onRspError(int code, String message) {
                super.onRspError(code, message);
                PEItemDetailPage.this.hideLoading();
            }

            @Override
            public final void onHttpError(VolleyError volleyError) {
                super.onHttpError(volleyError);
                PEItemDetailPage.this.hideLoading();
            }

            @Override
            public final void onCompleted() {
                // hideLoading also runs on both error paths, so the spinner from onResume ends
                // whatever the outcome.
                PEItemDetailPage.this.hideLoading();
            }

            @Override
            public final void onNext(Object obj) {
                PEBookRsp.Item item = (PEBookRsp.Item) obj;
                Logger2.log("取消理财", "详情成功 status:" + item.status);
                if (!statusNew.equalsIgnoreCase(item.status)) {
                    cancelButton.setTextColor(ResourceHelper.getColor(R.color.text_level4_color));
                    changeButton.setTextColor(ResourceHelper.getColor(R.color.text_level4_color));
                    cancelButton.setClickable(false);
                    changeButton.setClickable(false);
                }
            }
        };
        addSubscriber(apiSubscriber);
        FundCore.getInstance().getPrivateFundApi().fetchReserveBook(order.investId, apiSubscriber);
    }

    /**
     * Holds the merged pages of records and renders one row per record, or a single placeholder
     * row once a load has finished with nothing stored.
     */
    public static final class RecordAdapter extends BaseAdapter {
        /**
         * Merged records; their current page tells load-more which page to ask for next.
         */
        PagedGroup<AIPItemRsp> records = new PagedGroup<>();
        /**
         * False until the first updateRecords call, which keeps the list empty instead of showing
         * the placeholder before any response.
         */
        boolean loaded = false;
        WindowController controller;
        /**
         * Reassigned on every getView call, so it points only at the row drawn last.
         */
        private TextView statusView;

        public RecordAdapter(WindowController windowController) {
            controller = windowController;
        }

        /**
         * Merges a response page. A null page clears everything. A page number above the stored
         * one is appended: stored page 2 plus response page 3 gives pages 1 to 3 with current page
         * 3. Page 1 replaces all rows. Any other page at or below the stored one changes nothing.
         */
        public final void updateRecords(PagedGroup<AIPItemRsp> recordList) {
            loaded = true;
            if (recordList == null) {
                records.clear();
                notifyDataSetChanged();
                return;
            }
            if (recordList.getCurrentPage() > records.getCurrentPage()) {
                records.addAll(recordList);
                records.setCurrentPage(recordList.getCurrentPage());
            }
            // Runs after the append check, so page 1 always ends as the only contents, even if the
            // branch above had already appended it.
            if (recordList.getCurrentPage() == 1) {
                records.clear();
                records.addAll(recordList);
                records.setCurrentPage(recordList.getCurrentPage());
            }
            notifyDataSetChanged();
        }

        /**
         * No rows before the first response, one placeholder row when loaded but empty, and
         * otherwise one row per record.
         */
        public final int getCount() {
            if (!loaded) {
                return 0;
            }
            return records.size() == 0 ? 1 : records.size();
        }

        public final Object getItem(int position) {
            return records.get(position);
        }

        public final long getItemId(int position) {
            return position;
        }

        public final View getView(int position, View convertView, ViewGroup parent) {
            // Draws a record row when records exist; when loaded and empty, position 0 becomes the
            // placeholder, whose text is chosen by orderType.
            if (!loaded || (this.records != null && this.records.size() != 0)) {
                if (convertView == null) {
                    convertView = ViewInflater.inflate(R.layout.aip_item_detail_item, parent, false);
                }
                final AIPItemRsp rsp = records.get(position);
                ((TextView) convertView.findViewById(R.id.title)).setText(rsp.invest_date);
                ((TextView) convertView.findViewById(R.id.count)).setText("buy".equals(PEItemDetailPage.orderType) ? FormatUtils.formatGrouped(rsp.invest_amount) + "元" : FormatUtils.formatGrouped(rsp.invest_volume) + "份");
                statusView = convertView.findViewById(R.id.status);
                // "failed" shows its description in orange; any other status, "complete"
                // included, in the default color.
                if ("failed".equalsIgnoreCase(rsp.status)) {
                    statusView.setText(rsp.status_desc);
                    statusView.setTextColor(ResourceHelper.getColor(R.color.orange));
                } else {
                    statusView.setText(rsp.status_desc);
                    statusView.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
                }
                // Tapping a row tracks event 11503 and opens the bundled trade-details page with
                // the row's order id. A row without an order_id shows a toast naming deduction or
                // redemption records instead.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        EventTracker.getInstance().track(new DJEvent(11503, 2));
                        if (TextUtils.isEmpty(rsp.order_id)) {
                            Toast.makeText(controller.getActivity(),
                                    "buy".equals(PEItemDetailPage.orderType) ? "没有查到扣款记录" : "没有查到赎回记录", Toast.LENGTH_LONG).show();
                            return;
                        }
                        UrlRouter.getInstance().openWebUrl(controller, "file:///android_asset/djmodule/trade-details/index.html?ordertype=fund&orderid=" + rsp.order_id);
                    }
                });
                // The last record hides its divider line; because rows are recycled, every other
                // row sets it visible again.
                if (position == records.size() - 1) {
                    convertView.findViewById(R.id.line).setVisibility(View.GONE);
                } else {
                    convertView.findViewById(R.id.line).setVisibility(View.VISIBLE);
                }
                return convertView;
            } else if ("buy".equals(PEItemDetailPage.orderType)) {
                View warning = WindowController.createDefaultView("暂无扣款记录", R.drawable.image_empty_nomessage);
                warning.setBackgroundColor(ResourceHelper.getColor(R.color.background_white));
                warning.setPadding(0, 0, 0, 0);
                View photoView = warning.findViewById(R.id.top_image);
                ((TextView) warning.findViewById(R.id.content_text)).setTextSize(12);
                ViewGroup.LayoutParams layoutParam = photoView.getLayoutParams();
                layoutParam.width = ResourceHelper.getDimensionPixelSize(R.dimen.common_90dp);
                layoutParam.height = ResourceHelper.getDimensionPixelSize(R.dimen.common_90dp);
                photoView.setLayoutParams(layoutParam);
                warning.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResourceHelper.getDimensionPixelSize(R.dimen.common_190dp)));
                return warning;
            } else {
                View warning = WindowController.createDefaultView("暂无赎回记录", R.drawable.image_empty_nomessage);
                warning.setBackgroundColor(ResourceHelper.getColor(R.color.background_white));
                warning.setPadding(0, 0, 0, 0);
                View photoView = warning.findViewById(R.id.top_image);
                ((TextView) warning.findViewById(R.id.content_text)).setTextSize(12);
                ViewGroup.LayoutParams layoutParam = photoView.getLayoutParams();
                layoutParam.width = ResourceHelper.getDimensionPixelSize(R.dimen.common_90dp);
                layoutParam.height = ResourceHelper.getDimensionPixelSize(R.dimen.common_90dp);
                photoView.setLayoutParams(layoutParam);
                warning.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResourceHelper.getDimensionPixelSize(R.dimen.common_190dp)));
                return warning;
            }
        }
    }

    /**
     * The title row opens the product by planCode, falling back to fd_code when planCode is empty.
     * As a field initializer it is set before the constructor body attaches it to titleLayout,
     * even though it is declared after the constructor.
     */
    private View.OnClickListener titleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String code = FormatUtils.isEmpty(order.planCode) ? order.fd_code : order.planCode;
            FundRouter.routeProduct(windowController, code, "");
        }
    };
}
