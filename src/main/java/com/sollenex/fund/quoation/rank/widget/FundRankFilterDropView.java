/*
 * A drop-down overlay for choosing one filter. setFilters builds a row per option; tapping a row
 * highlights it, collapses the panel and reports the row index to the listener. Tapping the
 * backdrop outside the rows only collapses. show waits until the row container has been measured,
 * then slides it down from above its own height while fading the backdrop in. collapse slides it
 * back up, fades the backdrop out and hides the view when the slide ends; hide removes it at once.
 * expanded follows these calls.
 */
package com.sollenex.fund.quoation.rank.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.florent37.viewanimator.ViewAnimator;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.quoation.R;
import com.sollenex.fund.quoation.rank.FundRankPage;

public class FundRankFilterDropView extends FrameLayout {
	private LinearLayout itemContainer;
	private int normalTextColor = ResourceHelper.getColor(R.color.text_level2_color);
	private int selectedColor = ResourceHelper.getColor(R.color.dj_fund_up);
	/**
	 * One holder per row, indexed by the position reported to the listener; null until setFilters
	 * runs.
	 */
	private FilterItemHolder[] filterItems;
    public OnItemSelectedListener listener;
    private int backgroundColor = ResourceHelper.getColor(R.color.rank_drop_background);
    private int transparentColor = ResourceHelper.getColor(R.color.transparent);
    public boolean expanded = false; // 标记当前下拉框是否展开

    public FundRankFilterDropView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FundRankFilterDropView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		setBackgroundColor(ResourceHelper.getColor(R.color.rank_drop_background));

		itemContainer = new LinearLayout(getContext());
		LayoutParams pararms = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		itemContainer.setLayoutParams(pararms);
		itemContainer.setOrientation(LinearLayout.VERTICAL);
		addView(itemContainer);

		// 拦截了mask这一层的点击事件
		setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Row items have their own click listeners, so only taps on the backdrop outside
                // them reach this handler.
                collapse();
            }
        });
	}

	/**
	 * Rebuilds every row from scratch. All checks start INVISIBLE until highlightItem is called;
	 * the filters array must be non-null.
	 */
	public final void setFilters(FundRankPage.FundTypeMap.OrderTypeMap[] filters) {
		itemContainer.removeAllViews();
		filterItems = new FilterItemHolder[filters.length];
		for (int i = 0; i < filters.length; i++) {
			FilterItemHolder holder = new FilterItemHolder();
			View item = ViewInflater.inflate(R.layout.item_fund_rank_filter, itemContainer, false);
			holder.titleView = (TextView) item.findViewById(R.id.title);
			holder.checkView = (ImageView) item.findViewById(R.id.check);
			holder.titleView.setText(filters[i].name);
			holder.checkView.setVisibility(View.INVISIBLE);

			bindItemClick(i, item);

			filterItems[i] = holder;
			itemContainer.addView(item);
		}
	}

	private void bindItemClick(final int position, View view) {
		view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
				// The highlight is applied first. With a listener set, collapse starts before
				// onItemSelected and runs again after it; without one, only the final collapse
				// runs.
				highlightItem(position);

				if (listener != null) {
                    collapse();
					listener.onItemSelected(position);
				}

				collapse();
            }
        });
	}

	/**
	 * Only the row at position is coloured and checked. A position outside the rows, such as -1,
	 * clears every highlight; unselected checks become GONE rather than INVISIBLE.
	 */
	public final void highlightItem(int position) {
		if (filterItems == null) {
			return;
		}

		for (int i = 0; i < filterItems.length; i++) {
			FilterItemHolder holder = filterItems[i];
			if (i == position) {
				holder.titleView.setTextColor(selectedColor);
				holder.checkView.setVisibility(View.VISIBLE);
			} else {
				holder.titleView.setTextColor(normalTextColor);
				holder.checkView.setVisibility(View.GONE);
			}
		}
	}

	static final class FilterItemHolder {
		public TextView titleView;
		public ImageView checkView;
	}

	public final void show() {
		// A height of 0 means the container has not been laid out yet. Making it INVISIBLE lets
		// layout measure it without drawing, and the posted call retries show after that pass.
		if (itemContainer.getHeight() == 0) {
			setVisibility(INVISIBLE);
			itemContainer.setVisibility(View.INVISIBLE);
			itemContainer.post(new Runnable() {
				@Override
				public void run() {
					show();
				}
			});
			return;
		}
        expanded = true;

		int maskHeight = itemContainer.getHeight() > 0 ? itemContainer.getHeight() :
                ResourceHelper.dpToPx(44);

		setVisibility(VISIBLE);
		itemContainer.setVisibility(View.VISIBLE);
		// Starts the container a full height above its place, then animates translationY to 0.
		// With a 300px container it slides from -300 to 0.
		itemContainer.setTranslationY(-maskHeight);
        com.github.florent37.viewanimator.AnimationBuilder containerAnimation = ViewAnimator.animate(itemContainer);
        containerAnimation.waitForHeight();
        containerAnimation.decelerate().translationY(new float[]{0.0F}).start();

        // The backdrop fades from transparent to the drop background colour at the same time as
        // the slide.
        ViewAnimator.animate(this).
                backgroundColor(new int[]{transparentColor, backgroundColor}).
                decelerate().start();
	}

	public final void hide() {
        expanded = false;
		// No animation here; the view is just set to GONE.
		setVisibility(GONE);
	}

    public final void collapse() {
        expanded = false;
        // Slides the container up by its current height; only when that animation stops is the
        // whole view set to GONE.
        ViewAnimator.animate(itemContainer).translationY(new float[]{-itemContainer.getHeight()}).
                onStop(new com.github.florent37.viewanimator.AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        setVisibility(GONE);
                        itemContainer.clearAnimation();
                    }
                }).decelerate().start();
        // The backdrop fades back to transparent in parallel with the slide.
        ViewAnimator.animate(this).backgroundColor(new int[]{backgroundColor, transparentColor}).decelerate().start();
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

}
