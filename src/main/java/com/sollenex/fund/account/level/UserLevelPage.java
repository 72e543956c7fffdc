/*
 * Shows the user's customer level as a swipeable row of card images with a description under them.
 * createView inflates the layout, binds the view holder, and sets up the ViewPager with
 * CardPageAdapter and ZoomOutPageTransformer. It then asks the presenter to load the level.
 * Results arrive through showLevel, which hands its work to the VisibilityTracker. onVisible marks
 * that tracker ready under "first_visible", and the adapter, selected page and description are
 * filled in through that tracker.
 */
package com.sollenex.fund.account.level;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.fund.account.R;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.basePages.mvp.BasePresenter;
import com.sollenex.fund.commonlib.basePages.mvp.MVPPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.UserLevel;
import com.sollenex.fund.djbasiclib.utils.visibility.VisibilityTracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@DJRouteNode(pageId = 76, desc = "客户等级页面", path = "/userlevel")
public class UserLevelPage extends MVPPage implements UserLevelContract.UserLevelView {

    /**
     * Holds the views found in the layout; its fields stay null until createView calls bind.
     */
    UserLevelViewHolder views = new UserLevelViewHolder();

    private CardPageAdapter pagerAdapter;
    private VisibilityTracker visibilityTracker = new VisibilityTracker();

    public UserLevelPage(WindowController windowController, Bundle bundle) {
        super(windowController, bundle);
    }


    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        return Titlebar.createConfig("客户等级");
    }

    @Override
    public final View createView() {
        View rootView = ViewInflater.inflate(R.layout.page_user_level, null);
        views.bind(rootView);
        pagerAdapter = new CardPageAdapter();
        // Keeps up to three pages on each side of the current one attached, so nearby cards are
        // not rebuilt through instantiateItem as the user swipes.
        views.pager.setOffscreenPageLimit(3);
        views.pager.setPageMargin(ResourceHelper.dpToPx(0));
        views.pager.setAdapter(pagerAdapter);

        // Forwards every touch on the surrounding parent to the pager, so swipes that start
        // outside the pager's own bounds still move the cards; the pager's return value tells the
        // parent whether the event was consumed.
        views.pagerParent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return views.pager.dispatchTouchEvent(event);
            }
        });

        // The true flag reverses drawing order. Loading starts only after the adapter is set,
        // because showLevel writes into pagerAdapter.
        views.pager.setPageTransformer(true, new ZoomOutPageTransformer());
        ((UserLevelContract.UserLevelPresenter) presenter).loadLevel();

        return rootView;
    }


    @Override
    public final void onVisible() {
        super.onVisible();

        // Marks the tracker ready under the key that showLevel's deferred runnables wait on.
        visibilityTracker.markReady("first_visible");
    }

    @Override
    public final void showLevel(final UserLevel level) {
        // The work goes through the tracker rather than running at once; a null level leaves the
        // pager and description untouched.
        visibilityTracker.runWhenReady(new Runnable() {
            @Override
            public void run() {
                if (level == null) {
                    return;
                }
                pagerAdapter.setData(level);
                // level.level is both the selected page and an index into levelDesc, so it must be
                // a valid index for levelImages and levelDesc; level 2 selects the third card and
                // the third description.
                views.pager.setCurrentItem(level.level);
                views.levelDescView.setText(level.levelDesc[level.level]);
            }
        });
    }

    @Override
    public final Context getContext() {
        // The Activity serves as the Context the presenter uses to reach the cache.
        return windowController.getActivity();
    }

    @Override
    public final BasePresenter createPresenter() {
        return new UserLevelPresenterImpl();
    }

    @Override
    public final int getPageId() {
        return 76;
    }

    /**
     * Shrinks cards as they move off centre and pulls them back toward the middle. At position 0
     * the scale is 1 and nothing moves; from ±0.2 outward the scale stays at 0.8. Example, a
     * 1000×500 page at position -0.5: scale 0.8, vertMargin 50, horzMargin 100, translationX 100 -
     * 25 = 75.
     */
    public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();
            int pageHeight = view.getHeight();

            float scale = Math.max(0.8f, 1 - Math.abs(position));

            float vertMargin = pageHeight * (1 - scale) / 2;
            float horzMargin = pageWidth * (1 - scale) / 2;

            // Pages on the left (negative position) shift right and pages on the right shift left
            // by the same amount, closing the gap left by the shrunken card from both sides.
            if (position < 0) {
                view.setTranslationX(horzMargin - vertMargin / 2);
            } else {
                view.setTranslationX(-horzMargin + vertMargin / 2);
            }

            // Scale the page down (between 0.8 and 1)
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }


    /**
     * Builds card views lazily and caches them in mCards by position; setData resets both lists so
     * the cache has exactly one slot per image.
     */
    class CardPageAdapter extends PagerAdapter {
        private List<String> mImages = new ArrayList<>();
        private List<View> mCards = new ArrayList<>();
        /**
         * The user's own level; only the card at this position shows the tag_current marker.
         */
        private int currentPos;

        public void setData(UserLevel level) {
            currentPos = level.level;
            mImages.clear();
            mImages.addAll(Arrays.asList(level.levelImages));
            mCards.clear();

            // Null placeholders make mCards the same size as mImages, so instantiateItem can get
            // and set by position.
            for (int i = 0; i < mImages.size(); i++) {
                mCards.add(null);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the card view itself, since instantiateItem returns the view it
            // adds.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A cached card is re-added as it is; its image and current tag are set only when it
            // is first inflated after the last setData.
            View view = mCards.get(position);
            if (null == view) {
                view = ViewInflater.inflate(R.layout.view_user_level_card, container, false);

                SimpleDraweeView img = (SimpleDraweeView) view.findViewById(R.id.card_img);

                view.findViewById(R.id.tag_current).setVisibility(currentPos == position ? View.VISIBLE : View.INVISIBLE);
                img.setImageURI(mImages.get(position));

                mCards.set(position, view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page's card but keeps any cached copy in mCards for reuse when the page comes back.
            container.removeView((View) object);
        }
    }

}
