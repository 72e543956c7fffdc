/*
 * A concrete load-more footer that inflates a layout with an icon and a text line, sets the text
 * from string resources for each state, and spins the icon while loading. showLoading starts an
 * endless rotation, and finish cancels it before writing a success or failure text.
 */
package com.rensara.design.list

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView

import com.rensara.design.R
import com.rensara.design.util.ViewInflater

class SnowballLoadFooter @JvmOverloads constructor(context: Context,
                                                   attrs: AttributeSet? = null,
                                                   defStyleAttr: Int = 0)
    : BaseLoadMoreView(context, attrs, defStyleAttr) {

    private val descView: TextView
    private val iconView: ImageView
    /**
     * Turns once per second, linearly, and restarts forever, so it keeps running until finish
     * cancels it.
     */
    private val spinAnimator: ObjectAnimator

    init {
        val root = ViewInflater.inflate(context, R.layout.design_view_load_footer, this, true)
        descView = root.findViewById(R.id.tv_desc)!!
        iconView = root.findViewById(R.id.iv_image)!!
        spinAnimator = ObjectAnimator.ofFloat(iconView, "rotation", 0f, 360f)
        spinAnimator.repeatCount = ValueAnimator.INFINITE
        spinAnimator.repeatMode = ValueAnimator.RESTART
        spinAnimator.interpolator = LinearInterpolator()
        spinAnimator.duration = 1000
    }

    override fun getContentView(): View {
        // The footer is its own content view, so the refresh layout hosts this whole frame.
        return this
    }

    /**
     * Reached through setNoMoreData. With false, the empty text stays, because the base class then
     * skips all state callbacks.
     */
    override fun setHasMore(hasMore: Boolean) {
        if (hasMore) {
            descView.text = context.getString(R.string.design_text_load)
        } else {
            descView.text = context.getString(R.string.design_text_load_empty)
        }
    }

    override fun showPullUpHint() {
        descView.text = context.getString(R.string.design_text_load)
    }

    override fun showReleaseToLoad() {
        descView.text = context.getString(R.string.design_text_release_load)
    }

    override fun showLoading() {
        spinAnimator.start()
        descView.text = context.getString(R.string.design_text_loading)
    }

    override fun finish(success: Boolean) {
        // Cancelling leaves the icon at whatever angle it had reached.
        spinAnimator.cancel()
        val res = if (success) {
            context.getString(R.string.design_text_load_finish)
        } else {
            context.getString(R.string.design_text_load_failed)
        }
        descView.text = res
    }

    companion object

}
