/*
 * Inflates an error-view stub layout into itself and reads the texts and images for the empty and
 * network-error cases from XML into public properties. The inflated layout must hold a
 * SnowballViewStub with id stub_error_view, or construction throws. The three lateinit views are
 * not assigned in this constructor, so reading one before a caller sets it throws.
 */
package com.rensara.design

import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.rensara.design.util.inflate

/**
 * 自定义页面无数据和网络错误视图
 */
class SnowballEmptyView : FrameLayout {

    companion object State

    private var animDuration: Long = 300
    private val errorStub: SnowballViewStub
    var emptyImage: Drawable? = null
    var networkImage: Drawable? = null
    var emptyText: String? = null
    var networkText: String? = null
    var extraText: String? = null
    @JvmField
    var state: Int = 0
    lateinit var imageView: ImageView
    lateinit var titleView: TextView
    lateinit var messageView: TextView

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        //stub view
        val content = context.inflate<View>(R.layout.design_stub_error_view, this, true)
        // The !! turns a missing id into a NullPointerException during construction.
        errorStub = content.findViewById(R.id.stub_error_view)!!
        //attr
        val typeArray = context.theme.obtainStyledAttributes(
            attrs, R.styleable.SnowballEmptyView, 0, R.style.DesignTheme
        )
        try {
            // getString and getDrawable return null when the attribute is unset in XML and
            // DesignTheme, so all five properties may stay null.
            emptyText = typeArray.getString(R.styleable.SnowballEmptyView_text_empty)
            networkText = typeArray.getString(R.styleable.SnowballEmptyView_text_network)
            extraText = typeArray.getString(R.styleable.SnowballEmptyView_text_extra)
            emptyImage = typeArray.getDrawable(R.styleable.SnowballEmptyView_image_empty)
            networkImage = typeArray.getDrawable(R.styleable.SnowballEmptyView_image_network)
        } finally {
            typeArray.recycle()
        }
    }
}
