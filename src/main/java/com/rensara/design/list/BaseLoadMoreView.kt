/*
 * Adapts SmartRefreshLayout's RefreshFooter callbacks to a small set of abstract display hooks for
 * a load-more footer. A host registers `listener` with the refresh layout. The layout's state
 * changes then arrive in onStateChanged and map to showPullUpHint, showReleaseToLoad or
 * showLoading, and onFinish forwards the outcome to finish. setNoMoreData stores a flag that mutes
 * those state hooks until more data is reported again, and it still updates the text through
 * setHasMore.
 */
package com.rensara.design.list

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

abstract class BaseLoadMoreView @JvmOverloads constructor(context: Context,
                                                          attrs: AttributeSet? = null,
                                                          defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Cleared by setNoMoreData(true). While it is false, onStateChanged ignores every state, so
     * whatever setHasMore(false) displayed stays on screen.
     */
    private var loadMoreEnabled = true

    abstract fun getContentView(): View

    abstract fun finish(success: Boolean)

    abstract fun showPullUpHint()

    abstract fun showReleaseToLoad()

    abstract fun showLoading()

    abstract fun setHasMore(hasMore: Boolean)

    /**
     * Internal so that the list view can register it as the footer; the refresh layout hosts the
     * view returned by getContentView.
     */
    internal val listener = object : RefreshFooter {
        override fun isSupportHorizontalDrag() = false

        override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, footerHeight: Int, maxDragHeight: Int) {
        }

        override fun onHorizontalDrag(percent: Float, offset: Int, offsetMax: Int) {
        }

        override fun onStartAnimator(refreshLayout: RefreshLayout, footerHeight: Int, maxDragHeight: Int) {
        }

        // finish runs whether or not loading is enabled. The library reads the returned 500 as a
        // delay in milliseconds before the footer is restored, which keeps the finish text visible
        // meanwhile.
        override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
            finish(success)
            return 500
        }

        override fun getView(): View {
            return getContentView()
        }

        override fun setNoMoreData(noMoreData: Boolean): Boolean {
            loadMoreEnabled = !noMoreData
            setHasMore(!noMoreData)
            return true
        }

        // None and PullUpToLoad share the same hint, so the text resets after the footer rebounds.
        // Any other state leaves the display unchanged.
        override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
            if (!loadMoreEnabled) return
            when (newState) {
                RefreshState.None -> showPullUpHint()
                RefreshState.PullUpToLoad -> showPullUpHint()
                RefreshState.Loading -> showLoading()
                RefreshState.ReleaseToLoad -> showReleaseToLoad()
                else -> {}
            }
        }

        override fun getSpinnerStyle(): SpinnerStyle {
            return SpinnerStyle.Translate
        }

        override fun onInitialized(kernel: RefreshKernel, footerHeight: Int, maxDragHeight: Int) {
        }

        override fun onReleased(refreshLayout: RefreshLayout, footerHeight: Int, maxDragHeight: Int) {
        }

        override fun setPrimaryColors(vararg colors: Int) {
        }
    }
}
