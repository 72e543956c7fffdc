/*
 * Centers the toolbar title by sending titles and logos to an inflated TextView child instead of
 * the base Toolbar's own title and logo views. The base constructor runs before this class's
 * properties are set, so anything it applies goes to the base implementation while ready is false.
 * init then moves those pending values onto titleView and clears them from the base. After that,
 * setTitle and setLogo write to titleView, and getTitle reads from it.
 */
package com.rensara.design.toolbar

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.Toolbar
import com.rensara.design.R
import com.rensara.design.util.ViewInflater

/**
 * Snowball Toolbar
 * 标题居中显示
 */

class SnowballToolbar @JvmOverloads constructor(context: Context,
                                                attrs: AttributeSet? = null,
                                                defStyleAttr: Int = 0) : Toolbar(context, attrs, defStyleAttr) {
    // 标题文字
    private val titleView: TextView = ViewInflater.inflate(context, R.layout.design_view_center_text, this, false) as TextView

    // Set once titleView exists; the base constructor may apply a title or logo before then
    private var ready: Boolean = false

    init {
        addView(titleView)
        ready = true
        // The super getters read the base Toolbar's stored values, because the overridden getTitle
        // would return titleView's text instead.
        val pendingTitle: CharSequence? = super.getTitle()
        val pendingLogo: Drawable? = super.getLogo()
        if (pendingTitle != null) {
            super.setTitle(null)
            titleView.text = pendingTitle
        }
        if (pendingLogo != null) {
            super.setLogo(null as Drawable?)
            titleView.setCompoundDrawablesWithIntrinsicBounds(pendingLogo, null, null, null)
        }
    }

    //通过资源ID设置工具栏标题
    override fun setTitle(resId: Int) {
        // Resolves the string and goes through the CharSequence overload, so the ready check
        // happens there.
        setTitle(context.getString(resId))
    }

    //为标题文字添加序列(TextView)
    override fun setTitle(title: CharSequence?) = if (ready) titleView.setText(title) else super.setTitle(title)

    //获得工具栏标题字符序列, (空则返回 "")
    override fun getTitle(): CharSequence = titleView.text ?: ""

    /**
     * The logo becomes a left compound drawable of the title, so it stays beside the centered
     * text; 0 for the other sides means no drawable there.
     */
    override fun setLogo(@DrawableRes logoID: Int) = if (ready) titleView.setCompoundDrawablesWithIntrinsicBounds(logoID, 0, 0, 0) else super.setLogo(logoID)

    override fun setLogo(drawable: Drawable?) = if (ready) titleView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null) else super.setLogo(drawable)

}
