/*
 * Refresh header that changes its title text and arrow as the refresh layout reports state
 * changes. The title, arrow and text views come from InternalClassics, and the texts reuse the
 * library ClassicsHeader's constants.
 */
package com.sollenex.fund.commonlib.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Pull-to-refresh header: a state line with an arrow while pulling and a spinner while refreshing.
 */
public class ClassicsHeader extends InternalClassics<ClassicsHeader> implements RefreshHeader {

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        // Sets the pulling text up front, so the header reads correctly before the first state
        // change.
        super(context, attrs, 0);
        titleView.setText(com.scwang.smartrefresh.layout.header.ClassicsHeader.REFRESH_HEADER_PULLING);
    }

    /**
     * Leaves only the arrow and spinner; the state line is not shown.
     */
    public final ClassicsHeader hideTitle() {
        textLayout.setVisibility(GONE);
        return this;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // The arrow rests at rotation 0 while pulling, turns to 180 once a release would refresh,
        // and is hidden while refreshing. None makes it visible again after a refresh.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                titleView.setText(com.scwang.smartrefresh.layout.header.ClassicsHeader.REFRESH_HEADER_PULLING);
                arrowView.setVisibility(VISIBLE);
                arrowView.animate().rotation(0);
                break;
            case ReleaseToRefresh:
                titleView.setText(com.scwang.smartrefresh.layout.header.ClassicsHeader.REFRESH_HEADER_RELEASE);
                arrowView.animate().rotation(180);
                break;
            case Refreshing:
                titleView.setText(com.scwang.smartrefresh.layout.header.ClassicsHeader.REFRESH_HEADER_REFRESHING);
                arrowView.setVisibility(GONE);
                break;
            case RefreshFinish:
                // Finish changes only the text. The arrow stays hidden until the state returns to
                // None or pulling.
                titleView.setText(com.scwang.smartrefresh.layout.header.ClassicsHeader.REFRESH_HEADER_FINISH);
                break;
            // Any other state leaves text and arrow as they are.
            default:
                break;
        }
    }
}
