/*
 * Horizontal image carousel that sizes itself from its width and turns pages on a timer. setData
 * replaces the list, rebuilds the pages, jumps to the first page and restarts the timer.
 * autoScroll then moves one page each interval and posts itself again while there are at least two
 * banners. The inner adapter builds pages on demand from the shared banners list, so the list must
 * change only through setData, which notifies the adapter.
 */
package com.sollenex.fund.commonlib.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.fund.commonlib.model.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * Image banner: pages of cover images that advance every few seconds; its height is the width
 * divided by the image ratio. A tap reports the banner's url.
 */
public class BannerView extends FrameLayout {
    private static final long INTERVAL_MS = 3000L;
    private final ViewPager viewPager;
    private final List<Banner> banners = new ArrayList<>();
    /**
     * Bound to the main looper, so autoScroll always moves the pager on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Width divided by height, 3.2 until setData supplies a value. Zero or a negative value turns
     * the height rule off.
     */
    private float ratio = 3.2f;
    public OnBannerClickListener onBannerClickListener;

    public interface OnBannerClickListener {
        void onBannerClick(String url);
    }

    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            // With zero or one banner the runnable neither moves nor posts again, so the loop
            // stays stopped until the next setData. The modulo wraps the last page back to the
            // first, so page 2 of 3 goes to 0.
            if (banners.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % banners.size(), true);
                handler.postDelayed(this, INTERVAL_MS);
            }
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return banners.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page key is the image view itself, as returned by instantiateItem.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                final Banner banner = banners.get(position);
                SimpleDraweeView image = new SimpleDraweeView(getContext());
                // Without a cover url the image stays empty but still takes a page.
                if (banner.coverImg.isPresent()) {
                    image.setImageURI(Uri.parse(banner.coverImg.get()));
                }
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read at tap time, so it can be set after setData. A
                        // banner without a url ignores taps.
                        if (onBannerClickListener != null && banner.url.isPresent()) {
                            onBannerClickListener.onBannerClick(banner.url.get());
                        }
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes notifyDataSetChanged drop and rebuild every page, so new
                // data shows even at unchanged positions.
                return POSITION_NONE;
            }
        });
    }

    /**
     * A null list clears the banners. Removing the callback before posting keeps a single
     * autoScroll chain however often this is called.
     */
    public void setData(float ratio, List<Banner> data) {
        this.ratio = ratio;
        banners.clear();
        if (data != null) {
            banners.addAll(data);
        }
        viewPager.getAdapter().notifyDataSetChanged();
        viewPager.setCurrentItem(0, false);
        handler.removeCallbacks(autoScroll);
        handler.postDelayed(autoScroll, INTERVAL_MS);
        // A new ratio changes the measured height, so layout is requested again.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Replaces the parent's height spec with an exact one. Example: width 1080 with ratio 3.2
        // gives 337.5, cast down to 337.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (ratio > 0 && width > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / ratio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer when the view leaves the window. Attaching again does not restart it;
        // only setData does.
        handler.removeCallbacks(autoScroll);
        super.onDetachedFromWindow();
    }
}
