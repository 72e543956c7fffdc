/*
 * A drop-down filter panel whose vertical dropContainer slides down from one container height
 * above while the panel's background fades from the header color to the drop color, and slides
 * back up on hide. items holds the FilterItem rows, and selectItem highlights at most one of them.
 * expanded records which way the last animation went, and FundRankView reads it to decide whether
 * a tap opens or closes the panel. A tap on the panel itself also hides it.
 */
package com.sollenex.fund.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.github.florent37.viewanimator.AnimationBuilder;
import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.sollenex.fund.commonlib.ResourceHelper;

public class FundRankFilterDropView extends FrameLayout {
    public LinearLayout dropContainer;
    /**
     * Rows are indexed by position, and each needs both titleView and checkView because selectItem
     * touches both.
     */
    public FilterItem[] items;
    OnRankSelectedListener listener;
    private int selectedTextColor = ResourceHelper.getColor(2131034198);
    private int normalTextColor = ResourceHelper.getColor(2131034277);
    private int dropBackgroundColor = ResourceHelper.getColor(2131034249);
    private int headerBackgroundColor = ResourceHelper.getColor(2131034287);

    /**
     * Set before the animations start, so a tap made during an animation already sees the new
     * state.
     */
    boolean expanded = false;

    public FundRankFilterDropView(Context context) {
        super(context);
        init();
    }

    public FundRankFilterDropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FundRankFilterDropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setBackgroundColor(ResourceHelper.getColor(2131034249));

        dropContainer = new LinearLayout(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        dropContainer.setLayoutParams(params);
        dropContainer.setOrientation(LinearLayout.VERTICAL);
        addView(dropContainer);

        setOnClickListener(new View.OnClickListener(){
            @Override
            public final void onClick(View v) {
                hide();
            }
        });
    }

    /**
     * A position outside the array, such as -1, leaves every row in the normal color with its
     * check hidden. A null items array makes this do nothing.
     */
    public final void selectItem(int position) {
        if (this.items != null) {
            for (int i = 0; i < this.items.length; i++) {
                FilterItem item = this.items[i];
                if (i == position) {
                    item.titleView.setTextColor(selectedTextColor);
                    item.checkView.setVisibility(View.VISIBLE);
                } else {
                    item.titleView.setTextColor(normalTextColor);
                    item.checkView.setVisibility(View.GONE);
                }
            }
        }
    }

    public final void show() {
        // Before the container has been laid out its height is 0. The panel is then made
        // INVISIBLE, which still takes part in layout, unlike GONE, and show is retried through
        // post. The retry repeats for as long as the height stays 0.
        if (dropContainer.getHeight() == 0) {
            // 解决第一次的高度为0的情况
            setVisibility(INVISIBLE);
            dropContainer.setVisibility(INVISIBLE);
            dropContainer.post(new Runnable() {
                @Override
                public final void run() {
                    show();
                }
            });
        } else {
            expanded = true;

            int span;
            if (dropContainer.getHeight() > 0) {
                span = dropContainer.getHeight();
            } else {
                span = ResourceHelper.dpToPx(44);
            }

            setVisibility(VISIBLE);
            dropContainer.setVisibility(VISIBLE);

            // Starting one container height up, for example -300 for a 300 px container, puts the
            // rows fully above the top before they slide to 0.
            dropContainer.setTranslationY(-span);

            AnimationBuilder animator = ViewAnimator.animate(dropContainer);
            animator.waitForHeight();
            animator.decelerate().translationY(0.0F).start();

            ViewAnimator.animate(this)
                    .backgroundColor(new int[]{headerBackgroundColor, dropBackgroundColor})
                    .decelerate()
                    .start();
        }
    }

    public final void hide() {
        expanded = false;
        // Slides up by the current height, the reverse of the show animation.
        AnimationBuilder animator = ViewAnimator.animate(dropContainer)
                .translationY(new float[]{-dropContainer.getHeight()});

        // The panel becomes GONE only once the slide ends, so the closing motion stays visible;
        // clearAnimation then runs on the container.
        animator.onStop(new AnimationListener.Stop() {
            @Override
            public final void onStop() {
                setVisibility(GONE);
                dropContainer.clearAnimation();
            }
        });
        animator.decelerate().start();

        // The background fades back from the drop color to the header color while the rows slide
        // up.
        ViewAnimator.animate(FundRankFilterDropView.this)
                .backgroundColor(new int[]{dropBackgroundColor, headerBackgroundColor})
                .decelerate()
                .start();
    }
}
