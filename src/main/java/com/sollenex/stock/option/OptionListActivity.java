/*
 * Shows the option chain of one underlying stock on three pager pages. The first page is a T-style
 * or two-column chain, chosen by a persisted layout setting, and the other two are call and put
 * lists. onCreate builds the pages and a filter popup, fetches a fresh quote and requests the
 * expiration dates. Once the dates arrive, it fills the date indicator and loads every page for
 * the first date. The mutable selectInfo holds the page kind, the layout choice and the call/put
 * filters, and it links the popup, the pager, the date indicator, the landscape activity and live
 * quote events. Live prices reach it through a bound quote service and QuoteManager, and are
 * passed on as EventBus QuoteUpdateEvents to the fragment that is showing.
 */
package com.sollenex.stock.option;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rensara.framework.route.PluginRegistry;
import com.rensara.framework.route.RouteDispatcher;
import com.rensara.framework.route.RouteHandler;
import com.viewpagerindicator.TabPageIndicator;
import com.sollenex.host.HostExtension;
import com.sollenex.android.analytics.AnalyticsEvent;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.android.client.HostBoundCallback;
import com.sollenex.android.client.parser.ResponseParser;
import com.sollenex.android.common.utils.DateUtils;
import com.sollenex.android.commonui.a.ThemeResources;
import com.sollenex.android.commonui.d.DimenUtils;
import com.sollenex.android.commonui.widget.AutoResizeTextView;
import com.sollenex.android.commonui.widget.NonSwipeableViewPager;
import com.sollenex.android.foundation.Foundation;
import com.sollenex.android.foundation.b.Callback;
import com.sollenex.android.foundation.b.FoundationException;
import com.sollenex.android.foundation.b.RequestOptions;
import com.sollenex.b.IntentRoute;
import com.sollenex.b.QuoteFormatter;
import com.sollenex.b.SignSelector;
import com.sollenex.gear.common.ValueBinder;
import com.sollenex.stock.OptionDataApi;
import com.sollenex.stock.StockModuleBaseActivity;
import com.sollenex.stock.StockSettings;
import com.sollenex.stock.option.fragment.OptionAllFragment;
import com.sollenex.stock.option.fragment.OptionCallFragment;
import com.sollenex.stock.option.fragment.OptionPutFragment;
import com.sollenex.stock.option.fragment.OptionTFragment;
import com.sollenex.stock.option.filter.OptionFilterUtils;
import com.sollenex.stock.option.model.OptionFilterConfig;
import com.sollenex.stock.option.widget.OptionMorePopup;
import com.sollenex.stock.option.widget.TimeTabIndicator;
import com.sollenex.temp.R;
import com.sollenex.temp.stock.QuoteManager;
import com.sollenex.temp.stock.QuoteStreamSource;
import com.sollenex.temp.stock.QuoteUpdateEvent;
import com.sollenex.temp.stock.StockDetailState;
import com.sollenex.temp.stock.StockQuote;
import com.sollenex.temp.stock.StockQuoteRefresher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One activity owns four option fragments and switches which one is loaded and polling as the
 * page, date or filter changes. State is handed to and restored from OptionListHorizontalActivity
 * through intent extras under request code 1000.
 */
public class OptionListActivity extends StockModuleBaseActivity {


    /**
     * Symbol sent in every option request: the quote's notice when its type is 7, otherwise its
     * symbol. It stays null when no stock extra was passed.
     */
    String stockSymbol;

    /**
     * Quote of the underlying stock. It comes from the launch intent, is replaced by the fetched
     * quote when the symbols match, and is merged with each live update.
     */
    StockQuote stockQuote;
    RelativeLayout actionBarView;
    ImageView fullscreenButton;
    private TabPageIndicator tabIndicator;
    /**
     * Page titles read from the options string array and indexed by pager position, so the array
     * must have at least as many entries as fragments.
     */
    private String[] tabTitles;
    /**
     * Backing list for OptionAdapter, always three entries: slot 0 holds the T or two-column
     * fragment, slot 1 the call fragment and slot 2 the put fragment. replaceFragment swaps slot 0
     * in place.
     */
    private ArrayList<Fragment> fragments;
    private NonSwipeableViewPager viewPager;
    TextView selectButton;



    /**
     * Horizontal tabs of expiration dates; its listener records timeIndex and reloads the current
     * page for the picked date.
     */
    TimeTabIndicator timeIndicator;
    /**
     * Dates in the short format sent as the expiry parameter to the fragments, filled once from
     * the expiration-date response in server order.
     */
    ArrayList<String> timeValues = new ArrayList<>();
    /**
     * Dates in the longer display format, index-aligned with timeValues and shown as the indicator
     * titles.
     */
    ArrayList<String> timeLabels = new ArrayList<>();
    /**
     * Shared filter state. type is the kind of page showing ("T", "ALL", "CALL" or "PUT"). extra
     * is the chosen page-0 layout ("T" or "two"). expirationDate ("inside"/"outside"), sortKey
     * (volume floor) and limit (open-interest floor) are the call/put filters, and an empty string
     * means unset.
     */
    OptionFilterConfig selectInfo = new OptionFilterConfig();

    /**
     * Pager adapter over fragments; kept as a field so the expiration-date callback and the Finish
     * button can swap page 0.
     */
    OptionAdapter pagerAdapter;

    /**
     * Time of the last quote push to a fragment, used to throttle pushes to one per 100 ms. Being
     * static, it is shared by all instances of this activity.
     */
    private static long lastRefreshMillis;

    /**
     * Reference to this activity, used where anonymous listeners need the activity as a Context.
     */
    private OptionListActivity selfActivity;

    /**
     * Filter popup whose content view is inflated in onCreate; its chips write into selectInfo,
     * and Finish applies them.
     */
    private OptionMorePopup moreFilterPopup;
    private View tipContainer;

    private TextView resetButton;
    private TextView finishButton;
    private TextView insideButton;
    private TextView outsideButton;
    private TextView volumeOver0Text;
    private TextView volumeOver1000Text;
    private TextView volumeOver5000Text;
    private TextView openInterestOver0Text;
    private TextView openInterestOver1000Text;
    private TextView openInterestOver5000Text;
    private TextView twoLayoutText;
    private TextView tLayoutText;
    /**
     * When true, updateSubtitle leaves the subtitle untouched.
     */
    private boolean tipShown = false;
    OptionAllFragment allFragment;
    OptionCallFragment callFragment;
    OptionPutFragment putFragment;
    OptionTFragment tFragment;

    /**
     * Expiration dates as returned by the server, each a string of epoch seconds; null until the
     * request succeeds with a non-empty items array.
     */
    List<String> expirationDates;

    @Override
    public final boolean shouldTrackPage() {
        // Returning true opts this activity into the base class's page tracking.
        return true;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The support action bar is hidden right after the base setup because the layout draws its
        // own bar with back, help and search controls.
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        selfActivity = this;

        // The stock is passed as a parcelable under "extra_stock"; without it stockQuote stays
        // null and the fragments are never created.
        if(getIntent() != null && getIntent().getExtras()!= null){
            stockQuote = getIntent().getExtras().getParcelable("extra_stock");
        }
        if(stockQuote != null && stockQuote.type == 7){
            stockSymbol = stockQuote.notice;
        }else if(stockQuote != null){
            stockSymbol = stockQuote.symbol;
        }

        // Chooses the rise or fall colour for the subtitle from the sign of the price change.
        quoteColorHelper = SignSelector.Holder.getInstance();

        setContentView(R.layout.activity_option_list);
        // The popup's content is inflated with no parent, so its views exist only inside the
        // popup; each chip is routed through the shared click dispatcher below.
        View view = LayoutInflater.from(this).inflate(R.layout.option_separate_more_custom_layout, null);

        resetButton = (TextView) view.findViewById(R.id.option_separate_more_reset);
        finishButton = (TextView) view.findViewById(R.id.option_separate_more_finish);

        insideButton = (TextView) view.findViewById(R.id.option_separate_more_inside);
        outsideButton = (TextView) view.findViewById(R.id.option_separate_more_outside);

        volumeOver0Text = (TextView) view.findViewById(R.id.option_separate_trading_volume_greater_than_zero);
        volumeOver1000Text = (TextView) view.findViewById(R.id.option_separate_trading_volume_greater_than_one_thousand);
        volumeOver5000Text = (TextView) view.findViewById(R.id.option_separate_trading_volume_greater_than_five_thousand);

        openInterestOver0Text = (TextView) view.findViewById(R.id.option_separate_open_interest_greater_than_zero);
        openInterestOver1000Text = (TextView) view.findViewById(R.id.option_separate_open_interest_greater_than_one_thousand);
        openInterestOver5000Text = (TextView) view.findViewById(R.id.option_separate_open_interest_greater_than_five_thousand);

        twoLayoutText = (TextView) view.findViewById(R.id.option_separate_more_chose_two_layout);
        tLayoutText = (TextView) view.findViewById(R.id.option_separate_more_chose_t_layout);

        setupClickListener(resetButton);
        setupClickListener(finishButton);
        setupClickListener(insideButton);
        setupClickListener(outsideButton);
        setupClickListener(volumeOver0Text);
        setupClickListener(volumeOver1000Text);
        setupClickListener(volumeOver5000Text);
        setupClickListener(openInterestOver0Text);
        setupClickListener(openInterestOver1000Text);
        setupClickListener(openInterestOver5000Text);
        setupClickListener(twoLayoutText);
        setupClickListener(tLayoutText);

        // The popup width is 70% of the screen height, not the width. On a screen 1920 px tall it
        // is 1344 px.
        moreFilterPopup = new OptionMorePopup.Builder(this)
                .setContentView(view)
                .setWidth((int) (DimenUtils.getScreenHeight(selfActivity) * 0.7))
                .build();
        // Dismissing the popup by any path, Finish or an outside touch, returns the filter button
        // to its normal text colour.
        moreFilterPopup.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                selectButton.setTextColor(ThemeResources.getThemeColor(R.attr.attr_text_level2_color, getTheme()));
            }
        });


        final RelativeLayout back = (RelativeLayout) findViewById(R.id.option_about_action_back);
        final TextView actionHelp = (TextView) findViewById(R.id.option_about_action_help);
        final ImageView actionSearch = (ImageView) findViewById(R.id.option_about_action_search);
        tipContainer = findViewById(R.id.option_about_header_tip_container);
        final ImageView ivTipClose = (ImageView) findViewById(R.id.option_about_header_close);
        actionBarView = (RelativeLayout) findViewById(R.id.option_about_action_bar);

        // The tip banner stays hidden once the close button has stored key_option_list_tip.
        boolean tipClosed = StockSettings.getInstance().getBoolean("key_option_list_tip");
        tipContainer.setVisibility(tipClosed ? View.GONE : View.VISIBLE);


        setupClickListener(back);
        setupClickListener(actionHelp);
        setupClickListener(actionSearch);
        setupClickListener(tipContainer);
        setupClickListener(ivTipClose);

        // Setup order matters here: tab titles and views are looked up before the pager and its
        // adapter are created, because getPageTitle reads tabTitles.
        tabTitles = getResources().getStringArray(R.array.options);
        tabIndicator = findViewById(R.id.option_about_indicator);
        fullscreenButton = (ImageView) findViewById(R.id.option_about_turn_to_fullscreen);
        setupClickListener(fullscreenButton);
        timeIndicator = (TimeTabIndicator) findViewById(R.id.option_about_time_indicator);
        selectButton = (TextView) findViewById(R.id.option_about_select);
        // Before showing the popup, the chips are re-rendered from selectInfo. On page 0 only the
        // layout choice applies, so the filter chips are greyed and made unclickable. On the call
        // or put page the filters apply, so the layout chips are greyed instead.
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectButton.setTextColor(getResources().getColor(R.color.blu_level2));

                // Page 0 branch, where type is "ALL" or "T". Both comparisons are evaluated; the
                // result is the same as a logical or.
                if (TextUtils.equals(selectInfo.type, "ALL") | TextUtils.equals(selectInfo.type, "T")) {

                    twoLayoutText.setTextColor(DimenUtils.getAttrColor(R.attr.attr_warrant_separate_color, OptionListActivity.this));
                    tLayoutText.setTextColor(DimenUtils.getAttrColor(R.attr.attr_warrant_separate_color, OptionListActivity.this));
                    insideButton.setTextColor(DimenUtils.getAttrColor(R.attr.attr_bg_option_select_none, OptionListActivity.this));
                    outsideButton.setTextColor(DimenUtils.getAttrColor(R.attr.attr_bg_option_select_none, OptionListActivity.this));
                    volumeOver0Text.setTextColor(DimenUtils.getAttrColor(R.attr.attr_bg_option_select_none, OptionListActivity.this));
                    volumeOver1000Text.setTextColor(DimenUtils.getAttrColor(R.attr.attr_bg_option_select_none, OptionListActivity.this));
                    volumeOver5000Text.setTextColor(DimenUtils.getAttrColor(R.attr.attr_bg_option_select_none, OptionListActivity.this));
                    openInterestOver0Text.setTextColor(DimenUtils.getAttrColor(R.attr.attr_bg_option_select_none, OptionListActivity.this));
                    openInterestOver1000Text.setTextColor(DimenUtils.getAttrColor(R.attr.attr_bg_option_select_none, OptionListActivity.this));
                    openInterestOver5000Text.setTextColor(DimenUtils.getAttrColor(R.attr.attr_bg_option_select_none, OptionListActivity.this));

                    insideButton.setClickable(false);
                    outsideButton.setClickable(false);
                    volumeOver0Text.setClickable(false);
                    volumeOver1000Text.setClickable(false);
                    volumeOver5000Text.setClickable(false);
                    openInterestOver0Text.setClickable(false);
                    openInterestOver1000Text.setClickable(false);
                    openInterestOver5000Text.setClickable(false);
                    twoLayoutText.setClickable(true);
                    tLayoutText.setClickable(true);

                    if (isNightMode()) {
                        insideButton.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                        outsideButton.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                    } else {
                        insideButton.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                        outsideButton.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                    }
                    if (isNightMode()) {
                        volumeOver0Text.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                        volumeOver1000Text.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                        volumeOver5000Text.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                    } else {
                        volumeOver0Text.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                        volumeOver1000Text.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                        volumeOver5000Text.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                    }

                    if (isNightMode()) {
                        openInterestOver0Text.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                        openInterestOver1000Text.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                        openInterestOver5000Text.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                    } else {
                        openInterestOver0Text.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                        openInterestOver1000Text.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                        openInterestOver5000Text.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                    }

                    // The blue background marks the layout now showing: two-column when type is
                    // "ALL", T-style otherwise.
                    if (TextUtils.equals(selectInfo.type, "ALL")) {

                        if (isNightMode()) {
                            twoLayoutText.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                            tLayoutText.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                        } else {
                            twoLayoutText.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                            tLayoutText.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                        }
                        twoLayoutText.setBackgroundResource(R.drawable.blu_2f97ff_corner_2dp);
                    } else {

                        if (isNightMode()) {
                            twoLayoutText.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                            tLayoutText.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                        } else {
                            twoLayoutText.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                            tLayoutText.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                        }
                        tLayoutText.setBackgroundResource(R.drawable.blu_2f97ff_corner_2dp);
                    }

                } else {

                    // Call/put branch: layout chips are cleared and disabled, and each filter chip
                    // is blue only when selectInfo holds its exact value.
                    if (isNightMode()) {
                        twoLayoutText.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                        tLayoutText.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                    } else {
                        twoLayoutText.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                        tLayoutText.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                    }

                    twoLayoutText.setTextColor(DimenUtils.getAttrColor(R.attr.attr_bg_option_select_none, OptionListActivity.this));
                    tLayoutText.setTextColor(DimenUtils.getAttrColor(R.attr.attr_bg_option_select_none, OptionListActivity.this));
                    insideButton.setTextColor(DimenUtils.getAttrColor(R.attr.attr_warrant_separate_color, OptionListActivity.this));
                    outsideButton.setTextColor(DimenUtils.getAttrColor(R.attr.attr_warrant_separate_color, OptionListActivity.this));
                    volumeOver0Text.setTextColor(DimenUtils.getAttrColor(R.attr.attr_warrant_separate_color, OptionListActivity.this));
                    volumeOver1000Text.setTextColor(DimenUtils.getAttrColor(R.attr.attr_warrant_separate_color, OptionListActivity.this));
                    volumeOver5000Text.setTextColor(DimenUtils.getAttrColor(R.attr.attr_warrant_separate_color, OptionListActivity.this));
                    openInterestOver0Text.setTextColor(DimenUtils.getAttrColor(R.attr.attr_warrant_separate_color, OptionListActivity.this));
                    openInterestOver1000Text.setTextColor(DimenUtils.getAttrColor(R.attr.attr_warrant_separate_color, OptionListActivity.this));
                    openInterestOver5000Text.setTextColor(DimenUtils.getAttrColor(R.attr.attr_warrant_separate_color, OptionListActivity.this));

                    if (isNightMode()) {
                        // For example, expirationDate "outside" leaves inside plain and paints
                        // outside blue; an empty value leaves both plain.
                        insideButton.setBackgroundResource(selectInfo != null && TextUtils.equals(selectInfo.expirationDate, "inside") ? R.drawable.blu_2f97ff_corner_2dp : R.drawable.bg_warrant_separate_text_night);
                        outsideButton.setBackgroundResource(selectInfo != null && TextUtils.equals(selectInfo.expirationDate, "outside") ? R.drawable.blu_2f97ff_corner_2dp : R.drawable.bg_warrant_separate_text_night);
                    } else {
                        insideButton.setBackgroundResource(selectInfo != null && TextUtils.equals(selectInfo.expirationDate, "inside") ? R.drawable.blu_2f97ff_corner_2dp : R.drawable.bg_warrant_separate_text);
                        outsideButton.setBackgroundResource(selectInfo != null && TextUtils.equals(selectInfo.expirationDate, "outside") ? R.drawable.blu_2f97ff_corner_2dp : R.drawable.bg_warrant_separate_text);
                    }
                    if (isNightMode()) {
                        // Volume chips match sortKey against "0", "1000" and "5000", so at most
                        // one of the three is highlighted.
                        volumeOver0Text.setBackgroundResource(selectInfo != null && TextUtils.equals(selectInfo.sortKey, "0") ? R.drawable.blu_2f97ff_corner_2dp : R.drawable.bg_warrant_separate_text_night);
                        volumeOver1000Text.setBackgroundResource(selectInfo != null && TextUtils.equals(selectInfo.sortKey, "1000") ? R.drawable.blu_2f97ff_corner_2dp : R.drawable.bg_warrant_separate_text_night);
                        volumeOver5000Text.setBackgroundResource(selectInfo != null && TextUtils.equals(selectInfo.sortKey, "5000") ? R.drawable.blu_2f97ff_corner_2dp : R.drawable.bg_warrant_separate_text_night);
                    } else {
                        volumeOver0Text.setBackgroundResource(selectInfo != null && TextUtils.equals(selectInfo.sortKey, "0") ? R.drawable.blu_2f97ff_corner_2dp : R.drawable.bg_warrant_separate_text);
                        volumeOver1000Text.setBackgroundResource(selectInfo != null && TextUtils.equals(selectInfo.sortKey, "1000") ? R.drawable.blu_2f97ff_corner_2dp : R.drawable.bg_warrant_separate_text);
                        volumeOver5000Text.setBackgroundResource(selectInfo != null && TextUtils.equals(selectInfo.sortKey, "5000") ? R.drawable.blu_2f97ff_corner_2dp : R.drawable.bg_warrant_separate_text);
                    }
                    if (isNightMode()) {
                        // Open-interest chips match limit the same way.
                        openInterestOver0Text.setBackgroundResource(selectInfo != null && TextUtils.equals(selectInfo.limit, "0") ? R.drawable.blu_2f97ff_corner_2dp : R.drawable.bg_warrant_separate_text_night);
                        openInterestOver1000Text.setBackgroundResource(selectInfo != null && TextUtils.equals(selectInfo.limit, "1000") ? R.drawable.blu_2f97ff_corner_2dp : R.drawable.bg_warrant_separate_text_night);
                        openInterestOver5000Text.setBackgroundResource(selectInfo != null && TextUtils.equals(selectInfo.limit, "5000") ? R.drawable.blu_2f97ff_corner_2dp : R.drawable.bg_warrant_separate_text_night);
                    } else {
                        openInterestOver0Text.setBackgroundResource(selectInfo != null && TextUtils.equals(selectInfo.limit, "0") ? R.drawable.blu_2f97ff_corner_2dp : R.drawable.bg_warrant_separate_text);
                        openInterestOver1000Text.setBackgroundResource(selectInfo != null && TextUtils.equals(selectInfo.limit, "1000") ? R.drawable.blu_2f97ff_corner_2dp : R.drawable.bg_warrant_separate_text);
                        openInterestOver5000Text.setBackgroundResource(selectInfo != null && TextUtils.equals(selectInfo.limit, "5000") ? R.drawable.blu_2f97ff_corner_2dp : R.drawable.bg_warrant_separate_text);
                    }

                    insideButton.setClickable(true);
                    outsideButton.setClickable(true);
                    volumeOver0Text.setClickable(true);
                    volumeOver1000Text.setClickable(true);
                    volumeOver5000Text.setClickable(true);
                    openInterestOver0Text.setClickable(true);
                    openInterestOver1000Text.setClickable(true);
                    openInterestOver5000Text.setClickable(true);
                    twoLayoutText.setClickable(false);
                    tLayoutText.setClickable(false);
                }
                // The popup is anchored to the filter button with a 12 dp offset converted to
                // pixels.
                moreFilterPopup.show(selectButton, (int) DimenUtils.dp2px(selfActivity, 12.0f));
            }
        });
        // Picking a date reloads only the page now showing. The call and put loaders get a flag
        // that is true when any of the three filters is set. For example, limit "1000" with the
        // others empty gives true.
        timeIndicator.listener = new TimeTabIndicator.OnTabSelectListener() {
            @Override
            public void onTabSelected(final int position) {
                timeIndex = position;

                AnalyticsEvent event = new AnalyticsEvent(2804, 4);
                EventTracker.getInstance().track(event);


                // The switch on selectInfo.type picks the fragment; T and ALL reload the whole
                // chain with an empty third argument.
                switch (selectInfo.type) {
                    case "ALL":
                        allFragment.loadOptionChain(stockSymbol, timeValues.get(position), "");
                        break;

                    case "CALL":
                        callFragment.loadData(stockSymbol, timeValues.get(position), "C",
                                !TextUtils.isEmpty(selectInfo.expirationDate) ||
                                        !TextUtils.isEmpty(selectInfo.sortKey) ||
                                        !TextUtils.isEmpty(selectInfo.limit), false, false);
                        break;
                    case "PUT":
                        putFragment.loadOptions(stockSymbol, timeValues.get(position), "P",
                                !TextUtils.isEmpty(selectInfo.expirationDate) ||
                                        !TextUtils.isEmpty(selectInfo.sortKey) ||
                                        !TextUtils.isEmpty(selectInfo.limit), false, false);
                        break;

                    case "T":
                        tFragment.loadOptionChain(stockSymbol, timeValues.get(position), "");
                        break;
                }
            }
        };
        // Paging by swipe is turned off here; pages change through the tab indicator.
        viewPager = (NonSwipeableViewPager) findViewById(R.id.option_about_view_pager);
        viewPager.setEnabled(false);

        fragments = new ArrayList<>();
        // All four fragments are created up front, even though only one of T and ALL sits in the
        // pager, so a layout switch can swap page 0 without rebuilding.
        if(stockQuote!=null) {
            allFragment = OptionAllFragment.newInstance(stockQuote, "", false);
            callFragment = OptionCallFragment.newInstance(stockQuote, "", false);
            putFragment = OptionPutFragment.newInstance(stockQuote, "", false);
            tFragment = OptionTFragment.newInstance(stockQuote, "", false);

        }
        // The stored layout decides page 0. "T" puts the T fragment first and sets type and extra
        // to "T". "TWO" puts the two-column fragment first with extra "two" and type "ALL".
        String layout = StockSettings.getInstance().getString("key_option_layout", "T");


        if (layout.equals("T")) {
            fragments.add(tFragment);
            selectInfo.extra = "T";
            selectInfo.type = "T";

        } else if (layout.equals("TWO")) {
            fragments.add(allFragment);
            selectInfo.extra = "two";
            selectInfo.type = "ALL";
        }

        // Call and put always follow page 0, so positions 1 and 2 map to CALL and PUT in
        // onPageSelected.
        fragments.add(callFragment);
        fragments.add(putFragment);

        pagerAdapter = new OptionAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int pos) {
                tabIndex = pos;


                // Until the dates have loaded, a page change records tabIndex and nothing else,
                // because timeValues.get(timeIndex) would have no entry to read.
                if (timeValues != null && timeValues.size() <= 0) {
                    return;

                }

                switch (pos) {
                    case 0:
                        // Page 0 follows the layout choice in extra rather than type, so coming
                        // back from call/put shows whichever layout was last selected.
                        if (TextUtils.equals(selectInfo.extra, "T")) {
                            selectInfo.type = "T";
                            tFragment.loadOptionChain(stockSymbol, timeValues.get(timeIndex), "");
                            resetFragments();
                            tFragment.startPolling();
                        } else {
                            selectInfo.type = "ALL";
                            allFragment.loadOptionChain(stockSymbol, timeValues.get(timeIndex), "");
                            resetFragments();
                            allFragment.startAutoRefresh();

                        }
                        // Filters apply only to the call and put pages, so entering page 0 clears
                        // them and resets their chip backgrounds.
                        selectInfo.expirationDate = "";
                        selectInfo.sortKey = "";
                        selectInfo.limit = "";

                        if (isNightMode()) {
                            insideButton.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                            outsideButton.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                        } else {
                            insideButton.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                            outsideButton.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                        }
                        if (isNightMode()) {
                            volumeOver0Text.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                            volumeOver1000Text.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                            volumeOver5000Text.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                        } else {
                            volumeOver0Text.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                            volumeOver1000Text.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                            volumeOver5000Text.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                        }
                        if (isNightMode()) {
                            openInterestOver0Text.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                            openInterestOver1000Text.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                            openInterestOver5000Text.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                        } else {
                            openInterestOver0Text.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                            openInterestOver1000Text.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                            openInterestOver5000Text.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                        }
                        AnalyticsEvent event = new AnalyticsEvent(2804, 1);
                        event.addProperty("tab", "全部类型");
                        EventTracker.getInstance().track(event);
                        break;

                    // The call page keeps any filters already set and passes whether one is
                    // active.
                    case 1:
                        selectInfo.type = "CALL";
                        callFragment.loadData(stockSymbol, timeValues.get(timeIndex), "C",
                                !TextUtils.isEmpty(selectInfo.expirationDate) ||
                                        !TextUtils.isEmpty(selectInfo.sortKey) ||
                                        !TextUtils.isEmpty(selectInfo.limit), false, false);
                        resetFragments();
                        callFragment.startPolling();
                        AnalyticsEvent callTabEvent = new AnalyticsEvent(2804, 1);
                        callTabEvent.addProperty("tab", "看涨");
                        EventTracker.getInstance().track(callTabEvent);
                        break;

                    // The put page mirrors the call page with the "P" side and its own refresh
                    // timer.
                    case 2:
                        selectInfo.type = "PUT";
                        putFragment.loadOptions(stockSymbol, timeValues.get(timeIndex), "P",
                                !TextUtils.isEmpty(selectInfo.expirationDate) ||
                                        !TextUtils.isEmpty(selectInfo.sortKey) ||
                                        !TextUtils.isEmpty(selectInfo.limit), false, false);
                        resetFragments();
                        putFragment.startRefreshTimer();

                        AnalyticsEvent putTabEvent = new AnalyticsEvent(2804, 1);
                        putTabEvent.addProperty("tab", "看跌");
                        EventTracker.getInstance().track(putTabEvent);
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        tabIndicator.setViewPager(viewPager);
        // All pages are kept alive offscreen, so switching pages reuses fragments instead of
        // recreating them.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setCurrentItem(0, true);
        // The host "App" plugin supplies the quote service intent. If it is absent, nothing is
        // bound and quoteService stays null.
        IntentRoute appRoute = (IntentRoute) PluginRegistry.get("App");
        if (appRoute != null) {
            bindService(appRoute.getServiceIntent(), serviceConnection, BIND_AUTO_CREATE);
        }


        // These request options are built but not passed to either request below.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.priority = RequestOptions.Priority.HIGH;

        // Fetches a fresh quote of the underlying. The name, subtitle and live streaming are
        // updated only when a launch quote existed and the symbol matches. The fetched quote is
        // then pushed to all four fragments either way. Errors are ignored.
        OptionDataApi.fetchQuote(stockSymbol, new HostBoundCallback(this) {
            @Override
            public void onSuccess(Object data) {
                StockQuote quote = (StockQuote) data;
                if (stockQuote != null && TextUtils.equals(quote.symbol, stockSymbol)) {
                    stockQuote = quote;
                    if (stockQuote != null && actionBarView != null) {
                        if (!TextUtils.isEmpty(stockQuote.exchange)) {
                            AutoResizeTextView stockNameView = (AutoResizeTextView) actionBarView.findViewById(R.id.option_about_action_bar_stock_name);
                            stockNameView.setText(stockQuote.exchange);
                            // The exchange text may shrink to fit but not grow beyond 13 dp.
                            stockNameView.setMaxTextSize(DimenUtils.dp2px(OptionListActivity.this, 13.0f));
                        }
                        updateSubtitle();
                    }
                    // Live quote streaming starts here, after the first fresh quote, not in
                    // onResume.
                    requestQuote();

                }
                allFragment.stockQuote = quote;
                callFragment.stock = quote;
                putFragment.stockQuote = quote;
                tFragment.stockQuote = quote;
            }

            @Override
            public void onError(FoundationException error) {

            }

        });


        String symbol = stockSymbol;


        // Handles the expiration-date response. It reads data.items as strings, then either shows
        // empty states or fills the date indicator and loads every page for the first date.
        final Callback callback = new Callback() {
            @Override
            public void onSuccess(Object data) {
                JsonObject object = ((JsonObject) data).getAsJsonObject("data");
                // An empty "{}" data object, or a missing one, leaves expirationDates as it was
                // and falls through to the empty case.
                if (object != null && !TextUtils.equals("{}", object.toString())) {

                    JsonArray array = object.getAsJsonArray("items");
                    if (array != null && !TextUtils.equals(array.toString(), "")) {

                        List<String> stringList = new ArrayList<>();
                        if (array != null) {
                            for (int i = 0; i < array.size(); i++) {
                                stringList.add(array.get(i).getAsString());
                            }

                        }
                        expirationDates = stringList;

                    }
                }

                String layout = StockSettings.getInstance().getString("key_option_layout", "T");

                // With no dates, page 0 is switched to the T fragment whatever the layout, all
                // three pages show empty states, and the date indicator, fullscreen and filter
                // controls are disabled before returning.
                if (expirationDates == null || expirationDates.size() == 0) {
                    if (layout.equals("T")) {
                        pagerAdapter.replaceFragment(0, tFragment);

                    } else if (layout.equals("TWO")) {
                        pagerAdapter.replaceFragment(0, tFragment);

                    }
                    tFragment.showEmptyState();
                    callFragment.showEmptyState();
                    putFragment.showEmptyState();
                    timeIndicator.setVisibility(View.GONE);
                    fullscreenButton.setClickable(false);
                    selectButton.setClickable(false);
                    return;
                }
                timeIndicator.setVisibility(View.VISIBLE);
                selectButton.setClickable(true);
                fullscreenButton.setClickable(true);

                // Each entry is epoch seconds and is multiplied by 1000 for milliseconds. For
                // example, "1700000000" becomes 1700000000000 ms, which is formatted once for
                // timeValues and once for timeLabels.
                for (int i = 0; i < expirationDates.size(); i++) {
                    String indicatePlatform = DateUtils.formatShortYearMonthDay(Long.valueOf(expirationDates.get(i)) * 1000);
                    timeValues.add(indicatePlatform);

                    String showPlatform = DateUtils.formatYearMonthDay(Long.valueOf(expirationDates.get(i)) * 1000);
                    timeLabels.add(showPlatform);
                }
                timeIndicator.setTitles(timeLabels);
                // Tab width is a third of the screen when there are three or more dates, so three
                // show at once. With fewer it is an even share. For example, a 1080 px screen
                // gives 360 px for five dates and 540 px for two. count is at least 1 here,
                // because the empty case returned earlier.
                int screenWith = DimenUtils.getScreenWidth(OptionListActivity.this);
                int count = timeValues.size();
                int tabWith;
                if (count >= 3) {
                    tabWith = (int) (screenWith / 3.0f);

                } else {
                    tabWith = screenWith / count;
                }
                timeIndicator.setTabWidth(tabWith);
                // The touch listener returns false, so touches still reach the indicator's own
                // handling.
                timeIndicator.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        event.getAction();
                        return false;
                    }
                });


                // The first load always uses the first date, index 0, matching the initial
                // timeIndex, and reloads page 0 by layout plus both call and put.
                if (layout.equals("T")) {
                    tFragment.loadOptionChain(symbol, timeValues.get(0), "");
                } else if (layout.equals("TWO")) {
                    allFragment.loadOptionChain(symbol, timeValues.get(0), "");

                }
                callFragment.loadData(symbol, timeValues.get(0), "C", !TextUtils.isEmpty(selectInfo.expirationDate) ||
                        !TextUtils.isEmpty(selectInfo.sortKey) ||
                        !TextUtils.isEmpty(selectInfo.limit), false, false);
                putFragment.loadOptions(symbol, timeValues.get(0), "P", !TextUtils.isEmpty(selectInfo.expirationDate) ||
                        !TextUtils.isEmpty(selectInfo.sortKey) ||
                        !TextUtils.isEmpty(selectInfo.limit), false, false);
            }

            @Override
            public void onError(FoundationException e) {

            }
        };

        // The underlying symbol is the only query parameter; the response is parsed into a Gson
        // JsonObject before reaching the callback.
        Map<String, String> params = new HashMap<>();
        params.put("underlying_symbol", symbol);

        Foundation.getInstance().getHttpClient().get(
                "/v5/stock/option/us/expiration_dates", params, callback,
                new ResponseParser(JsonObject.class));

    }

    /**
     * Returns true when the plugin registered under "App" is in night mode. The night variants of
     * the drawables are chosen only on that basis.
     */
    private static boolean isNightMode() {
        HostExtension hostExt = (HostExtension) PluginRegistry.get("App");
        return hostExt != null && hostExt.getNightMode() == AppCompatDelegate.MODE_NIGHT_YES;
    }

    /**
     * State pager adapter over the shared fragments list, with titles taken from tabTitles by
     * position.
     */
    class OptionAdapter extends FragmentStatePagerAdapter {

        public OptionAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        /**
         * Swaps the fragment at a position and re-pushes stockQuote into all four fragments before
         * notifying the pager.
         */
        public void replaceFragment(int position, Fragment fragment) {
            fragments.remove(position);
            fragments.add(position, fragment);

            allFragment.stockQuote = stockQuote;
            callFragment.stock = stockQuote;
            putFragment.stockQuote = stockQuote;
            tFragment.stockQuote = stockQuote;
            notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and re-request every page on
            // notifyDataSetChanged; without it a fragment swapped into slot 0 would not appear.
            return POSITION_NONE;
        }
    }

    /**
     * Stops the refresher of all four fragments. It runs before a single one is restarted on a
     * page change, and also in onStop.
     */
    private void resetFragments(){
        if(tFragment!=null){
            tFragment.stopPolling();
        }
        allFragment.stopAutoRefresh();
        callFragment.stopPolling();
        putFragment.stopRefreshTimer();

    }

    /**
     * Values stored under key_option_layout; onCreate compares the stored value with the same
     * strings.
     */
    private static final String TWO_LAYOUT_KEY = "TWO";
    private static final String T_LAYOUT_KEY = "T";
    /**
     * Current pager page; sent to and restored from the landscape activity.
     */
    private int tabIndex = 0;
    /**
     * Index into timeValues of the selected date, starting at 0; updated by the date indicator and
     * restored from the landscape activity.
     */
    private int timeIndex;


    /**
     * Gives a view one shared listener that dispatches on the clicked view's id, covering the
     * action bar, tip banner, fullscreen button and every popup chip.
     */
    private void setupClickListener(View v) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.option_about_action_back) {
                    finish();

                } else if (id == R.id.option_about_action_help || id == R.id.option_about_header_tip_container) {

                    // Help and the tip banner both open the options help page through the route
                    // dispatcher.
                    final RouteHandler handler = RouteDispatcher.instance;
                    handler.handle(OptionListActivity.this,
                            "https://broker.company.example/help/options", "", new Bundle());

                    AnalyticsEvent event = new AnalyticsEvent(2804, 7);
                    EventTracker.getInstance().track(event);

                } else if (id == R.id.option_about_action_search) {

                    Bundle bundle = new Bundle();
                    // The search screen is opened with a flag marking it as launched from the
                    // option list.
                    bundle.putBoolean("extra_us_option_list", true);
                    RouteDispatcher.instance.route(getApplicationContext(), "/stock_search", bundle);

                    AnalyticsEvent event = new AnalyticsEvent(2804, 6);
                    EventTracker.getInstance().track(event);

                } else if (id == R.id.option_about_header_close) {

                    // Closing the tip stores key_option_list_tip, so later launches keep the
                    // banner hidden.
                    StockSettings.getInstance().putBoolean("key_option_list_tip");
                    tipContainer.setVisibility(View.GONE);

                } else if (id == R.id.option_about_turn_to_fullscreen) {
                    // Hands the whole state to the landscape activity: stock, filters, both date
                    // lists and the page and date indexes. The 1000 request code is matched in
                    // onActivityResult.
                    Intent intent = new Intent(OptionListActivity.this, OptionListHorizontalActivity.class);
                    intent.putExtra("extra_stock", stockQuote);
                    intent.putExtra("extra_option_selectinfo", selectInfo);
                    intent.putStringArrayListExtra("extra_option_time", timeValues);
                    intent.putStringArrayListExtra("extra_option_time_show", timeLabels);
                    intent.putExtra("tab_index", tabIndex);
                    intent.putExtra("tab_time_index", timeIndex);
                    startActivityForResult(intent, 1000);
                    AnalyticsEvent event = new AnalyticsEvent(2804, 3);
                    EventTracker.getInstance().track(event);

                } else if (id == R.id.option_separate_more_reset) {

                    // Reset clears the three filters and picks the T layout, but reloads nothing;
                    // the change takes effect when Finish is pressed.
                    selectInfo.expirationDate = "";
                    selectInfo.sortKey = "";
                    selectInfo.limit = "";
                    selectInfo.extra = "T";


                    if (isNightMode()) {
                        insideButton.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                        outsideButton.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                    } else {

                        insideButton.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                        outsideButton.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                    }
                    if (isNightMode()) {
                        volumeOver0Text.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                        volumeOver1000Text.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                        volumeOver5000Text.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                    } else {
                        volumeOver0Text.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                        volumeOver1000Text.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                        volumeOver5000Text.setBackgroundResource(R.drawable.bg_warrant_separate_text);

                    }

                    if (isNightMode()) {
                        openInterestOver0Text.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                        openInterestOver1000Text.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                        openInterestOver5000Text.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                    } else {
                        openInterestOver0Text.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                        openInterestOver1000Text.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                        openInterestOver5000Text.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                    }

                    if (isNightMode()) {
                        twoLayoutText.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                        tLayoutText.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                    } else {

                        twoLayoutText.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                        tLayoutText.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                    }
                    // The T layout is persisted immediately, and selectInfo is published by
                    // reference to OptionFilterUtils.filterConfig.
                    StockSettings.getInstance().putString("key_option_layout", T_LAYOUT_KEY);
                    OptionFilterUtils.filterConfig = selectInfo;
                    // The T chip is highlighted only while page 0 is showing, since layout chips
                    // do not apply to call or put.
                    if ((TextUtils.equals(selectInfo.type, "T") || TextUtils.equals(selectInfo.type, "ALL")) && TextUtils.equals(selectInfo.extra, "T")) {
                        tLayoutText.setBackgroundResource(R.drawable.blu_2f97ff_corner_2dp);
                    }

                } else if (id == R.id.option_separate_more_finish) {

                    // Finish applies the popup's choices. On page 0 it swaps the fragment when the
                    // chosen layout differs from the one showing, and on call or put it reloads
                    // with the current filters.
                    moreFilterPopup.dismiss();
                    OptionFilterUtils.filterConfig = selectInfo;
                    // Example: type "ALL" with extra "T" puts the T fragment in slot 0, loads it
                    // for the current date and sets type to "T". The reverse case swaps in the
                    // two-column fragment.
                    if (TextUtils.equals(selectInfo.type, "ALL") && TextUtils.equals(selectInfo.extra, "T")) {

                        pagerAdapter.replaceFragment(0, tFragment);
                        tFragment.loadOptionChain(stockSymbol, timeValues.get(timeIndex), "");
                        selectInfo.type = "T";

                    } else if (TextUtils.equals(selectInfo.type, "T") && TextUtils.equals(selectInfo.extra, "two")) {

                        pagerAdapter.replaceFragment(0, allFragment);
                        allFragment.loadOptionChain(stockSymbol, timeValues.get(timeIndex), "");
                        selectInfo.type = "ALL";
                    }

                    // Call and put reloads pass true when any of expirationDate, sortKey or limit
                    // is non-empty.
                    if (TextUtils.equals(selectInfo.type, "PUT")) {
                        putFragment.loadOptions(stockSymbol, timeValues.get(timeIndex), "P", !TextUtils.isEmpty(selectInfo.expirationDate) ||
                                !TextUtils.isEmpty(selectInfo.sortKey) ||
                                !TextUtils.isEmpty(selectInfo.limit), false, false);

                    } else if (TextUtils.equals(selectInfo.type, "CALL")) {
                        callFragment.loadData(stockSymbol, timeValues.get(timeIndex), "C", !TextUtils.isEmpty(selectInfo.expirationDate) ||
                                !TextUtils.isEmpty(selectInfo.sortKey) ||
                                !TextUtils.isEmpty(selectInfo.limit), false, false);

                    }

                    // The quote is pushed to all four fragments so a newly swapped-in fragment has
                    // it too.
                    allFragment.stockQuote = stockQuote;
                    callFragment.stock = stockQuote;
                    putFragment.stockQuote = stockQuote;
                    tFragment.stockQuote = stockQuote;

                } else if (id == R.id.option_separate_more_inside) {
                    // Inside and outside are exclusive: both backgrounds are cleared before the
                    // chosen one is painted blue. The filter is only stored until Finish.
                    selectInfo.expirationDate = "inside";

                    if (isNightMode()) {
                        insideButton.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                        outsideButton.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                    } else {
                        insideButton.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                        outsideButton.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                    }

                    insideButton.setBackgroundResource(R.drawable.blu_2f97ff_corner_2dp);

                    AnalyticsEvent event = new AnalyticsEvent(2804, 2);
                    event.addProperty("options", "价内");
                    EventTracker.getInstance().track(event);

                } else if (id == R.id.option_separate_more_outside) {
                    selectInfo.expirationDate = "outside";

                    if (isNightMode()) {
                        insideButton.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                        outsideButton.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                    } else {
                        insideButton.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                        outsideButton.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                    }

                    outsideButton.setBackgroundResource(R.drawable.blu_2f97ff_corner_2dp);

                    AnalyticsEvent event = new AnalyticsEvent(2804, 2);
                    event.addProperty("options", "价外");
                    EventTracker.getInstance().track(event);

                } else if (id == R.id.option_separate_trading_volume_greater_than_zero) {
                    // Volume floor choices share sortKey and are exclusive through
                    // resetVolumeBackgrounds.
                    selectInfo.sortKey = "0";

                    resetVolumeBackgrounds();
                    volumeOver0Text.setBackgroundResource(R.drawable.blu_2f97ff_corner_2dp);
                    AnalyticsEvent event = new AnalyticsEvent(2804, 2);
                    event.addProperty("options", "成交量大于0");
                    EventTracker.getInstance().track(event);

                } else if (id == R.id.option_separate_trading_volume_greater_than_one_thousand) {
                    selectInfo.sortKey = "1000";

                    resetVolumeBackgrounds();
                    volumeOver1000Text.setBackgroundResource(R.drawable.blu_2f97ff_corner_2dp);
                    AnalyticsEvent event = new AnalyticsEvent(2804, 2);
                    event.addProperty("options", "成交量大于1000");
                    EventTracker.getInstance().track(event);

                } else if (id == R.id.option_separate_trading_volume_greater_than_five_thousand) {
                    selectInfo.sortKey = "5000";

                    resetVolumeBackgrounds();
                    volumeOver5000Text.setBackgroundResource(R.drawable.blu_2f97ff_corner_2dp);
                    AnalyticsEvent event = new AnalyticsEvent(2804, 2);
                    event.addProperty("options", "成交量大于5000");
                    EventTracker.getInstance().track(event);

                } else if (id == R.id.option_separate_open_interest_greater_than_zero) {
                    // Open-interest floor choices share limit and are exclusive through
                    // resetOpenInterestBackgrounds.
                    selectInfo.limit = "0";

                    resetOpenInterestBackgrounds();
                    openInterestOver0Text.setBackgroundResource(R.drawable.blu_2f97ff_corner_2dp);
                    AnalyticsEvent event = new AnalyticsEvent(2804, 2);
                    event.addProperty("options", "未平仓数大于0");
                    EventTracker.getInstance().track(event);

                } else if (id == R.id.option_separate_open_interest_greater_than_one_thousand) {
                    selectInfo.limit = "1000";

                    resetOpenInterestBackgrounds();
                    openInterestOver1000Text.setBackgroundResource(R.drawable.blu_2f97ff_corner_2dp);
                    AnalyticsEvent event = new AnalyticsEvent(2804, 2);
                    event.addProperty("options", "未平仓数大于1000");
                    EventTracker.getInstance().track(event);

                } else if (id == R.id.option_separate_open_interest_greater_than_five_thousand) {
                    selectInfo.limit = "5000";

                    resetOpenInterestBackgrounds();
                    openInterestOver5000Text.setBackgroundResource(R.drawable.blu_2f97ff_corner_2dp);
                    AnalyticsEvent event = new AnalyticsEvent(2804, 2);
                    event.addProperty("options", "未平仓数大于5000");
                    EventTracker.getInstance().track(event);

                } else if (id == R.id.option_separate_more_chose_two_layout) {
                    // The layout choice changes extra only on page 0, but the "TWO" setting is
                    // persisted on any page.
                    if (TextUtils.equals(selectInfo.type, "ALL") | TextUtils.equals(selectInfo.type, "T")) {
                        selectInfo.extra = "two";

                        if (isNightMode()) {
                            twoLayoutText.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                            tLayoutText.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                        } else {

                            twoLayoutText.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                            tLayoutText.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                        }
                        twoLayoutText.setBackgroundResource(R.drawable.blu_2f97ff_corner_2dp);

                    }

                    StockSettings.getInstance().putString("key_option_layout", TWO_LAYOUT_KEY);

                    AnalyticsEvent event = new AnalyticsEvent(2804, 2);
                    event.addProperty("options", "二型分布");
                    EventTracker.getInstance().track(event);

                } else if (id == R.id.option_separate_more_chose_t_layout) {
                    // Same as the two-column choice, for the T layout.
                    if (TextUtils.equals(selectInfo.type, "ALL") | TextUtils.equals(selectInfo.type, "T")) {
                        selectInfo.extra = "T";

                        if (isNightMode()) {
                            twoLayoutText.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                            tLayoutText.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                        } else {

                            twoLayoutText.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                            tLayoutText.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                        }
                        tLayoutText.setBackgroundResource(R.drawable.blu_2f97ff_corner_2dp);

                    }

                    StockSettings.getInstance().putString("key_option_layout", T_LAYOUT_KEY);


                    AnalyticsEvent event = new AnalyticsEvent(2804, 2);
                    event.addProperty("options", "T型分布");
                    EventTracker.getInstance().track(event);

                }
            }
        });

    }

    /**
     * Returns the three volume chips to their plain background for the current night or day theme.
     */
    private void resetVolumeBackgrounds() {
        if (isNightMode()) {
            volumeOver0Text.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
            volumeOver1000Text.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
            volumeOver5000Text.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
        } else {
            volumeOver0Text.setBackgroundResource(R.drawable.bg_warrant_separate_text);
            volumeOver1000Text.setBackgroundResource(R.drawable.bg_warrant_separate_text);
            volumeOver5000Text.setBackgroundResource(R.drawable.bg_warrant_separate_text);
        }
    }

    /**
     * Returns the three open-interest chips to their plain background for the current night or day
     * theme.
     */
    private void resetOpenInterestBackgrounds() {
        if (isNightMode()) {
            openInterestOver0Text.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
            openInterestOver1000Text.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
            openInterestOver5000Text.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
        } else {
            openInterestOver0Text.setBackgroundResource(R.drawable.bg_warrant_separate_text);
            openInterestOver1000Text.setBackgroundResource(R.drawable.bg_warrant_separate_text);
            openInterestOver5000Text.setBackgroundResource(R.drawable.bg_warrant_separate_text);
        }
    }

    /**
     * Builds "price(change percent)" with a plus on positive values, and colours the whole string
     * by the sign of change. For example, if formatValue gives 12.34 and 0.56 and percent is
     * 4.753, the text is "12.34(+0.56 +4.75%)". A zero change gets no sign.
     */
    final void updateSubtitle() {
        final TextView tvSubtitle = (TextView) actionBarView.findViewById(R.id.option_about_action_bar_subtitle);
        if (!tipShown) {
            final String price = QuoteFormatter.formatValue(stockQuote.currentPrice, stockQuote.type);
            final String changeFormatted = QuoteFormatter.formatValue(stockQuote.change, stockQuote.type);
            final String change = String.format("%s%s", stockQuote.change > 0 ? "+" : "", changeFormatted);
            final String percentage = String.format("%.2f%%", stockQuote.percent);
            final String percentageText = stockQuote.percent > 0 ? "+" + percentage : percentage;
            final String subtitle = String.format("%s(%s %s)", price, change, percentageText);
            final SpannableString spannableString = new SpannableString(subtitle);
            final ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                    quoteColorHelper.select(stockQuote.change));
            spannableString.setSpan(foregroundColorSpan, 0, subtitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvSubtitle.setText(spannableString);
        }
    }

    /**
     * Colour selector for rise and fall, set in onCreate before any subtitle is drawn.
     */
    SignSelector quoteColorHelper = null;


    /**
     * Receives live quotes on the main thread while registered between onStart and onStop. Each
     * update for the same symbol is merged into stockQuote and the subtitle is refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuotecUpdate(QuoteUpdateEvent event) {

        if (fragments == null || fragments.size() == 0) {
            return;
        }
        // Updates for other symbols are ignored.
        if (!stockQuote.symbol.equals(event.quote.symbol)) {
            return;
        }

        this.stockQuote.updateFrom(event.quote);
        updateSubtitle();

        // Skip updates arriving within 100 ms of the last refresh
        final long currentRefresh = System.currentTimeMillis();
        // A fragment push is skipped when less than 100 ms passed since the last push. For
        // example, last push at 10000 and now 10050 skips; now 10150 pushes. A zero or negative
        // gap does not skip.
        final long duration = currentRefresh - lastRefreshMillis;
        final boolean skipRefresh = 0 < duration && duration < 100;
        if (!skipRefresh) {
            lastRefreshMillis = currentRefresh;
            // Only the fragment matching the current page kind gets the merged quote.
            String type = selectInfo.type;
            switch (type) {
                case "ALL":
                    allFragment.stockQuote = stockQuote;
                    allFragment.updateStockQuote(stockQuote);
                    break;
                case "CALL":
                    callFragment.stock = stockQuote;
                    callFragment.updateQuote(stockQuote);
                    break;
                case "PUT":
                    putFragment.stockQuote = stockQuote;
                    putFragment.updateStockQuote(stockQuote);
                    break;

                case "T":
                    tFragment.stockQuote = stockQuote;
                    tFragment.updateQuote(stockQuote);

                    break;
            }
        }
    }

    /**
     * The bound service's binder wraps its value in a ValueBinder. A QuoteStreamSource value
     * becomes the connection that QuoteManager streams from, and a disconnect clears it.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(final ComponentName name, final IBinder service) {
            Object data = ((ValueBinder) service).value;
            if (data instanceof QuoteStreamSource) {
                quoteService = (QuoteStreamSource) data;
            }
            quoteManager.setConnection(quoteService);
        }

        @Override
        public void onServiceDisconnected(final ComponentName name) {
            quoteService = null;
            quoteManager.setConnection((QuoteStreamSource) null);
        }
    };

    private QuoteStreamSource quoteService;

    /**
     * Set by onPause, so the first onResume does not start streaming; that first start comes from
     * the quote fetch in onCreate.
     */
    private boolean needsRefresh = false;

    @Override
    public void onStart() {
        super.onStart();
        // Registration pairs with the unregister in onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // After a pause, streaming is restarted with the latest stockQuote.
        if (needsRefresh) {
            requestQuote();
        }

        needsRefresh = false;
    }


    /**
     * Streams quotes for the session set in requestQuote, through the connection supplied by
     * serviceConnection.
     */
    private QuoteManager quoteManager = new QuoteManager(new StockQuoteRefresher());

    /**
     * Each call starts a fresh session built from the current stockQuote, so a changed quote is
     * picked up on restart.
     */
    final void requestQuote() {
        StockDetailState state = new StockDetailState(stockQuote);
        quoteManager.setSession(state);
        quoteManager.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Streaming stops while the activity is not in the foreground and is flagged to restart in
        // onResume.
        quoteManager.stop();
        needsRefresh = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);

        // Besides leaving EventBus, stopping halts every fragment's refresher; onPageSelected
        // restarts one on the next page change.
        resetFragments();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The service is unbound only when a QuoteStreamSource was received; quoteService stays
        // null when nothing was bound.
        if (quoteService != null) {
            unbindService(serviceConnection);
        }

    }

    @Override
    public void onBackPressed() {
        // Back first closes the filter popup when it is showing, and leaves the activity
        // otherwise.
        if (moreFilterPopup.popupWindow.isShowing()) {
            moreFilterPopup.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Restores state returned by the landscape activity: quote, filter object, page and date
        // indexes, and the short date list. The result extras must contain every key read here.
        if (requestCode == 1000 && data != null) {
            stockQuote = data.getExtras().getParcelable("extra_stock");
            selectInfo = (OptionFilterConfig) data.getExtras().getSerializable("extra_option_selectinfo");
            tabIndex = data.getExtras().getInt("tab_index");
            timeIndex = data.getExtras().getInt("tab_time_index");
            timeValues = data.getExtras().getStringArrayList("extra_option_time");
            if (viewPager != null) {
                // Moving the pager to the returned page runs onPageSelected when the page changes,
                // which reloads and restarts that page's refresher.
                viewPager.setCurrentItem(tabIndex);
            }
            if (timeIndicator != null) {
                timeIndicator.setCurrentItem(timeIndex, true);

            }


        }
    }
}
