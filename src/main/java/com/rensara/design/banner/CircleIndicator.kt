/*
 * Draws a horizontal row of dots, one per banner page, with the first dot active. Radius, spacing,
 * both colours and the dot count come from styled attributes, falling back to 5dp, 10dp, white and
 * gray. Both drawables load the same circle resource and are tinted with a SRC colour filter, so
 * only the colour tells active from inactive. The banner reads count, currentPosition and the two
 * drawables to move the active dot when the page changes.
 */
package com.rensara.design.banner

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.rensara.design.R
import com.rensara.design.util.DesignUtils

class CircleIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    private val defaultRadius: Float
    private val defaultSpacing: Float
    private var activeColor: Int
    private var inactiveColor: Int
    private var radius: Float
    private var spacing: Float
    /**
     * setCount hands these same two objects to the dots, and the banner swaps them between dots
     * when the page changes.
     */
    internal val activeDrawable: Drawable?
    internal val inactiveDrawable: Drawable?
    internal var currentPosition: Int = 0
    /**
     * Starts at 0, so a requested count of 0 hits the early return in setCount and leaves the row
     * empty.
     */
    internal var count: Int = 0

    init {
        defaultRadius = DesignUtils.dpToPx(context, 5f)
        defaultSpacing = DesignUtils.dpToPx(context, 10f)
        activeColor = Color.WHITE
        inactiveColor = Color.GRAY
        radius = defaultRadius
        spacing = defaultSpacing
        activeDrawable = ContextCompat.getDrawable(context, R.drawable.design_circle_solid)
        inactiveDrawable = ContextCompat.getDrawable(context, R.drawable.design_circle_solid)
        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.CircleIndicator, 0, R.style.DesignTheme)
        try {
            activeColor = array.getColor(R.styleable.CircleIndicator_active_color, activeColor)
            inactiveColor = array.getColor(R.styleable.CircleIndicator_inactive_color, inactiveColor)
            radius = array.getDimension(R.styleable.CircleIndicator_circle_radius, defaultRadius)
            // setCount uses radius and spacing to lay out the dots, so both are read before it.
            spacing = array.getDimension(R.styleable.CircleIndicator_spacing, defaultSpacing)
            setCount(array.getInteger(R.styleable.CircleIndicator_number, 0))
        } finally {
            array.recycle()
        }
        // Tinting after setCount still colours the dots, because the ImageViews hold these same
        // drawable objects.
        activeDrawable?.setColorFilter(activeColor, PorterDuff.Mode.SRC)
        inactiveDrawable?.setColorFilter(inactiveColor, PorterDuff.Mode.SRC)
        orientation = HORIZONTAL
    }

    private fun setCount(count: Int) {
        // The same count keeps the existing dots; any other count rebuilds them all.
        if (count == this.count) return
        this.count = count
        removeAllViews()
        // Each dot is a square as wide as the diameter, truncated to whole pixels.
        val renderSize = (radius * 2).toInt()
        val total = this.count
        for (pos in 0..total - 1) {
            val imageView = ImageView(context)
            val params = LayoutParams(renderSize, renderSize)
            var drawable: Drawable?
            if (pos != 0) {
                params.leftMargin = spacing.toInt()
                drawable = inactiveDrawable
            } else {
                drawable = activeDrawable
            }
            imageView.layoutParams = params
            imageView.setImageDrawable(drawable)
            addView(imageView)
        }
    }
}
