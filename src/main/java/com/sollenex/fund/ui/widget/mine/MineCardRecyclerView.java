/*
 * RecyclerView subclass whose two constructors only pass their arguments on. The two-argument one
 * is the constructor used when the view is inflated from XML.
 */
package com.sollenex.fund.ui.widget.mine;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;

public class MineCardRecyclerView extends RecyclerView {

    public MineCardRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MineCardRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
