/*
 * Inflates the simulation_mine_ad_view_anim_one layout into this frame and keeps references to the
 * two drawee image views it contains, for use by other code in the package.
 */
package com.sollenex.fund.ui.widget.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.fund.R;

public class MineADAnimOne extends FrameLayout {

    SimpleDraweeView imageLeft;
    SimpleDraweeView imageRight;


    public MineADAnimOne(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the inflated views become children of this frame and the
        // lookups below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.simulation_mine_ad_view_anim_one, this, true);

        // The left image is the image_equity view and the right one is image_coupon; each cast
        // throws ClassCastException if the layout holds another view type there.
        imageLeft = (SimpleDraweeView) findViewById(R.id.image_equity);
        imageRight = (SimpleDraweeView) findViewById(R.id.image_coupon);
    }

}
