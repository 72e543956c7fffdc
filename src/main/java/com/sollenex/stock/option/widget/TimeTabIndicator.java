/*
 * Shows a row of text tabs in a horizontal scroll view and keeps the selected tab centered.
 * setTitles gives each tab an equal share of the screen width and rebuilds one TabView per title
 * inside a single LinearLayout. Selection goes through setCurrentItem, which marks the matching
 * child, posts a smooth scroll that centers it and can notify the OnTabSelectListener. Taps reach
 * the same path through the shared click listener. currentIndex and lastSelectedIndex remember the
 * selection, so measure and layout passes can re-center it, and one pending scroll runnable is
 * tracked across attach and detach.
 */
package com.sollenex.stock.option.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.viewpagerindicator.R;

import java.util.ArrayList;

/**
 * 水平滑动的文字标签指示器
 */
public class TimeTabIndicator extends HorizontalScrollView {

    private static final CharSequence EMPTY_TITLE = "";

    /**
     * Sole child of the scroll view; every tab is added to it in title order, so child index
     * equals title index.
     */
    private final LinearLayout tabContainer;

    /**
     * 当前切换的位置
     */
    private int currentIndex;

    /**
     * 每个Tab的宽度
     */
    private int tabWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
    // margin
    private int horizontalMargin;

    // tab背景资源
    private int tabBackgroundRes = 0;

    // tab文字颜色
    private int tabTextColorRes = 0;


    private ArrayList<String> titles;

    /**
     * Stays -1 until a selection is made; once it is set, each layout pass re-applies it.
     */
    private int lastSelectedIndex = -1;

    // 显示提示标记的位置，-1 表示不显示
    private int notifyPosition = -1;

    public TimeTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);

        // A resource id of 0 means the attribute was not set, and TabView then keeps the inflated
        // layout's own background and text color.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabPageIndicator, 0, 0);
        horizontalMargin = a.getDimensionPixelOffset(R.styleable.TabPageIndicator_text_horizontal_margin, 0);
        tabContainer = new LinearLayout(context);
        tabBackgroundRes = a.getResourceId(R.styleable.TabPageIndicator_tab_background, 0);
        tabTextColorRes = a.getResourceId(R.styleable.TabPageIndicator_tab_text_color, 0);
        addView(tabContainer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        a.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an exact width the container is stretched to fill the viewport, so narrow tab rows
        // still span the whole view.
        final boolean lockedExpanded = View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.EXACTLY;
        setFillViewport(lockedExpanded);

        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();

        // The tab positions only change when the width changes, so re-centering is skipped
        // otherwise and is done without notifying the listener.
        if (lockedExpanded && oldWidth != newWidth) {
            // Recenter the tab display if we're at a new (scrollable) size.
            setCurrentItem(currentIndex, false);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after children have real positions, so the selected tab can be centered; this does
        // not notify the listener.
        if (lastSelectedIndex != -1) {
            setCurrentItem(lastSelectedIndex, false);
        }
    }

    private Runnable scrollRunnable;

    /**
     * The scroll is posted rather than run at once, so getLeft and getWidth are read after layout
     * has positioned the tab.
     */
    private void scrollToTab(final int tabIndex) {
        final View tabView = tabContainer.getChildAt(tabIndex);
        // Only the latest request may run; an older pending scroll would otherwise fight the new
        // target.
        if (null != scrollRunnable) {
            // 把前面已加入的消息队列移除
            removeCallbacks(scrollRunnable);
        }
        scrollRunnable = new Runnable() {
            public void run() {
                // Centers the tab: with left 600, tab width 200 and view width 1080 this gives 600
                // - 440 = 160.
                final int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
                smoothScrollTo(scrollPos, 0);
                // Clearing the field marks that no scroll is pending, so attach will not post it
                // again.
                scrollRunnable = null;
            }
        };
        post(scrollRunnable);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A scroll requested while detached is kept and posted again once the view is attached.
        if (scrollRunnable != null) {
            post(scrollRunnable);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }
    }

    private final OnClickListener tabClickListener = new OnClickListener() {
        public void onClick(View view) {
            if (!clickEnabled) {
                return;
            }
            TabView tabView = (TabView) view;
            final int newSelected = tabView.position;
            // The listener is called here directly, and setCurrentItem is then called with notify
            // false, so each tap notifies at most once.
            if (null != listener) {
                titles.get(newSelected);
                listener.onTabSelected(newSelected);
            }
            setCurrentItem(newSelected, false);
            lastSelectedIndex = newSelected;
        }
    };

    private void addTab(int position, CharSequence title) {
        TabView tabView = new TabView(getContext(), position);
        tabView.setFocusable(true);
        tabView.setOnClickListener(tabClickListener);
        tabView.titleView.setText(title);

        tabContainer.addView(tabView);

        // The params are read only after addView, because the LinearLayout supplies default params
        // when the child is added.
        ViewGroup.LayoutParams lp = tabView.getLayoutParams();
        lp.width = tabWidth;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        tabView.setLayoutParams(lp);
    }

    public final void setTitles(ArrayList<String> titles) {
        this.titles = titles;
        if (null != this.titles) {
            // An empty list skips the width calculation, because calculateTabWidth throws on no
            // titles; the tabs are still cleared.
            if (!titles.isEmpty()) {
                calculateTabWidth(titles.size());
            }
            rebuildTabs();
        }
    }

    private void rebuildTabs() {
        tabContainer.removeAllViews();
        // Tabs are always removed first, so a null or empty list leaves no tabs.
        if (titles == null || titles.size() == 0) return;
        final int count = titles.size();
        for (int i = 0; i < count; i++) {
            CharSequence title = titles.get(i);
            if (null == title) {
                title = EMPTY_TITLE;
            }
            addTab(i, title);
        }
        // Keeps the index in range when the new list is shorter: with index 5 and 3 titles it
        // becomes 2.
        if (currentIndex >= count) {
            currentIndex = count - 1;
        }
        requestLayout();
    }

    public final void setCurrentItem(int position, boolean notify) {
        this.currentIndex = position;
        // A position outside the tab count selects nothing and does not scroll. When notify is
        // true and a listener is set, the position must be a valid title index, or titles.get
        // throws.
        final int tabCount = tabContainer.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            View child = tabContainer.getChildAt(i);
            boolean isSelected = (i == position);
            child.setSelected(isSelected);
            if (isSelected) {
                scrollToTab(position);
            }
        }
        if (notify && null != listener) {
            titles.get(position);
            listener.onTabSelected(position);
        }
        lastSelectedIndex = position;
    }


    public interface OnTabSelectListener {
        /**
         * @param titlePos 当前选中的标题索引
         */
        void onTabSelected(int titlePos);
    }

    /**
     * Assigned directly by callers; while it is null, selection changes are not reported.
     */
    public OnTabSelectListener listener;

    /**
     * When false, taps neither notify nor change the selection.
     */
    private boolean clickEnabled = true;


    /**
     * 设置滚动列表的Tab宽度，不设置默认为wrap模式
     */
    public final void setTabWidth(int tabWidth) {
        this.tabWidth = tabWidth;
        rebuildTabs();
    }

    /**
     * The precondition is that titles are non-empty. Example: a 1080-pixel-wide display with 4
     * titles gives tabs 270 pixels wide; a count above the title count is capped at the number of
     * titles.
     */
    private void calculateTabWidth(int count) {
        if (titles == null || titles.size() == 0) {
            throw new RuntimeException("must set count after set titles");
        }
        final Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        final int width;
        // Older platforms lack Display.getSize, so the deprecated getWidth is used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            final Point outSize = new Point();
            display.getSize(outSize);
            width = outSize.x;
        } else {
            width = display.getWidth();
        }

        final int realCount = titles.size() >= count ? count : titles.size();
        // setTabWidth also rebuilds the tabs with the new width.
        setTabWidth(width / realCount);
    }

    class TabView extends FrameLayout {

        int position;

        private TextView titleView;
        private View notifyView;

        public TabView(Context context, int position) {
            super(context);
            this.position = position;

            // Inflates into this frame itself, so the text and notify views are its direct
            // content.
            LayoutInflater.from(context).inflate(R.layout.vpi_item_simple_tab_indicator, this, true);

            titleView = (TextView) findViewById(R.id.text);
            notifyView = findViewById(R.id.notify);
            if (tabBackgroundRes != 0) {
                titleView.setBackgroundResource(tabBackgroundRes);
            }
            if (tabTextColorRes != 0) {
                titleView.setTextColor(context.getResources().getColor(tabTextColorRes));
            }

            // The mark's visibility is decided once, when the tab is built.
            if (position == notifyPosition) {
                notifyView.setVisibility(VISIBLE);
            } else {
                notifyView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void setSelected(boolean selected) {
            // Selection is shown through the text color: the fixed color resource when selected,
            // and otherwise the color resource the theme attribute points to.
            TypedArray a = getContext().getTheme().obtainStyledAttributes(new int[]{com.sollenex.temp.R.attr.attr_text_level2_color});
            if (selected) {
                titleView.setTextColor(getResources().getColor(com.sollenex.temp.R.color.color2F97FF));
            } else {
                titleView.setTextColor(getResources().getColor(a.getResourceId(0, 0)));
            }
        }
    }
}
