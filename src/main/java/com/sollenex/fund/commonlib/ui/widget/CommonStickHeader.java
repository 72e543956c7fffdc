/*
 * Builds a horizontal tab bar from a Builder: one vertical tab per title, each holding an
 * auto-fitting title and a small rounded indicator, plus a bottom overlay row that holds a single
 * indicator. When a ViewPager is given, its adapter's page titles replace the builder titles, and
 * a page listener restyles the selected tab and slides the overlay indicator. Tab tags of 1000 +
 * index map clicks, page selection and selectTab back to positions. With more than five titles,
 * horizontal drags and flings scroll the whole bar, clamped by scrollToOffset, which counts each
 * tab as one sixth of the display width.
 */
package com.sollenex.fund.commonlib.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.fundutils.FundUiUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

/**
 * Tab 栏，可绑定 ViewPager
 * 支持固定和滚动模式、点击tab响应监听
 * 可设置文字颜色、字体、背景色和指示器样式
 */
public class CommonStickHeader extends FrameLayout {

    // 指示器类型
    @Retention(RetentionPolicy.SOURCE)
    public @interface IndicatorStyle {
    }

    // TabLayou类型
    @Retention(RetentionPolicy.SOURCE)
    public @interface TabMode {
    }

    private ViewPager viewPager; // 绑定的viewPager

    /**
     * Kept so bindViewPager can remove it before adding a new one.
     */
    private ViewPager.OnPageChangeListener pageChangeListener; // 页面切换监听

    /**
     * Holds construction options; build passes it to the private constructor, which copies each
     * field. A zero colour or a null typeface means the property is left at its default.
     * normalBgColor and selectedBgColor have no public modifier, so only code in this package can
     * set them.
     */
    public static final class Builder {
        public Context context;

        public String[] titles; // 文本
        public int indicatorColor; // 指示器原色
        public OnTabClickListener tabListener;

        public int titleTextSize; // 标题文字大小
        public int normalTextColor; // 默认文本颜色
        public int selectedTextColor; // 选中后的颜色
        int normalBgColor; // 正常背景色
        int selectedBgColor; // 选中后的背景色
        public int indicatorWidth;

        public Typeface normalTypeface; // 正常字体
        public Typeface selectedTypeface; // 选中字体

        public ViewPager viewPager;

        public int tabMode; // 为1且超过6个时是滚动模式，否则固定
        public int tabBgColor = 0; // 根布局背景颜色
        public int indicatorStyle; // 指示器类型 0为滚动，1为固定

        public Builder(Context context) {
            this.context = context;
        }

        public final CommonStickHeader build() {
            return new CommonStickHeader(this);
        }

    }

    private CommonStickHeader(Builder builder) {
        super(builder.context);
        this.context = builder.context;
        this.titles = builder.titles;
        this.indicatorColor = builder.indicatorColor;
        this.tabListener = builder.tabListener;

        this.titleTextSize = builder.titleTextSize;
        this.normalTextColor = builder.normalTextColor;
        this.selectedTextColor = builder.selectedTextColor;
        this.normalBgColor = builder.normalBgColor;
        this.selectedBgColor = builder.selectedBgColor;
        this.indicatorWidth = builder.indicatorWidth;

        this.normalTypeface = builder.normalTypeface;
        this.selectedTypeface = builder.selectedTypeface;

        // bindViewPager runs after the builder titles are copied, so on success the pager's page
        // titles overwrite them before buildTabs uses them.
        this.viewPager = builder.viewPager;
        if (viewPager != null) {
            bindViewPager();
        }

        // tabMode is copied before buildTabs, so isScrollable reads the builder value and the
        // title count while the tabs are built.
        this.tabMode = builder.tabMode;
        this.tabBgColor = builder.tabBgColor;
        this.indicatorStyle = builder.indicatorStyle;

        // Without titles no tabs and no overlay are built, and the tab lists stay empty.
        if (titles != null) {
            buildTabs(this.titles);
        }

        // Flings started in onTouchEvent run on this Scroller; computeScroll reads its position
        // each frame.
        scroller = new Scroller(getContext(), new DecelerateInterpolator());

        final ViewConfiguration mViewConfig = ViewConfiguration.get(getContext());
        // Touch slop and the minimum and maximum fling velocities come from ViewConfiguration,
        // scaled for the device; they decide when a drag is intercepted and when a fling starts.
        mTouchSlop = mViewConfig.getScaledTouchSlop();
        Logger2.log("mTouchSlop : " + mViewConfig.getScaledTouchSlop());

        mMinFlingVelocity = mViewConfig.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = mViewConfig.getScaledMaximumFlingVelocity();

    }

    private Context context;

    private String[] titles; // 默认所有文本内容

    List<AutofitTextView> titleViews = new ArrayList<>(); // 文本内容view
    private int indicatorColor; // 指示器原色

    /**
     * These tags are looked up with findViewWithTag inside a tab. Tabs themselves carry 1000 +
     * index, so the two kinds of tag stay apart.
     */
    private final int indicatorTag = 10001; // 指示器tag
    private final int titleTag = 10002; // 标题tag

    private int titleTextSize; // 标题文字大小
    private int normalTextColor = 0; // 默认文本颜色
    private int selectedTextColor = 0; // 选中后的颜色
    private int normalBgColor = 0; // 正常背景色
    private int selectedBgColor = 0; // 选中后的背景色
    private int indicatorWidth;
    private Typeface normalTypeface; // 正常字体
    private Typeface selectedTypeface; // 选中字体

    private int tabMode = 0; // 为1且超过6个时是滚动模式，否则固定
    private int tabBgColor = 0; // 根布局背景颜色

    private int indicatorStyle = 0; // 指示器类型 0为滚动，1为固定
    /**
     * buildTabs fills titleViews, tabLayouts and indicatorViews in step, so index i in each list
     * refers to the same tab.
     */
    private ArrayList<LinearLayout> tabLayouts = new ArrayList<>(); // item的布局，底部有指示器view和上下边距的标题
    private ArrayList<View> indicatorViews = new ArrayList<>(); // 滚动指示器们

    // CornerView版本指示器
    CornerView indicatorView; // 上方固定指示器
    /**
     * Added to the frame after the tab row, at the bottom. onPageScrolled scrolls it by negative
     * multiples of the tab width to slide its one indicator under the current tab.
     */
    LinearLayout tabContainer; // 上方固定指示器container

    private OnTabClickListener tabListener; // 点击监听


    /**
     * 适配tab样式
     */
    private void updateTabStyle(LinearLayout tab, boolean selected) {
        // A zero colour or a null typeface skips that property, so the tab keeps whatever was set
        // earlier. For example, with normalTextColor 0 a tab that loses selection keeps its
        // selected text colour.
        int bgColor = selected ? selectedBgColor : normalBgColor;
        int tColor = selected ? selectedTextColor : normalTextColor;
        Typeface typeface = selected ? selectedTypeface : normalTypeface;
        // Style 0 shows the per-tab indicator only on the selected tab. Other styles hide every
        // per-tab indicator, because the overlay indicator marks the selection.
        if (indicatorStyle == 0) {
            // 滚动指示器
            tab.findViewWithTag(indicatorTag).setVisibility(selected ? VISIBLE : INVISIBLE);
        } else {
            // 固定全指示器
            tab.findViewWithTag(indicatorTag).setVisibility(INVISIBLE);
        }

        if (bgColor != 0) {
            tab.setBackgroundColor(bgColor);
        }
        if (tColor != 0) {
            ((TextView) tab.findViewWithTag(titleTag)).setTextColor(tColor);
        }

        if (typeface != null) {
            ((TextView) tab.findViewWithTag(titleTag)).setTypeface(typeface);
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Runs once, after the first layout in which tabs exist. It aligns the overlay indicator
        // with the first tab's indicator; that indicator's left within its tab is also its x in
        // the row, because the first tab starts at 0. cornerPositioned stops later layouts from
        // repeating this.
        if (indicatorView != null && indicatorStyle == 1 && !cornerPositioned && !indicatorViews.isEmpty()) {

            // 布局完成

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) indicatorView.getLayoutParams();

            // 固定指示器与第一个tab的指示器左对齐
            params.leftMargin = indicatorViews.get(0).getLeft();

            indicatorView.requestLayout();

            Logger2.log("hhhhhh", params.leftMargin);

            cornerPositioned = true;
        }


    }

    boolean cornerPositioned = false;

    @Override
    public void computeScroll() {
        // During a fling, each frame passes the scroller's x through scrollToOffset so the clamp
        // applies, then posts another redraw until computeScrollOffset returns false. Example:
        // with 8 titles on a 1080 px display, the fling limit is 8 × 180 = 1440 but the clamp
        // stops at 3 × 180 = 540.
        if (scroller.computeScrollOffset()) {
            scrollToOffset(scroller.getCurrX());
            postInvalidate();
        }
    }

    /**
     * Position of the last motion event.
     */
    int mTouchDownX, mTouchDownY;

    /**
     * A drag has to move past this distance, and onTouchEvent also subtracts it from the drag
     * offset.
     */
    int mTouchSlop;

    /**
     * 手指横向移动的距离
     */
    int mDeltaX = 0;
    int mDeltaY = 0;
    /**
     * Holds getScrollX from ACTION_DOWN, so a new drag continues from the bar's current scroll
     * position.
     */
    int mScrollerStartX = 0;
    int mMinFlingVelocity;
    int mMaxFlingVelocity;

    /**
     * Used for tracking the velocity of touch events for fling
     */ VelocityTracker velocityTracker;

    Scroller scroller;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Obtained on the first event that reaches here and recycled on UP or CANCEL, so each
        // gesture gets a fresh tracker.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The offset is measured from the down point, shifted by the starting scroll and
                // the slop. Example: down at x 100, start scroll 0, slop 8, finger now at 60:
                // mDeltaX = 60 − 100 − 8 = −48, so the bar scrolls to 48. mDeltaY keeps the value
                // last set in onInterceptTouchEvent.
                mDeltaX = (int) ev.getX() - (mTouchDownX + mScrollerStartX) - mTouchSlop;
                // Uses the same test as interception: horizontal movement must exceed three times
                // the vertical and exceed the slop.
                if (Math.abs(mDeltaX) > Math.abs(mDeltaY) * 3 && Math.abs(mDeltaX) > mTouchSlop) {
                    scrollToOffset(-mDeltaX);

                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // 将touchDownX重置为0
                mTouchDownX = 0;
                // 处理快速滑动
                VelocityTracker velocityTracker = this.velocityTracker;
                // Gives the velocity in pixels per second, capped at the maximum fling velocity.
                // It is negated in the fling, because moving the finger left must increase the
                // scroll x.
                velocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);

                int velocityX = (int) velocityTracker.getXVelocity();

                if (Math.abs(velocityX) > mMinFlingVelocity) {
                    // The fling's x range is 0 to titles.length × displayWidth / 6; scrollToOffset
                    // narrows it further as each frame is applied.
                    scroller.fling(getScrollX(), getScrollY(), -velocityX, 0, 0,
                            (int) (titles.length * FundUiUtils.getAppDisplayWidth(getContext()) / 6F), 0, 0
                    );

                    invalidate();
                }
                // 释放速度追踪
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                break;
            default:
                break;
        }
        // Returning true claims every event that reaches this method, so the bar receives the rest
        // of the gesture.
        return true;
    }

    /**
     * 如果文本数量大于5个，则滚动到指定偏移，并限制在可滚动范围内
     */
    private void scrollToOffset(int offset) {

        Logger2.log("scroll:" + offset);

        // Five or fewer titles never scroll. Otherwise the offset is held within 0 and (n − 5) ×
        // displayWidth / 6. Example: 7 titles on a 1080 px display give a limit of 2 × 180 = 360,
        // so an offset of 500 becomes 360.
        if (titles.length <= 5) {
            return;
        }
        if (offset < 0) {
            offset = 0;
        }

        if (Math.abs(offset) > (titles.length - 5) * FundUiUtils.getAppDisplayWidth(getContext()) / 6F) {
            offset = (int) ((titles.length - 5) * FundUiUtils.getAppDisplayWidth(getContext()) / 6F);
        }

        scrollTo(offset, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // DOWN always passes through to super, so taps still reach the tabs. A MOVE is taken over
        // only when horizontal distance is more than three times vertical and over the slop. For
        // example, with a slop of 8, dx 30 and dy 5 is intercepted, but dx 30 and dy 12 is not.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 获取手指按下的位置
                mTouchDownX = (int) ev.getX();
                mTouchDownY = (int) ev.getY();
                // 如果按下的时候原来的动画还没有结束，结束原来的动画
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                mScrollerStartX = getScrollX();

                break;

            case MotionEvent.ACTION_MOVE:

                mDeltaX = (int) ev.getX() - mTouchDownX;
                mDeltaY = (int) ev.getY() - mTouchDownY;

                if (Math.abs(mDeltaX) > Math.abs(mDeltaY) * 3 && Math.abs(mDeltaX) > mTouchSlop) {

                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 构建tab
     */
    private void buildTabs(String[] names) {

        // Removes every child, including any earlier tab row and overlay, before the tab lists are
        // cleared below.
        removeAllViews();

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.HORIZONTAL);
        addView(root, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // A zero tabBgColor falls back to white.
        root.setBackgroundColor(tabBgColor == 0 ? Color.WHITE : tabBgColor);

        // In scrollable mode tabs take wrap-content width with no weight. Otherwise width 0 and
        // weight 1 split the row evenly. Example: tabMode 1 with 7 titles is scrollable, but with
        // 6 titles it is not.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(isScrollable() ? LinearLayout.LayoutParams.WRAP_CONTENT : 0, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearParams.gravity = Gravity.CENTER;
        linearParams.weight = isScrollable() ? 0 : 1;
        // 文字布局参数
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER;
        textParams.setMargins(ResourceHelper.dpToPx(10), ResourceHelper.dpToPx(10), ResourceHelper.dpToPx(10), ResourceHelper.dpToPx(4));
        linearParams.weight = isScrollable() ? 0 : 1;
        // This one params object is given to every per-tab indicator and to the overlay indicator.
        // Its width defaults to 40dp when indicatorWidth is zero or negative, and its height and
        // bottom margin come from common_3dp.
        LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        indicatorParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        indicatorParams.bottomMargin = (int) getResources().getDimension(R.dimen.common_3dp);

        indicatorParams.width = indicatorWidth <= 0 ? ResourceHelper.dpToPx(40) : indicatorWidth;
        indicatorParams.height = (int) getResources().getDimension(R.dimen.common_3dp);

        titleViews.clear();
        indicatorViews.clear();
        tabLayouts.clear();

        Logger2.log("tab修复", "names长度：" + names.length);

        for (int index = 0; index < names.length; index++) {
            // tab

            LinearLayout tab = new LinearLayout(context);
            tab.setOrientation(LinearLayout.VERTICAL);
            tab.setLayoutParams(linearParams);
            // Clicks, onPageSelected and selectTab subtract 1000 from this tag to get the
            // position.
            tab.setTag(index + 1000);

            // A zero color means "not set" and leaves the default background, as in
            // updateTabStyle.
            if (normalBgColor != 0) {
                tab.setBackgroundColor(normalBgColor);
            }

            // Tab 0 starts selected: the selected background, typeface and text colour, when set,
            // override the normal ones for index 0 only.
            if (selectedBgColor != 0 && index == 0) {
                tab.setBackgroundColor(selectedBgColor);
            }

            // 文字内容

            AutofitTextView titleView = new AutofitTextView(context);
            titleView.setText(names[index]);
            titleView.setMaxLines(1);
            titleView.setGravity(Gravity.CENTER);
            // A titleTextSize of zero or less falls back to 14sp.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize > 0 ? titleTextSize : 14);
            titleView.setLayoutParams(textParams);
            titleView.setTag(titleTag);

            if (normalTypeface != null) {
                titleView.setTypeface(normalTypeface);
            }

            if (selectedTypeface != null && index == 0) {
                titleView.setTypeface(selectedTypeface);
            }

            tab.addView(titleView);
            if (normalTextColor != 0) {
                titleView.setTextColor(normalTextColor);
            }

            if (selectedTextColor != 0 && index == 0) {
                titleView.setTextColor(selectedTextColor);
            }


            CornerView indicator = new CornerView(context);
            indicator.useSmallRadius();

            indicator.setLayoutParams(indicatorParams);

            // A zero indicatorColor falls back to common_main_color; the overlay indicator below
            // uses the same rule.
            indicator.setBackgroundColor(indicatorColor == 0 ? getResources().getColor(R.color.common_main_color) : indicatorColor);
            indicator.setTag(indicatorTag);
            indicatorViews.add(indicator);

            titleViews.add(titleView);
            tabLayouts.add(tab);

            tab.setOnClickListener(tabClickListener);

            tab.addView(indicator);
            root.addView(tab);

        }

        // The overlay row sits at the bottom of the frame and is drawn over the tab row, because
        // it is added after it.
        tabContainer = new LinearLayout(getContext());
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams containerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        containerParams.gravity = Gravity.BOTTOM;
        tabContainer.setLayoutParams(containerParams);

        indicatorView = new CornerView(context);
        indicatorView.useSmallRadius();
        indicatorView.setLayoutParams(indicatorParams);

        indicatorView.setBackgroundColor(indicatorColor == 0 ? getResources().getColor(R.color.common_main_color) : indicatorColor);
        tabContainer.addView(indicatorView);
        addView(tabContainer);

        // 初始化
        if (indicatorStyle == 0) {
            for (View item : indicatorViews) {
                if (indicatorViews.indexOf(item) == 0) {
                    item.setVisibility(VISIBLE);
                } else {
                    item.setVisibility(INVISIBLE);
                }
            }
            tabContainer.setVisibility(GONE);
        } else {
            for (View item : indicatorViews) {
                item.setVisibility(INVISIBLE);
            }
            tabContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * 是否为滚动模式
     */
    private boolean isScrollable() {

        // Reads titles and tabMode, so both must be assigned before buildTabs calls it. With
        // scrollTabCount at 6, scrolling needs at least 7 titles.
        return tabMode == 1 && titles != null && titles.length > scrollTabCount;
    }


    /**
     * tab内容点击监听
     */
    View.OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // A click calls tabListener with tag − 1000, then restyles every tab by comparing
            // tags. It does not change the ViewPager page.
            int tag = (int) view.getTag();

            if (tabListener != null) {
                tabListener.onTabClick(tag - 1000);
            }

            // 赋予相关tab点击样式
            for (LinearLayout item : tabLayouts) {
                if ((int) item.getTag() != tag) {
                    Logger2.log("tab", "选中：" + tag);
                    updateTabStyle(item, false);
                } else {
                    updateTabStyle(item, true);
                    Logger2.log("tab", "非选中：" + tag);
                }
            }
        }
    };

    /**
     * 绑定viewpager
     */
    private void bindViewPager() {

        if (viewPager == null) {
            return;
        }

        // 初始化
        if (pageChangeListener != null) {
            // Removing the earlier listener stops a repeated bind from leaving two listeners
            // attached.
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }

        try {
            pageChangeListener = new ViewPager.OnPageChangeListener() {
                // These hold the pixel offset and position from the previous callback, plus the
                // scroll state stored by onPageScrollStateChanged.
                int mPreviousOffsetPixels = 0;
                int mPreviousPosition;
                int mScrollState;

                int mDraggingPosition;
                int mDraggingOffset;

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    // positionOffset 是滑动了当前item的百分之多少位置
                    // positionOffsetPixels 滑动了多少像素


                    if (mScrollState == ViewPager.SCROLL_STATE_DRAGGING) {

                        // While dragging, each callback is compared with the previous one.
                        // mDraggingPosition becomes 1 when the position index dropped, and −1
                        // otherwise.
                        if (mPreviousOffsetPixels > positionOffsetPixels) {
                            // 左滑兼左移
                            mDraggingOffset = 1;
                        } else if (mPreviousOffsetPixels < positionOffsetPixels) {
                            // 右滑兼右移
                            mDraggingOffset = -1;
                        } else if (mPreviousOffsetPixels == positionOffsetPixels) {
                            mDraggingOffset = 0;
                        }

                        if (mPreviousPosition > position) {
                            mDraggingPosition = 1;

                        } else {
                            mDraggingPosition = -1;
                        }

                    }

                    // 滑动过程中移动固定指示器
                    LinearLayout tab = tabLayouts.get(position);
                    int tabWidth = tab.getWidth();

                    if (mScrollState == ViewPager.SCROLL_STATE_DRAGGING) {
                        if (mDraggingPosition > 0) { // 左滑，向右移动
                            // The two branches give the same value, −(position + positionOffset) ×
                            // tabWidth, because −(p+1)w + w(1−o) and −pw − wo are equal. Example:
                            // position 1, offset 0.5, tab width 200 give scrollTo(−300), which
                            // shifts the overlay 300 px right, halfway between the second and
                            // third tabs.
                            tabContainer.scrollTo((int) (-(position + 1) * tabWidth + mDraggingPosition * tabWidth * (1 - positionOffset)), 0);
                        } else { // 滚动到当前tab
                            tabContainer.scrollTo((int) (-position * tabWidth + mDraggingPosition * tabWidth * positionOffset), 0);
                        }
                    } else if (mScrollState == ViewPager.SCROLL_STATE_SETTLING) {
                        if (mDraggingPosition > 0) { // 左滑，向右移动
                            tabContainer.scrollTo((int) (-(position + 1) * tabWidth + mDraggingPosition * tabWidth * (1 - positionOffset)), 0);
                        } else { // 滚动到当前tab
                            tabContainer.scrollTo((int) (-position * tabWidth + mDraggingPosition * tabWidth * positionOffset), 0);
                        }
                    } else if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                        // When idle, the overlay snaps to −position × tabWidth, exactly under the
                        // current tab.
                        tabContainer.scrollTo(-position * tabLayouts.get(position).getWidth(), 0);
                    }


                    // Stored for the next callback's comparison of position and direction.
                    mPreviousOffsetPixels = positionOffsetPixels;

                    mPreviousPosition = position;


                }

                @Override
                public void onPageSelected(int position) {

                    // Selection restyles tabs by tag, which assumes pager index and tab index are
                    // the same.
                    for (LinearLayout item : tabLayouts) {
                        if ((int) item.getTag() == (position + 1000)) {
                            updateTabStyle(item, true);
                        } else {
                            updateTabStyle(item, false);
                        }
                    }

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // The stored state decides how onPageScrolled moves the overlay. The switch
                    // only chooses a log label.
                    mScrollState = state;

                    String text = "";
                    switch (mScrollState) {
                        case ViewPager.SCROLL_STATE_SETTLING:
                            text = "停止";
                            break;
                        case ViewPager.SCROLL_STATE_DRAGGING:
                            text = "拉动";
                            break;
                        case ViewPager.SCROLL_STATE_IDLE:
                            text = "固定";
                            break;
                    }
                    Logger2.log("卡顿-状态", text);
                }
            };
            viewPager.addOnPageChangeListener(pageChangeListener);

            List<String> tabTitles = new ArrayList<>();
            // The adapter's count and page titles become the new titles. A null adapter or title
            // throws and lands in the catch below: titles stay as before, while the listener added
            // above stays attached.
            for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
                tabTitles.add(viewPager.getAdapter().getPageTitle(i).toString());
            }
            String[] titles = new String[tabTitles.size()];
            this.titles = tabTitles.toArray(titles);
        } catch (Exception e) {
            Logger2.d(e.toString());
        }
    }

    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    /**
     * 供外部调用,切换到哪个选项卡
     *
     * @param index 下标索引值
     */
    public final void selectTab(int index) {
        // Only restyles the tabs; it neither changes the ViewPager page nor calls tabListener.
        for (LinearLayout item : tabLayouts) {

            if ((int) item.getTag() == (index + 1000)) {
                Logger2.log("tab", "选中：" + index);

                updateTabStyle(item, true);
            } else {
                Logger2.log("tab", "非选中：" + index);

                updateTabStyle(item, false);
            }
        }
    }

    /**
     * 当模式为Scroll 时，超过几个了就开启滚动模式
     * 默认6个
     */

    private int scrollTabCount = 6;

}
