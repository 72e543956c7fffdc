/*
 * A placeholder view that takes no space and draws nothing. It measures to 0x0, has empty draw
 * methods and ignores setVisibility. It only reads the inflate_layout resource id from XML into
 * inflateLayout.
 */
package com.rensara.design

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import androidx.annotation.LayoutRes

internal class SnowballViewStub @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    @LayoutRes
    private var inflateLayout: Int = 0
    private var locked: Boolean = false

    init {
        val typeArray = context.theme.obtainStyledAttributes(
            attrs, R.styleable.SnowballViewStub, 0, R.style.DesignTheme
        )
        try {
            val layout = typeArray.getResourceId(R.styleable.SnowballViewStub_inflate_layout, 0)
            // locked is declared above the init block, so its initializer has already run and it
            // is false here; the id is always stored.
            if (!locked) {
                inflateLayout = layout
            }
        } finally {
            typeArray.recycle()
        }
        // Tells the framework this view has nothing to draw, so the draw pass can be skipped.
        setWillNotDraw(true)
    }

    /**
     * The empty body means the visibility never changes from its initial value.
     */
    @Deprecated("Use hide or show method")
    override fun setVisibility(visibility: Int) {
        //do nothing
    }

    final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(0, 0)
    }

    @SuppressLint("MissingSuperCall")
    final override fun draw(canvas: Canvas) {
    }

    final override fun dispatchDraw(canvas: Canvas) {
    }
}
