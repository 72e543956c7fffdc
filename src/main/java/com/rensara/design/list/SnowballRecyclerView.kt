/*
 * A FrameLayout that inflates a SmartRefreshLayout around a RecyclerView and lets XML declare the
 * refresh header and load-more footer as its own children. After inflation, those children are
 * taken out of the frame and their listeners are registered with the refresh layout, which then
 * hosts them.
 */
package com.rensara.design.list

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.rensara.design.R
import com.rensara.design.util.ViewInflater

class SnowballRecyclerView @JvmOverloads constructor(context: Context,
                                                     attrs: AttributeSet? = null,
                                                     defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    // 刷新Layout
    private lateinit var refreshLayout: SmartRefreshLayout
    // 列表控件
    private lateinit var recyclerView: RecyclerView

    private var headerAdded = false //下拉刷新已添加
    private var footerAdded = false  //上拉加载已添加

    init {
        val root = ViewInflater.inflate(context, R.layout.design_view_snowball_recycler, this, true)
        refreshLayout = root.findViewById(R.id.layout_refresh)!!
        recyclerView = root.findViewById(R.id.recycler_view)!!
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // This is the last index, so the inclusive range below covers every child; with no
        // children, the range 0..-1 is empty.
        val count = childCount - 1
        var header: BaseRefreshView? = null
        var footer: BaseLoadMoreView? = null
        //解析RecyclerView子布局，目前只能支持一个下拉刷新View和一个加载更多View
        (0..count).forEach {
            // If several children of one kind are present, each overwrites the previous one, so
            // only the last is kept. Removal waits until after the loop so that indices do not
            // shift during the scan.
            when (val child = getChildAt(it)) {
                is BaseRefreshView -> header = child
                is BaseLoadMoreView -> footer = child
            }
        }
        header?.let { item ->
            run {
                // Detached from this frame so the refresh layout can attach the same view as its
                // header, since a view can have only one parent.
                removeView(item)
                if (headerAdded) {
                    throw java.lang.IllegalArgumentException("Recycler view can only have one header")
                } else {
                    refreshLayout.setRefreshHeader(item.listener)
                    headerAdded = true
                }
            }
        }
        footer?.let { item ->
            run {
                removeView(item)
                if (footerAdded) {
                    throw java.lang.IllegalArgumentException("Recycler view can only have one footer")
                } else {
                    refreshLayout.setRefreshFooter(item.listener)
                    footerAdded = true
                }
            }
        }
    }
}
