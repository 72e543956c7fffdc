/*
 * Hosts four product-detail pages in a ViewPager under a sticky tab header and keeps the two in
 * step. A tab click sets the pager item, and a page selection highlights the tab and reports the
 * index to PageListener. The constructors build the header and create the product-info,
 * manager-comment, comment and fields views, with this class as each one's callback, before the
 * adapter is attached. bindDetail pushes one PeDetailRsp into all four pages: it builds both
 * comment lists through the SNS service and restarts the five category requests of the fields
 * view. Callbacks from the pages end in routing, opening a PDF URL or notifying PageListener.
 */
package com.sollenex.fund.quoation.detail.pe;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.analytics.AnalyticsHelper;
import com.sollenex.fund.commonlib.fundutils.FundRouter;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.ServiceRegistry;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.pe.PeDetailRsp;
import com.sollenex.fund.commonlib.moduleService.sns.ISNSService;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.CommonStickHeader;
import com.sollenex.fund.commonlib.ui.widget.FitContentViewPager;
import com.sollenex.fund.quoation.R;

public class PEDetailInfosView extends LinearLayout implements CommonStickHeader.OnTabClickListener,
        PECommentView.CommentListener, PEFieldsView.FieldsListener, PEManagerCommentView.CommentCallback, PEProductInfoView.RetryListener {
    public PEDetailInfosView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PEDetailInfosView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The order matters. pageViews must be filled before setupViewPager attaches the adapter,
     * because instantiateItem reads pageViews and would fail on a null entry. setupStickHeader
     * needs tabContainer, so the findViewById calls come first.
     */
    private void initViews() {
        AnalyticsHelper.begin();
        AnalyticsHelper.end();
        ViewInflater.inflate(R.layout.layout_pe_detail_infos, this);

        setOrientation(VERTICAL);

        tabContainer = findViewById(R.id.fl_tab_container);
        viewPager = findViewById(R.id.vp_pe_infos);

        setupStickHeader();
        createProductInfoView();
        createManagerCommentView();
        createCommentView();
        createFieldsView();
        AnalyticsHelper.begin();
        AnalyticsHelper.end();
        // Slots follow the tabTitles order, so pager position i and header tab i always describe
        // the same page.
        pageViews[0] = productInfoView;
        pageViews[1] = managerCommentView;
        pageViews[2] = commentView;
        pageViews[3] = fieldsView;

        setupViewPager();
    }

    private void setupViewPager() {
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // Only onPageSelected acts. It fires for swipes and for setCurrentItem calls made by
        // onTabClick, so the header and PageListener hear about both.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public final void onPageSelected(int position) {
                if (stickHeader != null) {
                    stickHeader.selectTab(position);
                }
                if (listener != null) {
                    listener.onTabSelected(position);
                }
            }

            @Override
            public final void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void setupStickHeader() {
        CommonStickHeader.Builder builder = new CommonStickHeader.Builder(getContext());

        // Titles come from the shared static tabTitles, whose length also sets the adapter's page
        // count. A new tab needs a title there and a matching slot in pageViews.
        builder.titles = tabTitles;
        builder.tabListener = this;
        builder.titleTextSize = 14;
        builder.normalTextColor = ResourceHelper.getColor(R.color.text_level2_color);
        builder.selectedTextColor = ResourceHelper.getColor(R.color.text_level1_color);
        builder.normalTypeface = Typeface.DEFAULT;
        builder.selectedTypeface = Typeface.DEFAULT_BOLD;
        builder.indicatorWidth = ResourceHelper.dpToPx(20);

        stickHeader = builder.build();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        stickHeader.setLayoutParams(params);
        tabContainer.addView(stickHeader);
    }

    private void createProductInfoView() {
        productInfoView = new PEProductInfoView(getContext());
        productInfoView.retryListener = this;
    }

    private void createManagerCommentView() {
        managerCommentView = new PEManagerCommentView(getContext());
        managerCommentView.callback = this;
    }

    private void createCommentView() {
        commentView = new PECommentView(getContext());
        commentView.listener = this;
    }

    private void createFieldsView() {
        fieldsView = new PEFieldsView(getContext());
        fieldsView.listener = this;
    }

    /**
     * Receives the selected page index and the fields view's onDone signal. It may stay null,
     * since each use checks it first.
     */
    PageListener listener;

    /**
     * 绑定产品数据
     *
     * @param detail 产品详情数据
     */
    public final void bindDetail(PeDetailRsp detail) {
        fundCode = detail.fdCode;
        productInfoView.updateInfo(detail);
        PEManagerCommentView managerCommentView = this.managerCommentView;
        managerCommentView.detailRsp = detail;
        // The manager-comment list is built with list type 0. When no SNS service is registered,
        // no list is built and recyclerView is left unassigned here.
        ISNSService snsService = ServiceRegistry.getInstance().getSnsService();
        if (snsService != null) {
            managerCommentView.recyclerView = snsService.buildCommentList(managerCommentView, managerCommentView.detailRsp, 0);
        }
        PECommentView commentView = this.commentView;
        commentView.detail = detail;
        ISNSService commentService = ServiceRegistry.getInstance().getSnsService();
        if (commentService != null) {
            commentView.commentList = commentService.buildCommentList(commentView, commentView.detail, 1);
        }
        PEFieldsView fieldsView = this.fieldsView;
        if (detail != null) {
            // Resets the fields view before reloading. page goes to 1, and clear is called on
            // every category cache, because loadFields appends to those caches instead of
            // replacing them; without this, a second bindDetail would repeat entries.
            fieldsView.page = 1;
            fieldsView.fundCode = detail.fdCode;
            fieldsView.tabData.clear();
            fieldsView.allRsp.clear();
            fieldsView.publishRsp.clear();
            fieldsView.regularRsp.clear();
            fieldsView.otherRsp.clear();
            fieldsView.infoRsp.clear();
            // Only the all-category request passes firstLoad true, so its response fills the
            // adapter for whichever tab is current. The other four responses update the adapter
            // only if their own tab is showing.
            fieldsView.loadFields(fieldsView.allTypeCode, "", true);
            fieldsView.loadFields(fieldsView.publishTypeCode, "PUBLISH_OPERATION", false);
            fieldsView.loadFields(fieldsView.regularTypeCode, "PERIODIC_REPORT", false);
            fieldsView.loadFields(fieldsView.infoTypeCode, "INFO_DISCLOSURE", false);
            fieldsView.loadFields(fieldsView.otherTypeCode, "OTHER", false);
        }
        requestLayout();
    }

    /**
     * A header tap moves the pager, and the resulting page selection highlights the tab and
     * notifies PageListener.
     */
    @Override
    public final void onTabClick(int index) {
        viewPager.setCurrentItem(index);
    }

    /**
     * Retry from the product-info page records an analytics event and opens the "pf" code page for
     * fundCode, which only bindDetail sets.
     */
    @Override
    public final void retry() {
        EventTracker.getInstance().track(new DJEvent(10760, 3));
        FundRouter.openCodePage(windowController, "pf", fundCode);
    }

    /**
     * PDF links from the fields list open as web URLs only when windowController has been
     * assigned; otherwise the tap does nothing.
     */
    @Override
    public final void onPdfClicked(String filePath) {
        if (windowController != null) {
            UrlRouter.getInstance().openWebUrl(windowController, filePath);
        }
    }

    /**
     * The fields view calls this after each real tab switch, and it is forwarded as onMoreClicked.
     */
    @Override
    public final void onDone() {
        PageListener listener = this.listener;
        if (listener != null) {
            listener.onMoreClicked();
        }
    }

    WindowController windowController;

    static String[] tabTitles = new String[]{"产品要素", "主理人说", "所有点评", "产品附件"};

    FrameLayout tabContainer;
    FitContentViewPager viewPager;
    CommonStickHeader stickHeader;

    PEProductInfoView productInfoView;
    PEManagerCommentView managerCommentView;
    PECommentView commentView;
    PEFieldsView fieldsView;

    /**
     * Pager pages indexed by position and filled once in initViews. The adapter creates no views;
     * it only attaches and detaches these.
     */
    View[] pageViews = new View[4];

    String fundCode;

    PagerAdapter pagerAdapter = new PagerAdapter() {
        // Reuses the prebuilt view and adds it only when the container is not already its parent,
        // so a view is never added twice. The view itself is returned as the key, which is why
        // isViewFromObject compares by identity.
        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            View view = pageViews[position];
            ViewParent parent = view.getParent();
            if (parent != container) {
                container.addView(view);
            }
            return pageViews[position];
        }

        @Override
        public final int getCount() {
            return tabTitles.length;
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        // Detaches the page without discarding it. pageViews still holds it, so instantiateItem
        // can add the same view again later.
        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews[position]);
        }
    };

    public interface PageListener {
        void onTabSelected(int position);

        void onMoreClicked();
    }
}
