/*
 * Bridges SmartRefreshLayout's RefreshHeader callbacks to abstract hooks for a pull-down header,
 * in the same way the load-more base does for the footer. `listener` is registered as the header.
 * Drag progress from onMoving goes to onPulling, and state changes select showPullDownHint,
 * showReleaseToRefresh or showRefreshing. onFinish forwards the result to finish. Unlike the
 * footer base, this class keeps no state, so every state change reaches the subclass.
 */
package com.rensara.design.list

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

abstract class BaseRefreshView @JvmOverloads constructor(context: Context,
                                                         attrs: AttributeSet? = null,
                                                         defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    abstract fun getContentView(): View

    /**
     * Receives the drag fraction the layout reports, where 1 means the header is fully pulled out;
     * the fraction can exceed 1 while overdragged.
     */
    abstract fun onPulling(percent: Float)

    abstract fun finish(success: Boolean)

    abstract fun showPullDownHint()

    abstract fun showReleaseToRefresh()

    abstract fun showRefreshing()

    internal val listener = object : RefreshHeader {
        override fun isSupportHorizontalDrag() = false

        // Called on each offset change. isDragging is not passed on, so onPulling sees finger
        // drags and animated movement alike.
        override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, headerHeight: Int, maxDragHeight: Int) {
            onPulling(percent)
        }

        // 500 is returned as the delay in milliseconds before the header retracts, which keeps the
        // finish text visible meanwhile.
        override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
            finish(success)
            return 500
        }

        override fun getView(): View {
            return getContentView()
        }

        // None also shows the pull hint, which resets the text once the header has retracted. Any
        // other state leaves the display as it is.
        override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
            when (newState) {
                RefreshState.None -> showPullDownHint()
                RefreshState.PullDownToRefresh -> showPullDownHint()
                RefreshState.Refreshing -> showRefreshing()
                RefreshState.ReleaseToRefresh -> showReleaseToRefresh()
                else -> {}
            }
        }

        override fun getSpinnerStyle(): SpinnerStyle {
            return SpinnerStyle.Translate
        }

        override fun onHorizontalDrag(percent: Float, offset: Int, offsetMax: Int) {
        }

        override fun onStartAnimator(refreshLayout: RefreshLayout, headerHeight: Int, maxDragHeight: Int) {
        }

        override fun onInitialized(kernel: RefreshKernel, headerHeight: Int, maxDragHeight: Int) {
        }

        override fun onReleased(refreshLayout: RefreshLayout, headerHeight: Int, maxDragHeight: Int) {
        }

        override fun setPrimaryColors(vararg colors: Int) {
        }
    }
}
