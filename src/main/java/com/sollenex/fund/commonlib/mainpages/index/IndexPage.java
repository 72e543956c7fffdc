/*
 * Builds a main tab page of fund modules and keeps it in step with a presenter. createView
 * inflates the page, stacks one view per component into a vertical container in on-screen order,
 * and wires pull-to-refresh and the toolbar clicks. The presenter pushes data back through the
 * IndexContract.View callbacks; each showModule overload refills its own component view and
 * attaches click targets. Clicks bound with bindClickUrl, and several component handlers, post a
 * UrlEvent through openUrl. onMessageEvent receives it between onShow, which registers with
 * EventBus, and onPause, which unregisters; it adds analytics and a source parameter by
 * key_component_id, then routes the URL. A hot-sale tip slides in, is timed out by delayHandler,
 * and a coupon dialog built in onMessageEvent can be shown after the upgrade dialog closes.
 */
package com.sollenex.fund.commonlib.mainpages.index;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollenex.android.foundation.c.Logger2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.rensara.framework.route.PluginRegistry;
import com.sollenex.gear.common.config.AppConfig;
import com.sollenex.android.analytics.AnalyticsEvent;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.analytics.AnalyticsHelper;
import com.sollenex.fund.commonlib.prefs.AppPrefs;
import com.sollenex.fund.commonlib.prefs.UserPrefs;
import com.sollenex.fund.commonlib.fundwindow.FundWindowManager;
import com.sollenex.fund.commonlib.fundutils.FundUiUtils;
import com.sollenex.fund.commonlib.fundutils.FundUrlUtils;
import com.sollenex.fund.commonlib.mainpages.mine.CouponDialog;
import com.sollenex.fund.commonlib.mainwindow.MainTabPage;
import com.sollenex.fund.commonlib.mainwindow.MainWindowController;
import com.sollenex.fund.commonlib.manager.AccountManager;
import com.sollenex.fund.commonlib.manager.LoginManager;
import com.sollenex.fund.commonlib.manager.ServiceRegistry;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.Hotbar;
import com.sollenex.fund.commonlib.model.OpenInfo;
import com.sollenex.fund.commonlib.model.StockMarketItemRsp;
import com.sollenex.fund.commonlib.model.appconf.HotSaleTipsRsp;
import com.sollenex.fund.commonlib.model.appconf.NewVersionRsp;
import com.sollenex.fund.commonlib.ui.dialog.UpgradeDialog;
import com.sollenex.fund.commonlib.ui.component.index.BannerComponent;
import com.sollenex.fund.commonlib.ui.component.index.HotbarComponent;
import com.sollenex.fund.commonlib.ui.component.index.IndexActivityComponent;
import com.sollenex.fund.commonlib.ui.component.index.IndexFiscalComponent;
import com.sollenex.fund.commonlib.ui.component.index.IndexGiftComponent;
import com.sollenex.fund.commonlib.ui.component.index.IndexHotEventComponent;
import com.sollenex.fund.commonlib.ui.component.index.IndexHotFundComponent;
import com.sollenex.fund.commonlib.ui.component.index.IndexHotZSComponent;
import com.sollenex.fund.commonlib.ui.component.index.IndexMFComponent;
import com.sollenex.fund.commonlib.ui.component.index.IndexMarketComponent;
import com.sollenex.fund.commonlib.ui.component.index.IndexRelatedComponent;
import com.sollenex.fund.commonlib.ui.component.index.IndexSuperRanksComponent;
import com.sollenex.fund.commonlib.ui.component.index.IndexWarbandComponent;
import com.sollenex.fund.commonlib.ui.component.index.IndexXJBComponent;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.BannerView;
import com.sollenex.fund.commonlib.ui.widget.ClassicsHeader;
import com.sollenex.fund.commonlib.ui.widget.VerticalMarqueeLayout;
import com.sollenex.fund.djbasiclib.model.event.UrlEvent;
import com.sollenex.fund.djbasiclib.utils.FontUtils;
import com.sollenex.fund.djbasiclib.utils.FormatUtils;
import com.sollenex.fund.djbasiclib.utils.JsonUtils;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;



/**
 * The component view fields are only assigned in createView, so every callback here except
 * setPageState assumes createView has already run on this instance.
 */
public final class IndexPage extends MainTabPage implements IndexContract.View {

	private final AppConfig fundService;

	/**
	 * Shown by stopRefresh and hidden by onDataLoaded; its only button opens the account info-edit
	 * web page through UrlRouter rather than through openUrl.
	 */
	private View userInfoCheckView;
	FrameLayout hotSaleTipContainer;
	FrameLayout closeTipView;
	TextView hotSaleTipsText;
	IndexAdapter indexAdapter;
	ViewGroup mainNavBar;
	ViewGroup hostNavBar;
	SimpleDraweeView avatarView;
	View searchView;
	View hostSearchView;
	ImageView backView;
	View messageView;
	TextView messageNewText;

	/**
	 * Each component view below is inflated once in createView and refilled in place by its
	 * showModule overload, so a data reload never recreates or reorders them.
	 */
	private View bannerComponentView;
	private View marketComponentView;
	/**
	 * Built in code rather than inflated; showModule(HotbarModule) clears it and rebuilds all of
	 * its rows on each call.
	 */
	private LinearLayout hotbarContainer;
	private View mfComponentView;
	private View hotZsComponentView;
	private View superRanksComponentView;
	private View hotFundComponentView;
	private View relatedComponentView;
	private View hotEventComponentView;
	private View fiscalComponentView;
	private View xjbComponentView;
	private View warbandComponentView;
	private View giftComponentView;
	private View activityComponentView;
	private SmartRefreshLayout refreshLayout;
	boolean firstShow = true;
	/**
	 * Elapsed-realtime stamp taken when the tip's slide-in animation ends; only delayHandler reads
	 * it, to time the auto-hide.
	 */
	long lastShowTime = -1;
	/**
	 * Latches for the change buttons of the related and super-rank components. Once set, further
	 * taps on that button return at once, and the next showModule cancels the running spin. Only
	 * showEmpty clears them.
	 */
	boolean relatedClicked = false;
	boolean superRankClicked = false;

	/**
	 * Created by onMessageEvent from a JSON payload posted by the gift module, shown from the
	 * upgrade dialog's close listener, and dismissed in onPause.
	 */
	private CouponDialog mineDialog;

	/**
	 * Shared by every view passed to bindClickUrl, which keeps the target URL in the view's tag,
	 * so one listener instance serves all of them.
	 */
	private final View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String url = (String) v.getTag(R.string.key_url);
			// A missing page-id tag reads as -1 and skips tracking; bindClickUrl sets only the url
			// tag, so views bound there always skip it.
			int pageId = v.getTag(R.string.key_page_id) == null ? -1 : (Integer) v.getTag(R.string.key_page_id);
			if (pageId > 0) {
				EventTracker.getInstance().track(new DJEvent(pageId, 200));
			}
			openUrl(url);
		}
	};

	/**
	 * Drives the auto-hide of the hot-sale tip. Message 0 re-posts itself every 100 ms until more
	 * than 10000 ms have passed since lastShowTime, and then posts message 1, which slides the tip
	 * out.
	 */
	Handler delayHandler = new Handler() {
		// The Handler is created without a Looper argument, so it runs on the looper of the thread
		// that constructs the page.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					// Clearing queued 0 messages before re-posting keeps at most one poll pending,
					// even if message 0 is sent while another is already waiting.
					delayHandler.removeMessages(0);
					// SystemClock.elapsedRealtime counts wall time, including time the thread is
					// idle. lastShowTime is set with the same clock in showHotSaleTips, so
					// both values must come from the same clock. The value -1 means the tip has
					// not been shown yet.
					if (lastShowTime > 0 && SystemClock.elapsedRealtime() - lastShowTime > 10000) {
						// For example, with the tip shown at 5000 ms, a poll at 14900 ms re-posts
						// itself, while one at 15100 ms sees 10100 > 10000 and hands off to
						// message 1.
						delayHandler.sendEmptyMessage(1);
					} else {
						delayHandler.sendEmptyMessageDelayed(0, 100);
					}
					break;
				case 1:
					// Stops any poll still queued so the loop ends once the slide-out has been
					// requested.
					delayHandler.removeMessages(0);
					// Acts only when nothing is animating and the tip is visible, so a second
					// trigger during the 500 ms slide, or one after the close button already hid
					// it, does nothing.
					if (hotSaleTipContainer.getAnimation() == null && hotSaleTipContainer.getVisibility() == View.VISIBLE) {
						// Moves the tip 110 dp down from its resting place. fillAfter holds it at
						// the end point until onAnimationEnd sets it GONE and clears the
						// animation.
						final TranslateAnimation anim = new TranslateAnimation(0, 0, 0, ResourceHelper.dpToPx(110));
						anim.setDuration(500);
						anim.setFillAfter(true);
						anim.setInterpolator(new AnticipateOvershootInterpolator());
						hotSaleTipContainer.startAnimation(anim);
						anim.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {

							}

							@Override
							public void onAnimationEnd(Animation animation) {
								hotSaleTipContainer.setVisibility(View.GONE);
								hotSaleTipContainer.clearAnimation();
								hotSaleTipContainer.requestLayout();
							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}
						});
					}
					break;
			}
		}
	};
	IndexContract.Presenter presenter;

	public IndexPage(MainWindowController host) {
		super(host, null);
		presenter = new IndexPresenter();
		fundService = (AppConfig) PluginRegistry.instance.get("Fund");
	}

	@Override
	public View createView() {
		LayoutInflater inflater = LayoutInflater.from(host.activity);
		View layout = inflater.inflate(R.layout.page_index_v3, null, false);
		mainNavBar = layout.findViewById(R.id.dj_nav_bar);
		hostNavBar = layout.findViewById(R.id.xq_nav_bar);
		hotSaleTipContainer = layout.findViewById(R.id.fl_hot_sale_tip);
		closeTipView = layout.findViewById(R.id.fl_close_tip);
		hotSaleTipsText = layout.findViewById(R.id.tv_hot_sale_tips);
		closeTipView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tracked before the visibility check, so a tap is recorded even when the tip is
				// already sliding out.
				DJEvent event = new DJEvent(11700, 33);
				EventTracker.getInstance().track(event);
				// Same slide-out as delayHandler's message 1, triggered by the close button. The
				// pending poll is not removed, so it runs on to the ten-second mark, where message
				// 1 finds the tip GONE and does nothing.
				if (hotSaleTipContainer.getAnimation() == null && hotSaleTipContainer.getVisibility() == View.VISIBLE) {
					final TranslateAnimation anim = new TranslateAnimation(0, 0, 0, ResourceHelper.dpToPx(110));
					anim.setDuration(500);
					anim.setFillAfter(true);
					anim.setInterpolator(new AnticipateOvershootInterpolator());
					hotSaleTipContainer.startAnimation(anim);
					anim.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							hotSaleTipContainer.setVisibility(View.GONE);
							hotSaleTipContainer.clearAnimation();
							hotSaleTipContainer.requestLayout();
						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}
					});
				}
			}
		});
		avatarView = (SimpleDraweeView) layout.findViewById(R.id.avatar);
		searchView = layout.findViewById(R.id.v_search);
		hostSearchView = layout.findViewById(R.id.v_search_in_xueqiu);
		backView = (ImageView) layout.findViewById(R.id.iv_back);
		messageView = layout.findViewById(R.id.message);
		messageNewText = (TextView) layout.findViewById(R.id.message_new);
		AnalyticsHelper.start();

		AnalyticsHelper.stop();
		indexAdapter = new IndexAdapter();

		View rlTouch = layout.findViewById(R.id.status_bar);
		ViewGroup.LayoutParams layoutParams = rlTouch.getLayoutParams();
		// The spacer takes the real status-bar height in code so the content below starts under
		// the system bar on any device.
		layoutParams.height = FundUiUtils.getStatusBarHeightOrDefault();
		rlTouch.setLayoutParams(layoutParams);
		refreshLayout = (SmartRefreshLayout) layout.findViewById(R.id.crl_content);
		// Only pull-to-refresh is used; loading more at the bottom is turned off.
		refreshLayout.setEnableLoadMore(false);

		final ClassicsHeader classicsHeader = new ClassicsHeader(host.activity);
		classicsHeader.setFinishDurationZero();
		ProgressDrawable progressDrawable = new ProgressDrawable();
		progressDrawable.setColor(ResourceHelper.getColor(R.color.common_main_color));

		classicsHeader.setDrawableMarginRight();
		classicsHeader.hideTitle();
		// One ProgressDrawable, tinted with the main color, serves as both progress and arrow
		// drawable, so the header shows the same spinner while pulling and while refreshing, with
		// its title hidden.
		classicsHeader.setProgressDrawable(progressDrawable);
		classicsHeader.setArrowDrawable(progressDrawable);
		refreshLayout.setRefreshHeader(classicsHeader);

		// The addView calls below run in on-screen order, top to bottom, so moving a call moves
		// that component on the page.
		LinearLayout layoutContainer = (LinearLayout) layout.findViewById(R.id.ll_component_container);

		userInfoCheckView = ViewInflater.inflate(R.layout.index_user_info_check_component, null, false);
		userInfoCheckView.findViewById(R.id.btn_aml).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UrlRouter.getInstance().openWebUrl(host.windowController, "https://funds.example/ccount/infoEdit");
			}
		});

		// Added first so it sits above the hotbar grid whenever stopRefresh makes it visible.
		layoutContainer.addView(userInfoCheckView);

		// hotbar
		hotbarContainer = new LinearLayout(host.activity
		);
		hotbarContainer.setOrientation(LinearLayout.VERTICAL);
		hotbarContainer.setBackgroundColor(ResourceHelper.getColor(R.color.background_white));
		hotbarContainer.setPadding(0, ResourceHelper.getDimensionPixelSize(R.dimen.common_16dp), 0, 0);
		hotbarContainer.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
		));
		// White, full width, with only top padding; its height wraps the rows that
		// showModule(HotbarModule) adds later.
		layoutContainer.addView(hotbarContainer);

		AnalyticsHelper.start();
		AnalyticsHelper.stop();
		// market
		marketComponentView = ViewInflater.inflate(R.layout.index_market_component, null, false);
		// The market component is filled by showModule(MarketModule), which also makes the whole
		// view open the quotes center.
		layoutContainer.addView(marketComponentView);
		// gift
		giftComponentView = ViewInflater.inflate(R.layout.index_gift_component, null, false);
		layoutContainer.addView(giftComponentView);
		// activity
		activityComponentView = ViewInflater.inflate(R.layout.index_activity_component, null, false);
		layoutContainer.addView(activityComponentView);
		// hot event
		hotEventComponentView = ViewInflater.inflate(R.layout.index_hot_event_component, null, false);
		// The hot event, super ranks, fiscal, hot index, hot fund and related components all
		// inflate the same index_hot_event_component layout, so they share ids such as tv_title,
		// ll_more and rv_hot_event. Each showModule looks ids up under its own root view, which
		// keeps the copies apart.
		layoutContainer.addView(hotEventComponentView);
		//warband
		warbandComponentView = ViewInflater.inflate(R.layout.index_warband_component, null, false);
		layoutContainer.addView(warbandComponentView);
		// xjb
		xjbComponentView = ViewInflater.inflate(R.layout.index_xjb_component, null, false);
		// The xjb view's visibility is also driven by setPageState, which passes its argument
		// straight through as a visibility value.
		layoutContainer.addView(xjbComponentView);
		//mf
		mfComponentView = ViewInflater.inflate(R.layout.index_mf_component, null, false);
		layoutContainer.addView(mfComponentView);
		// super ranks
		superRanksComponentView = ViewInflater.inflate(R.layout.index_hot_event_component, null, false);
		layoutContainer.addView(superRanksComponentView);
		// fiscal
		fiscalComponentView = ViewInflater.inflate(R.layout.index_hot_event_component, null, false);
		layoutContainer.addView(fiscalComponentView);
		//banner
		bannerComponentView = ViewInflater.inflate(R.layout.item_template_banner, null, false);
		// The banner template holds both the BannerView and an empty placeholder image;
		// showModule(BannerModule) shows one or the other.
		layoutContainer.addView(bannerComponentView);
		//zs
		hotZsComponentView = ViewInflater.inflate(R.layout.index_hot_event_component, null, false);
		layoutContainer.addView(hotZsComponentView);
		// hot fund
		hotFundComponentView = ViewInflater.inflate(R.layout.index_hot_event_component, null, false);
		layoutContainer.addView(hotFundComponentView);
		// related
		relatedComponentView = ViewInflater.inflate(R.layout.index_hot_event_component, null, false);
		layoutContainer.addView(relatedComponentView);
		View fundTailView = ViewInflater.inflate(R.layout.item_index_fund_tail_v3, null, false);
		TextView fundSupportText = (TextView) fundTailView.findViewById(R.id.tv_fund_support);
		fundTailView.findViewById(R.id.tv_fund_tail_tips);
		// Html.fromHtml turns the font color tags into colored spans for the separator and the
		// trailing text.
		fundSupportText.setText(Html.fromHtml("示例财富管理集团 <font color='#aaaaaa'>|</font> <font size='10px' color='#00C0FF'>安全保障</font>"));

		// The tail text routes a local asset page through the same openUrl and onMessageEvent path
		// as the component links.
		bindClickUrl(fundSupportText, "file:///android_asset/h5/safe/index.html");
		layoutContainer.addView(fundTailView);
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				EventTracker.getInstance().track(new DJEvent(11700, 35));
				// Reloads through the presenter and hides the hot-sale tip at once, without the
				// slide animation. The spinner is stopped later by showRefreshing, showEmpty or
				// hideLoading, which all call finishRefresh.
				presenter.refresh();
				presenter.loadContent();
				hotSaleTipContainer.setVisibility(View.GONE);
				presenter.onDestroy();
			}
		});
		messageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventTracker.getInstance().track(new DJEvent(11700, 5));
				Bundle bundle = new Bundle();
				bundle.putString("source", "dj_android_sy_message");
				// Opens page 25 on the main activity's window controller rather than this page's
				// host, passing the source in a bundle.
				UrlRouter.getInstance().openPageId(FundWindowManager.getInstance().getMainActivity().windowController, Integer.valueOf(25), bundle);
			}
		});
		// Run again in onShow, so the message button follows a login or logout made while the page
		// was hidden.
		updateMessageVisibility();

		avatarView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.showWindow(host.windowController);
			}
		});
		searchView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventTracker.getInstance().track(new DJEvent(11700, 1));
				ServiceRegistry.getInstance().getSearchService().openSearchPage(IndexPage.this.host.windowController, "index_page");
			}
		});
		// The presenter gets this page as its view before onResume is called; keep that order if
		// onResume reports back through the view.
		presenter.view = this;
		presenter.onResume();
		return layout;
	}

	/**
	 * Posts to the default EventBus, so this page only handles the URL in onMessageEvent while it
	 * is registered, that is between onShow and onPause.
	 */
	private static void openUrl(String url) {
		EventBus.getDefault().post(new UrlEvent(url));
	}

	/**
	 * Calling it again on the same view replaces the stored URL and keeps the same shared
	 * listener.
	 */
	private void bindClickUrl(View view, String url) {
		view.setTag(R.string.key_url, url);
		view.setOnClickListener(itemClickListener);
	}

	/**
	 * Login state here comes from LoginManager, while onShow picks the avatar from
	 * AccountManager's login state.
	 */
	private void updateMessageVisibility() {
		if (LoginManager.getInstance().isLoggedIn()) {
			messageView.setVisibility(View.VISIBLE);
			return;
		}
		messageView.setVisibility(View.GONE);
	}

	@Override
	public void showModule(HotbarComponent.HotbarModule module) {
		// Rows are rebuilt from scratch on every call, so repeated loads never stack duplicate
		// rows.
		hotbarContainer.removeAllViews();

		// items per row
		int row = 4;

		int size = module.hotbars == null ? 0 : module.hotbars.size();
		// Rounds up to whole rows: 10 items give 10 % 4 = 2 > 0, so 10 / 4 + 1 = 3 rows; 8 items
		// give exactly 2; a null or empty list gives 0 rows and leaves the container empty.
		int containerSize = (size % row) > 0 ? (size / row) + 1 : size / row;
		for (int i = 0; i < containerSize; i++) {


			LinearLayout layout = new LinearLayout(hotbarContainer.getContext());
			layout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			hotbarContainer.addView(layout, layoutParams);

			for (int j = 0; j < row; j++) {
				int index = (i * row) + j;
				// Cells past the last item are filled with INVISIBLE copies of the item layout,
				// which still take up space, so a short last row keeps its icons in line with the
				// full rows. With 10 items, indexes 10 and 11 become placeholders.
				if (index >= size) {
					View blockView = ViewInflater.inflate(R.layout.hotbar_item, layout, false);
					blockView.setVisibility(View.INVISIBLE);
					layout.addView(blockView);
					continue;
				}

				Hotbar hotbar = module.hotbars.get(index);

				View view = ViewInflater.inflate(R.layout.hotbar_item, layout, false);
				((TextView) view.findViewById(R.id.name)).setText(hotbar.name.or(""));
				((ImageView) view.findViewById(R.id.image)).setImageDrawable(hotbar.icon);

				// Tagging the link with key_component_id -2 sends it into onMessageEvent's -2
				// branch, which picks analytics and a source parameter by page id.
				bindClickUrl(view, FormatUtils.appendQueryParam(hotbar.linkUrl.or(""), "key_component_id", "-2"));
				// The new-badge visibility is set both ways because each cell is freshly inflated
				// and the layout's default is not relied on.
				if (hotbar.isNew) {
					view.findViewById(R.id.new_image).setVisibility(View.VISIBLE);
				} else {
					view.findViewById(R.id.new_image).setVisibility(View.GONE);
				}
				layout.addView(view);
			}
		}
	}

	@Override
	public void showModule(IndexMarketComponent.MarketModule module) {

		AnalyticsHelper.start();
		AnalyticsHelper.stop();
		VerticalMarqueeLayout marketMarQuee = (VerticalMarqueeLayout) marketComponentView.findViewById(R.id.market_banner);
		LinearLayout containerView = marketComponentView.findViewById(R.id.margin_view_container);
		// The margin container is emptied here and gets one margin_view at the end, so each call
		// leaves exactly one margin view, whatever the data.
		containerView.removeAllViews();
		// With a null or empty market list the marquee is not touched, so the rows it already had
		// stay in place.
		if (module.marketItems != null && module.marketItems.size() > 0) {
			VerticalMarqueeLayout marqueeLayout = marketMarQuee.setData(module.marketItems, R.layout.index_market_item);
			// Binds one market row. The current value is colored by the sign of chg: 1.5 uses the
			// up color, 0 the balance color, and -0.2 the down color. Change and percentage use
			// the green and red helpers.
			marqueeLayout.itemBinder = marketMarQuee.new ItemBinder() {
				@Override
				public void bind(View rootView, Object data) {
					StockMarketItemRsp rsp = (StockMarketItemRsp) data;
					TextView name = rootView.findViewById(R.id.tv_market_name);
					TextView nav = rootView.findViewById(R.id.tv_market_nav);
					nav.setTypeface(FontUtils.getMediumTypeface(host.activity.getApplicationContext()));
					TextView per = rootView.findViewById(R.id.tv_market_per);
					per.setTypeface(FontUtils.getMediumTypeface(host.activity.getApplicationContext()));
					TextView grow = rootView.findViewById(R.id.tv_market_grow);
					grow.setTypeface(FontUtils.getMediumTypeface(host.activity.getApplicationContext()));
					name.setText(rsp.name);
					nav.setText(String.valueOf(rsp.current));
					FundUiUtils.setDoubleTextGreen(grow, Double.valueOf(rsp.chg));
					FundUiUtils.setDoubleTextRed(per, Double.valueOf(rsp.percentage));
					if (Double.valueOf(rsp.chg) > 0) {
						nav.setTextColor(ResourceHelper.getColor(R.color.dj_fund_up));
					} else if (Double.valueOf(rsp.chg) == 0) {
						nav.setTextColor(ResourceHelper.getColor(R.color.dj_fund_balance));
					} else {
						nav.setTextColor(ResourceHelper.getColor(R.color.dj_fund_down));
					}
				}
			};
			marqueeLayout.buildViews();
			// The marquee click and the whole-component click both post the same quotes-center
			// URL, which onMessageEvent matches by exact comparison.
			marketMarQuee.marqueeListener = new VerticalMarqueeLayout.MarqueeListener() {
				@Override
				public void onMarqueeClick() {
					openUrl("https://funds.example/quotes-center");
				}
			};
			marketMarQuee.startMarquee();
		}
		// Bound after the marquee so the component opens the quotes center even when there is no
		// market data.
		bindClickUrl(marketComponentView, "https://funds.example/quotes-center");
		ViewInflater.inflate(R.layout.margin_view, containerView);

	}


	@Override
	public void showModule(IndexActivityComponent.ActivityModule module) {
		activityComponentView.setVisibility(View.VISIBLE);
		SimpleDraweeView ivGift = (SimpleDraweeView) activityComponentView.findViewById(R.id.iv_activity);


		// Missing titles are replaced with empty strings on the module object itself, so later
		// readers of the module see no nulls.
		if (module.module_title == null) {
			module.module_title = "";
		}

		if (module.module_sub_title == null) {
			module.module_sub_title = "";
		}
		// Only the first item is used; image_link and image_url are each optional, and a missing
		// link leaves any earlier click listener on the image in place.
		if (module.items != null && module.items.size() > 0) {
			final JsonObject data = module.items.get(0);
			if (data.has("image_link")) {
				final String linkUrl = data.get("image_link").getAsString();
				ivGift.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The activity image tracks its click and opens the link directly through
						// UrlRouter, bypassing onMessageEvent.
						EventTracker.getInstance().track(new AnalyticsEvent(11700, 50));
						UrlRouter.getInstance().openWebUrl(FundWindowManager.getInstance().getMainActivity().windowController, linkUrl);
					}
				});
			}
			if (data.has("image_url")) {
				ivGift.setImageURI(data.get("image_url").getAsString());
			}
			if (AppPrefs.getInstance().isNewcomer()) {
				JsonObject temp = new JsonObject();
				temp.addProperty("key_component_id", "14");
				temp.add("key_index_json", data);
			}
		}


	}

	@Override
	public void showModule(IndexWarbandComponent.WarbandModule module) {
		warbandComponentView.setVisibility(View.VISIBLE);
		ImageView typeView = (ImageView) warbandComponentView.findViewById(R.id.iv_tag);
		TextView titleView = (TextView) warbandComponentView.findViewById(R.id.tv_title);
		TextView subTitleView = (TextView) warbandComponentView.findViewById(R.id.tv_sub_title);
		LinearLayout moreView = (LinearLayout) warbandComponentView.findViewById(R.id.ll_more);
		RecyclerView recyclerView = (RecyclerView) warbandComponentView.findViewById(R.id.rv_hot_event);
		typeView.setVisibility(View.GONE);
		// The default title and subtitle are used when the module's are empty, as judged by
		// FormatUtils.isEmpty.
		titleView.setText(FormatUtils.isEmpty(module.module_title) ? "基金战队" : module.module_title);
		subTitleView.setText(FormatUtils.isEmpty(module.module_sub_title) ? "王牌集结 精选优质好基金" : module.module_sub_title);

		bindClickUrl(moreView, module.module_link);

		// A new adapter is built on each call and replaces the old one, so earlier rows are
		// dropped; with null items it is attached empty.
		IndexWarbandComponent.RankAdapter rankAdapter = new IndexWarbandComponent.RankAdapter();
		LinearLayoutManager layoutManager = new LinearLayoutManager(host.activity);
		recyclerView.setLayoutManager(layoutManager);
		if (module.items != null) {
			rankAdapter.setItems(module.items);
		}
		recyclerView.setAdapter(rankAdapter);
	}

	@Override
	public void showModule(IndexGiftComponent.GiftModule module) {
		giftComponentView.setVisibility(View.VISIBLE);
		SimpleDraweeView ivGift = (SimpleDraweeView) giftComponentView.findViewById(R.id.iv_gift);

		if (module.module_title == null) {
			module.module_title = "";
		}

		if (module.module_sub_title == null) {
			module.module_sub_title = "";
		}
		// Only the first gift item is used; a missing image_link leaves the image without a new
		// listener.
		if (module.items != null && module.items.size() > 0) {
			final JsonObject data = module.items.get(0);
			if (data.has("image_link")) {
				final String linkUrl = data.get("image_link").getAsString();
				ivGift.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						UrlRouter.getInstance().openWebUrl(FundWindowManager.getInstance().getMainActivity().windowController, linkUrl);
					}
				});
			}
			if (data.has("image_url")) {
				ivGift.setImageURI(data.get("image_url").getAsString());
			}
			// For newcomers the item is wrapped in a JSON object with key_component_id 14 and
			// posted as if it were a URL. onMessageEvent sees valid JSON, builds the coupon dialog
			// from image_link and popup_image_url, and does not show it.
			if (AppPrefs.getInstance().isNewcomer()) {
				JsonObject temp = new JsonObject();
				temp.addProperty("key_component_id", "14");
				temp.add("key_index_json", data);
				openUrl(temp.toString());
			}
		}


	}

	@Override
	public void showModule(IndexXJBComponent.XjbModule module) {
		TextView xjbTitle = (TextView) xjbComponentView.findViewById(R.id.tv_xjb_title);
		TextView xjbSubTitle = (TextView) xjbComponentView.findViewById(R.id.tv_xjb_subtitle);
		TextView avgGain = (TextView) xjbComponentView.findViewById(R.id.tv_left_gain_per);
		TextView cumGain = (TextView) xjbComponentView.findViewById(R.id.tv_right_gain_per);
		Button buyButton = (Button) xjbComponentView.findViewById(R.id.btn_buy_xjb);
		TextView avgGainTitle = (TextView) xjbComponentView.findViewById(R.id.tv_left_gain_title);
		TextView cumGainTitle = (TextView) xjbComponentView.findViewById(R.id.tv_right_gain_title);
		// A missing key makes JsonObject.get return null and the getAsString call throw, and a bad
		// number makes Double.valueOf throw; the catch only logs, so fields set before the failure
		// stay and the click bindings after it are not made.
		try {
			xjbTitle.setText(FormatUtils.isEmpty(module.module_title) ? "现金宝 新手必备" : module.module_title);
			xjbSubTitle.setText(FormatUtils.isEmpty(module.module_sub_title) ? "货基现金 100元起存 随存随取" : module.module_sub_title);
			// With no items only the titles are set, and the component gets no click target.
			if (module.items == null || module.items.size() == 0) {
				return;
			}
			JsonObject xjb = module.items.get(0);
			// The seven-day yield string is formatted to four decimals and parsed back to a double
			// for the grey number helper.
			FundUiUtils.setDoubleTextGrey(avgGain, Double.valueOf(FormatUtils.formatFourDecimals(xjb.get("annual_yield7d").getAsString())));
			avgGainTitle.setText(xjb.get("annual_yield7d_name").getAsString());
			cumGain.setText(xjb.get("annual_gain").getAsString());
			cumGainTitle.setText(xjb.get("annual_gain_name").getAsString());

			String xjbUrl =
					FormatUtils.appendQueryParam(IndexXJBComponent.XjbModule.fundUrl, "key_component_id",
							IndexXJBComponent.XjbModule.componentId);
			// Both the whole component and its buy button open the same URL, tagged with the
			// module's component id.
			bindClickUrl(xjbComponentView, xjbUrl);
			bindClickUrl(buyButton, xjbUrl);
		} catch (Exception e) {
			Logger2.error("首页改版", e.toString());
		}

	}

	@Override
	public void showModule(IndexHotEventComponent.HotEventModule module) {
		TextView titleView = (TextView) hotEventComponentView.findViewById(R.id.tv_title);
		RecyclerView rvView = (RecyclerView) hotEventComponentView.findViewById(R.id.rv_hot_event);
		ImageView typeView = (ImageView) hotEventComponentView.findViewById(R.id.iv_tag);
		TextView zjstView = (TextView) hotEventComponentView.findViewById(R.id.tv_sub_title);

		// Null titles are normalised on the module object before use.
		if (module.module_title == null) {
			module.module_title = "";
		}

		if (module.module_sub_title == null) {
			module.module_sub_title = "";
		}
		// The tag icon is given a drawable but stays hidden, like the tag icons of the other
		// shared-layout components.
		typeView.setVisibility(View.GONE);
		typeView.setImageDrawable(ResourceHelper.getDrawable(R.drawable.icon_touziredian));

		titleView.setText(FormatUtils.isEmpty(module.module_title) ? "市场热点" : module.module_title);
		// The subtitle has no default text here, unlike most other components; an empty subtitle
		// shows as blank.
		zjstView.setText(module.module_sub_title);
		IndexHotEventComponent.HotEventAdapter mAdapter = new IndexHotEventComponent.HotEventAdapter();
		LinearLayoutManager layoutManager = new LinearLayoutManager(host.activity, LinearLayoutManager.VERTICAL, false);
		rvView.setLayoutManager(layoutManager);
		// A fresh adapter replaces the previous one on each call, so stale rows never mix with new
		// ones.
		mAdapter.setItems(module.items);
		rvView.setAdapter(mAdapter);

	}

	@Override
	public void showModule(IndexFiscalComponent.FiscalModule module) {
		LinearLayout moreView = (LinearLayout) fiscalComponentView.findViewById(R.id.ll_more);
		TextView titleView = (TextView) fiscalComponentView.findViewById(R.id.tv_title);
		RecyclerView fiscalRecyclerView = (RecyclerView) fiscalComponentView.findViewById(R.id.rv_hot_event);
		ImageView typeView = (ImageView) fiscalComponentView.findViewById(R.id.iv_tag);
		TextView zjstView = (TextView) fiscalComponentView.findViewById(R.id.tv_sub_title);
		TextView moreTextView = (TextView) fiscalComponentView.findViewById(R.id.tv_more);
		ImageView moreImageView = (ImageView) fiscalComponentView.findViewById(R.id.iv_more_icon);

		typeView.setVisibility(View.GONE);
		titleView.setText(FormatUtils.isEmpty(module.module_title) ? "短期理财" : module.module_title);
		zjstView.setText(FormatUtils.isEmpty(module.module_sub_title) ? "期限灵活，收益稳健" : module.module_sub_title);
		// The shared layout's more label and arrow are switched on here, because other copies of
		// the layout hide them.
		moreTextView.setText(ResourceHelper.getString(R.string.sort_more));
		moreTextView.setVisibility(View.VISIBLE);
		moreImageView.setVisibility(View.VISIBLE);
		IndexFiscalComponent.FiscalItemAdapter adapter = new IndexFiscalComponent.FiscalItemAdapter();
		LinearLayoutManager layoutManager = new LinearLayoutManager(host.activity, LinearLayoutManager.VERTICAL, false);
		fiscalRecyclerView.setLayoutManager(layoutManager);
		adapter.setItems(module.items);
		fiscalRecyclerView.setAdapter(adapter);

		// The more link carries key_component_id 12, so onMessageEvent's branch 12 sees column in
		// the URL and tracks it with the symbol before adding a source.
		bindClickUrl(moreView, FormatUtils.appendQueryParam("https://funds.example/column/12", "key_component_id", "12"));
	}

	@Override
	public void setPageState(int state) {
		// The null check lets the presenter call this before createView has run; in that case the
		// call does nothing.
		if (xjbComponentView != null) {
			xjbComponentView.setVisibility(state);
		}
	}

	@Override
	public void showModule(IndexSuperRanksComponent.SuperRanksModule module) {
		ImageView typeView = (ImageView) superRanksComponentView.findViewById(R.id.iv_tag);
		TextView titleView = (TextView) superRanksComponentView.findViewById(R.id.tv_title);
		TextView subTitleView = (TextView) superRanksComponentView.findViewById(R.id.tv_sub_title);
		ImageView changeImageView = (ImageView) superRanksComponentView.findViewById(R.id.iv_change_icon);
		LinearLayout changeContainer = (LinearLayout) superRanksComponentView.findViewById(R.id.ll_change_container);
		RecyclerView rankRecyclerView = (RecyclerView) superRanksComponentView.findViewById(R.id.rv_hot_event);
		// The change button is shown here and hidden by the hot index and hot fund components,
		// which use the same layout.
		typeView.setVisibility(View.GONE);
		changeContainer.setVisibility(View.VISIBLE);
		titleView.setText(FormatUtils.isEmpty(module.module_title) ? "特色榜单" : module.module_title);
		subTitleView.setText(FormatUtils.isEmpty(module.module_sub_title) ? "海量基金，优中选优" : module.module_sub_title);
		changeImageView.setImageDrawable(ResourceHelper.getDrawable(R.drawable.icon_change));

		// A spin left from an earlier tap is cancelled when the module is shown again after a tap.
		if (superRankClicked && changeImageView.getAnimation() != null) {
			changeImageView.getAnimation().cancel();
		}

		// One full turn about the icon's centre, lasting 500 ms and played once.
		final RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(500);
		rotateAnimation.setRepeatMode(Animation.RESTART);
		rotateAnimation.setRepeatCount(0);

		changeImageView.setAnimation(rotateAnimation);
		changeContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// After the first tap the button does nothing until showEmpty clears
				// superRankClicked.
				if (superRankClicked) {
					return;
				}
				changeImageView.startAnimation(rotateAnimation);
				// The module's static component id is used both as the last path segment and as
				// key_component_id, so onMessageEvent routes it by that id.
				openUrl(FormatUtils.appendQueryParam("https://funds.example/superrank/" + IndexSuperRanksComponent.SuperRanksModule.componentId, "key_component_id", IndexSuperRanksComponent.SuperRanksModule.componentId));
				superRankClicked = true;
			}
		});
		IndexSuperRanksComponent.RankAdapter rankAdapter = new IndexSuperRanksComponent.RankAdapter();
		LinearLayoutManager layoutManager = new LinearLayoutManager(host.activity, LinearLayoutManager.VERTICAL, false);
		rankRecyclerView.setLayoutManager(layoutManager);
		rankAdapter.setItems(module.items);
		rankRecyclerView.setAdapter(rankAdapter);
	}

	@Override
	public void showModule(IndexHotZSComponent.ZSModule module) {
		ImageView typeView = (ImageView) hotZsComponentView.findViewById(R.id.iv_tag);
		TextView titleView = (TextView) hotZsComponentView.findViewById(R.id.tv_title);
		TextView subTitleView = (TextView) hotZsComponentView.findViewById(R.id.tv_sub_title);
		hotZsComponentView.findViewById(R.id.iv_change_icon);
		LinearLayout changeContainer = (LinearLayout) hotZsComponentView.findViewById(R.id.ll_change_container);
		RecyclerView rankRecyclerView = (RecyclerView) hotZsComponentView.findViewById(R.id.rv_hot_event);

		ImageView moreImageView = (ImageView) hotZsComponentView.findViewById(R.id.iv_more_icon);
		TextView moreTextView = (TextView) hotZsComponentView.findViewById(R.id.tv_more);
		LinearLayout moreContainer = (LinearLayout) hotZsComponentView.findViewById(R.id.ll_more);

		moreImageView.setVisibility(View.VISIBLE);
		moreTextView.setVisibility(View.VISIBLE);
		moreTextView.setText("指数排行");


		// The change button from the shared layout is hidden, and the more link is shown with
		// fixed label text.
		changeContainer.setVisibility(View.GONE);
		typeView.setVisibility(View.GONE);
		titleView.setText(FormatUtils.isEmpty(module.module_title) ? "热门指数" : module.module_title);
		subTitleView.setText(FormatUtils.isEmpty(module.module_sub_title) ? "投资指数 紧跟市场趋势" : module.module_sub_title);

		IndexHotZSComponent.ZSAdapter rankAdapter = new IndexHotZSComponent.ZSAdapter();
		LinearLayoutManager layoutManager = new LinearLayoutManager(host.activity, LinearLayoutManager.VERTICAL, false);
		rankRecyclerView.setLayoutManager(layoutManager);
		rankAdapter.setItems(module.items);
		rankRecyclerView.setAdapter(rankAdapter);

		// The more link carries key_component_id 6; onMessageEvent's branch 6 then sees page 50
		// with column and 6 in the URL, opens a rank list through the presenter instead, and
		// returns.
		bindClickUrl(moreContainer, FormatUtils.appendQueryParam("https://funds.example/column/6", "key_component_id", "6"));
	}

	@Override
	public void showModule(IndexHotFundComponent.HotFundModule module) {
		ImageView typeView = (ImageView) hotFundComponentView.findViewById(R.id.iv_tag);
		TextView titleView = (TextView) hotFundComponentView.findViewById(R.id.tv_title);
		TextView subTitleView = (TextView) hotFundComponentView.findViewById(R.id.tv_sub_title);
		hotFundComponentView.findViewById(R.id.iv_change_icon);
		LinearLayout changeContainer = (LinearLayout) hotFundComponentView.findViewById(R.id.ll_change_container);
		RecyclerView hotFundRecyclerView = (RecyclerView) hotFundComponentView.findViewById(R.id.rv_hot_event);

		ImageView moreImageView = (ImageView) hotFundComponentView.findViewById(R.id.iv_more_icon);
		TextView moreTextView = (TextView) hotFundComponentView.findViewById(R.id.tv_more);
		LinearLayout moreContainer = (LinearLayout) hotFundComponentView.findViewById(R.id.ll_more);

		moreImageView.setVisibility(View.VISIBLE);
		moreTextView.setVisibility(View.VISIBLE);
		moreTextView.setText("销量排行");


		// Same more-link setup as the hot index component, with a different label and target.
		changeContainer.setVisibility(View.GONE);
		typeView.setVisibility(View.GONE);
		titleView.setText(FormatUtils.isEmpty(module.module_title) ? "爆款基金" : module.module_title);
		subTitleView.setText(FormatUtils.isEmpty(module.module_sub_title) ? "洞悉市场，战胜基准" : module.module_sub_title);

		IndexHotFundComponent.HotFundAdapter rankAdapter = new IndexHotFundComponent.HotFundAdapter();
		LinearLayoutManager layoutManager = new LinearLayoutManager(host.activity, LinearLayoutManager.VERTICAL, false);
		hotFundRecyclerView.setLayoutManager(layoutManager);
		rankAdapter.setItems(module.items);
		hotFundRecyclerView.setAdapter(rankAdapter);

		// Tagged with key_component_id 7: branch 7 adds a source, then the sales-rank block sees
		// key_component_id in the URL and opens it as a web URL.
		bindClickUrl(moreContainer, FormatUtils.appendQueryParam("https://funds.example/sales-rank", "key_component_id", "7"));
	}

	@Override
	public void showModule(IndexMFComponent.MFModule module) {
		TextView mfTitle = (TextView) mfComponentView.findViewById(R.id.tv_mf_title);
		TextView mfSubTitle = (TextView) mfComponentView.findViewById(R.id.tv_mf_subtitle);
		LinearLayout containerTitle = (LinearLayout) mfComponentView.findViewById(R.id.ll_mf_title);
		TextView lGainPer = (TextView) mfComponentView.findViewById(R.id.tv_left_gain_per);
		mfComponentView.findViewById(R.id.tv_right_gain_per);
		TextView lFundName = (TextView) mfComponentView.findViewById(R.id.tv_left_fund_name);
		TextView rGainPer = (TextView) mfComponentView.findViewById(R.id.tv_right_gain_per);
		TextView rFundName = (TextView) mfComponentView.findViewById(R.id.tv_right_fund_name);
		TextView lGainTitle = (TextView) mfComponentView.findViewById(R.id.tv_left_gain_title);
		TextView rGainTitle = (TextView) mfComponentView.findViewById(R.id.tv_right_gain_title);
		FrameLayout lFundContainer = (FrameLayout) mfComponentView.findViewById(R.id.fl_left);
		FrameLayout rFundContainer = (FrameLayout) mfComponentView.findViewById(R.id.fl_right);
		mfTitle.setText(FormatUtils.isEmpty(module.module_title) ? "货币基金" : module.module_title);
		mfSubTitle.setText(FormatUtils.isEmpty(module.module_sub_title) ? "稳健收益,申赎免费" : module.module_sub_title);

		// The title row is bound before the item check, so it opens the column even when the
		// component is hidden for lack of items.
		bindClickUrl(containerTitle, FormatUtils.appendQueryParam(IndexMFComponent.MFModule.columnUrl, "key_component_id", IndexMFComponent.MFModule.columnId));
		// The component is hidden when there are no items, yet the block below still runs; its
		// exceptions are caught.
		if (module.items == null || module.items.size() == 0) {
			mfComponentView.setVisibility(View.GONE);
		} else {
			mfComponentView.setVisibility(View.VISIBLE);
		}
		// Two funds are read. With fewer than two items get(1) throws before anything is filled,
		// and with null items get(0) throws; the catch logs and the texts keep their previous
		// values.
		try {
			JsonObject left = module.items.get(0);
			JsonObject right = module.items.get(1);
			if (left.has("yield")) {
				// The percent sign is appended here, so indexOf always finds it. For example, if
				// the formatter gives 2.3457, the text is 2.3457%, the digits span 0..6 at full
				// size and the sign spans 6..7 at 0.6 size.
				String yieldPercent = FormatUtils.formatFourDecimals(left.get("yield").getAsString()) + "%";
				SpannableString spannableString = new SpannableString(yieldPercent);
				int percentStart = spannableString.toString().indexOf("%");
				int percentEnd = percentStart + 1;
				Logger2.info("span:" + 0 + "/" + percentStart + "/" + percentEnd);
				spannableString.setSpan(new RelativeSizeSpan(1.0f), 0, percentStart, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				spannableString.setSpan(new RelativeSizeSpan(0.6f), percentStart, percentEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				lGainPer.setText(spannableString);
			}
			if (left.has("yield_name")) {
				lGainTitle.setText(left.get("yield_name").getAsString());
			}

			if (left.has("fd_name")) {
				lFundName.setText(left.get("fd_name").getAsString());
			}

			if (right.has("yield")) {
				String yieldPercent = FormatUtils.formatFourDecimals(right.get("yield").getAsString()) + "%";
				SpannableString spannableString = new SpannableString(yieldPercent);
				int percentStart = spannableString.toString().indexOf("%");
				int percentEnd = percentStart + 1;
				Logger2.info("span:" + 0 + "/" + percentStart + "/" + percentEnd);
				spannableString.setSpan(new RelativeSizeSpan(1.0f), 0, percentStart, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				spannableString.setSpan(new RelativeSizeSpan(0.6f), percentStart, percentEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				rGainPer.setText(spannableString);
			}

			if (right.has("yield_name")) {
				rGainTitle.setText(right.get("yield_name").getAsString());
			}

			if (right.has("fd_name")) {
				rFundName.setText(right.get("fd_name").getAsString());
			}

			// The fund code becomes a path segment and the MF column id is added as
			// key_component_id, so a click goes through onMessageEvent by that id.
			if (left.has("fd_code")) {
				String lUrl = "https://funds.example/mf/" + left.get("fd_code").getAsString() + "/";
				lUrl = FormatUtils.appendQueryParam(lUrl, "key_component_id", IndexMFComponent.MFModule.columnId);
				bindClickUrl(lFundContainer, lUrl);
			}

			if (right.has("fd_code")) {
				String rUrl = "https://funds.example/mf/" + right.get("fd_code").getAsString() + "/";
				rUrl = FormatUtils.appendQueryParam(rUrl, "key_component_id", IndexMFComponent.MFModule.columnId);
				bindClickUrl(rFundContainer, rUrl);
			}
		} catch (Exception e) {
			Logger2.error(e.toString());
		}
	}

	@Override
	public void showModule(IndexRelatedComponent.RelatedModule module) {
		ImageView typeView = (ImageView) relatedComponentView.findViewById(R.id.iv_tag);
		TextView titleView = (TextView) relatedComponentView.findViewById(R.id.tv_title);
		TextView subTitleView = (TextView) relatedComponentView.findViewById(R.id.tv_sub_title);
		ImageView changeImageView = (ImageView) relatedComponentView.findViewById(R.id.iv_change_icon);
		LinearLayout changeContainer = (LinearLayout) relatedComponentView.findViewById(R.id.ll_change_container);
		RecyclerView rankRecyclerView = (RecyclerView) relatedComponentView.findViewById(R.id.rv_hot_event);

		ImageView moreImageView = (ImageView) relatedComponentView.findViewById(R.id.iv_more_icon);
		TextView moreTextView = (TextView) relatedComponentView.findViewById(R.id.tv_more);
		// The shared layout's more link is hidden here; the change button is the only action in
		// this header.
		moreImageView.setVisibility(View.GONE);
		moreTextView.setVisibility(View.GONE);
		moreTextView.setText("");
		changeContainer.setVisibility(View.VISIBLE);
		// The spin from an earlier tap is cancelled when the related module is shown again.
		if (relatedClicked && changeImageView.getAnimation() != null) {
			changeImageView.getAnimation().cancel();
		}
		typeView.setVisibility(View.GONE);
		titleView.setText(FormatUtils.isEmpty(module.module_title) ? "大家都在看" : module.module_title);
		subTitleView.setText(module.module_sub_title);

		// A fresh adapter replaces the previous list on every call.
		IndexRelatedComponent.RelatedItemAdapter rankAdapter = new IndexRelatedComponent.RelatedItemAdapter();
		LinearLayoutManager layoutManager = new LinearLayoutManager(host.activity, LinearLayoutManager.VERTICAL, false);
		rankRecyclerView.setLayoutManager(layoutManager);
		rankAdapter.setItems(module.items);
		rankRecyclerView.setAdapter(rankAdapter);

		final RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(500);
		rotateAnimation.setRepeatMode(Animation.RESTART);
		rotateAnimation.setRepeatCount(0);

		changeImageView.setAnimation(rotateAnimation);
		// The first tap spins the icon and posts column 11 with key_component_id 11; later taps do
		// nothing until showEmpty clears relatedClicked. In onMessageEvent branch 11, a resolved
		// id equal to 11 is treated as a request to reload the related module.
		changeContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (relatedClicked) {
					return;
				}
				changeImageView.startAnimation(rotateAnimation);
				openUrl(FormatUtils.appendQueryParam("https://funds.example/column/11", "key_component_id", "11"));
				relatedClicked = true;
			}
		});
	}

	@Override
	public void showModule(BannerComponent.BannerModule module) {
		BannerView bannerView = (BannerView) bannerComponentView.findViewById(R.id.banner);
		ImageView emptyView = (ImageView) bannerComponentView.findViewById(R.id.iv_empty_holder);
		// A null or empty banner list swaps in the placeholder image and leaves the previous
		// banner data in the hidden BannerView.
		if (module.banners == null || module.banners.size() == 0) {
			bannerView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			return;
		}

		emptyView.setVisibility(View.GONE);
		bannerView.setVisibility(View.VISIBLE);
		// Multiplying by 1.0f makes the division floating point: 750 by 250 gives 3.0, and 700 by
		// 300 gives about 2.33 rather than 2. Without image size data the ratio falls back to 3.2.
		float ratio = module.imageWrapper != null ? module.imageWrapper.w * 1.0f / module.imageWrapper.h : 3.2f;
		bannerView.setData(ratio, module.banners);
		bannerView.onBannerClickListener = new BannerView.OnBannerClickListener() {
			@Override
			public void onBannerClick(String url) {
				DJEvent event = new DJEvent(11700, 4);
				EventTracker.getInstance().track(event);
				// key_component_id -1 is appended first, then the source, so onMessageEvent takes
				// its -1 branch for banner clicks.
				String clickUrl = FormatUtils.appendQueryParam(FormatUtils.appendQueryParam(url, "key_component_id", "-1"), "source", "dj_android_banner_new");
				openUrl(clickUrl);
				Logger2.info("banner  url = " + FormatUtils.appendQueryParam(clickUrl, "key_component_id", "-1"));
			}
		};
	}


	@Override
	public void onFirstLoad() {
		super.onFirstLoad();

		AnalyticsHelper.start();

		AnalyticsHelper.stop();
		// On first load the presenter checks the hot-sale tip and the version, then refreshes the
		// page.
		presenter.checkHotSaleTips();
		presenter.checkVersion();
		presenter.refresh();

		presenter.onDestroy();
	}

	@Override
	public void onReload() {
		super.onReload();
		presenter.handleClick("MODULE_MARKET");
		presenter.handleMessage("MODULE_USER_INFO_CHECK");
	}

	@Override
	public void onShow() {
		super.onShow();
		updateMessageVisibility();
		// Content is reloaded each time the tab is shown, not only on first load.
		presenter.loadContent();
		// The check prevents registering twice, which EventBus rejects with an exception; onPause
		// undoes it.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		if (AccountManager.getInstance().isLoggedIn()) {
			String avatarUrl = AccountManager.getInstance().getProfileImageUrl();
			if (!TextUtils.isEmpty(avatarUrl)) {
				avatarView.setImageURI(avatarUrl);
			} else {
				String url = "res:///" + R.drawable.homepage_avatar_default;
				avatarView.setImageURI(url);
			}
		} else {
			String url = "res:///" + R.drawable.find_avatar_default;
			avatarView.setImageURI(url);
		}
	}

	@Override
	public void scrollToTop() {
		super.scrollToTop();

	}

	@Override
	public int getPageId() {
		return 10003;
	}


	@Override
	public Context getHostContext() {
		return this.host.activity;
	}

	@Override
	public void showHotSaleTips(final HotSaleTipsRsp hotSaleTipsRsp) {
		// Proceeds only when the tip is hidden and not animating. A visible tip, or one mid-slide,
		// makes the call return without changing the text.
		if (!(hotSaleTipContainer.getAnimation() == null && hotSaleTipContainer.getVisibility() != View.VISIBLE)) {
			return;
		}

		// Slides up from 110 dp below into place with an overshoot, the reverse of the slide-out.
		final TranslateAnimation anim = new TranslateAnimation(0, 0, ResourceHelper.dpToPx(110), 0);
		anim.setDuration(500);
		anim.setInterpolator(new OvershootInterpolator());
		anim.setFillAfter(true);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// A null response still slides the tip in, with whatever text and listener it
				// already had.
				if (hotSaleTipsRsp != null) {
					hotSaleTipsText.setText(hotSaleTipsRsp.title);
					hotSaleTipsText.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The source parameter is written back into the response's link_url
							// before the page opens.
							hotSaleTipsRsp.link_url = FormatUtils.appendQueryParam(hotSaleTipsRsp.link_url, "source", "dj_android_ssrm_new");
							DJEvent event = new DJEvent(11700, 32);
							EventTracker.getInstance().track(event);
							UrlRouter.getInstance().openWebUrl(host.windowController, hotSaleTipsRsp.link_url);
						}
					});
				}
				// Made visible at the start, because a GONE view would not draw the slide-in.
				hotSaleTipContainer.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				hotSaleTipContainer.setVisibility(View.VISIBLE);
				hotSaleTipContainer.clearAnimation();
				hotSaleTipContainer.requestLayout();
				// The timestamp is taken when the slide-in ends, so the ten-second wait counts
				// from the tip being fully in place. The poll starts straight after.
				lastShowTime = SystemClock.elapsedRealtime();
				delayHandler.sendEmptyMessage(0);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		hotSaleTipContainer.startAnimation(anim);
	}

	@Override
	public void showRefreshing() {
		refreshLayout.finishRefresh();
	}

	@Override
	public void stopRefresh() {
		userInfoCheckView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onDataLoaded() {
		userInfoCheckView.setVisibility(View.GONE);
	}

	@Override
	public void showOpenInfos(ArrayList<OpenInfo> infos) {
		// A null or empty list shows nothing; otherwise only the first entry becomes a dialog.
		if (infos == null || infos.size() <= 0) {
			return;
		}

		final OpenInfo info = infos.get(0);
		AlertDialog.Builder builder = new AlertDialog.Builder(host.activity);
		builder.setTitle(info.data.title);
		builder.setMessage(info.data.text);

		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				DJEvent event = new DJEvent(10000, 11);
				EventTracker.getInstance().track(event);
				dialog.dismiss();
			}
		});
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The dialog is dismissed before the action URL opens, and the confirm event is
				// tracked after that.
				UrlRouter.getInstance().openWebUrl(host.windowController, info.data.action);

				DJEvent event = new DJEvent(10000, 12);
				EventTracker.getInstance().track(event);
			}
		});
		// The display event is tracked before show is called.
		DJEvent event = new DJEvent(10000, 13);
		EventTracker.getInstance().track(event);
		builder.show();
	}

	@Override
	public void showBadgeCount(int count) {
		// Zero or negative hides the badge, 1 to 99 shows the number, and 100 or more shows a
		// fixed dots marker instead of the count.
		if (count <= 0) {
			messageNewText.setVisibility(View.GONE);
		} else if (count <= 99) {
			messageNewText.setVisibility(View.VISIBLE);
			messageNewText.setText(String.valueOf(count));
		} else {
			messageNewText.setVisibility(View.VISIBLE);
			messageNewText.setText("•••");
		}
	}

	@Override
	public void showEmpty() {
		// Clears both change-button latches, so the related and super-rank change buttons respond
		// to taps again, and stops the refresh spinner.
		superRankClicked = false;
		relatedClicked = false;
		refreshLayout.finishRefresh();
	}

	@Override
	public void dismissDialog() {
		Toast.makeText(host.activity, "网络异常", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void showNewVersion(NewVersionRsp version) {
		// Level 1 never shows a dialog. Level 2 shows it only while the per-version flag
		// key_has_show_new_ver_dlg_ followed by the version is false. Level 4 makes the dialog
		// non-cancelable, and any other level gives a cancelable dialog.
		if (version.showLevel == 1) {
			return;
		}

		if (version.showLevel == 2) {
			boolean showed = UserPrefs.getInstance().prefs.getBoolean(
					String.format("key_has_show_new_ver_dlg_%s", version.version), false);
			if (showed) {
				return;
			}
		}

		UpgradeDialog upgradeDialog = new UpgradeDialog(host.activity, version.version, version.feature,
				version.upgradeUrl, new UpgradeDialog.OnCloseListener() {
			@Override
			public void onClose() {
				// Closing the upgrade dialog shows the coupon dialog only if onMessageEvent has
				// built one, it is not already showing and the user is still a newcomer; the
				// newcomer state is then marked done.
				if (mineDialog != null && !mineDialog.isShowing() && AppPrefs.getInstance().isNewcomer()) {
					mineDialog.show();
					AppPrefs.getInstance().setNewcomerDone();
				}
			}
		});
		upgradeDialog.setCancelable(version.showLevel == 4 ? false : true); // true 可取消  false 不可取消
		upgradeDialog.show();
	}

	@Override
	public void showError(Throwable e) {
		super.showError(e);
	}

	@Override
	public void onPause() {
		super.onPause();
		// A coupon dialog still open when the page pauses is dismissed and the newcomer state
		// marked done, the same as after it is shown from the upgrade dialog.
		if (mineDialog != null && mineDialog.isShowing()) {
			mineDialog.dismiss();
			AppPrefs.getInstance().setNewcomerDone();
		}
		presenter.onPause();
		// Undoes the registration made in onShow, so UrlEvents posted while the page is paused are
		// not handled here.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void showItems(List<Object> items) {
		indexAdapter.setItems(items);
	}

	@Override
	public void hideLoading() {
		// The new Handler binds to the calling thread's Looper, so this must be called from a
		// looper thread, normally the main thread; the spinner stops 800 ms later.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshLayout.finishRefresh();
			}
		}, 800);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(UrlEvent event) {
		Logger2.info("index_url = " + event.url);
		// A null route skips all component tagging and falls through to the URL checks below.
		Pair<Integer, Bundle> pair = FundUrlUtils.resolveRoute(event.url, null);
		if (pair != null) {
			int pageId = pair.first;
			Bundle bundle = pair.second;
			// url keeps the original text for the contains checks, while event.url may be
			// rewritten with a source. Sources added here reach the final showWindowWithUrl unless
			// a later block returns first.
			String url = event.url;
			// The bundle is used without a null check. A URL without key_component_id reads as an
			// empty componentId, which matches none of the component branches below;
			// the click paths on this page add it through appendQueryParam.
			String componentId = bundle.getString("key_component_id", "");
			String symbol = bundle.getString("id");
			// -1 comes from banner clicks, -2 from hotbar cells.
			if (componentId.equalsIgnoreCase("-1")) {
				EventTracker.getInstance().track(new DJEvent(10100, 2));
			} else if (componentId.equalsIgnoreCase("-2")) {
				Logger2.info("event url : " + event.url);
				if (pageId == 27) {
					EventTracker.getInstance().track(new DJEvent(11700, 6));
					event.url = FormatUtils.appendQueryParam(event.url, "source", "dj_android_gdxjb_new");
				} else if (pageId == 50 && url.contains("column") && url.contains("3")) {
					EventTracker.getInstance().track(new DJEvent(11700, 7));
					event.url = FormatUtils.appendQueryParam(event.url, "source", "dj_android_gdlc_new");
				} else if (pageId == 50 && url.contains("column") && url.contains("4")) {
					EventTracker.getInstance().track(new DJEvent(11700, 8));
					event.url = FormatUtils.appendQueryParam(event.url, "source", "dj_android_gdcl_new");
				} else if (pageId == 59 && event.url.contains("aip")) {
					EventTracker.getInstance().track(new DJEvent(11700, 9));
					event.url = FormatUtils.appendQueryParam(event.url, "source", "dj_android_gddtph_new");
				} else if (pageId == 59 && event.url.contains("yield")) {
					EventTracker.getInstance().track(new DJEvent(11700, 10));
					event.url = FormatUtils.appendQueryParam(event.url, "source", "dj_android_gdjjph_new");
				} else if (pageId == 59 && event.url.contains("zsph")) {
					EventTracker.getInstance().track(new DJEvent(11700, 11));
					event.url = FormatUtils.appendQueryParam(event.url, "source", "dj_android_gdzsph_new");
				} else if (pageId == 59 && event.url.contains("qdph")) {
				}
			} else if (componentId.equalsIgnoreCase("1")) {
				AnalyticsEvent analyticsEvent = new DJEvent(11700, 14);
				analyticsEvent.addProperty("symbol", symbol);
				EventTracker.getInstance().track(analyticsEvent);
			} else if (componentId.equalsIgnoreCase("2")) {
				EventTracker.getInstance().track(new DJEvent(11700, 15));
				event.url = FormatUtils.appendQueryParam(event.url, "source", "dj_android_syxjb_new");
			} else if (componentId.equalsIgnoreCase("3")) {
				if (pageId == 50 && url.contains("column") && url.contains("3")) {
					EventTracker.getInstance().track(new DJEvent(10100, 10));
				} else if (pageId == 71) {
					EventTracker.getInstance().track(new DJEvent(10100, 9));
				}
				// The source is added whichever tracking event fired, including when neither did.
				event.url = FormatUtils.appendQueryParam(event.url, "source", "dj_android_sylc_new");
			} else if (componentId.equalsIgnoreCase("4")) {
				if (pageId == 50 && url.contains("column") && url.contains("4")) {
					EventTracker.getInstance().track(new DJEvent(11700, 28));
				} else if (pageId == 42) {
					AnalyticsEvent analyticsEvent = new DJEvent(11700, 27);
					analyticsEvent.addProperty("symbol", symbol);
					analyticsEvent.addProperty("type", "plan");
					EventTracker.getInstance().track(analyticsEvent);
				}
				event.url = FormatUtils.appendQueryParam(event.url, "source", "dj_android_clzh_new");
			} else if (componentId.equalsIgnoreCase("5")) {
				if (pageId == 50 && url.contains("topics") && url.contains("all")) {
					EventTracker.getInstance().track(new DJEvent(10100, 14));
				} else if (pageId == 50 && url.contains("topic")) {
					EventTracker.getInstance().track(new DJEvent(10100, 13));
				}
			} else if (componentId.equalsIgnoreCase("6")) {//热门指数
				// The more link of the hot index component ends here: a fixed rank list opens
				// through the presenter, and the URL checks and final routing below are skipped.
				if (pageId == 50 && url.contains("column") && url.contains("6")) { //更多
					EventTracker.getInstance().track(new DJEvent(11700, 24));
					presenter.showWindowWithUrl(host.windowController, "http://funds.example/ranklist?source=dj_android_syzs&type=zsph");
					return;
				} else if (pageId == 11) {
					AnalyticsEvent analyticsEvent = new DJEvent(11700, 23);
					analyticsEvent.addProperty("symbol", symbol);
					analyticsEvent.addProperty("type", "fund");
					EventTracker.getInstance().track(analyticsEvent);
					event.url = FormatUtils.appendQueryParam(event.url, "source", "dj_android_rmzs_new");
					AnalyticsEvent analyticEvent = new DJEvent("fund_detail_page_view");
					analyticEvent.addProperty("entrance", "index_page");
					EventTracker.getInstance().track(analyticEvent);
				}
			} else if (componentId.equalsIgnoreCase("7")) {
				if (pageId == 59) {
					EventTracker.getInstance().track(new DJEvent(10100, 16));
				} else if (pageId == 11) {
					AnalyticsEvent analyticsEvent = new DJEvent(11700, 25);
					analyticsEvent.addProperty("symbol", symbol);
					analyticsEvent.addProperty("type", "fund");
					EventTracker.getInstance().track(analyticsEvent);
					AnalyticsEvent analyticEvent = new DJEvent("fund_detail_page_view");
					analyticEvent.addProperty("entrance", "index_page");
					EventTracker.getInstance().track(analyticEvent);
				}
				// The source is added on every branch-7 URL, so a sales-rank link arrives at the
				// sales-rank block already carrying it.
				event.url = FormatUtils.appendQueryParam(event.url, "source", "dj_android_bkjj_new");
			} else if (componentId.equalsIgnoreCase("9")) {
				if (event.url.contains("column")) {
					AnalyticsEvent analyticsEvent = new DJEvent(11700, 16);
					analyticsEvent.addProperty("symbol", symbol);
					EventTracker.getInstance().track(analyticsEvent);
				} else {
					DJEvent trackEvent = new DJEvent(11700, 17);
					EventTracker.getInstance().track(trackEvent);
				}
				event.url = FormatUtils.appendQueryParam(event.url, "source", "dj_android_syhb_new");
			} else if (componentId.equalsIgnoreCase("10")) {
				String rankId = bundle.getString("key_rank_id");
				Logger2.info("榜中榜点击 rankID = ".concat(String.valueOf(rankId)));
				// No rank id means the change action: the presenter reloads that module and
				// routing stops. With a rank id, page 133 opens with the resolved bundle.
				if (FormatUtils.isEmpty(rankId)) {
					DJEvent trackEvent = new DJEvent(11700, 20);
					EventTracker.getInstance().track(trackEvent);
					Logger2.info("换一换");
					presenter.handleUrl("MODULE_BZB");
					return;
				}
				AnalyticsEvent analyticsEvent = new DJEvent(11700, 19);
				analyticsEvent.addProperty("symbol", symbol);
				EventTracker.getInstance().track(analyticsEvent);
				Logger2.info("跳转详情");
				event.url = FormatUtils.appendQueryParam(event.url, "source", "dj_android_sybd_new");
				Logger2.info("榜中榜跳转", bundle.toString());
				UrlRouter.getInstance().openPageId(host.windowController, Integer.valueOf(133), bundle);
				return;
			} else if (componentId.equalsIgnoreCase("11")) {//大家都在看
				// A resolved id of 11, which the related change button's column link can give,
				// asks the presenter to reload the related module instead of opening anything.
				if (!FormatUtils.isEmpty(symbol) && symbol.equalsIgnoreCase("11")) {
					DJEvent trackEvent = new DJEvent(11700, 31);
					presenter.handleUrl("MODULE_RELATED");
					EventTracker.getInstance().track(trackEvent);
					return;
				}
				AnalyticsEvent analyticsEvent = new DJEvent(11700, 30);
				analyticsEvent.addProperty("symbol", symbol);
				EventTracker.getInstance().track(analyticsEvent);
			} else if (componentId.equalsIgnoreCase("12")) {//短期理财
				if (url.contains("column")) {
					AnalyticsEvent analyticsEvent = new DJEvent(11700, 36);
					analyticsEvent.addProperty("symbol", symbol);
					EventTracker.getInstance().track(analyticsEvent);
				} else {
					DJEvent trackEvent = new DJEvent(11700, 37);
					EventTracker.getInstance().track(trackEvent);
				}
				event.url = FormatUtils.appendQueryParam(event.url, "source", "dj_android_dqlc_new");
			} else if (componentId.equalsIgnoreCase("13")) {
				AnalyticsEvent analyticsEvent = new DJEvent(11700, 38);
				analyticsEvent.addProperty("symbol", symbol);
				EventTracker.getInstance().track(analyticsEvent);
			}
		}

		// Asset-page URLs get their own tracking and source, then continue to the general routing
		// at the end.
		if (event.url.contains("file:///android_asset/djmodule/value-center/index.html")) {
			EventTracker.getInstance().track(new DJEvent(11700, 13));
			event.url = FormatUtils.appendQueryParam(event.url, "source", "dj_android_gdgzph_new");
		}
		//行情中心
		if ("https://funds.example/quotes-center".equalsIgnoreCase(event.url)) {
			EventTracker.getInstance().track(new DJEvent(11700, 34));
			event.url = FormatUtils.appendQueryParam(event.url, "source", "dj_android_sshq");
			Bundle bundle = new Bundle();
			bundle.putString("source", "dj_android_sshq");
			UrlRouter.getInstance().openUrlWithBundle(host.windowController, event.url, bundle);
			return;
		}
		//销量排行
		if (!TextUtils.isEmpty(event.url) && event.url.contains("https://funds.example/sales-rank")) {
			// Links carrying key_component_id open as web URLs; others open with a source bundle.
			// Either way the key_new_sale flag is cleared with a synchronous commit before
			// returning.
			if (event.url.contains("key_component_id")) {
				EventTracker.getInstance().track(new DJEvent(11700, 26));
				UrlRouter.getInstance().openWebUrl(host.windowController, event.url);
			} else {
				EventTracker.getInstance().track(new DJEvent(11700, 12));
				Bundle bundle = new Bundle();
				bundle.putString("source", "dj_android_gdyzrx_new");
				UrlRouter.getInstance().openUrlWithBundle(host.windowController, event.url, bundle);
			}
			AppPrefs.getInstance().prefs.edit().putBoolean("key_new_sale", false).commit();
			return;
		}

		// JSON text is not a URL: it comes from the gift module's newcomer payload and is consumed
		// here without opening anything.
		if (JsonUtils.isValidJson(event.url)) {
			new JsonParser();
			JsonObject value = JsonParser.parseReader(new StringReader(event.url)).getAsJsonObject();
			if ("14".equalsIgnoreCase(value.get("key_component_id").getAsString())) {
				// A dialog already showing is kept; otherwise a new CouponDialog replaces any
				// earlier one, to be shown later from the upgrade dialog's close listener.
				if (mineDialog == null || !mineDialog.isShowing()) {
					JsonObject data = value.getAsJsonObject("key_index_json");
					String imageLink = data.get("image_link").getAsString();
					String imageUrl = data.get("popup_image_url").getAsString();
					mineDialog = new CouponDialog(host.activity, imageLink, imageUrl);
				}
			}
			return;
		}
		// These two checks only add tracking; both URLs still go on to the general routing below.
		if (event.url.contains("https://funds.example/private-rank?type=dj_android_gdcl")) {
			EventTracker.getInstance().track(new DJEvent(11700, 40));
		} else if (event.url.contains("https://funds.example/mk-topic/3373505")) {
			EventTracker.getInstance().track(new DJEvent(11700, 39));
		}
		// Every URL not handled by an early return opens here, with any source added above.
		presenter.showWindowWithUrl(host.windowController, event.url);
	}
}
