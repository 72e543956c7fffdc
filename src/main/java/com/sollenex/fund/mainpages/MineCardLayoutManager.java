/*
 * Horizontal list layout that snaps the card row into place once scrolling stops. It keeps the
 * RecyclerView it was built for and scrolls that view itself.
 */
package com.sollenex.fund.mainpages;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.djbasiclib.utils.ViewUtils;

/**
 * 卡片的layoutmanager 滚动停止后自动对齐卡片
 */
public class MineCardLayoutManager extends LinearLayoutManager {
    private RecyclerView recyclerView;
    private int cardWidth;
    private int cardMargin;


    public MineCardLayoutManager(Context context, RecyclerView recyclerView) {
        super(context, LinearLayoutManager.HORIZONTAL, false);
        this.recyclerView = recyclerView;
        // Each card is three quarters of the screen width, so 1080 pixels gives 810.
        cardWidth = (int) ((ViewUtils.getScreenWidth(context) / 4f) * 3);
        cardMargin = ResourceHelper.getDimensionPixelSize(2131296470);
        new StringBuilder("card width =").append(cardWidth);
        Logger2.log("card width =" + cardWidth);
    }


    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            // With one child or none, no snapping is done.
            if (getChildCount() > 1) {
                View child = getChildAt(0);
                int offset = (int) child.getX();

                getPosition(child);
                // 第一张卡片露出较多时回到该卡片，否则滚到下一张
                if (Math.abs(offset) <= cardWidth / 3) {
                    recyclerView.smoothScrollBy(offset - cardWidth / 8 - cardMargin, 0);
                } else {
                    // Adding one card width moves the snap target one card further.
                    recyclerView.smoothScrollBy(offset + cardWidth - cardWidth / 8 - cardMargin, 0);
                }
            }
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
        super.smoothScrollToPosition(recyclerView, state, position);
    }
}
