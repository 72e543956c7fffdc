/*
 * Shows a full-screen option chain for one underlying stock. It uses a pager whose first page is
 * either a T-layout or a two-column list, followed by call and put pages, with a strip of expiry
 * tabs above. onCreate reads the stock, filter state, tab index and expiry index from intent
 * extras, builds the pages and a filter popup, and starts the first loads. The OptionFilterConfig
 * held in selectInfo decides which fragment reloads when the expiry tab, the page or the popup
 * changes. Live prices arrive through a bound quote service and EventBus events, and lifecycle
 * callbacks start and stop fragment polling and the quote presenter.
 */
package com.sollenex.stock.option;

import android.content.ComponentName;
import android.content.Context;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.TabPageIndicator;
import com.sollenex.host.HostExtension;
import com.sollenex.android.analytics.AnalyticsEvent;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.android.client.HostBoundCallback;
import com.sollenex.android.commonui.d.DimenUtils;
import com.sollenex.android.commonui.widget.AutoResizeTextView;
import com.sollenex.android.commonui.widget.NonSwipeableViewPager;
import com.sollenex.android.foundation.b.FoundationException;
import com.sollenex.android.foundation.b.RequestOptions;
import com.sollenex.b.IntentRoute;
import com.sollenex.b.QuoteFormatter;
import com.sollenex.b.SignSelector;
import com.sollenex.gear.common.ValueBinder;
import com.sollenex.stock.OptionDataApi;
import com.sollenex.stock.StockModuleBaseActivity;
import com.sollenex.stock.StockSettings;
import com.sollenex.stock.option.filter.OptionFilterUtils;
import com.sollenex.stock.option.fragment.OptionAllFragment;
import com.sollenex.stock.option.fragment.OptionCallFragment;
import com.sollenex.stock.option.fragment.OptionPutFragment;
import com.sollenex.stock.option.fragment.OptionTFragment;
import com.sollenex.stock.option.model.OptionFilterConfig;
import com.sollenex.stock.option.widget.OptionMorePopup;
import com.sollenex.stock.option.widget.TimeTabIndicator;
import com.rensara.framework.route.PluginRegistry;
import com.sollenex.temp.R;
import com.sollenex.temp.stock.QuoteManager;
import com.sollenex.temp.stock.QuoteStreamSource;
import com.sollenex.temp.stock.QuoteUpdateEvent;
import com.sollenex.temp.stock.StockDetailState;
import com.sollenex.temp.stock.StockQuote;
import com.sollenex.temp.stock.StockQuoteRefresher;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

public class OptionListHorizontalActivity extends StockModuleBaseActivity {

    private NonSwipeableViewPager viewPager;
    private TabPageIndicator tabIndicator;
    private OptionAdapter adapter;
    private ImageView turnToOptionImage;
    /**
     * Tab titles from R.array.options, read by pager position in getPageTitle, so the array needs
     * at least as many entries as the fragments list.
     */
    private String[] optionTitles;
    private TimeTabIndicator timeTabIndicator;
    private TextView selectView;
    private RelativeLayout actionBarLayout;
    private Subscription subscription = null;
    private boolean isSubscribed = false;
    /**
     * Expiry values handed to the fragment loaders. timeDisplayValues holds the titles shown in
     * the expiry strip, and both lists are read with the same timeIndex, so they must stay in the
     * same order for the shown title to match the loaded expiry. Either list is replaced by the
     * intent's list, which can be null.
     */
    private ArrayList<String> timeValues = new ArrayList();
    private ArrayList<String> timeDisplayValues = new ArrayList();
    /**
     * Position of the selected expiry in timeValues. It is set from the intent, updated by the
     * expiry strip, used for every load, and sent back when the activity returns its result.
     */
    private int timeIndex;
    /**
     * Shared filter and page state. type names the visible page ("T", "ALL", "CALL" or "PUT"),
     * extra holds the chosen first-page layout ("T" or "two"), and expirationDate, sortKey and
     * limit hold the popup's filter choices, with the empty string meaning no filter.
     */
    private OptionFilterConfig selectInfo = new OptionFilterConfig();
    /**
     * The four page fragments are created only when a stock quote came with the intent. Each one
     * receives every fresh quote through its own stock field.
     */
    OptionAllFragment allFragment;
    OptionCallFragment callFragment;
    OptionPutFragment putFragment;
    /**
     * Stock whose options are shown. Quote events update it in place with updateFrom, and the
     * fetch callback can replace it when the symbols match.
     */
    StockQuote stockQuote;
    OptionTFragment tFragment;
    /**
     * Symbol sent to every option load. It comes from the quote's notice field for type 7 and from
     * its symbol field otherwise.
     */
    String stockSymbol;
    /**
     * Popup holding the layout choice and the filter buttons. Its views are inflated separately in
     * onCreate and kept as fields so click handlers can restyle them.
     */
    private OptionMorePopup morePopup;
    private TextView resetView;
    private TextView finishView;
    private TextView insideView;
    private TextView outsideView;
    private TextView volumeOver0View;
    private TextView volumeOver1000View;
    private TextView volumeOver5000View;
    private TextView openInterestOver0View;
    private TextView openInterestOver1000View;
    private TextView openInterestOver5000View;
    private TextView twoLayoutView;
    private TextView tLayoutView;
    /**
     * Reference to this activity, used where an inner listener needs a Context.
     */
    private OptionListHorizontalActivity self;

    /**
     * Drives live quote refresh for the action bar stock. It gets its connection from
     * serviceConnection and its session from refreshQuote, and it is stopped in onPause.
     */
    private QuoteManager quotePresenter = new QuoteManager(new StockQuoteRefresher());

    // Quote changed need to refresh but cannot do when activity is paused
    private boolean needsRefresh = false;
    /**
     * Pages in pager order: the T or two-column fragment first, then call, then put. OptionAdapter
     * reads and edits this list directly.
     */
    private ArrayList<Fragment> fragments;
    /**
     * Picks the text color from the sign of the price change in refreshActionBarPrice.
     */
    private SignSelector themeHelper = null;

    @Override
    public void onCreate(Bundle bundle) {
        // No title and fullscreen must be requested before super.onCreate and setContentView, or
        // the window rejects the feature request.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // Fullscreen is set on the window here, together with the no-title request above, before
        // any content view exists.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(bundle);
        self = this;
        // Clears the inherited title bar flag before setContentView so the layout's own action bar
        // row is the only header.
        showTitleBar = false;

        // Each extra is read only when the intent and its extras bundle exist. Otherwise the field
        // initializers stay, and stockQuote stays null.
        if (getIntent() != null && getIntent().getExtras() != null) {
            stockQuote = getIntent().getExtras().getParcelable("extra_stock");
        }
        if (getIntent() != null && getIntent().getExtras() != null) {
            // The intent may carry no filter config, so a fresh one replaces a null result rather
            // than leaving selectInfo null for the click handlers.
            selectInfo = (OptionFilterConfig) getIntent().getExtras().getSerializable("extra_option_selectinfo");
            if (selectInfo == null){
                selectInfo = new OptionFilterConfig();
            }
        }
        if (getIntent() != null && getIntent().getExtras() != null) {
            // getInt returns 0 when the key is absent, so a missing tab index opens the first
            // page.
            tabIndex = getIntent().getExtras().getInt("tab_index");
        }
        if (getIntent() != null && getIntent().getExtras() != null) {
            timeIndex = getIntent().getExtras().getInt("tab_time_index");
        }
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Both lists come straight from the intent and may be null. Later code checks
            // timeValues for null or empty before indexing it.
            timeValues = getIntent().getExtras().getStringArrayList("extra_option_time");
            timeDisplayValues = getIntent().getExtras().getStringArrayList("extra_option_time_show");
        }
        if (stockQuote != null && stockQuote.type == 7) {
            stockSymbol = stockQuote.notice;
        } else if (stockQuote != null) {
            stockSymbol = stockQuote.symbol;
        }

        themeHelper = SignSelector.Holder.getInstance();

        // The layout must be set before the findViewById calls below, which look up the pager, the
        // indicators and the action bar in it.
        setContentView(R.layout.activity_option_list_horizontal);
        // The popup content is inflated with no parent because OptionMorePopup hosts it, so its
        // views are found on moreView and not on the activity.
        View moreView = LayoutInflater.from(this).inflate(R.layout.option_separate_more_custom_layout, null);
        resetView = (TextView) moreView.findViewById(R.id.option_separate_more_reset);
        finishView = (TextView) moreView.findViewById(R.id.option_separate_more_finish);
        insideView = (TextView) moreView.findViewById(R.id.option_separate_more_inside);
        outsideView = (TextView) moreView.findViewById(R.id.option_separate_more_outside);
        volumeOver0View = (TextView) moreView.findViewById(R.id.option_separate_trading_volume_greater_than_zero);
        volumeOver1000View = (TextView) moreView.findViewById(R.id.option_separate_trading_volume_greater_than_one_thousand);
        volumeOver5000View = (TextView) moreView.findViewById(R.id.option_separate_trading_volume_greater_than_five_thousand);
        openInterestOver0View = (TextView) moreView.findViewById(R.id.option_separate_open_interest_greater_than_zero);
        openInterestOver1000View = (TextView) moreView.findViewById(R.id.option_separate_open_interest_greater_than_one_thousand);
        openInterestOver5000View = (TextView) moreView.findViewById(R.id.option_separate_open_interest_greater_than_five_thousand);
        twoLayoutView = (TextView) moreView.findViewById(R.id.option_separate_more_chose_two_layout);
        tLayoutView = (TextView) moreView.findViewById(R.id.option_separate_more_chose_t_layout);

        // One listener dispatches on view id for every popup button, so adding a button means
        // adding its id branch in setupMoreClickListener.
        setupMoreClickListener(resetView);
        setupMoreClickListener(finishView);
        setupMoreClickListener(insideView);
        setupMoreClickListener(outsideView);
        setupMoreClickListener(volumeOver0View);
        setupMoreClickListener(volumeOver1000View);
        setupMoreClickListener(volumeOver5000View);
        setupMoreClickListener(openInterestOver0View);
        setupMoreClickListener(openInterestOver1000View);
        setupMoreClickListener(openInterestOver5000View);
        setupMoreClickListener(twoLayoutView);
        setupMoreClickListener(tLayoutView);

        // The popup width is half of the value DimenUtils returns as the screen height. For
        // example, a reported height of 1080 px gives a 540 px wide popup.
        morePopup = new OptionMorePopup.Builder(this)
                .setContentView(moreView)
                .setWidth(DimenUtils.getScreenHeight(self) / 2)
                .build();

        optionTitles = getResources().getStringArray(R.array.options);
        tabIndicator = (TabPageIndicator) findViewById(R.id.option_about_indicator);
        timeTabIndicator = (TimeTabIndicator) findViewById(R.id.option_about_time_indicator);
        selectView = (TextView) findViewById(R.id.option_about_select);
        turnToOptionImage = (ImageView) findViewById(R.id.turn_to_option_image);
        actionBarLayout = (RelativeLayout) findViewById(R.id.option_about_action_bar);

        // The rotate-back image shares the popup listener. Its id branch returns the current state
        // as the activity result.
        setupMoreClickListener(turnToOptionImage);

        // Before the popup opens, its buttons are restyled from selectInfo so the popup reflects
        // the current page. On the T or ALL page only the layout choice is active. On the call or
        // put page only the filters are active, and the saved choices are highlighted.
        selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean nightMode = OptionListHorizontalActivity.isNightMode();
                // The non-short-circuit | evaluates both equals calls and gives the same result as
                // ||: true when the first page is showing.
                if (TextUtils.equals(selectInfo.type, "ALL") | TextUtils.equals(selectInfo.type, "T")) {
                    twoLayoutView.setTextColor(DimenUtils.getAttrColor(R.attr.attr_warrant_separate_color, OptionListHorizontalActivity.this));
                    tLayoutView.setTextColor(DimenUtils.getAttrColor(R.attr.attr_warrant_separate_color, OptionListHorizontalActivity.this));
                    insideView.setTextColor(DimenUtils.getAttrColor(R.attr.attr_bg_option_select_none, OptionListHorizontalActivity.this));
                    outsideView.setTextColor(DimenUtils.getAttrColor(R.attr.attr_bg_option_select_none, OptionListHorizontalActivity.this));
                    volumeOver0View.setTextColor(DimenUtils.getAttrColor(R.attr.attr_bg_option_select_none, OptionListHorizontalActivity.this));
                    volumeOver1000View.setTextColor(DimenUtils.getAttrColor(R.attr.attr_bg_option_select_none, OptionListHorizontalActivity.this));
                    volumeOver5000View.setTextColor(DimenUtils.getAttrColor(R.attr.attr_bg_option_select_none, OptionListHorizontalActivity.this));
                    openInterestOver0View.setTextColor(DimenUtils.getAttrColor(R.attr.attr_bg_option_select_none, OptionListHorizontalActivity.this));
                    openInterestOver1000View.setTextColor(DimenUtils.getAttrColor(R.attr.attr_bg_option_select_none, OptionListHorizontalActivity.this));
                    openInterestOver5000View.setTextColor(DimenUtils.getAttrColor(R.attr.attr_bg_option_select_none, OptionListHorizontalActivity.this));
                    insideView.setClickable(false);
                    outsideView.setClickable(false);
                    volumeOver0View.setClickable(false);
                    volumeOver1000View.setClickable(false);
                    volumeOver5000View.setClickable(false);
                    openInterestOver0View.setClickable(false);
                    openInterestOver1000View.setClickable(false);
                    openInterestOver5000View.setClickable(false);
                    twoLayoutView.setClickable(true);
                    tLayoutView.setClickable(true);

                    // Every filter button is reset to the plain background for the current theme,
                    // because filters are disabled on the first page.
                    if (nightMode) {
                        insideView.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                        outsideView.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                    } else {
                        insideView.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                        outsideView.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                    }
                    if (nightMode) {
                        volumeOver0View.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                        volumeOver1000View.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                        volumeOver5000View.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                    } else {
                        volumeOver0View.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                        volumeOver1000View.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                        volumeOver5000View.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                    }
                    if (nightMode) {
                        openInterestOver0View.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                        openInterestOver1000View.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                        openInterestOver5000View.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                    } else {
                        openInterestOver0View.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                        openInterestOver1000View.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                        openInterestOver5000View.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                    }
                    // Both layout buttons are reset, then the one matching the current page is set
                    // to the blue highlight. Because of that order, exactly one of them ends up
                    // highlighted.
                    if (TextUtils.equals(selectInfo.type, "ALL")) {
                        if (nightMode) {
                            twoLayoutView.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                            tLayoutView.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                        } else {
                            twoLayoutView.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                            tLayoutView.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                        }
                        twoLayoutView.setBackgroundResource(R.drawable.blu_2f97ff_corner_2dp);
                    } else {
                        if (nightMode) {
                            twoLayoutView.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                            tLayoutView.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                        } else {
                            twoLayoutView.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                            tLayoutView.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                        }
                        tLayoutView.setBackgroundResource(R.drawable.blu_2f97ff_corner_2dp);
                    }

                } else {
                    // On the call or put page the layout buttons are plain and not clickable, and
                    // the filter buttons take the active text color.
                    if (nightMode) {
                        twoLayoutView.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                        tLayoutView.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                    } else {
                        twoLayoutView.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                        tLayoutView.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                    }
                    twoLayoutView.setTextColor(DimenUtils.getAttrColor(R.attr.attr_bg_option_select_none, OptionListHorizontalActivity.this));
                    tLayoutView.setTextColor(DimenUtils.getAttrColor(R.attr.attr_bg_option_select_none, OptionListHorizontalActivity.this));
                    insideView.setTextColor(DimenUtils.getAttrColor(R.attr.attr_warrant_separate_color, OptionListHorizontalActivity.this));
                    outsideView.setTextColor(DimenUtils.getAttrColor(R.attr.attr_warrant_separate_color, OptionListHorizontalActivity.this));
                    volumeOver0View.setTextColor(DimenUtils.getAttrColor(R.attr.attr_warrant_separate_color, OptionListHorizontalActivity.this));
                    volumeOver1000View.setTextColor(DimenUtils.getAttrColor(R.attr.attr_warrant_separate_color, OptionListHorizontalActivity.this));
                    volumeOver5000View.setTextColor(DimenUtils.getAttrColor(R.attr.attr_warrant_separate_color, OptionListHorizontalActivity.this));
                    openInterestOver0View.setTextColor(DimenUtils.getAttrColor(R.attr.attr_warrant_separate_color, OptionListHorizontalActivity.this));
                    openInterestOver1000View.setTextColor(DimenUtils.getAttrColor(R.attr.attr_warrant_separate_color, OptionListHorizontalActivity.this));
                    openInterestOver5000View.setTextColor(DimenUtils.getAttrColor(R.attr.attr_warrant_separate_color, OptionListHorizontalActivity.this));

                    // Each filter button is highlighted when its value equals the stored choice.
                    // For example, sortKey "1000" highlights only the volume-over-1000 button, and
                    // an empty sortKey leaves all three plain.
                    if (nightMode) {
                        insideView.setBackgroundResource(selectInfo != null && TextUtils.equals(selectInfo.expirationDate, "inside") ? R.drawable.blu_2f97ff_corner_2dp : R.drawable.bg_warrant_separate_text_night);
                        outsideView.setBackgroundResource(selectInfo != null && TextUtils.equals(selectInfo.expirationDate, "outside") ? R.drawable.blu_2f97ff_corner_2dp : R.drawable.bg_warrant_separate_text_night);
                    } else {
                        insideView.setBackgroundResource(selectInfo != null && TextUtils.equals(selectInfo.expirationDate, "inside") ? R.drawable.blu_2f97ff_corner_2dp : R.drawable.bg_warrant_separate_text);
                        outsideView.setBackgroundResource(selectInfo != null && TextUtils.equals(selectInfo.expirationDate, "outside") ? R.drawable.blu_2f97ff_corner_2dp : R.drawable.bg_warrant_separate_text);
                    }
                    if (nightMode) {
                        volumeOver0View.setBackgroundResource(selectInfo != null && TextUtils.equals(selectInfo.sortKey, "0") ? R.drawable.blu_2f97ff_corner_2dp : R.drawable.bg_warrant_separate_text_night);
                        volumeOver1000View.setBackgroundResource(selectInfo != null && TextUtils.equals(selectInfo.sortKey, "1000") ? R.drawable.blu_2f97ff_corner_2dp : R.drawable.bg_warrant_separate_text_night);
                        volumeOver5000View.setBackgroundResource(selectInfo != null && TextUtils.equals(selectInfo.sortKey, "5000") ? R.drawable.blu_2f97ff_corner_2dp : R.drawable.bg_warrant_separate_text_night);
                    } else {
                        volumeOver0View.setBackgroundResource(selectInfo != null && TextUtils.equals(selectInfo.sortKey, "0") ? R.drawable.blu_2f97ff_corner_2dp : R.drawable.bg_warrant_separate_text);
                        volumeOver1000View.setBackgroundResource(selectInfo != null && TextUtils.equals(selectInfo.sortKey, "1000") ? R.drawable.blu_2f97ff_corner_2dp : R.drawable.bg_warrant_separate_text);
                        volumeOver5000View.setBackgroundResource(selectInfo != null && TextUtils.equals(selectInfo.sortKey, "5000") ? R.drawable.blu_2f97ff_corner_2dp : R.drawable.bg_warrant_separate_text);
                    }
                    if (nightMode) {
                        openInterestOver0View.setBackgroundResource(selectInfo != null && TextUtils.equals(selectInfo.limit, "0") ? R.drawable.blu_2f97ff_corner_2dp : R.drawable.bg_warrant_separate_text_night);
                        openInterestOver1000View.setBackgroundResource(selectInfo != null && TextUtils.equals(selectInfo.limit, "1000") ? R.drawable.blu_2f97ff_corner_2dp : R.drawable.bg_warrant_separate_text_night);
                        openInterestOver5000View.setBackgroundResource(selectInfo != null && TextUtils.equals(selectInfo.limit, "5000") ? R.drawable.blu_2f97ff_corner_2dp : R.drawable.bg_warrant_separate_text_night);
                    } else {
                        openInterestOver0View.setBackgroundResource(selectInfo != null && TextUtils.equals(selectInfo.limit, "0") ? R.drawable.blu_2f97ff_corner_2dp : R.drawable.bg_warrant_separate_text);
                        openInterestOver1000View.setBackgroundResource(selectInfo != null && TextUtils.equals(selectInfo.limit, "1000") ? R.drawable.blu_2f97ff_corner_2dp : R.drawable.bg_warrant_separate_text);
                        openInterestOver5000View.setBackgroundResource(selectInfo != null && TextUtils.equals(selectInfo.limit, "5000") ? R.drawable.blu_2f97ff_corner_2dp : R.drawable.bg_warrant_separate_text);
                    }
                    insideView.setClickable(true);
                    outsideView.setClickable(true);
                    volumeOver0View.setClickable(true);
                    volumeOver1000View.setClickable(true);
                    volumeOver5000View.setClickable(true);
                    openInterestOver0View.setClickable(true);
                    openInterestOver1000View.setClickable(true);
                    openInterestOver5000View.setClickable(true);
                    twoLayoutView.setClickable(false);
                    tLayoutView.setClickable(false);
                }
                // Shows the popup anchored to the filter text view with a 12 dp offset converted
                // to pixels for this screen.
                morePopup.show(selectView, (int) DimenUtils.dp2px(self, 12.0f));
            }
        });
        // Picking an expiry reloads only the page named by selectInfo.type. The other pages pick
        // up the new timeIndex when they are selected, because onPageSelected reloads with it.
        timeTabIndicator.listener = new TimeTabIndicator.OnTabSelectListener() {
            @Override
            public void onTabSelected(int position) {
                timeIndex = position;
                AnalyticsEvent collectEvent = new AnalyticsEvent(2804, 4);
                EventTracker.getInstance().track(collectEvent);

                switch (selectInfo.type) {
                    case "T":
                        tFragment.loadOptionChain(stockSymbol, timeValues.get(position), "");
                        break;
                    case "CALL":
                        // Call and put loads pass hasFilter(), so stored filter choices apply to a
                        // new expiry. The T and two-column loads take an empty third argument and
                        // no filter flag.
                        callFragment.loadData(stockSymbol, timeValues.get(position), "C", hasFilter(), true, false);
                        break;
                    case "PUT":
                        putFragment.loadOptions(stockSymbol, timeValues.get(position), "P", hasFilter(), true, false);
                        break;
                    case "ALL":
                        allFragment.loadOptionChain(stockSymbol, timeValues.get(position), "");
                        break;
                }
            }
        };

        // The pager is disabled so pages change only through the tab indicator.
        viewPager = (NonSwipeableViewPager) findViewById(R.id.option_about_view_pager);
        viewPager.setEnabled(false);
        fragments = new ArrayList();

        // Without a stock quote the fragment fields stay null. Everything below that uses them
        // assumes a quote came with the intent.
        if (stockQuote != null) {
            allFragment = OptionAllFragment.newInstance(stockQuote, "", true);
            callFragment = OptionCallFragment.newInstance(stockQuote, "", true);
            putFragment = OptionPutFragment.newInstance(stockQuote, "", true);
            tFragment = OptionTFragment.newInstance(stockQuote, "", true);
        }
        // The stored layout setting picks the first page and seeds selectInfo to match. With "T"
        // the T fragment leads and extra is "T", and with "TWO" the two-column fragment leads and
        // extra is "two". Any other stored value adds no first page, leaving only the call and put
        // pages.
        String optionLayout = StockSettings.getInstance().getString("key_option_layout", "T");
        if (optionLayout.equals("T")) {
            fragments.add(tFragment);
            selectInfo.extra = "T";
            selectInfo.type = "T";
        } else if (optionLayout.equals("TWO")) {
            fragments.add(allFragment);
            selectInfo.extra = "two";
            selectInfo.type = "ALL";
        }
        fragments.add(callFragment);
        fragments.add(putFragment);
        // The adapter reads the fragments list, so the list must be complete before setAdapter.
        adapter = new OptionAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Stops the refresh loops of all four fragments, so only the page started afterwards
            // keeps polling.
            private void stopFragments() {
                tFragment.stopPolling();
                allFragment.stopAutoRefresh();
                callFragment.stopPolling();
                putFragment.stopRefreshTimer();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Runs on each tab change. It records tabIndex, sets selectInfo.type for the new page,
            // reloads that page for the current expiry, stops every fragment's loop, starts the
            // new page's loop, and logs an analytics event. Nothing but tabIndex changes when
            // there are no expiries.
            @Override
            public void onPageSelected(int position) {
                String symbol = stockSymbol;
                tabIndex = position;
                if (timeValues != null && timeValues.size() > 0) {
                    switch (position) {
                        case 0: {
                            // Page 0 holds whichever fragment extra names: extra "T" means the T
                            // fragment, and any other value means the two-column fragment.
                            if (TextUtils.equals(selectInfo.extra, "T")) {
                                selectInfo.type = "T";
                                tFragment.loadOptionChain(symbol, timeValues.get(timeIndex), "");
                                stopFragments();
                                tFragment.startPolling();
                            } else {
                                selectInfo.type = "ALL";
                                allFragment.loadOptionChain(symbol, timeValues.get(timeIndex), "");
                                stopFragments();
                                allFragment.startAutoRefresh();
                            }

                            // Returning to the first page clears all three filters and
                            // un-highlights their buttons, because that page ignores filters.
                            // Coming back to call or put then loads unfiltered.
                            selectInfo.expirationDate = "";
                            selectInfo.sortKey = "";
                            selectInfo.limit = "";
                            boolean nightMode = OptionListHorizontalActivity.isNightMode();
                            if (nightMode) {
                                insideView.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                                outsideView.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                            } else {
                                insideView.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                                outsideView.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                            }
                            if (nightMode) {
                                volumeOver0View.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                                volumeOver1000View.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                                volumeOver5000View.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                            } else {
                                volumeOver0View.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                                volumeOver1000View.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                                volumeOver5000View.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                            }
                            if (nightMode) {
                                openInterestOver0View.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                                openInterestOver1000View.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                                openInterestOver5000View.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                            } else {
                                openInterestOver0View.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                                openInterestOver1000View.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                                openInterestOver5000View.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                            }
                            AnalyticsEvent collectEvent = new AnalyticsEvent(2804, 1);
                            collectEvent.addProperty("tab", "全部类型");
                            EventTracker.getInstance().track(collectEvent);
                            return;
                        }
                        // Page 1 is the call list, loaded with option side "C" and the current
                        // filter flag.
                        case 1: {
                            selectInfo.type = "CALL";
                            callFragment.loadData(symbol, timeValues.get(timeIndex), "C", hasFilter(), true, false);
                            stopFragments();
                            callFragment.startPolling();
                            AnalyticsEvent collectEvent = new AnalyticsEvent(2804, 1);
                            collectEvent.addProperty("tab", "看涨");
                            EventTracker.getInstance().track(collectEvent);
                            return;
                        }
                        // Page 2 is the put list, loaded with option side "P". This case is last,
                        // so it needs no return.
                        case 2: {
                            selectInfo.type = "PUT";
                            putFragment.loadOptions(symbol, timeValues.get(timeIndex), "P", hasFilter(), true, false);
                            stopFragments();
                            putFragment.startRefreshTimer();
                            AnalyticsEvent collectEvent = new AnalyticsEvent(2804, 1);
                            collectEvent.addProperty("tab", "看跌");
                            EventTracker.getInstance().track(collectEvent);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // Tab titles come from the adapter's getPageTitle once the indicator is attached to the
        // pager.
        tabIndicator.setViewPager(viewPager);
        // With a limit equal to the page count, every page stays alive while off screen, so the
        // fragment fields keep pointing at live fragments.
        viewPager.setOffscreenPageLimit(fragments.size());
        // Restores the tab passed in the intent, 0 when none was given.
        viewPager.setCurrentItem(tabIndex, true);

        // Bind the quote stream service
        IntentRoute intentRoute = (IntentRoute) PluginRegistry.get("App");
        // The binding happens only when the registry returns an IntentRoute for "App". Without it
        // quoteService stays null and onDestroy skips unbinding.
        if (intentRoute != null) {
            bindService(intentRoute.getServiceIntent(), serviceConnection, Context.BIND_AUTO_CREATE);
        }

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.priority = RequestOptions.Priority.HIGH;
        // Fetches a fresh quote for stockSymbol. The callback is constructed with this activity.
        OptionDataApi.fetchQuote(stockSymbol, new HostBoundCallback<StockQuote>(this) {
            @Override
            public void onSuccess(StockQuote quote) {
                // The activity's quote and action bar are replaced only when the reply has the
                // same symbol as the current quote, so a reply for another symbol cannot overwrite
                // the header. refreshActionBar also restarts the quote presenter.
                if (OptionListHorizontalActivity.this.stockQuote != null
                        && TextUtils.equals(quote.symbol, OptionListHorizontalActivity.this.stockQuote.symbol)) {
                    OptionListHorizontalActivity.this.stockQuote = quote;
                    OptionListHorizontalActivity.this.refreshActionBar();
                }
                // The fragments receive the fetched quote whatever its symbol.
                allFragment.stockQuote = quote;
                callFragment.stock = quote;
                putFragment.stockQuote = quote;
                tFragment.stockQuote = quote;
            }

            // Fetch errors are ignored, so the quote from the intent stays in use.
            @Override
            public void onError(FoundationException e) {
            }
        });

        String symbol = stockSymbol;
        // With no expiries there is nothing to load. The fragments show their empty state, the
        // expiry strip is hidden and the filter button stops responding.
        if (timeValues == null || timeValues.size() == 0) {
            tFragment.showEmptyState();
            callFragment.showEmptyState();
            putFragment.showEmptyState();
            timeTabIndicator.setVisibility(View.GONE);
            selectView.setClickable(false);
        } else {
            timeTabIndicator.setVisibility(View.VISIBLE);
            selectView.setClickable(true);
            timeTabIndicator.setTitles(timeDisplayValues);
            timeTabIndicator.setCurrentItem(timeIndex, true);

            // Tab width comes from the screen width. Four or more expiries share it by fifths, and
            // fewer split it evenly. For example, a width of 1080 px gives 216 px tabs for 6
            // expiries and 540 px tabs for 2 (integer division).
            int screenWidth = DimenUtils.getScreenWidth(this);
            int tabWidth = 0;
            if (timeValues.size() >= 4) {
                tabWidth = (int) (screenWidth / 5.0f);
            } else {
                tabWidth = screenWidth / timeValues.size();
            }
            timeTabIndicator.setTabWidth(tabWidth);
            // Returns false for every action, so the touch is never consumed here and the
            // indicator's own touch handling still runs.
            timeTabIndicator.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case 0:
                            return false;
                        case 1:
                            return false;
                        default:
                            return false;
                    }
                }
            });
            // The setting is read again here to load the first page that was added above. Call and
            // put are then loaded too, so all pages hold data for the selected expiry.
            String layoutSetting = StockSettings.getInstance().getString("key_option_layout", "T");
            if (layoutSetting.equals("T")) {
                tFragment.loadOptionChain(symbol, timeValues.get(timeIndex), "");
            } else if (layoutSetting.equals("TWO")) {
                allFragment.loadOptionChain(symbol, timeValues.get(timeIndex), "");
            }
            callFragment.loadData(symbol, timeValues.get(timeIndex), "C", hasFilter(), true, false);
            putFragment.loadOptions(symbol, timeValues.get(timeIndex), "P", hasFilter(), true, false);
        }
    }

    /**
     * Returns false for the base activity's status bar tint hook.
     */
    @Override
    public boolean useStatusBarTint() {
        return false;
    }

    /**
     * Pager adapter backed by the activity's fragments list. Titles come from optionTitles at the
     * same index.
     */
    class OptionAdapter extends FragmentStatePagerAdapter {
        public OptionAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        @Nullable
        public CharSequence getPageTitle(int i) {
            return optionTitles[i];
        }

        @Override
        public int getItemPosition(Object obj) {
            // -2 is PagerAdapter.POSITION_NONE. After notifyDataSetChanged, every page is treated
            // as gone and rebuilt from getItem, so replaceFragment's swap becomes visible.
            return -2;
        }

        /**
         * Swaps the page at index i. It re-sends the activity's current quote to all four
         * fragments so the page coming in has it, then notifies the pager to rebuild.
         */
        public void replaceFragment(int i, Fragment fragment) {
            fragments.remove(i);
            fragments.add(i, fragment);
            allFragment.stockQuote = stockQuote;
            callFragment.stock = stockQuote;
            putFragment.stockQuote = stockQuote;
            tFragment.stockQuote = stockQuote;
            notifyDataSetChanged();
        }
    }

    /**
     * Attaches the shared popup click handler. Filter buttons only record a choice and restyle,
     * Finish applies the choices, and the layout buttons store the preferred first-page layout.
     */
    private void setupMoreClickListener(View v) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean nightMode = OptionListHorizontalActivity.isNightMode();
                int id = view.getId();
                // Reset clears all filters, sets the layout choice to T, un-highlights every popup
                // button and stores "T" as the layout. Nothing reloads until Finish.
                if (id == R.id.option_separate_more_reset) {
                    selectInfo.expirationDate = "";
                    selectInfo.sortKey = "";
                    selectInfo.limit = "";
                    selectInfo.extra = "T";
                    if (nightMode) {
                        insideView.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                        outsideView.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                    } else {
                        insideView.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                        outsideView.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                    }
                    if (nightMode) {
                        volumeOver0View.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                        volumeOver1000View.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                        volumeOver5000View.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                    } else {
                        volumeOver0View.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                        volumeOver1000View.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                        volumeOver5000View.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                    }
                    if (nightMode) {
                        openInterestOver0View.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                        openInterestOver1000View.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                        openInterestOver5000View.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                    } else {
                        openInterestOver0View.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                        openInterestOver1000View.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                        openInterestOver5000View.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                    }
                    if (nightMode) {
                        twoLayoutView.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                        tLayoutView.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                    } else {
                        twoLayoutView.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                        tLayoutView.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                    }
                    StockSettings.getInstance().putString("key_option_layout", "T");
                    // This assigns a reference, so OptionFilterUtils and this activity share one
                    // config object, and later edits to selectInfo are visible through it.
                    OptionFilterUtils.filterConfig = selectInfo;
                    // After a reset the T button is highlighted only on the first page, which is
                    // where the layout choice applies.
                    if ((TextUtils.equals(selectInfo.type, "T") || TextUtils.equals(selectInfo.type, "ALL")) && TextUtils.equals(selectInfo.extra, "T")) {
                        tLayoutView.setBackgroundResource(R.drawable.blu_2f97ff_corner_2dp);
                    }
                    return;
                } else if (id == R.id.option_separate_more_finish) {
                    morePopup.dismiss();
                    OptionFilterUtils.filterConfig = selectInfo;
                    // Example: the two-column page shows (type "ALL") and T was chosen (extra
                    // "T"), so page 0 becomes the T fragment and type becomes "T". The opposite
                    // case swaps the other way, and a matching choice swaps nothing.
                    if (TextUtils.equals(selectInfo.type, "ALL") && TextUtils.equals(selectInfo.extra, "T")) {
                        adapter.replaceFragment(0, tFragment);
                        tFragment.loadOptionChain(stockSymbol, timeValues.get(timeIndex), "");
                        selectInfo.type = "T";
                    } else if (TextUtils.equals(selectInfo.type, "T") && TextUtils.equals(selectInfo.extra, "two")) {
                        adapter.replaceFragment(0, allFragment);
                        allFragment.loadOptionChain(stockSymbol, timeValues.get(timeIndex), "");
                        selectInfo.type = "ALL";
                    }

                    // Only the call and put pages take filters, so only they reload here, with
                    // hasFilter() as the flag.
                    if (TextUtils.equals(selectInfo.type, "PUT")) {
                        putFragment.loadOptions(stockSymbol, timeValues.get(timeIndex), "P", hasFilter(), true, false);
                        return;
                    } else if (TextUtils.equals(selectInfo.type, "CALL")) {
                        callFragment.loadData(stockSymbol, timeValues.get(timeIndex), "C", hasFilter(), true, false);
                        return;
                    }
                    return;
                } else if (id == R.id.option_separate_more_inside) {
                    selectInfo.expirationDate = "inside";
                    if (nightMode) {
                        insideView.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                        outsideView.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                    } else {
                        insideView.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                        outsideView.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                    }
                    insideView.setBackgroundResource(R.drawable.blu_2f97ff_corner_2dp);
                    AnalyticsEvent collectEvent = new AnalyticsEvent(2804, 2);
                    collectEvent.addProperty("options", "价内");
                    EventTracker.getInstance().track(collectEvent);
                    return;
                } else if (id == R.id.option_separate_more_outside) {
                    selectInfo.expirationDate = "outside";
                    if (nightMode) {
                        insideView.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                        outsideView.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                    } else {
                        insideView.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                        outsideView.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                    }
                    outsideView.setBackgroundResource(R.drawable.blu_2f97ff_corner_2dp);
                    AnalyticsEvent collectEvent = new AnalyticsEvent(2804, 2);
                    collectEvent.addProperty("options", "价外");
                    EventTracker.getInstance().track(collectEvent);
                    return;
                } else if (id == R.id.option_separate_more_chose_two_layout) {
                    if (TextUtils.equals(selectInfo.type, "ALL") | TextUtils.equals(selectInfo.type, "T")) {
                        selectInfo.extra = "two";
                        if (nightMode) {
                            twoLayoutView.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                            tLayoutView.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                        } else {
                            twoLayoutView.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                            tLayoutView.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                        }
                        twoLayoutView.setBackgroundResource(R.drawable.blu_2f97ff_corner_2dp);
                    }
                    StockSettings.getInstance().putString("key_option_layout", "TWO");
                    AnalyticsEvent collectEvent = new AnalyticsEvent(2804, 2);
                    collectEvent.addProperty("options", "二型分布");
                    EventTracker.getInstance().track(collectEvent);
                    return;
                } else if (id == R.id.option_separate_more_chose_t_layout) {
                    if (TextUtils.equals(selectInfo.type, "ALL") | TextUtils.equals(selectInfo.type, "T")) {
                        selectInfo.extra = "T";
                        if (nightMode) {
                            twoLayoutView.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                            tLayoutView.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                        } else {
                            twoLayoutView.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                            tLayoutView.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                        }
                        tLayoutView.setBackgroundResource(R.drawable.blu_2f97ff_corner_2dp);
                    }
                    StockSettings.getInstance().putString("key_option_layout", "T");
                    AnalyticsEvent collectEvent = new AnalyticsEvent(2804, 2);
                    collectEvent.addProperty("options", "T型分布");
                    EventTracker.getInstance().track(collectEvent);
                    return;
                } else if (id == R.id.option_separate_trading_volume_greater_than_zero) {
                    selectInfo.sortKey = "0";
                    if (nightMode) {
                        volumeOver0View.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                        volumeOver1000View.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                        volumeOver5000View.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                    } else {
                        volumeOver0View.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                        volumeOver1000View.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                        volumeOver5000View.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                    }
                    volumeOver0View.setBackgroundResource(R.drawable.blu_2f97ff_corner_2dp);
                    AnalyticsEvent collectEvent = new AnalyticsEvent(2804, 2);
                    collectEvent.addProperty("options", "成交量大于0");
                    EventTracker.getInstance().track(collectEvent);
                    return;
                } else if (id == R.id.option_separate_trading_volume_greater_than_one_thousand) {
                    selectInfo.sortKey = "1000";
                    if (nightMode) {
                        volumeOver0View.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                        volumeOver1000View.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                        volumeOver5000View.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                    } else {
                        volumeOver0View.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                        volumeOver1000View.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                        volumeOver5000View.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                    }
                    volumeOver1000View.setBackgroundResource(R.drawable.blu_2f97ff_corner_2dp);
                    AnalyticsEvent collectEvent = new AnalyticsEvent(2804, 2);
                    collectEvent.addProperty("options", "成交量大于1000");
                    EventTracker.getInstance().track(collectEvent);
                    return;
                } else if (id == R.id.option_separate_trading_volume_greater_than_five_thousand) {
                    selectInfo.sortKey = "5000";
                    if (nightMode) {
                        volumeOver0View.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                        volumeOver1000View.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                        volumeOver5000View.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                    } else {
                        volumeOver0View.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                        volumeOver1000View.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                        volumeOver5000View.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                    }
                    volumeOver5000View.setBackgroundResource(R.drawable.blu_2f97ff_corner_2dp);
                    AnalyticsEvent collectEvent = new AnalyticsEvent(2804, 2);
                    collectEvent.addProperty("options", "成交量大于5000");
                    EventTracker.getInstance().track(collectEvent);
                    return;
                } else if (id == R.id.option_separate_open_interest_greater_than_zero) {
                    selectInfo.limit = "0";
                    if (nightMode) {
                        openInterestOver0View.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                        openInterestOver1000View.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                        openInterestOver5000View.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                    } else {
                        openInterestOver0View.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                        openInterestOver1000View.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                        openInterestOver5000View.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                    }
                    openInterestOver0View.setBackgroundResource(R.drawable.blu_2f97ff_corner_2dp);
                    AnalyticsEvent collectEvent = new AnalyticsEvent(2804, 2);
                    collectEvent.addProperty("options", "未平仓数大于0");
                    EventTracker.getInstance().track(collectEvent);
                    return;
                } else if (id == R.id.option_separate_open_interest_greater_than_one_thousand) {
                    selectInfo.limit = "1000";
                    if (nightMode) {
                        openInterestOver0View.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                        openInterestOver1000View.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                        openInterestOver5000View.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                    } else {
                        openInterestOver0View.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                        openInterestOver1000View.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                        openInterestOver5000View.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                    }
                    openInterestOver1000View.setBackgroundResource(R.drawable.blu_2f97ff_corner_2dp);
                    AnalyticsEvent collectEvent = new AnalyticsEvent(2804, 2);
                    collectEvent.addProperty("options", "未平仓数大于1000");
                    EventTracker.getInstance().track(collectEvent);
                    return;
                } else if (id == R.id.option_separate_open_interest_greater_than_five_thousand) {
                    selectInfo.limit = "5000";
                    if (nightMode) {
                        openInterestOver0View.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                        openInterestOver1000View.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                        openInterestOver5000View.setBackgroundResource(R.drawable.bg_warrant_separate_text_night);
                    } else {
                        openInterestOver0View.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                        openInterestOver1000View.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                        openInterestOver5000View.setBackgroundResource(R.drawable.bg_warrant_separate_text);
                    }
                    openInterestOver5000View.setBackgroundResource(R.drawable.blu_2f97ff_corner_2dp);
                    AnalyticsEvent collectEvent = new AnalyticsEvent(2804, 2);
                    collectEvent.addProperty("options", "未平仓数大于5000");
                    EventTracker.getInstance().track(collectEvent);
                    return;
                } else if (id == R.id.turn_to_option_image) {
                    Intent intent = new Intent();
                    intent.putExtra("extra_option_selectinfo", selectInfo);
                    intent.putExtra("tab_index", tabIndex);
                    intent.putExtra("tab_time_index", timeIndex);
                    intent.putExtra("extra_stock", stockQuote);
                    intent.putStringArrayListExtra("extra_option_time", timeValues);
                    setResult(1000, intent);
                    finish();
                    return;
                }
            }
        });
    }


    /**
     * Registering in onStart and unregistering in onStop means quote events are received only
     * while the activity is visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    /**
     * Restarts the quote presenter only after a pause, then clears the flag.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (needsRefresh) {
            OptionListHorizontalActivity.this.refreshQuote();
        }
        needsRefresh = false;
    }

    /**
     * Quote updates stop while paused, and the flag makes onResume restart them.
     */
    @Override
    public void onPause() {
        super.onPause();
        quotePresenter.stop();
        needsRefresh = true;
    }

    /**
     * Stops all four fragment refresh loops, not just the visible one. The loops start again when
     * onPageSelected runs.
     */
    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        tFragment.stopPolling();
        allFragment.stopAutoRefresh();
        callFragment.stopPolling();
        putFragment.stopRefreshTimer();
    }

    /**
     * Unbinds only when the connection delivered a quote stream, because quoteService stays null
     * otherwise.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (quoteService != null) {
            unbindService(serviceConnection);
        }

    }

    /**
     * Back first closes an open filter popup and only leaves the activity when the popup is
     * already hidden.
     */
    @Override
    public void onBackPressed() {
        if (morePopup.popupWindow.isShowing()) {
            morePopup.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Night mode is on only when the host registered under "App" reports MODE_NIGHT_YES. A missing
     * host means day styling.
     */
    private static boolean isNightMode() {
        HostExtension app = (HostExtension) PluginRegistry.get("App");
        return app != null && app.getNightMode() == AppCompatDelegate.MODE_NIGHT_YES;
    }

    /**
     * Fills the header with the quote's exchange field as the name (auto-sized up to 13 dp) and
     * with stockSymbol, provided the exchange is not empty. It then redraws the price line and
     * restarts the quote presenter.
     */
    void refreshActionBar() {
        if ((stockQuote != null) && (actionBarLayout != null)) {
            if (stockQuote.exchange != null && !TextUtils.isEmpty(stockQuote.exchange)) {
                AutoResizeTextView stockNameView = (AutoResizeTextView) actionBarLayout.findViewById(R.id.option_about_action_bar_stock_name);
                stockNameView.setText(stockQuote.exchange);
                stockNameView.setMaxTextSize(DimenUtils.dp2px(this, 13.0f));
                TextView symbolView = (TextView) actionBarLayout.findViewById(R.id.option_about_action_bar_stock_symbol);
                symbolView.setText(stockSymbol);
            }

            refreshActionBarPrice();
        }
        // Runs even when there is no quote or header, so a call here always restarts the
        // presenter.
        refreshQuote();
    }


    // Quote updates from remote side
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuotecUpdate(final QuoteUpdateEvent event) {
        // Ignores events that arrive before any pages exist or that carry another symbol.
        if (fragments == null || fragments.size() == 0 || !stockQuote.symbol.equals(event.quote.symbol)) {
            return;
        }
        // The stored quote is merged with the event, and the header price is redrawn on every
        // matching event, including throttled ones.
        stockQuote.updateFrom(event.quote);
        refreshActionBarPrice();
        final long currentTimeMillis = System.currentTimeMillis();
        // Skip fragment updates arriving within 100 ms of the last handled one
        boolean throttled = 0L < currentTimeMillis - OptionListHorizontalActivity.lastQuoteUpdateTime && currentTimeMillis - OptionListHorizontalActivity.lastQuoteUpdateTime < 100L;
        // Example: if the last handled update was at 1000 ms, an event at 1050 ms (gap 50) is
        // skipped and one at 1150 ms (gap 150) is handled. A gap of 0 is not throttled because the
        // check requires a gap above zero.
        if (throttled) {
            return;
        }
        OptionListHorizontalActivity.lastQuoteUpdateTime = currentTimeMillis;
        // Only the visible page receives the quote. Each case first stores the quote in that
        // fragment's field, then passes it to the fragment's update method.
        switch (selectInfo.type) {
            case "T":
                tFragment.updateQuote(tFragment.stockQuote = stockQuote);
                break;
            case "CALL":
                callFragment.updateQuote(callFragment.stock = stockQuote);
                break;
            case "PUT":
                putFragment.updateStockQuote(putFragment.stockQuote = stockQuote);
                break;
            case "ALL":
                allFragment.updateStockQuote(allFragment.stockQuote = stockQuote);
                break;
            default:
                break;
        }
    }
    /**
     * Builds "price(change percent)" in one color. For example, with formatted values "12.34" and
     * "0.56" and a percent of 4.75, the line reads "12.34(+0.56 +4.75%)". A plus sign is added
     * only when the value is above zero, and a percent of zero shows as "0.00%".
     */
    void refreshActionBarPrice() {
        TextView changeView = (TextView) actionBarLayout.findViewById(R.id.option_about_action_bar_subtitle);
        String raisedPrice = QuoteFormatter.formatValue(stockQuote.currentPrice, stockQuote.type);
        String raisedChange = String.format("%s%s", (stockQuote.change > 0.0D ? "+" : ""), QuoteFormatter.formatValue(stockQuote.change, stockQuote.type));
        String raisedRatio = String.format("%.2f%%", stockQuote.percent);
        String allStatus = String.format("%s(%s %s)", raisedPrice, raisedChange, (stockQuote.percent > 0.0F ? "+" + raisedRatio : raisedRatio));
        SpannableString allSpannable = new SpannableString(allStatus);
        // The color picked from the sign of change covers the whole string.
        allSpannable.setSpan(new ForegroundColorSpan(themeHelper.select(stockQuote.change)), 0, allStatus.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        changeView.setText(allSpannable);
    }
    /**
     * Static, so the 100 ms throttle in onQuotecUpdate is shared by every instance of this
     * activity.
     */
    private static long lastQuoteUpdateTime = 0L;


    // Connection to the quote stream service
    private ServiceConnection serviceConnection = new ServiceConnection() {
        // The binder is expected to be a ValueBinder. quoteService is replaced only when its value
        // is a QuoteStreamSource, and the presenter gets whatever quoteService then holds.
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            ValueBinder valueBinder = (ValueBinder) iBinder;
            Object value = valueBinder.value;
            if (value instanceof QuoteStreamSource) {
                quoteService = (QuoteStreamSource) value;
            }
            quotePresenter.setConnection(quoteService);
        }

        // Clearing quoteService on disconnect makes onDestroy skip unbinding, and passing null
        // detaches the presenter.
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            quoteService = null;
            quotePresenter.setConnection((QuoteStreamSource) null);
        }
    };
    /**
     * Set only by serviceConnection. onDestroy also checks it to decide whether to unbind.
     */
    private QuoteStreamSource quoteService;
    /**
     * Index of the selected page. It comes from the intent, changes in onPageSelected and is
     * returned with the activity result.
     */
    private int tabIndex;

    /**
     * True when any of the three filter fields is non-empty. For example, expirationDate "inside"
     * with an empty sortKey and limit gives true, and all three empty gives false.
     */
    private boolean hasFilter() {
        String expirationDate = selectInfo.expirationDate;
        String sortKey = selectInfo.sortKey;
        String limit = selectInfo.limit;
        return (!TextUtils.isEmpty(expirationDate) || !TextUtils.isEmpty(sortKey) || !TextUtils.isEmpty(limit));
    }

    /**
     * Starts the presenter with a new session built from the current quote. It is called from
     * refreshActionBar and from onResume after a pause.
     */
    void refreshQuote() {
        StockDetailState state = new StockDetailState(stockQuote);
        quotePresenter.setSession(state);
        quotePresenter.start();
    }

}
