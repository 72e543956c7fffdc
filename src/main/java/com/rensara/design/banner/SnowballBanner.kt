/*
 * Shows a ViewPager filling an aspect-ratio layout, with a CircleIndicator pinned bottom centre
 * 5dp above the edge. Auto-scroll posts a Runnable on a Handler every intervalMillis, and each run
 * advances one page, wrapping to page 0 after the adapter's last virtual page. A page-change
 * listener cancels the pending advance while the user drags and posts a new one when the pager
 * settles, and window visibility changes stop and restart it. updateIndicator maps the virtual
 * page to a data index with modulo realSize and moves the active dot.
 */
package com.rensara.design.banner

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import com.rensara.design.layout.AspectRatioLayout
import com.rensara.design.util.DesignUtils

class SnowballBanner : AspectRatioLayout {

    private val viewPager: ViewPager
    private val indicator: CircleIndicator
    private val handler: Handler
    /**
     * Delay before each automatic page advance, in milliseconds.
     */
    private var intervalMillis = 3000L
    private var adapter: BaseBannerAdapter<*, *>? = null
    /**
     * Every start and stop of the auto-scroll task checks this flag.
     */
    private var autoScrollEnabled = false
    /**
     * Set while the window is INVISIBLE or GONE, so a return to VISIBLE restarts auto-scroll only
     * after a real hide.
     */
    private var windowHidden: Boolean = false

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        handler = Handler()
        viewPager = ViewPager(context)
        viewPager.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        addView(viewPager)
        indicator = CircleIndicator(context)
        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        params.addRule(RelativeLayout.CENTER_HORIZONTAL)
        params.setMargins(0, 0, 0, DesignUtils.dpToPx(context, 5f).toInt())
        indicator.layoutParams = params
        addView(indicator)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                // Settling follows both a released drag and the smooth scroll that scrollToNext
                // starts, so this branch posts the next advance and keeps the cycle going, since
                // autoScrollTask does not post itself again.
                if (state == ViewPager.SCROLL_STATE_DRAGGING && autoScrollEnabled) {
                    stopAutoScroll()
                } else if (state == ViewPager.SCROLL_STATE_SETTLING && autoScrollEnabled) {
                    startAutoScroll()
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                updateIndicator()
            }
        })
    }

    private fun stopAutoScroll() {
        // Removes every pending post of autoScrollTask, not only the latest.
        handler.removeCallbacks(autoScrollTask)

    }

    private fun startAutoScroll() {
        // The task runs once per post; further advances depend on the next SETTLING state calling
        // this again.
        handler.postDelayed(autoScrollTask, intervalMillis)
    }

    private val autoScrollTask = Runnable {
        scrollToNext()
    }

    private fun scrollToNext() {
        val adapter = this.adapter
        if (adapter != null) {
            val itemCount = adapter.count
            // With 1000 virtual pages, page 998 goes to 999 and page 999 jumps back to 0.
            if (viewPager.currentItem < itemCount - 1) {
                viewPager.currentItem = viewPager.currentItem + 1
            }else{
                viewPager.currentItem = 0
            }
        }
    }

    private fun updateIndicator() {
        val adapter = this.adapter
        if (adapter != null) {
            val realSize = adapter.realSize
            // For example, with 3 items, virtual page 7 maps to dot 1.
            val position = viewPager.currentItem % realSize
            val countIndicator = indicator.count
            // Skips indices that have no dot, as when the indicator holds fewer dots than the
            // adapter has items.
            if (position < 0 || position > countIndicator - 1) return
            // Only the old and new dots are redrawn, so currentPosition must name the dot that is
            // active now for exactly one to stay active.
            if (position != indicator.currentPosition) {
                (indicator.getChildAt(indicator.currentPosition) as ImageView)
                        .setImageDrawable(indicator.inactiveDrawable)
                (indicator.getChildAt(position) as ImageView).setImageDrawable(indicator.activeDrawable)
                indicator.currentPosition = position
            }
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        when (visibility) {
            View.VISIBLE -> {
                if (autoScrollEnabled && windowHidden) {
                    startAutoScroll()
                }
                windowHidden = false
            }
            View.INVISIBLE, View.GONE -> {
                if (autoScrollEnabled) {
                    stopAutoScroll()
                }
                windowHidden = true
            }
            else -> {

            }
        }
    }

    interface BannerObserver
}
