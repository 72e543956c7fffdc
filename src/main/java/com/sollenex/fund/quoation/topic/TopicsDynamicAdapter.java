/*
 * Renders a flat list of mixed content rows. Each TopicsDynamicRsp.Item carries a Type whose
 * ordinal is its view type; onCreateViewHolder inflates one layout per type into a matching
 * holder, and onBindViewHolder picks a branch by holder class and fills it from the item's item or
 * items fields. The product rows follow one pattern: clear the tag strip, set the name and the
 * yield text and colour, add pill tags made by createTagView from plain or
 * buildRiskTag/buildFundTypeTag values, then send taps to FundRouter.routeProduct through
 * bindFundClick. A CATEGORY row nests more adapters of this same class, one per tab page, so rows
 * can contain rows. List rows pass their children to separate ListView adapters, and every bind
 * runs inside one try block that logs and swallows exceptions.
 */
package com.sollenex.fund.quoation.topic;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.fundutils.FundRouter;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.Summary;
import com.sollenex.fund.commonlib.model.fund.FUNDTYPE;
import com.sollenex.fund.commonlib.model.topics.TopicsDynamicRsp;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.CommonStickHeader;
import com.sollenex.fund.commonlib.ui.widget.FitContentViewPager;
import com.sollenex.fund.djbasiclib.utils.DateUtils;
import com.sollenex.fund.djbasiclib.utils.FormatUtils;
import com.sollenex.fund.djbasiclib.utils.ViewUtils;
import com.sollenex.fund.quoation.R;
import com.sollenex.fund.quoation.constant.RiskLevelLabels;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds only the top-level rows. Nested content lives in child adapters created during binding,
 * and callers attach this adapter to their own RecyclerView and feed it through setItems.
 */
public class TopicsDynamicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Supplies the Activity for every inflation and is passed to FundRouter and UrlRouter as the
     * routing context. Child adapters built for CATEGORY pages receive this same instance.
     */
    WindowController windowController;
    /**
     * Starts as an empty list so getItemCount returns 0 before setItems runs. After setItems it is
     * the caller's list object itself, not a copy.
     */
    private List<TopicsDynamicRsp.Item> items = new ArrayList<>();
    /**
     * Shared options for the IMG and IMG_LINK image rows; the manager avatar is loaded without
     * them. Images are cached in memory and on disk, scaled exactly to the target view and decoded
     * as RGB_565, which takes 2 bytes per pixel instead of ARGB_8888's 4. A 1080 by 540 image
     * therefore takes 1,166,400 bytes rather than 2,332,800, and has no alpha channel.
     */
    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();

    /**
     * The controller must return a usable Activity by the time the first row is created, because
     * every layout inflation goes through getActivity().
     */
    public TopicsDynamicAdapter(WindowController windowController) {
        this.windowController = windowController;
    }

    /**
     * Swaps in a whole new list and redraws everything with no diffing, so every visible row is
     * bound again. The list must not be null, because getItemCount calls size() on it. Child
     * adapters for CATEGORY pages are filled through this same method.
     */
    public final void setItems(List<TopicsDynamicRsp.Item> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Maps a view type back to a layout and holder by comparing it against Type ordinals, the same
     * numbers getItemViewType returns. The two must stay in step, so a new Type needs a branch
     * here and a matching holder branch in onBindViewHolder. Inflating with the parent but
     * attachToRoot false lets the row get the parent's layout params while RecyclerView attaches
     * it itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TopicsDynamicRsp.Type.IMG.ordinal()) {
            View view = LayoutInflater.from(windowController.getActivity()).inflate(R.layout.item_img_layout, parent, false);
            return new ImageHolder(view);
        } else if (viewType == TopicsDynamicRsp.Type.CATEGORY.ordinal()) {
            View view = LayoutInflater.from(windowController.getActivity()).inflate(R.layout.item_category_layout, parent, false);
            return new CategoryHolder(view);
        } else if (viewType == TopicsDynamicRsp.Type.DJZH.ordinal()) {
            View view = LayoutInflater.from(windowController.getActivity()).inflate(R.layout.item_djzh_layout, parent, false);
            return new PlanHolder(view);
        } else if (viewType == TopicsDynamicRsp.Type.DVZH.ordinal()) {
            View view = LayoutInflater.from(windowController.getActivity()).inflate(R.layout.item_dvzh_layout, parent, false);
            return new ManagerPlanHolder(view);
        } else if (viewType == TopicsDynamicRsp.Type.HBJJ.ordinal()) {
            View view = LayoutInflater.from(windowController.getActivity()).inflate(R.layout.item_hbjj_layout, parent, false);
            return new CurrencyFundHolder(view);
        } else if (viewType == TopicsDynamicRsp.Type.LCJJ.ordinal()) {
            View view = LayoutInflater.from(windowController.getActivity()).inflate(R.layout.item_lcjj_layout, parent, false);
            return new WealthFundHolder(view);
        } else if (viewType == TopicsDynamicRsp.Type.PTJJ.ordinal()) {
            View view = LayoutInflater.from(windowController.getActivity()).inflate(R.layout.item_ptjj_layout, parent, false);
            return new PublicFundHolder(view);
        } else if (viewType == TopicsDynamicRsp.Type.QSLC.ordinal()) {
            View view = LayoutInflater.from(windowController.getActivity()).inflate(R.layout.item_qslc_layout, parent, false);
            return new ClosedFundHolder(view);
        } else if (viewType == TopicsDynamicRsp.Type.XFJJ.ordinal()) {
            View view = LayoutInflater.from(windowController.getActivity()).inflate(R.layout.item_xfjj_layout, parent, false);
            return new SubscriptionHolder(view);
        } else if (viewType == TopicsDynamicRsp.Type.ZSJJ.ordinal()) {
            View view = LayoutInflater.from(windowController.getActivity()).inflate(R.layout.item_zsjj_layout, parent, false);
            return new FundCardHolder(view);
        } else if (viewType == TopicsDynamicRsp.Type.IMG_LINK.ordinal()) {
            View view = LayoutInflater.from(windowController.getActivity()).inflate(R.layout.item_link_layout, parent, false);
            return new ImageLinkHolder(view);
        } else if (viewType == TopicsDynamicRsp.Type.FUND_LIST.ordinal()) {
            View view = LayoutInflater.from(windowController.getActivity()).inflate(R.layout.item_fund_list_layout, parent, false);
            return new FundListHolder(view);
        } else if (viewType == TopicsDynamicRsp.Type.HB_LIST.ordinal()) {
            View view = LayoutInflater.from(windowController.getActivity()).inflate(R.layout.item_hb_list_layout, parent, false);
            return new HbListHolder(view);
        }
        return null;
    }

    /**
     * The holder's class decides the branch, and onCreateViewHolder chose that class from the
     * item's Type. Single-product rows read dynamic.item, while CATEGORY, FUND_LIST and HB_LIST
     * rows read dynamic.items. Branches clear tag strips and set visibility both ways on each
     * call, because RecyclerView reuses holders and anything left unset would still show the
     * previous item's value.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Read before the try block, so an out-of-range position is not caught by the handler
        // below.
        final TopicsDynamicRsp.Item dynamic = items.get(position);
        // An exception inside a branch, for example from Double.valueOf on a yield it cannot parse
        // or from a null item, stops that branch at that point and is only logged. The row then
        // shows what was set before the failure, together with whatever the reused holder still
        // held from an earlier item.
        try {
            if (holder instanceof ImageHolder) {
                ImageHolder h = (ImageHolder) holder;
                // A row without an item keeps the image the reused ImageView showed last, because
                // the method returns before any display call.
                if (dynamic.item == null) return;
                // Installs a listener with four empty callbacks as the default on the shared
                // ImageLoader singleton. This is process-wide state, not per row, and it is set
                // again on every bind of an IMG or IMG_LINK row.
                ImageLoader.getInstance().setDefaultLoadingListener(new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
                // Loads imgUrl with the shared displayOptions, so binding the same URL again can
                // be served from the memory or disk cache.
                ImageLoader.getInstance().displayImage(dynamic.item.imgUrl, h.imageView, displayOptions);
            } else if (holder instanceof CategoryHolder) {
                final CategoryHolder h = (CategoryHolder) holder;
                // The header and pager are rebuilt on every bind. A recycled CategoryHolder drops
                // the tabs and page listeners of the item it was bound to before.
                if (h.containerView.getChildCount() > 0) {
                    h.containerView.removeAllViews();
                    h.viewPager.clearOnPageChangeListeners();
                }

                // Each child of the category item becomes one tab: its name is the tab title and
                // its own items fill the page. titles and views are index-aligned, so tab i, page
                // i and dynamic.items.get(i) refer to the same child. Three children give three
                // titles and three RecyclerViews, each with a new adapter.
                final String[] titles = new String[dynamic.items.size()];
                final View[] views = new View[dynamic.items.size()];
                for (int i = 0; i < dynamic.items.size(); i++) {
                    TopicsDynamicRsp.Item child = dynamic.items.get(i);
                    titles[i] = child.name;
                    RecyclerView recyclerView = new RecyclerView(windowController.getActivity());
                    recyclerView.setLayoutManager(new LinearLayoutManager(windowController.getActivity(), RecyclerView.VERTICAL, false));
                    // A fresh adapter of this class per page reuses every row type for the page's
                    // content, so a child may itself hold a CATEGORY item and nest another pager.
                    // Each child adapter shares windowController but keeps its own item list.
                    TopicsDynamicAdapter adapter = new TopicsDynamicAdapter(windowController);
                    recyclerView.setAdapter(adapter);
                    adapter.setItems(child.items);
                    views[i] = recyclerView;
                }
                // The header gets 14 as its title text size, level-2 colour and the default
                // typeface for unselected titles, level-1 colour and bold for the selected one,
                // and a 20 dp indicator converted to pixels by dpToPx.
                CommonStickHeader.Builder builder = new CommonStickHeader.Builder(windowController.getActivity());
                builder.titles = titles;
                builder.titleTextSize = 14;
                builder.normalTextColor = ResourceHelper.getColor(R.color.text_level2_color);
                builder.selectedTextColor = ResourceHelper.getColor(R.color.text_level1_color);
                builder.normalTypeface = Typeface.DEFAULT;
                // Tab clicks move the pager, and the page-change listener added below moves the
                // header back. Both stay on the same index whichever one the user touches.
                builder.tabListener = new CommonStickHeader.OnTabClickListener() {
                    @Override
                    public void onTabClick(int i) {
                        h.viewPager.setCurrentItem(i);
                    }
                };
                builder.selectedTypeface = Typeface.DEFAULT_BOLD;
                builder.indicatorWidth = ResourceHelper.dpToPx(20);
                final CommonStickHeader header = builder.build();
                // The header fills the width and wraps its height. The child-count check above
                // treats any child of containerView as left over from an earlier bind.
                header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                h.containerView.addView(header);
                // Pages come from the prebuilt views array, so this adapter never creates views.
                // instantiateItem attaches views[position] unless it already sits in the
                // container, and destroyItem only detaches it, which keeps that RecyclerView and
                // its adapter alive in the array for when the page comes back into range.
                // isViewFromObject compares by identity because instantiateItem returns the page
                // view itself as the key.
                PagerAdapter pagerAdapter = new PagerAdapter() {
                    @Override
                    public int getCount() {
                        return views.length;
                    }

                    @Override
                    public boolean isViewFromObject(View view, Object o) {
                        return view == o;
                    }

                    @Override
                    public View instantiateItem(ViewGroup container, int position) {
                        View view = views[position];
                        // The parent check keeps addView from throwing IllegalStateException when
                        // ViewPager asks for a page whose view is still attached to this
                        // container.
                        if (view.getParent() != container) {
                            container.addView(view);
                        }
                        return views[position];
                    }

                    @Override
                    public void destroyItem(ViewGroup container, int position, Object o) {
                        container.removeView(views[position]);
                    }
                };
                // Setting the adapter replaces any pager adapter from an earlier bind, and
                // setCurrentItem(0) starts on the first page.
                h.viewPager.setAdapter(pagerAdapter);
                h.viewPager.setCurrentItem(0);
                // 设置标题栏联动
                h.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        // onPageSelected also fires for swipes, so swiping moves the header's
                        // selected tab to match the new page.
                        if (header != null) {
                            header.selectTab(i);
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });
            } else if (holder instanceof PlanHolder) {
                // This row's tag strip is built in a fixed order: the tips text, then the
                // minimum-buy amount, then the risk level. The description line is hidden instead
                // of emptied when recomDesc is empty.
                PlanHolder h = (PlanHolder) holder;
                final TopicsDynamicRsp.Item.Item_ plan = dynamic.item;

                if (!FormatUtils.isEmpty(plan.recomDesc)) {
                    h.descView.setText("组合简介：" + plan.recomDesc);
                    h.descView.setVisibility(View.VISIBLE);
                } else {
                    h.descView.setVisibility(View.GONE);
                }
                // Cleared before any tag is added, because the reused holder may still carry the
                // previous item's tags and addView below would append to them.
                h.tagLayout.removeAllViews();

                h.nameView.setText(plan.planName);

                // A yield above zero takes the up colour, while zero and negative values both take
                // the down colour. For example, 1.25 is coloured up, and 0 and -0.5 are coloured
                // down.
                if (Double.valueOf(plan.yield) > 0) {
                    h.rateView.setTextColor(ResourceHelper.getColor(R.color.dj_fund_up));
                } else {
                    h.rateView.setTextColor(ResourceHelper.getColor(R.color.dj_fund_down));
                }
                // The percent sign is appended to the raw yield before createPercentSpan styles
                // it, so a yield of 3.2 becomes the text 3.2%.
                h.rateView.setText(ViewUtils.createPercentSpan(plan.yield + "%"));
                h.rateDescView.setText(plan.yieldName);
                // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift
                // between rows with and without a coupon.
                h.couponIcon.setVisibility(plan.hasCoupon ? View.VISIBLE : View.INVISIBLE);
                // The tips tag is added whatever tips holds; only its text changes.
                String tips = plan.tips;
                Summary.TagItem fundTag = new Summary.TagItem();
                fundTag.value = tips;
                fundTag.textColor = R.color.risk_4;
                fundTag.drawable = R.drawable.bg_tag_risk_4;
                View tipTagView = TopicsDynamicAdapter.createTagView(fundTag);
                h.tagLayout.addView(tipTagView);
                // The minimum purchase is initAmount formatted by doubleToString with a fixed
                // suffix appended. The same construction recurs in most of the product branches.
                String minBuy = FormatUtils.doubleToString(plan.initAmount) + "元起购";
                Summary.TagItem priceTag = new Summary.TagItem();
                priceTag.value = minBuy;
                priceTag.textColor = R.color.risk_4;
                priceTag.drawable = R.drawable.bg_tag_risk_4;
                View priceTagView = TopicsDynamicAdapter.createTagView(priceTag);
                h.tagLayout.addView(priceTagView);
                // The last tag's text and colours come from riskLevel through buildRiskTag.
                Summary.TagItem riskFund = buildRiskTag(plan);
                View riskTagView = TopicsDynamicAdapter.createTagView(riskFund);
                h.tagLayout.addView(riskTagView);
                // Tapping anywhere on the row opens the product for planCode. setOnClickListener
                // replaces the listener an earlier bind set on this root.
                bindFundClick(plan.planCode, h.rootView);
            } else if (holder instanceof ManagerPlanHolder) {
                // Same tags as the plan row without the tips tag, plus managerName, managerDesc
                // and an avatar image. Here tagLayout is cleared before the description is
                // handled.
                ManagerPlanHolder h = (ManagerPlanHolder) holder;
                final TopicsDynamicRsp.Item.Item_ plan = dynamic.item;
                h.tagLayout.removeAllViews();
                if (!FormatUtils.isEmpty(plan.recomDesc)) {
                    h.descView.setText("组合简介：" + plan.recomDesc);
                    h.descView.setVisibility(View.VISIBLE);
                } else {
                    h.descView.setVisibility(View.GONE);
                }

                h.nameView.setText(plan.planName);

                if (Double.valueOf(plan.yield) > 0) {
                    h.rateView.setTextColor(ResourceHelper.getColor(R.color.dj_fund_up));
                } else {
                    h.rateView.setTextColor(ResourceHelper.getColor(R.color.dj_fund_down));
                }
                h.rateView.setText(ViewUtils.createPercentSpan(plan.yield + "%"));
                h.rateDescView.setText(plan.yieldName);
                h.couponIcon.setVisibility(plan.hasCoupon ? View.VISIBLE : View.INVISIBLE);
                h.vNameView.setText(plan.managerName);
                h.vDescView.setText(plan.managerDesc);
                // Loaded without displayOptions, so the avatar uses the ImageLoader's configured
                // defaults rather than this adapter's cache and scaling settings.
                ImageLoader.getInstance().displayImage(plan.managerImg, h.avatarView);
                String minBuy = FormatUtils.doubleToString(plan.initAmount) + "元起购";
                Summary.TagItem priceTag = new Summary.TagItem();
                priceTag.value = minBuy;
                priceTag.textColor = R.color.risk_4;
                priceTag.drawable = R.drawable.bg_tag_risk_4;
                View priceTagView = TopicsDynamicAdapter.createTagView(priceTag);
                h.tagLayout.addView(priceTagView);
                Summary.TagItem riskFund = buildRiskTag(plan);
                View riskTagView = TopicsDynamicAdapter.createTagView(riskFund);
                h.tagLayout.addView(riskTagView);
                bindFundClick(plan.planCode, h.rootView);
            } else if (holder instanceof CurrencyFundHolder) {
                // annualGain reaches incomeView through string concatenation, and the tag strip
                // holds the minimum buy followed by the type-and-risk tag.
                CurrencyFundHolder h = (CurrencyFundHolder) holder;
                final TopicsDynamicRsp.Item.Item_ fund = dynamic.item;
                h.tagLayout.removeAllViews();

                h.nameView.setText(fund.fdName);

                if (Double.valueOf(fund.yield) > 0) {
                    h.rateView.setTextColor(ResourceHelper.getColor(R.color.dj_fund_up));
                } else {
                    h.rateView.setTextColor(ResourceHelper.getColor(R.color.dj_fund_down));
                }
                h.rateView.setText(ViewUtils.createPercentSpan(fund.yield + "%"));
                h.rateDescView.setText(fund.yieldName);
                h.incomeView.setText(fund.annualGain + "");
                h.couponIcon.setVisibility(fund.hasCoupon ? View.VISIBLE : View.INVISIBLE);

                String minBuy = FormatUtils.doubleToString(fund.initAmount) + "元起购";
                Summary.TagItem priceTag = new Summary.TagItem();
                priceTag.value = minBuy;
                priceTag.textColor = R.color.risk_4;
                priceTag.drawable = R.drawable.bg_tag_risk_4;
                View priceTagView = TopicsDynamicAdapter.createTagView(priceTag);
                h.tagLayout.addView(priceTagView);
                // The second tag joins the fund type description and the risk label and takes its
                // colour from riskLevel; see buildFundTypeTag.
                Summary.TagItem typeTag = buildFundTypeTag(fund);
                View typeTagView = TopicsDynamicAdapter.createTagView(typeTag);
                h.tagLayout.addView(typeTagView);
                bindFundClick(fund.fdCode, h.rootView);
            } else if (holder instanceof WealthFundHolder) {
                // Like the previous row but with closeDays also shown as text in closeDateView.
                // The tag order is again minimum buy, then type-and-risk.
                WealthFundHolder h = (WealthFundHolder) holder;
                final TopicsDynamicRsp.Item.Item_ fund = dynamic.item;
                h.tagLayout.removeAllViews();

                h.nameView.setText(fund.fdName);

                if (Double.valueOf(fund.yield) > 0) {
                    h.rateView.setTextColor(ResourceHelper.getColor(R.color.dj_fund_up));
                } else {
                    h.rateView.setTextColor(ResourceHelper.getColor(R.color.dj_fund_down));
                }
                h.rateView.setText(ViewUtils.createPercentSpan(fund.yield + "%"));
                h.rateDescView.setText(fund.yieldName);
                h.closeDateView.setText(fund.closeDays + "");
                h.incomeView.setText(fund.annualGain + "");
                h.couponIcon.setVisibility(fund.hasCoupon ? View.VISIBLE : View.INVISIBLE);

                String minBuy = FormatUtils.doubleToString(fund.initAmount) + "元起购";
                Summary.TagItem priceTag = new Summary.TagItem();
                priceTag.value = minBuy;
                priceTag.drawable = R.drawable.bg_tag_risk_4;
                priceTag.textColor = R.color.risk_4;

                View priceTagView = TopicsDynamicAdapter.createTagView(priceTag);
                h.tagLayout.addView(priceTagView);
                Summary.TagItem typeTag = buildFundTypeTag(fund);
                View typeTagView = TopicsDynamicAdapter.createTagView(typeTag);
                h.tagLayout.addView(typeTagView);
                bindFundClick(fund.fdCode, h.rootView);
            } else if (holder instanceof PublicFundHolder) {
                // descDividerView is shown and hidden together with descView, so no divider is
                // left without a description.
                PublicFundHolder h = (PublicFundHolder) holder;
                final TopicsDynamicRsp.Item.Item_ fund = dynamic.item;
                if (!FormatUtils.isEmpty(fund.recomDesc)) {
                    h.descView.setText("组合简介：" + fund.recomDesc);
                    h.descView.setVisibility(View.VISIBLE);
                    h.descDividerView.setVisibility(View.VISIBLE);
                } else {
                    h.descView.setVisibility(View.GONE);
                    h.descDividerView.setVisibility(View.GONE);
                }
                h.tagLayout.removeAllViews();

                h.nameView.setText(fund.fdName);
                h.couponIcon.setVisibility(fund.hasCoupon ? View.VISIBLE : View.INVISIBLE);
                if (Double.valueOf(fund.yield) > 0) {
                    h.rateView.setTextColor(ResourceHelper.getColor(R.color.dj_fund_up));
                } else {
                    h.rateView.setTextColor(ResourceHelper.getColor(R.color.dj_fund_down));
                }
                h.rateView.setText(ViewUtils.createPercentSpan(fund.yield + "%"));
                h.rateDescView.setText(fund.yieldName);
                // rate chooses the fee text, but rateDiscount below decides whether the tag
                // appears at all. With rate 0 the text is the fixed no-fee wording. Otherwise
                // rateDiscount is multiplied by 10, so 0.8 gives doubleToString(8.0) between the
                // fee prefix and suffix.
                String tips = 0 == fund.rate ? "免申购费" : "费率" + FormatUtils.doubleToString(fund.rateDiscount * 10) + "折";

                Summary.TagItem feeTag = new Summary.TagItem();
                feeTag.drawable = R.drawable.bg_tag_risk_4;
                feeTag.textColor = R.color.risk_4;
                feeTag.value = tips;
                // Only a discount below 1 adds the fee tag. Traced: rate 0 with rateDiscount 0.5
                // shows the no-fee text, rate 0.015 with rateDiscount 1.0 adds nothing, and rate
                // 0.015 with rateDiscount 0.6 shows the discount text built from 6.0.
                if (1d > fund.rateDiscount) {
                    View feeTagView = TopicsDynamicAdapter.createTagView(feeTag);
                    h.tagLayout.addView(feeTagView);
                }

                Summary.TagItem typeTag = buildFundTypeTag(fund);

                View typeTagView = TopicsDynamicAdapter.createTagView(typeTag);
                h.tagLayout.addView(typeTagView);

                bindFundClick(fund.fdCode, h.rootView);
            } else if (holder instanceof ClosedFundHolder) {
                // Tags here are the minimum buy, then the risk tag, then at most one more from the
                // not-sold-out branch. The row also shows days in closeDateView and the remaining
                // amount in balanceView.
                ClosedFundHolder h = (ClosedFundHolder) holder;
                final TopicsDynamicRsp.Item.Item_ fund = dynamic.item;
                h.tagLayout.removeAllViews();
                h.nameView.setText(fund.fdName);

                if (Double.valueOf(fund.yield) > 0) {
                    h.rateView.setTextColor(ResourceHelper.getColor(R.color.dj_fund_up));
                } else {
                    h.rateView.setTextColor(ResourceHelper.getColor(R.color.dj_fund_down));
                }
                // Unlike the other rows, the yield is converted to a double and formatted by
                // formatPercent with 4 as its second argument, instead of having a percent sign
                // appended to the raw value.
                h.rateView.setText(ViewUtils.createPercentSpan(FormatUtils.formatPercent(Double.valueOf(fund.yield), 4)));
                h.rateDescView.setText(fund.yieldName);
                h.couponIcon.setVisibility(fund.hasCoupon ? View.VISIBLE : View.INVISIBLE);
                h.closeDateView.setText(fund.days + "");
                // balanceView first gets the grouped surplusAmount; the sold-out branch below may
                // overwrite it.
                h.balanceView.setText(FormatUtils.formatGrouped(fund.surplusAmount));

                String minBuy = FormatUtils.doubleToString(fund.initAmount) + "元起购";
                Summary.TagItem priceTag = new Summary.TagItem();
                priceTag.value = minBuy;
                priceTag.textColor = R.color.risk_4;
                priceTag.drawable = R.drawable.bg_tag_risk_4;
                View priceTagView = TopicsDynamicAdapter.createTagView(priceTag);
                h.tagLayout.addView(priceTagView);

                Summary.TagItem riskFund = buildRiskTag(fund);
                View riskTagView = TopicsDynamicAdapter.createTagView(riskFund);
                h.tagLayout.addView(riskTagView);
                // Cleared on every bind so a reused row does not keep a previous item's opening
                // date. Only the branch below can set it again.
                h.expireDateView.setText("");
                // The row counts as sold out when the remaining amount cannot cover one minimum
                // purchase. initAmount 1000 with surplusAmount 500 shows the cover and the
                // sold-out text. With surplusAmount 1000 or more it does not, because equal values
                // fail the strict comparison.
                if (fund.initAmount > fund.surplusAmount) {
                    h.coverView.setVisibility(View.VISIBLE);
                    h.coverImage.setVisibility(View.VISIBLE);
                    h.balanceView.setText("已售罄");
                } else {
                    // Both cover views are hidden explicitly because a reused holder may have
                    // shown them for a sold-out item.
                    h.coverView.setVisibility(View.GONE);
                    h.coverImage.setVisibility(View.GONE);
                    // A startTradeDate of 0 means no opening date: the expiry text stays empty
                    // and no reservable tag is added.
                    if (0 != fund.startTradeDate) {
                        // startTradeDate is formatted with the Chinese month-day pattern and a
                        // fixed suffix. The reservable tag uses the risk_3 colours and is appended
                        // after the risk tag.
                        h.expireDateView.setText(DateUtils.formatMillis(fund.startTradeDate, DateUtils.patternChineseMonthDay) + " 开放");
                        Summary.TagItem fundT = new Summary.TagItem();
                        fundT.value = "可预约";
                        fundT.textColor = R.color.risk_3;
                        fundT.drawable = R.drawable.bg_tag_risk_3;
                        View openTag = TopicsDynamicAdapter.createTagView(fundT);
                        h.tagLayout.addView(openTag);
                    }
                }
                bindFundClick(fund.fdCode, h.rootView);
            } else if (holder instanceof SubscriptionHolder) {
                // This row has no yield figures. It shows a sale status, the manager's name and a
                // subscription end date, and its tag strip holds an optional fee tag, the minimum
                // buy and the type-and-risk tag, in that order.
                SubscriptionHolder h = (SubscriptionHolder) holder;
                final TopicsDynamicRsp.Item.Item_ fund = dynamic.item;
                if (!FormatUtils.isEmpty(fund.recomDesc)) {
                    h.descView.setText("组合简介：" + fund.recomDesc);
                    h.descView.setVisibility(View.VISIBLE);
                    h.descDividerView.setVisibility(View.VISIBLE);
                } else {
                    h.descView.setVisibility(View.GONE);
                    h.descDividerView.setVisibility(View.GONE);
                }
                h.tagLayout.removeAllViews();

                h.nameView.setText(fund.fdName);
                h.couponIcon.setVisibility(fund.hasCoupon ? View.VISIBLE : View.INVISIBLE);
                // A status of 1 is the only value that gives the first label and the up colour.
                // Every other status, including 0, gives the second label and the balance colour.
                h.statusView.setText(fund.status == 1 ? "新发" : "停售");
                h.statusView.setTextColor(ResourceHelper.getColor(fund.status == 1 ? R.color.dj_fund_up :
                        R.color.dj_fund_balance));
                h.managerView.setText("基金经理：" + fund.managerName);
                // ipoEndDate is wrapped in java.util.Date, whose constructor takes milliseconds
                // since the epoch, and it is only read when status is 1.
                String ipoDate = fund.status == 1 ? DateUtils.formatDate(new Date(fund.ipoEndDate), DateUtils.patternMonthDay) : "已停售";

                // The prefix 认购截止日： is six characters long, so colouring from index 6 to the
                // string's length covers exactly the date or stopped-sale text after it. Changing
                // the prefix means changing that 6.
                String endDate = "认购截止日：" + ipoDate;
                Spannable span = ViewUtils.createColoredSpan(h.rootView.getContext(), endDate, 6, endDate.length(),
                        fund.status == 1 ? R.color.warning : R.color.text_level3_color);

                h.expireDateView.setText(span);

                // Same fee rule as the public fund row, with its own no-fee wording: the tag
                // appears only when rateDiscount is below 1.
                String tips = 0 == fund.rate ? "免认购费" : "费率" + FormatUtils.doubleToString(fund.rateDiscount * 10) + "折";
                Summary.TagItem feeTag = new Summary.TagItem();
                feeTag.drawable = R.drawable.bg_tag_risk_4;
                feeTag.textColor = R.color.risk_4;
                feeTag.value = tips;
                if (1d > fund.rateDiscount) {
                    View feeTagView = TopicsDynamicAdapter.createTagView(feeTag);
                    h.tagLayout.addView(feeTagView);
                }

                String minBuy = FormatUtils.doubleToString(fund.initAmount) + "元起购";
                Summary.TagItem priceTag = new Summary.TagItem();
                priceTag.value = minBuy;
                priceTag.drawable = R.drawable.bg_tag_risk_4;
                priceTag.textColor = R.color.risk_4;
                View priceTagView = TopicsDynamicAdapter.createTagView(priceTag);
                h.tagLayout.addView(priceTagView);

                Summary.TagItem typeTag = buildFundTypeTag(fund);

                View typeTagView = TopicsDynamicAdapter.createTagView(typeTag);
                h.tagLayout.addView(typeTagView);
                bindFundClick(fund.fdCode, h.rootView);
            } else if (holder instanceof FundCardHolder) {
                // The type-and-risk tag follows the optional fee tag. A second figure pair shows
                // diffYield and diffYieldName under their own colour rule.
                FundCardHolder h = (FundCardHolder) holder;
                final TopicsDynamicRsp.Item.Item_ fund = dynamic.item;
                if (!FormatUtils.isEmpty(fund.recomDesc)) {
                    h.descView.setText("组合简介：" + fund.recomDesc);
                    h.descView.setVisibility(View.VISIBLE);
                    h.descDividerView.setVisibility(View.VISIBLE);
                } else {
                    h.descView.setVisibility(View.GONE);
                    h.descDividerView.setVisibility(View.GONE);
                }
                h.tagLayout.removeAllViews();

                h.nameView.setText(fund.fdName);
                h.couponIcon.setVisibility(fund.hasCoupon ? View.VISIBLE : View.INVISIBLE);
                if (Double.valueOf(fund.yield) > 0) {
                    h.rateView.setTextColor(ResourceHelper.getColor(R.color.dj_fund_up));
                } else {
                    h.rateView.setTextColor(ResourceHelper.getColor(R.color.dj_fund_down));
                }
                h.rateView.setText(ViewUtils.createPercentSpan(fund.yield + "%"));
                h.rateDescView.setText(fund.yieldName);
                String tips = 0 == fund.rate ? "免申购费" : "费率" + FormatUtils.doubleToString(fund.rateDiscount * 10) + "折";
                Summary.TagItem feeTag = new Summary.TagItem();
                feeTag.drawable = R.drawable.bg_tag_risk_4;
                feeTag.textColor = R.color.risk_4;
                feeTag.value = tips;
                if (1d > fund.rateDiscount) {
                    View feeTagView = TopicsDynamicAdapter.createTagView(feeTag);
                    h.tagLayout.addView(feeTagView);
                }

                Summary.TagItem typeTag = buildFundTypeTag(fund);

                View typeTagView = TopicsDynamicAdapter.createTagView(typeTag);
                h.tagLayout.addView(typeTagView);

                // diffYield is compared as a number directly, unlike yield, which goes through
                // Double.valueOf. Values above zero are coloured up, and zero and below are
                // coloured down.
                if (fund.diffYield > 0) {
                    h.recentGainView.setTextColor(ResourceHelper.getColor(R.color.dj_fund_up));
                } else {
                    h.recentGainView.setTextColor(ResourceHelper.getColor(R.color.dj_fund_down));
                }
                h.recentGainView.setText(ViewUtils.createPercentSpan(fund.diffYield + "%"));
                h.recentGainDescView.setText(fund.diffYieldName);

                bindFundClick(fund.fdCode, h.rootView);
            } else if (holder instanceof ImageLinkHolder) {
                // Same image loading as the IMG row, plus a click on the image that opens linkUrl
                // as a web page through UrlRouter. The item is captured as final, so the listener
                // opens the link of the item bound at this call.
                ImageLinkHolder h = (ImageLinkHolder) holder;
                final TopicsDynamicRsp.Item.Item_ link = dynamic.item;
                if (link == null) return;
                ImageLoader.getInstance().setDefaultLoadingListener(new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
                ImageLoader.getInstance().displayImage(link.imgUrl, h.imageView, displayOptions);
                h.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UrlRouter.getInstance().openWebUrl(windowController, link.linkUrl);
                    }
                });
            } else if (holder instanceof FundListHolder) {
                // A new FundItemAdapter is built on every bind and set on the ListView, replacing
                // any adapter from an earlier bind.
                FundListHolder h = (FundListHolder) holder;
                final FundItemAdapter fundItemAdapter = new FundItemAdapter();
                List<TopicsDynamicRsp.Item> childs = dynamic.items;
                // Children are copied into the list adapter only when present. With null or empty
                // children the adapter stays empty.
                if (childs != null && 0 < childs.size()) {
                    fundItemAdapter.items.addAll(childs);
                    fundItemAdapter.notifyDataSetChanged();
                }
                h.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // The clicked position indexes dynamic.items directly, and its fdCode is
                        // passed to routeProduct.
                        FundRouter.routeProduct(windowController, dynamic.items.get(i).fdCode, "");
                    }
                });
                h.listView.setAdapter(fundItemAdapter);
                // The header text comes from the first child's yieldName, so this branch needs at
                // least one child. With none, get(0) throws and the catch below logs it.
                h.valueDescView.setText(dynamic.items.get(0).yieldName);
            } else if (holder instanceof HbListHolder) {
                // Same as the fund list row but with HbItemAdapter and no header text. A click at
                // position i routes the fdCode of dynamic.items.get(i).
                HbListHolder h = (HbListHolder) holder;
                final HbItemAdapter adapter = new HbItemAdapter();
                List<TopicsDynamicRsp.Item> childs = dynamic.items;
                if (childs != null && 0 < childs.size()) {
                    adapter.items.addAll(childs);
                    adapter.notifyDataSetChanged();
                }
                h.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        FundRouter.routeProduct(windowController, dynamic.items.get(i).fdCode, "");
                    }
                });
                h.listView.setAdapter(adapter);
            }
        } catch (Exception e) {
            // Only the message is logged; the exception type and stack trace are not, and a null
            // message is passed on as is.
            Logger2.log(e.getMessage());
        }
    }

    /**
     * Shared by the eight product rows. The code is captured in a final parameter, so each tap
     * routes the product the row was last bound to, with an empty string as the third argument on
     * every call.
     */
    private void bindFundClick(final String fundCode, View rootView) {
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FundRouter.routeProduct(windowController, fundCode, "");
            }
        });
    }


    /**
     * Returns the Type's ordinal, which onCreateViewHolder compares against. Reordering Type
     * constants changes these numbers but keeps the two methods consistent, since both read
     * ordinal() at run time. Every item needs a non-null type, or this call throws.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).type.ordinal();
    }


    /**
     * Counts only top-level items; the children of CATEGORY and list rows are counted by their own
     * adapters.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Builds one pill from a TagItem: value becomes the text, textColor is a colour resource id
     * resolved through ResourceHelper.getColor, and drawable is a background resource id. The view
     * is created without a parent, and the caller adds it to its tag strip.
     */
    private static View createTagView(Summary.TagItem tag) {
        View view = ViewInflater.inflate(R.layout.item_fund_tag, null, false);
        TextView tvTag = (TextView) view.findViewById(R.id.tv_tag);
        tvTag.setText(tag.value);
        tvTag.setTextColor(ResourceHelper.getColor(tag.textColor));
        tvTag.setBackgroundResource(tag.drawable);
        return view;
    }

    /**
     * riskLevel selects the label from RiskLevelLabels.longLabels and, for 1 to 5, the risk_N
     * colour and bg_tag_risk_N background with the same N; riskLevel 3, for example, gives risk_3
     * and bg_tag_risk_3. A level outside 1 to 5 leaves textColor and drawable as a new TagItem
     * holds them.
     */
    private static Summary.TagItem buildRiskTag(TopicsDynamicRsp.Item.Item_ fund) {
        Summary.TagItem riskFund = new Summary.TagItem();
        riskFund.value = RiskLevelLabels.longLabels.get(fund.riskLevel);
        switch (fund.riskLevel) {
            case 1:
                riskFund.textColor = R.color.risk_1;
                riskFund.drawable = R.drawable.bg_tag_risk_1;
                break;
            case 2:
                riskFund.textColor = R.color.risk_2;
                riskFund.drawable = R.drawable.bg_tag_risk_2;
                break;
            case 3:
                riskFund.textColor = R.color.risk_3;
                riskFund.drawable = R.drawable.bg_tag_risk_3;
                break;
            case 4:
                riskFund.textColor = R.color.risk_4;
                riskFund.drawable = R.drawable.bg_tag_risk_4;
                break;
            case 5:
                riskFund.textColor = R.color.risk_5;
                riskFund.drawable = R.drawable.bg_tag_risk_5;
                break;
        }
        return riskFund;
    }

    /**
     * When fdType is non-empty, its FUNDTYPE description goes before the risk label with a
     * middle-dot separator, so a description D and a label L give "D · L". An empty fdType or
     * empty description gives just L. Colours follow riskLevel exactly as in buildRiskTag.
     */
    private static Summary.TagItem buildFundTypeTag(TopicsDynamicRsp.Item.Item_ fund) {
        Summary.TagItem tag = new Summary.TagItem();
        String fundType = FormatUtils.isEmpty(fund.fdType) ? null : FUNDTYPE.getType(fund.fdType).getDesc();
        String riskDesc = RiskLevelLabels.longLabels.get(fund.riskLevel);
        tag.value = (FormatUtils.isEmpty(fundType) ? "" : fundType + " · ") + riskDesc;
        switch (fund.riskLevel) {
            case 1:
                tag.textColor = R.color.risk_1;
                tag.drawable = R.drawable.bg_tag_risk_1;
                break;
            case 2:
                tag.textColor = R.color.risk_2;
                tag.drawable = R.drawable.bg_tag_risk_2;
                break;
            case 3:
                tag.textColor = R.color.risk_3;
                tag.drawable = R.drawable.bg_tag_risk_3;
                break;
            case 4:
                tag.textColor = R.color.risk_4;
                tag.drawable = R.drawable.bg_tag_risk_4;
                break;
            case 5:
                tag.textColor = R.color.risk_5;
                tag.drawable = R.drawable.bg_tag_risk_5;
                break;
        }
        return tag;
    }

    /**
     * Holder for item_hb_list_layout. Binding uses only listView, which gets a new HbItemAdapter
     * each time.
     */
    static final class HbListHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        ListView listView;

        HbListHolder(View view) {
            super(view);
            rootView = view;
            listView = (ListView) view.findViewById(R.id.lv_hb);
        }
    }

    /**
     * Holder for item_fund_list_layout. listView takes the child rows, and valueDescView takes the
     * first child's yieldName.
     */
    static final class FundListHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        ListView listView;
        TextView valueDescView;

        FundListHolder(View view) {
            super(view);
            rootView = view;
            listView = (ListView) view.findViewById(R.id.lv_fund);
            valueDescView = (TextView) view.findViewById(R.id.tv_value_desc);
        }
    }

    /**
     * Holder for item_link_layout. The click is set on imageView itself, not on the root view.
     */
    static final class ImageLinkHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        ImageView imageView;

        ImageLinkHolder(View view) {
            super(view);
            rootView = view;
            imageView = (ImageView) view.findViewById(R.id.iv_img);
        }
    }

    /**
     * Holder for item_zsjj_layout. recentGainView and recentGainDescView show diffYield and
     * diffYieldName.
     */
    static final class FundCardHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        TextView rateDescView;

        ImageView couponIcon;
        TextView nameView;
        TextView rateView;

        LinearLayout tagLayout;
        TextView descView;
        View descDividerView;
        TextView recentGainView;
        TextView recentGainDescView;

        FundCardHolder(View view) {
            super(view);
            rootView = view;
            couponIcon = (ImageView) view.findViewById(R.id.iv_coupon);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            rateView = (TextView) view.findViewById(R.id.tv_rate);
            rateDescView = (TextView) view.findViewById(R.id.tv_rate_desc);

            tagLayout = (LinearLayout) view.findViewById(R.id.gv_tag);
            descView = (TextView) view.findViewById(R.id.tv_desc);
            descDividerView = view.findViewById(R.id.v_desc_devider);
            recentGainView = (TextView) view.findViewById(R.id.tv_recent_year_ext_gain);
            recentGainDescView = (TextView) view.findViewById(R.id.tv_recent_year_ext_gain_desc);
        }
    }

    /**
     * Holder for item_xfjj_layout. It has no rate views; statusView and expireDateView carry the
     * sale state and the coloured end date.
     */
    static final class SubscriptionHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        View descDividerView;

        ImageView couponIcon;
        TextView nameView;
        TextView managerView;
        TextView expireDateView;

        LinearLayout tagLayout;
        TextView descView;
        TextView statusView;

        SubscriptionHolder(View view) {
            super(view);
            rootView = view;
            couponIcon = (ImageView) view.findViewById(R.id.iv_coupon);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            managerView = (TextView) view.findViewById(R.id.tv_manager);
            expireDateView = (TextView) view.findViewById(R.id.tv_expire_date);

            tagLayout = (LinearLayout) view.findViewById(R.id.gv_tag);
            descView = (TextView) view.findViewById(R.id.tv_desc);
            descDividerView = view.findViewById(R.id.v_desc_devider);
            statusView = (TextView) view.findViewById(R.id.tv_statue);
        }
    }

    /**
     * Holder for item_qslc_layout. coverView and coverImage are shown together only for a sold-out
     * item, and expireDateView holds the opening date text.
     */
    static final class ClosedFundHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        View coverView;
        ImageView coverImage;

        ImageView couponIcon;
        TextView nameView;
        TextView rateView;
        TextView expireDateView;
        TextView rateDescView;

        LinearLayout tagLayout;
        TextView closeDateView;
        TextView balanceView;

        ClosedFundHolder(View view) {
            super(view);
            rootView = view;
            couponIcon = (ImageView) view.findViewById(R.id.iv_coupon);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            rateView = (TextView) view.findViewById(R.id.tv_rate);
            expireDateView = (TextView) view.findViewById(R.id.tv_expire_date);
            rateDescView = (TextView) view.findViewById(R.id.tv_rate_desc);

            tagLayout = (LinearLayout) view.findViewById(R.id.gv_tag);
            closeDateView = (TextView) view.findViewById(R.id.tv_close_date);
            balanceView = (TextView) view.findViewById(R.id.tv_balance);
            coverImage = (ImageView) view.findViewById(R.id.iv_cover);
            coverView = view.findViewById(R.id.v_cover);
        }
    }

    /**
     * Holder for item_ptjj_layout. descDividerView follows descView's visibility.
     */
    static final class PublicFundHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        View descDividerView;

        ImageView couponIcon;
        TextView nameView;
        TextView rateView;
        TextView rateDescView;

        LinearLayout tagLayout;
        TextView descView;

        PublicFundHolder(View view) {
            super(view);
            rootView = view;
            couponIcon = (ImageView) view.findViewById(R.id.iv_coupon);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            rateView = (TextView) view.findViewById(R.id.tv_rate);
            rateDescView = (TextView) view.findViewById(R.id.tv_rate_desc);

            tagLayout = (LinearLayout) view.findViewById(R.id.gv_tag);
            descView = (TextView) view.findViewById(R.id.tv_desc);
            descDividerView = view.findViewById(R.id.v_desc_devider);
        }
    }

    /**
     * Holder for item_lcjj_layout. incomeView shows annualGain and closeDateView shows closeDays.
     */
    static final class WealthFundHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        TextView incomeView;
        TextView closeDateView;

        ImageView couponIcon;
        TextView nameView;
        TextView rateView;
        TextView rateDescView;

        LinearLayout tagLayout;

        WealthFundHolder(View view) {
            super(view);
            rootView = view;
            couponIcon = (ImageView) view.findViewById(R.id.iv_coupon);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            rateView = (TextView) view.findViewById(R.id.tv_rate);
            rateDescView = (TextView) view.findViewById(R.id.tv_rate_desc);

            tagLayout = (LinearLayout) view.findViewById(R.id.gv_tag);
            incomeView = (TextView) view.findViewById(R.id.tv_income);
            closeDateView = (TextView) view.findViewById(R.id.tv_close_date);
        }
    }

    /**
     * Holder for item_hbjj_layout. incomeView shows annualGain next to the usual name, rate and
     * tag views.
     */
    static final class CurrencyFundHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        TextView incomeView;

        ImageView couponIcon;
        TextView nameView;
        TextView rateView;
        TextView rateDescView;

        LinearLayout tagLayout;

        CurrencyFundHolder(View view) {
            super(view);
            rootView = view;
            couponIcon = (ImageView) view.findViewById(R.id.iv_coupon);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            rateView = (TextView) view.findViewById(R.id.tv_rate);
            rateDescView = (TextView) view.findViewById(R.id.tv_rate_desc);

            tagLayout = (LinearLayout) view.findViewById(R.id.gv_tag);
            incomeView = (TextView) view.findViewById(R.id.tv_income);
        }
    }

    /**
     * Holder for item_dvzh_layout. avatarView is a Fresco SimpleDraweeView but is loaded through
     * ImageLoader like a plain ImageView, and vNameView and vDescView show managerName and
     * managerDesc.
     */
    static final class ManagerPlanHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        ImageView couponIcon;
        SimpleDraweeView avatarView;
        TextView nameView;
        TextView rateView;
        TextView rateDescView;

        LinearLayout tagLayout;
        TextView descView;
        TextView vDescView;
        TextView vNameView;

        ManagerPlanHolder(View view) {
            super(view);
            rootView = view;
            couponIcon = (ImageView) view.findViewById(R.id.iv_coupon);
            avatarView = (SimpleDraweeView) view.findViewById(R.id.iv_avator);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            rateView = (TextView) view.findViewById(R.id.tv_rate);
            rateDescView = (TextView) view.findViewById(R.id.tv_rate_desc);

            tagLayout = (LinearLayout) view.findViewById(R.id.gv_tag);
            descView = (TextView) view.findViewById(R.id.tv_desc);
            vDescView = (TextView) view.findViewById(R.id.tv_v_desc);
            vNameView = (TextView) view.findViewById(R.id.tv_v_name);
        }
    }

    /**
     * Holder for item_djzh_layout. Binding fills a description line and a three-tag strip, and
     * rootView receives the product click.
     */
    static final class PlanHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        ImageView couponIcon;

        TextView nameView;
        TextView rateView;
        TextView rateDescView;

        LinearLayout tagLayout;
        TextView descView;

        PlanHolder(View view) {
            super(view);
            rootView = view;
            couponIcon = (ImageView) view.findViewById(R.id.iv_coupon);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            rateView = (TextView) view.findViewById(R.id.tv_rate);
            rateDescView = (TextView) view.findViewById(R.id.tv_rate_desc);

            tagLayout = (LinearLayout) view.findViewById(R.id.gv_tag);
            descView = (TextView) view.findViewById(R.id.tv_desc);
        }
    }

    /**
     * Holder for item_category_layout. containerView receives the tab header and viewPager the
     * pages, and both are rebuilt on each bind.
     */
    static final class CategoryHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        FrameLayout containerView;
        FitContentViewPager viewPager;

        CategoryHolder(View view) {
            super(view);
            rootView = view;
            containerView = (FrameLayout) view.findViewById(R.id.fl_container);
            viewPager = (FitContentViewPager) view.findViewById(R.id.vp_category);
        }
    }

    /**
     * Holder for item_img_layout. imageView shows imgUrl with the adapter's displayOptions.
     */
    static final class ImageHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        ImageView imageView;

        ImageHolder(View view) {
            super(view);
            rootView = view;
            imageView = (ImageView) view.findViewById(R.id.iv_img);
        }
    }
}
