/*
 * Shows one automatic investment plan: a header with its schedule, amount, payment account,
 * totals, yield, coupon state and next debit date, above a paged list of the plan's past debits.
 * The plan comes in the page arguments and is drawn at once. A fresh copy is then fetched by
 * invest_id, and bindInfo runs again on that copy, rewiring the buttons so later clicks act on the
 * newer data. The pause/resume, terminate, modify and switch-type buttons each build an order from
 * the plan and hand it to AipOrderHandler; pause, resume and terminate close this page when they
 * complete. The debit list loads page 1 on first show and further pages on pull-up, and the nested
 * adapter merges them into one PagedGroup.
 */
package com.sollenex.fund.account.tradeorder;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.android.volley.VolleyError;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.sollenex.android.analytics.AnalyticsEvent;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.account.R;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.fundutils.ColorUtil;
import com.sollenex.fund.commonlib.fundutils.FundRouter;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.manager.ProductBatch;
import com.sollenex.fund.commonlib.order.AipOrderHandler;
import com.sollenex.fund.commonlib.order.SubmitOrderManager;
import com.sollenex.fund.commonlib.model.AIPInfoRsp;
import com.sollenex.fund.commonlib.model.CouponItem;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.PayChannel;
import com.sollenex.fund.commonlib.model.trade.AIPItemRsp;
import com.sollenex.fund.commonlib.model.trade.AIPOrder;
import com.sollenex.fund.commonlib.model.trade.IntelligentAIPOrder;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.api.PlanApi;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.CommonRefreshLayout;
import com.sollenex.fund.commonlib.ui.widget.DINTextView;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;
import com.sollenex.fund.djbasiclib.model.PagedGroup;
import com.sollenex.fund.djbasiclib.utils.DateUtils;
import com.sollenex.fund.djbasiclib.utils.FormatUtils;

import java.util.Date;

import org.apache.http.message.BasicNameValuePair;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 定投详情展示
 */
@DJRouteNode(desc = "定投记录详情", path = "/aip/item/detail", pageId = 117)
public class AIPItemDetailPage extends FunctionPage {
    /**
     * Root of the page layout, returned by getContentView; it holds the action buttons and the
     * list container.
     */
    View mRootView;
    FrameLayout mListContainer;
    TextView mResumeButton;
    TextView mStopButton;
    TextView mChangeButton;
    TextView mTransButton;
    CommonRefreshLayout mRefreshLayout;
    AIPItemAdapter mAdapter;
    View mHeaderView;
    TextView mName;
    TextView mIntelligentIcon;
    TextView mPause;
    TextView mWarningText;
    LinearLayout mTitle;
    DINTextView mAipInfo;
    ImageView mArrow;
    ImageView mInfoIcon;
    DINTextView mBankName;
    DINTextView mCount;
    DINTextView mAllCost;
    DINTextView mYeild;
    TextView mNum;
    /**
     * Latest plan data: taken from the page arguments, then replaced by the server copy. The
     * switch-type and title handlers and loadPage read this field when they run, so they see the
     * newest copy. The other handlers use the object that was bound when they were set.
     */
    AIPInfoRsp mInfo;
    ImageView mTipIcon;
    TextView mTip;
    ImageView mTipClose;
    LinearLayout mTipContainer;
    ImageView mCouponIcon;
    TextView mCouponTitle;
    TextView mCouponToDesc;
    DINTextView mCouponDescView;
    DINTextView mCouponLeftTimeView;
    TextView mCouponExpiredDateView;
    ImageView mCouponTip;
    LinearLayout mCouponLayout;
    /**
     * Gates the modify and pause/resume buttons in bindInfo. A paused plan still disables modify
     * even while this is true.
     */
    boolean mEditable = true;
    /**
     * True while the bound plan has a coupon with cycles left. It picks the warning shown before
     * switching plan type, and it is read at click time, so it reflects the most recent bindInfo
     * call.
     */
    private boolean mHasCoupon;
    /**
     * Next debit date line; bindInfo sets it to -- while the plan is paused.
     */
    TextView mNextTime;
    /**交易日*/
	public static final String[] CYCLES_NAMES_SEVERAL = {"交易日"};
	/**
	 * Weekday labels for cycles 1 and 2, indexed by investDay - 2, so investDay 2 to 6 maps onto
	 * the five entries.
	 */
	public static final String[] CYCLES_NAMES_WEEKDAY = {"周一","周二","周三","周四","周五"};
	/**
	 * Month-day labels for cycle 0, indexed by investDay - 1, so investDay must lie in 1 to 28 for
	 * the lookup in bindInfo.
	 */
	public static final String[] CYCLES_NAMES_MONTHDAY = {"1日","2日","3日","4日","5日","6日","7日","8日","9日","10日","11日","12日","13日","14日","15日","16日","17日",
			"18日","19日","20日","21日","22日","23日","24日","25日","26日","27日","28日"};


    /**
     * Builds every view, draws the passed-in plan and requests a fresh copy of it; the debit list
     * is not requested here but waits for onFirstShow.
     */
    public AIPItemDetailPage(WindowController windowController, Bundle bundle) {
        super(windowController, bundle);
        // The caller must supply the plan under key_data, because its invest_id is read below to
        // build the refresh request.
        mInfo = bundle.getParcelable("key_data");
        mRootView = ViewInflater.inflate(R.layout.aip_item_detail_layout, null);
        mListContainer = (FrameLayout) mRootView.findViewById(R.id.list_view_container);
        mResumeButton = (TextView) mRootView.findViewById(R.id.resume);
        mStopButton = (TextView) mRootView.findViewById(R.id.stop);
        mChangeButton = (TextView) mRootView.findViewById(R.id.change);
        mTransButton = (TextView) mRootView.findViewById(R.id.aip_trans);

        // The refresh layout is built in code and added to the list container; the list view it
        // supplies carries both the header and the debit rows.
        mRefreshLayout = new CommonRefreshLayout(windowController.getActivity());
        mRefreshLayout.finishRefresh();
        mListContainer.addView(mRefreshLayout);

        mHeaderView = ViewInflater.inflate(R.layout.aip_item_detail_header, null);

        mTipIcon = mHeaderView.findViewById(R.id.iv_tip_icon);
        mTip = mHeaderView.findViewById(R.id.tip);
        mTipClose = mHeaderView.findViewById(R.id.tip_close);
        mTipContainer = mHeaderView.findViewById(R.id.tip_container);

        mName = (TextView) mHeaderView.findViewById(R.id.name);
        mIntelligentIcon = (TextView) mHeaderView.findViewById(R.id.intelligent_icon);
        mPause = (TextView) mHeaderView.findViewById(R.id.pause_text_icon);
        mWarningText = (TextView) mHeaderView.findViewById(R.id.warning_text);
        mArrow = (ImageView) mHeaderView.findViewById(R.id.arrow);
        mTitle = (LinearLayout) mHeaderView.findViewById(R.id.title);
        mAipInfo  = (DINTextView) mHeaderView.findViewById(R.id.aip_info);
        mInfoIcon = (ImageView) mHeaderView.findViewById(R.id.info);
        mBankName = (DINTextView) mHeaderView.findViewById(R.id.aip_bank_name);
        mCount = (DINTextView) mHeaderView.findViewById(R.id.aip_count);
        mAllCost = (DINTextView) mHeaderView.findViewById(R.id.aip_all_cost);
        mYeild = (DINTextView) mHeaderView.findViewById(R.id.aip_yeild);
        mNum = (TextView) mHeaderView.findViewById(R.id.aip_num);

        //coupon
        mCouponIcon = mHeaderView.findViewById(R.id.iv_coupon);
        mCouponTitle = mHeaderView.findViewById(R.id.tv_title);
        mCouponToDesc = mHeaderView.findViewById(R.id.tv_to_desc);
        mCouponDescView = mHeaderView.findViewById(R.id.tv_coupon_desc);
        mCouponLeftTimeView = mHeaderView.findViewById(R.id.tv_left_times);
        mCouponExpiredDateView = mHeaderView.findViewById(R.id.tv_expire_date);
        mCouponTip = mHeaderView.findViewById(R.id.iv_coupon_tip);
        mCouponLayout = mHeaderView.findViewById(R.id.ll_coupon);

        mNextTime  = (TextView) mHeaderView.findViewById(R.id.aip_next_time);

        // The adapter gets the window controller so row taps can open order detail pages and show
        // toasts.
        mAdapter = new AIPItemAdapter(windowController);
        ListView listView = mRefreshLayout.addListView();
        listView.setAdapter(mAdapter);
        // The header scrolls with the list as a row above the debit rows.
        listView.addHeaderView(mHeaderView);

        listView.setDividerHeight(0);
        // Pull-up asks for the page after the last one merged into the adapter. The adapter
        // advances its page number only when a higher page arrives, so after a failed request the
        // next pull-up retries the same page.
        mRefreshLayout.loadMoreListener = new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadPage(mAdapter.mItems.getCurrentPage() + 1);
            }
        };

        // Draws the header from the passed-in data right away, so the page is filled while the
        // fresh copy loads.
        bindInfo(mInfo);
        EventTracker.getInstance().track(new DJEvent(11503, 1));

        // On success the fresh plan replaces mInfo and the header is redrawn. Invest count and
        // total amount are set only here, not in bindInfo, so they keep their layout text until
        // this response arrives.
        ApiSubscriber<AIPInfoRsp> subscriber = new ApiSubscriber<AIPInfoRsp>() {
            @Override
            public void onNext(AIPInfoRsp result) {
                mInfo = result;
                mCount.setText(result.invest_count + "次");
                mAllCost.setText(result.invest_total_amount + "元");
                bindInfo(result);
            }
        };
        addSubscriber(subscriber);

        PlanApi api = FundCore.getInstance().getPlanApi();
        String investId = mInfo.invest_id;
        BasicNameValuePair[] params = {new BasicNameValuePair("invest_id", investId)};
        // The request runs on an io thread and the result is delivered on the main thread, where
        // the views can be changed.
        api.client.get("/plan/order/autoinvest", params, new ObjectParser(AIPInfoRsp.class))
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * Draws the header from info and sets the click listeners. Each call replaces the listeners
     * set by the previous call. The pause/resume, terminate and modify handlers capture info,
     * while the switch-type and title handlers read mInfo when clicked.
     */
    void bindInfo(final AIPInfoRsp info) {
        // One button does both jobs: the plan status seen at bind time decides whether a click
        // resumes or pauses.
        mResumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status is compared case-insensitively with pause; any other value, null
                // included, takes the pause branch.
                if ("pause".equalsIgnoreCase(info.status)) {
                    EventTracker.getInstance().track(new DJEvent(11503, 4));
                    AlertDialog.Builder builder = new AlertDialog.Builder(windowController.getActivity());
                    builder.setMessage("恢复后将执行定期扣款，请注意下次扣款日确保支付账户资金充足。");
                    builder.setNegativeButton(ResourceHelper.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton(ResourceHelper.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AIPOrder order;
                            // A normal runMode gets a plain AIPOrder. Any other runMode gets an
                            // IntelligentAIPOrder that keeps the runMode as its intelligent type.
                            if (IntelligentAIPOrder.TYPE_NORMAL == info.runMode) {
                                order = new AIPOrder();
                            } else {
                                order = new IntelligentAIPOrder();
                                ((IntelligentAIPOrder)order).intelligentType = info.runMode;
                            }

                            // amount is held as a string and parsed here; a null value throws
                            // NullPointerException and a non-numeric one throws
                            // NumberFormatException.
                            order.count = Float.valueOf(info.amount);
                            order.fd_code = info.planCode;
                            order.fd_name = info.planName;
                            order.invest_id = info.invest_id;
                            order.code_type = info.atype;
                            order.action = "039";
                            order.cycle = info.cycle;
                            order.channel = info.channel_view;
                            order.checkAIP = 1;
                            // date is investDay for cycles 0 and 3 and investDay - 1 for other
                            // cycles; for example, cycle 1 with investDay 4 gives date 3.
                            order.date = (info.cycle != 3 && info.cycle != 0) ? info.investDay - 1 : info.investDay;
                            order.hasCheck = true;
                            order.checkAIP = 1;
                            order.date = (info.cycle == 0) ? info.investDay : info.investDay - 1;
                            // aip_type marks which plan action the order carries: 5 for resume
                            // here, 4 for pause, 3 for terminate, 1 for modify and 6 for switching
                            // plan type.
                            order.aip_type = 5;
                            AipOrderHandler.getInstance().resumeAipPlan(order, windowController, new AipOrderHandler.PlanActionCallback() {
                                @Override
                                public void onComplete() {
                                    // 117 is this page's own id from getPageId, so on completion
                                    // the page is taken off the stack before going back.
                                    windowController.removePageById(117);
                                    windowController.goBackDefault();
                                }
                            });
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } else {
                    EventTracker.getInstance().track(new DJEvent(11503, 4));
                    AlertDialog.Builder builder = new AlertDialog.Builder(windowController.getActivity());
                    builder.setMessage("暂停后将不再执行定期扣款，您确定要暂停定投吗？");
                    builder.setNegativeButton(ResourceHelper.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton(ResourceHelper.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AIPOrder order;
                            if (IntelligentAIPOrder.TYPE_NORMAL == info.runMode) {
                                order = new AIPOrder();
                            } else {
                                order = new IntelligentAIPOrder();
                                ((IntelligentAIPOrder)order).intelligentType = info.runMode;
                            }

                            // The pause order is filled from the same plan fields as the resume
                            // order, and date follows the same cycle rule as in the resume
                            // handler.
                            order.count = Float.valueOf(info.amount);
                            order.code_type = info.atype;
                            order.fd_code = info.planCode;
                            order.fd_name = info.planName;
                            order.invest_id = info.invest_id;
                            order.action = "039";
                            order.cycle = info.cycle;
                            order.channel = info.channel_view;
                            order.checkAIP = 1;
                            order.date = (info.cycle != 3 && info.cycle != 0) ? info.investDay - 1 : info.investDay;
                            order.hasCheck = true;
                            // Pause sends aip_type 4 through pauseAipPlan and closes this page
                            // once the handler reports completion.
                            order.aip_type = 4;
                            AipOrderHandler.getInstance().pauseAipPlan(order, windowController, new AipOrderHandler.PlanActionCallback() {
                                @Override
                                public void onComplete() {
                                    windowController.removePageById(117);
                                    windowController.goBackDefault();
                                }
                            });
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    // Dims the area behind the dialog to 0.4; the resume dialog is shown with the
                    // default dim.
                    alertDialog.getWindow().setDimAmount(0.4f);
                    alertDialog.show();
                }
            }
        });

        // The colour and the signed percent text both come from invest_yield through ColorUtil.
        mYeild.setTextColor(ColorUtil.colorForChange(info.invest_yield));
        mYeild.setText(ColorUtil.formatSignedPercent(info.invest_yield));

        // The switch-type button appears only when atype passes ProductBatch.isFundType; otherwise
        // it is GONE.
        if (ProductBatch.isFundType(info.atype)) {
            mTransButton.setVisibility(View.VISIBLE);
        } else {
            mTransButton.setVisibility(View.GONE);
        }

        // The intelligent badge shows for every runMode other than the normal one.
        if (IntelligentAIPOrder.TYPE_NORMAL == info.runMode) {
        	mIntelligentIcon.setVisibility(View.GONE);
        } else {
        	mIntelligentIcon.setVisibility(View.VISIBLE);
        }

        // Terminate asks for confirmation, then ends the plan with aip_type 3 through
        // terminateAipPlan and closes this page on completion.
        mStopButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventTracker.getInstance().track(new DJEvent(11503, 5));
                AlertDialog.Builder builder = new AlertDialog.Builder(windowController.getActivity());
                builder.setMessage(ResourceHelper.getString(R.string.aip_cancel_message));
                builder.setNegativeButton(ResourceHelper.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton(ResourceHelper.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Order type follows runMode in the same way as in the pause and resume
                        // handlers.
                        AIPOrder order;
                        if (IntelligentAIPOrder.TYPE_NORMAL == info.runMode) {
                            order = new AIPOrder();
                        } else {
                            order = new IntelligentAIPOrder();
                            ((IntelligentAIPOrder)order).intelligentType = info.runMode;
                        }

                        order.count = Float.valueOf(info.amount);
                        order.fd_code = info.planCode;
                        order.fd_name = info.planName;
                        order.invest_id = info.invest_id;
                        order.code_type = info.atype;
                        order.action = "039";
                        order.cycle = info.cycle;
                        order.channel = info.channel_view;
                        order.checkAIP = 1;
                        order.date = (info.cycle != 3 && info.cycle != 0) ? info.investDay - 1 : info.investDay;
                        order.hasCheck = true;
                        order.aip_type = 3;
                        AipOrderHandler.getInstance().terminateAipPlan(order, windowController, new AipOrderHandler.PlanActionCallback() {
                            @Override
                            public void onComplete() {
                                windowController.removePageById(117);
                                windowController.goBackDefault();
                            }
                        });
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.getWindow().setDimAmount(0.4f);
                alertDialog.show();
            }
        });

        // Modify tracks two events and then hands an order to dispatchOrder. Unlike the pause,
        // resume and terminate orders, this one also carries scope, inflation and the coupon. It
        // has no completion callback, so this page stays on the stack.
        mChangeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalyticsEvent event = new DJEvent("aip_detail_modify_click");
                event.addProperty("code", info.planCode);
                EventTracker.getInstance().track(event);
                EventTracker.getInstance().track(new DJEvent(11503, 3));
                AipOrderHandler handler = AipOrderHandler.getInstance();
                if (info != null) {
                    AIPOrder order;
                    if (IntelligentAIPOrder.TYPE_NORMAL == info.runMode) {
                        order = new AIPOrder();
                    } else {
                        order = new IntelligentAIPOrder();
                        ((IntelligentAIPOrder)order).intelligentType = info.runMode;
                    }
                    order.count = Float.valueOf(info.amount);
                    order.code_type = info.atype;
                    order.fd_code = info.planCode;
                    order.fd_name = info.planName;
                    order.invest_id = info.invest_id;
                    order.action = "039";
                    order.cycle = info.cycle;
                    order.channel = info.channel_view;
                    order.checkAIP = 1;
                    order.date = (info.cycle != 3 && info.cycle != 0) ? info.investDay - 1 : info.investDay;
                    order.aip_type = 1;
                    // These three fields are copied only for modify.
                    order.scope = info.scope;
                    order.inflation = info.inflation;
                    order.coupon = info.couponItem;
                    handler.dispatchOrder(order, windowController);
                }
            }
        });

        // Switching plan type confirms first. The message warns about the coupon when mHasCoupon
        // is set.
        mTransButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DJEvent dEvent = new DJEvent(11503, 6);
                EventTracker.getInstance().track(dEvent);

                AlertDialog.Builder builder = new AlertDialog.Builder(windowController.getActivity());
                builder.setTitle(ResourceHelper.getString(R.string.xueqiu_tip));
                builder.setMessage(ResourceHelper.getString(
                        mHasCoupon ? R.string.aip_trans_coupon_unusable_msg : R.string.aip_trans_confirm_msg));
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The order targets the opposite type: a normal plan is sent as an
                        // IntelligentAIPOrder, and any other plan as a plain AIPOrder. Both carry
                        // aip_type 6 and the plan's invest_id.
                        if (mInfo.runMode == IntelligentAIPOrder.TYPE_NORMAL) {
                            IntelligentAIPOrder order = new IntelligentAIPOrder();
                            order.fd_code = mInfo.planCode;
                            order.code_type = mInfo.atype;
                            order.hasCheck = true;
                            order.date = (mInfo.cycle != 3 && mInfo.cycle != 0) ? mInfo.investDay - 1 : mInfo.investDay;
                            order.cycle = mInfo.cycle;
                            order.action = "039";
                            order.invest_id = mInfo.invest_id;
                            order.aip_type = 6;
                            // amount is parsed only when it is non-empty; otherwise count keeps
                            // the order's default value.
                            if (!FundStringUtil.isEmpty(mInfo.amount)) {
                                order.count = Double.valueOf(mInfo.amount);
                            }
                            // These orders take channel, while the pause, resume, terminate and
                            // modify orders take channel_view.
                            order.channel = mInfo.channel;
                            // titleCanTransform is set to false on both branches of the switch.
                            order.titleCanTransform = false;
                            AipOrderHandler.getInstance().dispatchOrder((AIPOrder) order, windowController);
                        }else {
                            AIPOrder aipOrder = new AIPOrder();
                            aipOrder.fd_code = mInfo.planCode;
                            aipOrder.code_type = mInfo.atype;
                            aipOrder.date = (mInfo.cycle != 3 && mInfo.cycle != 0) ? mInfo.investDay - 1 : mInfo.investDay;
                            aipOrder.cycle = mInfo.cycle;
                            aipOrder.hasCheck = true;
                            aipOrder.invest_id = mInfo.invest_id;
                            aipOrder.action = "039";
                            aipOrder.titleCanTransform = false;
                            aipOrder.aip_type = 6;
                            if (!FundStringUtil.isEmpty(mInfo.amount)) {
                                aipOrder.count = Double.valueOf(mInfo.amount);
                            }
                            aipOrder.channel = mInfo.channel;
                            AipOrderHandler.getInstance().dispatchOrder(aipOrder, windowController);
                        }

                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                AlertDialog alertDialog = builder.create();
                alertDialog.getWindow().setDimAmount(0.4f);
                alertDialog.show();
            }
        });

        // The info icon shows a note that the plan amount is for reference and that actual
        // holdings are what count; it changes no state.
        mInfoIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(windowController.getActivity());
                builder.setMessage("因策略组合定投可能部分扣款失败以及基金确认失败等情况，此处定投金额仅供参考，请以实际交易持仓金额为准。");
                builder.setNegativeButton(ResourceHelper.getString(R.string.ok_i_know), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.getWindow().setDimAmount(0.4f);
                alertDialog.show();
            }
        });

        // Tapping the title opens the product route for mInfo.planCode, so it follows the latest
        // plan copy.
        mTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FundRouter.routeProduct(windowController, mInfo.planCode, "");
            }
        });

        // next_execute_date_ts goes to the Date constructor, which reads it as epoch milliseconds.
        // The paused branch below overwrites this text with --.
        mNextTime.setText("下次扣款日：" +  DateUtils.formatDate(new Date(info.next_execute_date_ts), DateUtils.patternDate));

        // Order matters: the editable check runs first and the pause check second. A paused plan
        // therefore ends with modify disabled, and resume keeps the state set here.
        if (mEditable) {
            mChangeButton.setTextColor(ResourceHelper.getColor(R.color.common_support_color));
            mChangeButton.setEnabled(true);
            mResumeButton.setEnabled(true);
            mResumeButton.setTextColor(ResourceHelper.getColor(R.color.common_support_color));
        } else {
            mChangeButton.setTextColor(ResourceHelper.getColor(R.color.text_level4_color));
            mChangeButton.setEnabled(false);
            mResumeButton.setEnabled(false);
            mResumeButton.setTextColor(ResourceHelper.getColor(R.color.text_level4_color));
        }

        if ("pause".equalsIgnoreCase(info.status)) {
            mResumeButton.setText("恢复");
            mChangeButton.setTextColor(ResourceHelper.getColor(R.color.text_level4_color));
            mChangeButton.setEnabled(false);
            mNextTime.setText("下次扣款日：--");
            // The pause badge becomes visible. In the other branch it is INVISIBLE rather than
            // GONE, so the header keeps its layout space.
            mHeaderView.findViewById(R.id.pause_text_icon).setVisibility(View.VISIBLE);
        } else {
            mResumeButton.setText("暂停");
            mHeaderView.findViewById(R.id.pause_text_icon).setVisibility(View.INVISIBLE);
        }

        // An empty warn_msg hides the warning line, so it takes no space in the header.
        if (TextUtils.isEmpty(info.warn_msg)) {
            mWarningText.setVisibility(View.GONE);
        } else {
            mWarningText.setVisibility(View.VISIBLE);
            mWarningText.setText(info.warn_msg);
        }

        // planName is applied after fdName and wins when both are present. If both are empty, the
        // name from the previous bind stays.
        if (!TextUtils.isEmpty(info.fdName)){
            mName.setText(info.fdName);
        }

        if (!TextUtils.isEmpty(info.planName)){
            mName.setText(info.planName);
        }

        // The plan number changes only when invest_id is non-empty.
        if(!TextUtils.isEmpty(info.invest_id))
            mNum.setText(info.invest_id);

        // The schedule line is cycle label, day label, a fixed text, the amount and a unit. Normal
        // plans show amount with two decimals; other run modes show scope_amount as it is.
        // Example: cycle 0 with investDay 15 picks the label 15日.
        if (info.cycle == 0) {
        	mAipInfo.setText(SubmitOrderManager.cycleLabels[info.cycle] + CYCLES_NAMES_MONTHDAY[info.investDay - 1] + ResourceHelper.getString(R.string.trade_aip) + (IntelligentAIPOrder.TYPE_NORMAL == info.runMode ? FormatUtils.formatTwoDecimalsFromString(info.amount) : info.scope_amount) + ResourceHelper.getString(R.string.trade_money));
        } else if (info.cycle == 2 || info.cycle == 1) {
        	// Weekday cycles index from investDay - 2, so investDay 2 is 周一 and 6 is 周五; cycle 1
        	// with investDay 4 picks index 2, 周三.
        	mAipInfo.setText(SubmitOrderManager.cycleLabels[info.cycle] + CYCLES_NAMES_WEEKDAY[info.investDay - 2] +
					ResourceHelper.getString(R.string.trade_aip) + (IntelligentAIPOrder.TYPE_NORMAL == info.runMode ? FormatUtils.formatTwoDecimalsFromString(info.amount) : info.scope_amount) +
					ResourceHelper.getString(R.string.trade_money));
        } else if (info.cycle == 3) {
        	// Cycle 3 has no day part. Any cycle value outside 0 to 3 leaves the schedule text as
        	// it was.
        	mAipInfo.setText(SubmitOrderManager.cycleLabels[info.cycle] +
					ResourceHelper.getString(R.string.trade_aip) + (IntelligentAIPOrder.TYPE_NORMAL == info.runMode ? FormatUtils.formatTwoDecimalsFromString(info.amount) : info.scope_amount) +
					ResourceHelper.getString(R.string.trade_money));
        }

        // Cash-channel plans show the xianjinbao string. Card plans show bank_name with the last
        // four card characters; a card number ending in 7890 gives bank_name(7890).
        if (PayChannel.isCashChannel(info.channel_view)) {
            mBankName.setText(R.string.xianjinbao);
        } else {
            // Default suffix used when bankcard_no is empty.
            String bankLastNumber = ResourceHelper.getString(R.string.aip_bank_last_number_default);
            if (!TextUtils.isEmpty(info.bankcard_no)) {
                // Takes the last four characters, which requires bankcard_no to be at least four
                // characters long.
                bankLastNumber = info.bankcard_no.subSequence(info.bankcard_no.length() - 4, info.bankcard_no.length()).toString();
            }
            // Without a bank name the line is left blank, even when the card number is known.
            if (TextUtils.isEmpty(info.bank_name)) {
                mBankName.setText("");
            } else {
                mBankName.setText(info.bank_name + "(" + bankLastNumber + ")");
            }
        }

        CouponItem couponItem = info.couponItem;

        // Three states: a coupon with cycles left shows the coupon block; a coupon with zero
        // cycles left shows a dismissible tip; no coupon hides both.
        if (couponItem != null && couponItem.cycleLeftTimes > 0) {
            mHasCoupon = true;
            mTipContainer.setVisibility(View.GONE);
            mCouponLayout.setVisibility(View.VISIBLE);
            mCouponTitle.setText(couponItem.name);
            mCouponExpiredDateView.setText(couponItem.expiredAt);
            mCouponDescView.setText(couponItem.couponDesc);
            // The remaining cycle count is shown as plain text.
            mCouponLeftTimeView.setText("" + couponItem.cycleLeftTimes);
            //更多
            mCouponTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(windowController.getActivity());
                    builder.setMessage(ResourceHelper.getString(R.string.modify_aip_coupon_warn));
                    // Not cancelable, so the dialog closes only through its button.
                    builder.setCancelable(false);
                    builder.setNegativeButton(ResourceHelper.getString(R.string.ok_i_know), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            });
        } else {
            mHasCoupon = false;
            // Closing the tip only hides it. The next bindInfo call, such as the one after the
            // fresh plan arrives, shows it again while the coupon still has zero cycles left.
            if (couponItem != null) {
                mTipContainer.setVisibility(View.VISIBLE);
                mTip.setText(R.string.left_0_coupon);
                mTipClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTipContainer.setVisibility(View.GONE);
                    }
                });
            } else {
                mTipContainer.setVisibility(View.GONE);
            }
            mCouponLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public Titlebar.TitlebarConfig createTitlebar() {
        return Titlebar.createConfig("定投详情");
    }

    @Override
    public View getContentView() {
        return mRootView;
    }

    /**
     * Redraws the debit rows each time the page is shown again.
     */
    @Override
    public void onShow() {
        super.onShow();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The first page of debits is requested once, on first show, rather than in the constructor.
     */
    @Override
    public void onFirstShow() {
        super.onFirstShow();
        loadPage(1);
    }

    /**
     * Requests one page of debit records for mInfo.invest_id and passes it to the adapter to
     * merge. It ends the load-more indicator on success and on both error paths.
     */
    void loadPage(final int pageNo) {
        ApiSubscriber<PagedGroup<AIPItemRsp>> subscriber = new ApiSubscriber<PagedGroup<AIPItemRsp>>() {
            @Override
            public void onNext(PagedGroup<AIPItemRsp> result) {
                mAdapter.setData(result);
                mAdapter.notifyDataSetChanged();
                if (result != null && result.size() > 0) {
                    // A page with fewer than 20 records is taken as the last one: 7 records shows
                    // no-more-data, while a full 20 leaves load-more open for the next page.
                    if (result.size() < 20) {
                        mRefreshLayout.showNoMoreData();
                    } else {
                        mRefreshLayout.finishLoadMore();
                    }
                } else {
                    // An empty first page also means no more data; an empty later page only ends
                    // the loading indicator.
                    if (pageNo == 1) {
                        mRefreshLayout.showNoMoreData();
                    } else {
                        mRefreshLayout.finishLoadMore();
                    }
                }
            }

            // Errors end the indicator without touching the adapter. The page number therefore
            // stays put, and the next pull-up asks for the same page again.
            @Override
            public void onHttpError(VolleyError e) {
                super.onHttpError(e);
                mRefreshLayout.finishLoadMore();
            }

            @Override
            public void onRspError(int errorNo, String errorString) {
                super.onRspError(errorNo, errorString);
                mRefreshLayout.finishLoadMore();
            }
        };
        addSubscriber(subscriber);
        FundCore.getInstance().getPlanApi().getAutoInvestRecords(mInfo.invest_id, pageNo, (rx.Subscriber) subscriber);

    }

    /**
     * 117 matches the route annotation and the removePageById(117) calls in the plan action
     * callbacks.
     */
    @Override
    public int getPageId() {
        return 117;
    }


    /**
     * Backs the debit list with one PagedGroup that grows page by page. It shows nothing before
     * the first load, and a single placeholder row when loaded but empty.
     */
    public static final class AIPItemAdapter extends BaseAdapter {
        /**
         * All rows merged so far; its current page number plus one is the next page that load-more
         * requests.
         */
        PagedGroup<AIPItemRsp> mItems = new PagedGroup<>();
        /**
         * Stays false until setData first runs, so neither rows nor the empty placeholder appear
         * before the first response.
         */
        boolean mLoaded = false;
        WindowController mController;

        public AIPItemAdapter(WindowController wc) {
            mController = wc;
        }

        @Override
        public int getCount() {
            // Examples: before any response 0 rows; loaded with 0 records 1 placeholder row; with
            // 35 records 35 rows.
            if (!mLoaded)
                return 0;
            if (mItems.size() == 0)
                return 1;
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The placeholder is built fresh for the empty state: a 90dp square image in a
            // full-width row 180dp tall, on a white background with no padding.
            if (mLoaded && mItems.size() == 0) {
                convertView = WindowController.createDefaultView("还没有定投记录", R.drawable.image_empty_nomessage);
                convertView.setBackgroundColor(ResourceHelper.getColor(R.color.background_white));
                convertView.setPadding(0,0,0,0);
                View topImage = convertView.findViewById(R.id.top_image);
                ViewGroup.LayoutParams params = topImage.getLayoutParams();
                params.width = ResourceHelper.getDimensionPixelSize(R.dimen.common_90dp);
                params.height = ResourceHelper.getDimensionPixelSize(R.dimen.common_90dp);
                topImage.setLayoutParams(params);
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResourceHelper.getDimensionPixelSize(R.dimen.common_180dp)));
                return convertView;
            }

            // Reuses the supplied row view when there is one; otherwise inflates a new debit row.
            if (convertView == null) {
                convertView = ViewInflater.inflate(R.layout.aip_item_detail_item, parent, false);
            }

            final AIPItemRsp rsp = mItems.get(position);
            TextView textView = (TextView) convertView.findViewById(R.id.title);
            textView.setText(rsp.invest_date);
            textView = (TextView) convertView.findViewById(R.id.count);
            // Amount is formatted with two decimals and the 元 unit.
            textView.setText(FormatUtils.formatTwoDecimals(rsp.invest_amount) + "元");

            // Failed debits show their status text in orange; every other status uses the level-3
            // text colour.
            if ("failed".equalsIgnoreCase(rsp.status)) {
                ((TextView) convertView.findViewById(R.id.status)).setText(rsp.status_desc);
                ((TextView) convertView.findViewById(R.id.status)).setTextColor(ResourceHelper.getColor(R.color.orange));
            } else {
                ((TextView) convertView.findViewById(R.id.status)).setText(rsp.status_desc);
                ((TextView) convertView.findViewById(R.id.status)).setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
            }

            // Tapping a row opens the matching order detail, or shows a toast when the record has
            // no order_id.
            convertView.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    EventTracker.getInstance().track(new DJEvent(11503, 2));
                    // Plan-type records open page 118, passing order_id under the key id.
                    if (ProductBatch.isPlanType(rsp.invest_type)) {
                        if (TextUtils.isEmpty(rsp.order_id)) {
                            Toast.makeText(mController.getActivity(), "没有查到扣款记录", Toast.LENGTH_LONG).show();
                            return;
                        }
                        Bundle args = new Bundle();
                        args.putString("id", rsp.order_id);
                        UrlRouter.getInstance().openPageId(mController, 118, args);
                        return;
                    }else if (ProductBatch.isFundType(rsp.invest_type) || ProductBatch.isXjbType(rsp.invest_type) || ProductBatch.isMfType(rsp.invest_type)) {
                        if (TextUtils.isEmpty(rsp.order_id)) {
                            Toast.makeText(mController.getActivity(), "没有查到扣款记录", Toast.LENGTH_LONG).show();
                            return;
                        }

                        String url = "file:///android_asset/djmodule/trade-details/index.html" +
                                "?ordertype=" + rsp.invest_type + "&orderid=" + rsp.order_id;
                        UrlRouter.getInstance().openWebUrl(mController, url);
                    }
                }

            });

            // The divider line is hidden on the last row only.
            if (position == mItems.size() - 1) {
                convertView.findViewById(R.id.line).setVisibility(View.GONE);
            } else {
                convertView.findViewById(R.id.line).setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        /**
         * Merges a page into mItems by its page number. A higher page is appended, page 1 replaces
         * everything, null clears the list, and any other page is ignored. Example: holding page 2
         * with 40 rows, page 3 with 20 rows appends to give 60 and sets the page to 3; a repeated
         * page 3 adds nothing.
         */
        void setData(PagedGroup<AIPItemRsp> rsp) {
            mLoaded = true;
            // A null response leaves the list empty, which getCount turns into the placeholder
            // row.
            if (rsp == null) {
                mItems.clear();
            } else {
                if (rsp.getCurrentPage() > mItems.getCurrentPage()) {
                    //第二页 append
                    mItems.addAll(rsp);
                    mItems.setCurrentPage(rsp.getCurrentPage());
                }

                // Runs after the append check, so when page 1 also passes that check the list
                // still ends up holding only page 1.
                if (rsp.getCurrentPage() == 1) {
                    //第一页 reset
                    mItems.clear();
                    mItems.addAll(rsp);
                    mItems.setCurrentPage(rsp.getCurrentPage());
                }
            }

            notifyDataSetChanged();
        }
    }

}
