/*
 * A concrete pull-to-refresh header with an arrow image, a title and a last-update line. While the
 * user drags, the arrow turns in step with the pull. During refreshing, an endless rotation
 * animator takes over, and finish cancels it and then writes a success or failure title. Only a
 * successful finish updates the last-update time.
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

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SnowballRefreshHeader @JvmOverloads constructor(context: Context,
                                                      attrs: AttributeSet? = null,
                                                      defStyleAttr: Int = 0)
    : BaseRefreshView(context, attrs, defStyleAttr) {

    private val arrowView: ImageView
    private val titleView: TextView
    private val lastUpdateView: TextView
    /**
     * Set up the same way as the footer's spinner: one linear turn per second, restarted forever
     * until it is cancelled.
     */
    private val spinAnimator: ObjectAnimator

    init {
        val root = ViewInflater.inflate(context, R.layout.design_view_refresh_header, this, true)
        arrowView = root.findViewById(R.id.iv_image)!!
        titleView = root.findViewById(R.id.tv_desc)!!
        lastUpdateView = root.findViewById(R.id.tv_last_update)!!
        spinAnimator = ObjectAnimator.ofFloat(arrowView, "rotation", 0f, 360f)
        spinAnimator.repeatCount = ValueAnimator.INFINITE
        spinAnimator.repeatMode = ValueAnimator.RESTART
        spinAnimator.interpolator = LinearInterpolator()
        spinAnimator.duration = 1000
    }

    override fun getContentView(): View {
        return this
    }

    override fun showPullDownHint() {
        titleView.text = context.getString(R.string.design_text_refresh)
    }

    /**
     * Maps the pull fraction to degrees; for example, 0.25 gives 90. At 1 or beyond, the rotation
     * stays where it last was, so overdragging does not keep turning the arrow.
     */
    override fun onPulling(percent: Float) {
        if (percent < 1) {
            arrowView.rotation = percent * 360f
        }
    }

    override fun showReleaseToRefresh() {
        titleView.text = context.getString(R.string.design_text_release_refresh)
    }

    override fun showRefreshing() {
        spinAnimator.start()
        titleView.text = context.getString(R.string.design_text_refreshing)
    }

    override fun finish(success: Boolean) {
        // Cancelling stops the spin at its current angle, and the next drag resets the angle
        // through onPulling.
        spinAnimator.cancel()
        if (success) {
            // The pattern gives month-day and 24-hour time in the device locale, which is filled
            // into the last-update string.
            val format = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault())
            lastUpdateView.text = context.getString(R.string.design_text_last_update, format.format(Date()))
            titleView.text = context.getString(R.string.design_text_refresh_finish)
        } else {
            titleView.text = context.getString(R.string.design_text_refresh_failed)
        }
    }

    companion object

}
