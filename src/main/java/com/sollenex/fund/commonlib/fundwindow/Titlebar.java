/*
 * Builds a title bar as a FrameLayout. A strip as tall as the status bar sits at the top, and
 * three horizontal slots (left, center, right) sit below it. setConfig clears the slots and
 * refills them from a TitlebarConfig. createItemView turns each item into a view by its type: back
 * icon, text, icon or a caller's view. Static factories build the common items and a default
 * config of back button plus title, and the fixed bar height combines the title bar dimension with
 * the status bar height.
 */
package com.sollenex.fund.commonlib.fundwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.analytics.AnalyticsHelper;
import com.sollenex.fund.commonlib.fundutils.FundUiUtils;
import com.sollenex.fund.commonlib.ui.widget.TwolineTextView;

import java.util.ArrayList;
import java.util.List;

public class Titlebar extends FrameLayout {
    /**
     * Height in pixels: the title bar dimension plus the status bar height, computed once when the
     * class loads, so later changes to either are not picked up.
     */
    public static int height;

    public interface TitlebarListener {
        void onBack();
    }

    public static final class TitlebarConfig {
        public Drawable background;
        public List<TitlebarItem> leftItems = new ArrayList<>();
        public List<TitlebarItem> centerItems = new ArrayList<>();
        public List<TitlebarItem> rightItems = new ArrayList<>();
        public boolean transparent = false;
        /**
         * Set by web pages in snapshot navigation mode.
         */
        public boolean snapshot = false;
    }

    public static final class TitlebarItem {
        public OnClickListener clickListener;
        /**
         * createItemView reads this type: 0 is a back icon, 1 is text, 2 is an icon and 3 is a
         * custom view.
         */
        public int type = 0;
        public String title = null;
        public String subtitle = null;
        /**
         * -1 means no color given; textSize uses -1 the same way.
         */
        public int titleColor = -1;
        public int textSize = -1;
        public Drawable icon = null;
        public View customView = null;
    }

    private View divider;
    private TitlebarListener listener;
    private LinearLayout leftContainer;
    private LinearLayout centerContainer;
    private LinearLayout rightContainer;

    static {
        // Runs before any Titlebar is built; the constructor uses this value for its own layout
        // params.
        height = ResourceHelper.getDimensionPixelSize(R.dimen.title_bar_height) + FundUiUtils.getStatusBarHeight();
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        AnalyticsHelper.getInstance();
        AnalyticsHelper.isEnabled();
        divider.setBackgroundColor(ResourceHelper.evaluateColor(0.2f, color, ResourceHelper.getColor(R.color.black)));
    }

    public Titlebar(Context context, TitlebarListener listener) {
        super(context);
        this.listener = listener;
        // topPadding is the status bar height; the divider and every slot use it so the content
        // sits below the status bar area.
        int topPadding = 0;
        topPadding = FundUiUtils.getStatusBarHeight();
        // The height is fixed at height.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        // The divider is as tall as the status bar and sits at the top, so it forms the status bar
        // backdrop that setBackgroundColor and setConfig color.
        divider = new View(getContext());
        LayoutParams dividerLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, topPadding);
        addView(divider, dividerLayoutParams);
        leftContainer = new LinearLayout(getContext());
        leftContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The left slot wraps its content and is aligned left, inset by the common margin.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT);
        layoutParams.topMargin = topPadding;
        layoutParams.leftMargin = ResourceHelper.getDimensionPixelSize(R.dimen.common_margin);
        addView(leftContainer, layoutParams);

        centerContainer = new LinearLayout(getContext());
        centerContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The center slot spans the full width minus 20dp on each side and does not shrink for the
        // side slots.
        layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL);
        layoutParams.leftMargin = ResourceHelper.getDimensionPixelSize(R.dimen.common_20dp);
        layoutParams.rightMargin = ResourceHelper.getDimensionPixelSize(R.dimen.common_20dp);
        layoutParams.topMargin = topPadding;
        addView(centerContainer, layoutParams);

        rightContainer = new LinearLayout(getContext());
        rightContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The right slot wraps its content at the right edge with its own margin.
        layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT);
        layoutParams.rightMargin = ResourceHelper.getDimensionPixelSize(R.dimen.title_bar_right_container_margin);
        layoutParams.topMargin = topPadding;
        addView(rightContainer, layoutParams);
        AnalyticsHelper.getInstance();
        AnalyticsHelper.isEnabled();
    }

    public final void setConfig(TitlebarConfig data) {
        // Returns without any change when data is null or every list is null or empty, so the
        // previous background and items stay.
        if ((data == null ? true : (data.leftItems == null || data.leftItems.size() == 0)
                && (data.rightItems == null || data.rightItems.size() == 0)
                && (data.centerItems == null || data.centerItems.size() == 0))) {
            return;
        }
        AnalyticsHelper.getInstance();
        AnalyticsHelper.isEnabled();
        // With no background given, the navigation color goes through setBackgroundColor, which
        // also recolors the divider.
        if (data.background == null) {
            setBackgroundColor(ResourceHelper.getColor(R.color.nav_background));
        } else {
            // A custom drawable recolors the divider only when it is a ColorDrawable, whose color
            // goes into the same 0.2 blend; otherwise the divider keeps its previous color.
            setBackgroundDrawable(data.background);
            if (data.background instanceof ColorDrawable) {
                int color = ((ColorDrawable) data.background).getColor();
                divider.setBackgroundColor(ResourceHelper.evaluateColor(0.2f, color, ResourceHelper.getColor(R.color.black)));
            }
        }

        // All three slots are cleared before they are refilled, so each call replaces the whole
        // bar.
        leftContainer.removeAllViews();
        centerContainer.removeAllViews();
        rightContainer.removeAllViews();
        if (data.leftItems != null) {
            View item;
            for (int i = 0; i < data.leftItems.size(); i++) {
                TitlebarItem titlebarItem = data.leftItems.get(i);
                if (titlebarItem != null) {
                    item = createItemView(titlebarItem, false);
                    // A back item's click goes to the whole left container, not to its icon, so
                    // the full left slot is the tap target; a later back item replaces an earlier
                    // one's listener.
                    if (titlebarItem.type == 0) {
                        leftContainer.setOnClickListener(titlebarItem.clickListener);
                    }
                    // The first left item drops its left margin, so it lines up with the
                    // container's own common margin; a back icon then has 0 on the left and
                    // title_bar_left_margin on the right.
                    if (i == 0 && item.getLayoutParams() != null) {
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) item.getLayoutParams();
                        lp.leftMargin = 0;
                        leftContainer.addView(item, lp);
                    } else {
                        leftContainer.addView(item);
                    }
                }
            }
        }
        if (data.centerItems != null) {
            for (int i = 0; i < data.centerItems.size(); i++) {
                TitlebarItem titlebarItem = data.centerItems.get(i);
                if (titlebarItem != null) {
                    // Center items are built with inCenter true, which gives text items weight 1
                    // and the larger title text size.
                    View item = createItemView(titlebarItem, true);
                    centerContainer.addView(item);
                }
            }
        }
        if (data.rightItems != null) {
            View item;
            for (int i = 0; i < data.rightItems.size(); i++) {
                TitlebarItem titlebarItem = data.rightItems.get(i);
                if (titlebarItem != null) {
                    item = createItemView(titlebarItem, false);
                    // Only the last right item drops its right margin, so the row ends at the
                    // container's margin.
                    if (i == data.rightItems.size() - 1 && item.getLayoutParams() != null) {
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) item.getLayoutParams();
                        lp.rightMargin = 0;
                        rightContainer.addView(item, lp);
                    } else {
                        rightContainer.addView(item);
                    }
                }
            }
        }
    }

    /**
     * Builds one view for each item by type: 1 becomes a TwolineTextView, 3 is the caller's view,
     * and 0 and 2 become an ImageView. Type 0 falls through into case 2 after it sets a default
     * back listener.
     */
    private View createItemView(final TitlebarItem item, boolean inCenter) {
        View itemView = null;
        switch (item.type) {
            case 1: {
                TwolineTextView textView = new TwolineTextView(getContext());
                // Without a subtitle only the title line shows; with one, both lines are
                // single-line.
                if (TextUtils.isEmpty(item.subtitle)) {
                    textView.titleView.setSingleLine();
                    textView.titleView.setText(item.title);
                    textView.subtitleView.setVisibility(View.GONE);
                } else {
                    textView.titleView.setSingleLine();
                    textView.titleView.setText(item.title);
                    textView.subtitleView.setSingleLine();
                    textView.subtitleView.setText(item.subtitle);
                }
                // TruncateAt.valueOf("END") resolves to TruncateAt.END, so both lines are cut with
                // an ellipsis at the end.
                textView.titleView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                textView.subtitleView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                // -1 stands for no color, so the navigation text color is used; opaque white,
                // whose int value is -1, cannot be chosen as an explicit color this way.
                if (item.titleColor != -1) {
                    textView.setTextColor(item.titleColor);
                } else {
                    AnalyticsHelper.getInstance();
                    AnalyticsHelper.isEnabled();
                    textView.setTextColor(ResourceHelper.getColor(R.color.nav_text));
                }
                textView.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER_VERTICAL;
                // Center text stretches with weight 1 to fill the center slot and uses the title
                // size; side text gets a left margin and the smaller bar text size.
                if (inCenter) {
                    lp.weight = 1;
                    textView.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimensionPixelSize(R.dimen.title_bar_title_text_size));
                } else {
                    lp.leftMargin = ResourceHelper.getDimensionPixelSize(R.dimen.title_bar_left_margin);
                    textView.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimensionPixelSize(R.dimen.title_bar_text_size));
                }
                // A positive textSize, in pixels, overrides either default title size; the
                // subtitle size stays fixed at the bar text size.
                if (item.textSize > 0) {
                    textView.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, item.textSize);
                }
                textView.subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimensionPixelSize(R.dimen.title_bar_text_size));
                textView.setLayoutParams(lp);
                if (item.clickListener != null) {
                    textView.setOnClickListener(item.clickListener);
                }
                itemView = textView;
                break;
            }
            case 3: {
                // Custom views are used as given and keep their own layout params; a listener is
                // attached only when both the view and the listener exist.
                itemView = item.customView;
                if (itemView != null && item.clickListener != null) {
                    itemView.setOnClickListener(item.clickListener);
                }
                break;
            }
            case 0: {
                // A back item without its own listener calls TitlebarListener.onBack when tapped,
                // if the constructor was given a listener. There is no break, so execution
                // continues into case 2 to build the icon.
                if (item.clickListener == null) {
                    item.clickListener = new OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            if (listener != null) {
                                listener.onBack();
                            }
                        }
                    };
                }
            }
            case 2: {
                ImageView image = new ImageView(getContext());
                image.setImageDrawable(item.icon);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = ResourceHelper.getDimensionPixelSize(R.dimen.title_bar_left_margin);
                lp.rightMargin = ResourceHelper.getDimensionPixelSize(R.dimen.title_bar_left_margin);
                lp.gravity = Gravity.CENTER_VERTICAL;
                image.setLayoutParams(lp);
                itemView = image;
                // The listener is not set on the image for type 0, because setConfig attaches it
                // to the left container instead.
                if (item.type != 0 && item.clickListener != null) {
                    itemView.setOnClickListener(item.clickListener);
                }
                break;
            }
        }
        return itemView;
    }

    /**
     * Default config: a back item on the left and the title in the center, with the right side
     * empty.
     */
    public static TitlebarConfig createConfig(String title) {
        TitlebarItem back = createBackItem();
        TitlebarItem titleItem = createTitleItem(title);
        TitlebarConfig data = new TitlebarConfig();
        data.leftItems.add(back);
        data.centerItems.add(titleItem);
        return data;
    }

    public static TitlebarItem createTitleItem(String title) {
        TitlebarItem item = createItem(1, title, null, null);
        return item;
    }

    /**
     * A text button (left or right slot); built like a title item.
     */
    public static TitlebarItem createTextItem(String text) {
        return createItem(1, text, null, null);
    }

    /**
     * The icon comes from icon_nav_back; the item has no listener until createItemView supplies
     * the default back action.
     */
    public static TitlebarItem createBackItem() {
        AnalyticsHelper.getInstance();
        AnalyticsHelper.isEnabled();
        Drawable back = ResourceHelper.getDrawable(R.drawable.icon_nav_back);
        return createItem(0, null, back, null);
    }

    public static TitlebarItem createIconItem(Drawable icon) {
        return createItem(2, null, icon, null);
    }

    public static TitlebarItem createViewItem(View view) {
        return createItem(3, null, null, view);
    }

    /**
     * Shared builder: clickListener stays null, and titleColor and textSize stay -1, which means
     * the defaults are used.
     */
    private static TitlebarItem createItem(int type, String title, Drawable icon, View view) {
        TitlebarItem item = new TitlebarItem();
        item.type = type;
        item.title = title;
        item.icon = icon;
        item.customView = view;
        return item;
    }
}
