/*
 * Builds a text button whose look comes from a mode read from XML. DANGER and PRIMARY install a
 * state-list background that switches between an enabled and a disabled drawable, both given the
 * styled corner radius, and PRIMARY also sets a fixed text colour. NEUTRAL keeps whatever
 * background the view already has. On API 23 and up, the theme's selectable item background
 * becomes the foreground when ripple is on, so touch feedback draws over any background. init
 * reads mode and radius and loads both drawables before updateBackground runs, because that method
 * builds from those fields.
 */
package com.rensara.design

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.util.AttributeSet
import androidx.annotation.IntDef
import androidx.appcompat.widget.AppCompatTextView
import com.rensara.design.util.DesignUtils

/**
 * 通用按钮控件
 */
class SnowballButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var selectableBackground: Drawable? = null
    /**
     * Holds NEUTRAL, DANGER or PRIMARY from the mode attribute; any other integer matches no
     * branch below and leaves the background as inflated.
     */
    private var mode = 0
    /**
     * Corner radius in pixels, since getDimension converts the dimension unit; it only takes
     * effect on drawables that are a GradientDrawable.
     */
    private var radius = 0f
    private var enabledBackground: Drawable? = null
    private var disabledBackground: Drawable? = null
    private var ripple = true

    init {
        //theme's selectable item background, used as the ripple foreground
        val array = context.obtainStyledAttributes(
            intArrayOf(android.R.attr.selectableItemBackground)
        )
        selectableBackground = array.getDrawable(0)
        array.recycle()

        // With defStyleAttr 0, R.style.DesignTheme supplies the values of attributes the XML
        // doesn't set.
        val typeArray = context.theme.obtainStyledAttributes(
            attrs, R.styleable.SnowballButton, 0, R.style.DesignTheme
        )
        // The finally block recycles the array even if a getter throws.
        try {
            mode = typeArray.getInt(R.styleable.SnowballButton_mode, NEUTRAL)
            radius = typeArray.getDimension(R.styleable.SnowballButton_radius, 0f)
            ripple = typeArray.getBoolean(R.styleable.SnowballButton_ripper, true)
        } finally {
            typeArray.recycle()
        }

        when (mode) {
            DANGER -> {
                enabledBackground = DesignUtils.getDrawable(context, R.drawable.design_background_button_holo)
                disabledBackground =
                    DesignUtils.getDrawable(context, R.drawable.design_background_button_holo_disable)
                updateBackground()
            }
            PRIMARY -> {
                enabledBackground = DesignUtils.getDrawable(context, R.drawable.design_background_button_primary)
                disabledBackground =
                    DesignUtils.getDrawable(context, R.drawable.design_background_button_primary_disable)
                updateBackground()
                // Only PRIMARY overrides the text colour; DANGER keeps the colour from XML or
                // theme.
                setTextColor(DesignUtils.getColor(context, R.color.design_blk_255))
            }
        }

        // View.foreground exists from API 23, so below that no ripple foreground is set whatever
        // ripple says.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ripple) {
                foreground = selectableBackground
            } else {
                foreground = null
            }
        }
    }

    /**
     * The two states are exclusive, so exactly one drawable matches at a time. For example, after
     * setEnabled(false) the view's state lacks state_enabled and the -state_enabled entry is
     * drawn. A null drawable just skips its state.
     */
    private fun updateBackground() {
        val background = StateListDrawable()
        enabledBackground?.let { background.addState( //enabled
            intArrayOf(android.R.attr.state_enabled),
            DesignUtils.withCornerRadius(it, radius)
        )
        }
        disabledBackground?.let { background.addState( //disabled
            intArrayOf(-android.R.attr.state_enabled),
            DesignUtils.withCornerRadius(it, radius)
        )
        }
        // Replaces any background given in XML.
        setBackground(background)
    }

    companion object {
        const val NEUTRAL = 0
        const val DANGER = 1
        const val PRIMARY = 2
    }

    @Retention(AnnotationRetention.SOURCE)
    @IntDef(NEUTRAL, DANGER, PRIMARY)
    annotation class Mode

}
