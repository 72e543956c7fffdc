/*
 * A RelativeLayout whose height is derived from its measured width and a ratio read from the
 * styled attribute, which falls back to 1 (square) when the attribute is unset.
 */
package com.rensara.design.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import com.rensara.design.R

open class AspectRatioLayout @JvmOverloads constructor(context: Context,
                                                               attrs: AttributeSet? = null,
                                                               defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Width divided by height; onMeasure divides the available width by this value.
     */
    private var aspectRatio = 1f

    init {
        val array = context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.AspectRatioLayout,
                0, R.style.DesignTheme)
        // The try/finally recycles the TypedArray even if reading the float throws.
        try {
            aspectRatio = array.getFloat(R.styleable.AspectRatioLayout_fixed_aspectRadio, 1f)
        } finally {
            array.recycle()
        }
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        //获取宽高的尺寸
        val widthSize = View.MeasureSpec.getSize(heightMeasureSpec)
        // The height becomes width / ratio, fixed as EXACTLY; for example, a width of 300 with a
        // ratio of 1.5 gives 200.
        val heightSpec = View.MeasureSpec.makeMeasureSpec((View.MeasureSpec.getSize(widthMeasureSpec) / aspectRatio).toInt(), View.MeasureSpec.EXACTLY)
        // Measures a second time so that the children and the final size both use the derived
        // height instead of the first pass's result.
        super.onMeasure(widthMeasureSpec, heightSpec)
    }
}
