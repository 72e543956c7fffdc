package com.rensara.design.banner

import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.viewpager.widget.PagerAdapter

/**
 * Base for banner adapters. Holders are built once per data item by initItemView (the data is
 * repeated when it has fewer items than the pager keeps loaded) and reused for
 * every virtual page, so initItemView must run after the data is set and before the pager asks for
 * pages.
 */
abstract class BaseBannerAdapter<T : BaseBannerAdapter.ViewHolder, M> : PagerAdapter() {
    private val mViewHolders: MutableList<T>
    private val mData: MutableList<M>
    private var mBannerObserver: SnowballBanner.BannerObserver? = null

    init {
        mViewHolders = ArrayList()
        mData = ArrayList()
    }

    @CallSuper
    fun setBanners(banners: List<M>) {
        mData.clear()
        mData.addAll(banners)
        notifyDataSetChanged()
    }

    fun addBanner(banner: M) {
        mData.add(banner)
        notifyDataSetChanged()
    }

    val realSize: Int
        get() = mData.size

    override fun getCount(): Int {
        // Reports INFINITY pages for any non-empty data, so the pager sees 1000 positions that
        // wrap over the real items. Empty data gives 0 pages.
        return if (mData.isNotEmpty()) INFINITY else 0
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Holders are reused in turn across the large virtual page range
        val holder = mViewHolders[position % mViewHolders.size]

        val view = holder.view
        val parent = view.parent
        // A reused holder view may still be attached to this container from an earlier position.
        // Removing it first keeps addView from failing on a view that already has a parent.
        if (container == parent) {
            container.removeView(view)
        }
        container.addView(view)
        return view
    }

    /**
     * Left empty because holder views are shared between positions. Removing one here could detach
     * a view that another position is using.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {

    }

    abstract fun getViewHolder(parent: ViewGroup): T

    abstract fun onBindData(holder: T, data: M)

    fun initItemView(container: SnowballBanner) {
        mViewHolders.clear()
        do {
            for (b in mData) {
                val holder = getViewHolder(container)
                onBindData(holder, b)
                mViewHolders.add(holder)
            }
        } while (mViewHolders.size in 1 until MIN_HOLDERS)
    }

    fun setBannerObserver(bannerObserver: SnowballBanner.BannerObserver) {
        mBannerObserver = bannerObserver
    }

    abstract class ViewHolder {
        lateinit var view: View

    }

    companion object {
        // Page count reported while there is data, so the pager can scroll seemingly without end
        const val INFINITY = 1000

        // Current page plus one neighbour on each side
        private const val MIN_HOLDERS = 3
    }
}
