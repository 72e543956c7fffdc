/*
 * Shows a fund topic page: a collapsing header with cover image, title, subtitle and an optional
 * video button, a list of items filled by the presenter, and a pinned section header chosen by the
 * topic id. The constructor takes the topic from the route bundle, or builds one from a bare id.
 * createView wires the views, then after layout shows whatever the topic already carries and asks
 * the presenter to load it with a starting filter. While registered on EventBus, each UrlEvent
 * either reloads the topic with a new filter value or opens a web URL with the page source
 * appended. When the topic is flagged isAnimImg, the content grows out of the cover image's bounds
 * on entry and shrinks back into them on back press.
 */
package com.sollenex.fund.quoation.detail.plan;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.android.common.utils.StringUtils;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.basePages.mvp.BasePresenter;
import com.sollenex.fund.commonlib.basePages.mvp.MVPPage;
import com.sollenex.fund.commonlib.fundutils.FundUiUtils;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.IndexDiscovery;
import com.sollenex.fund.commonlib.model.fund.FundTopicResp;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.StickyHeaderRecyclerViewContainer;
import com.sollenex.fund.djbasiclib.model.event.UrlEvent;
import com.sollenex.fund.djbasiclib.utils.BitmapUtils;
import com.sollenex.fund.djbasiclib.utils.visibility.VisibilityTracker;
import com.sollenex.fund.quoation.R;
import com.sollenex.fund.plan.VideoPlayerActivity;
import com.sollenex.fund.quoation.detail.plan.adapter.FundTopicAdapter;
import com.sollenex.fund.quoation.topic.component.FiscalTypeCategoryComponent;
import com.sollenex.fund.quoation.topic.component.TopicCategoryComponent;
import com.sollenex.fund.quoation.topic.component.TopicPlanTypeCategoryComponent;

import java.net.URI;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@DJRouteNode(desc = "基金专题页",pageId = 50,path = "/topic",alternate = {"/subject/column/9","/subject/short-fund"})
public class FundTopicPage extends MVPPage implements TopicView
{
	// True only for the id "4", ignoring case; a null id gives false because
	// equalsIgnoreCase(null) returns false. It picks the plan type header and the starting filter
	// "1".
	public static boolean isCategory4(String id){
		boolean needReplacePage=false;
		if ("4".equalsIgnoreCase(id )){
			needReplacePage=true;
		}
		return needReplacePage;
	}

	// True only for the id "12", ignoring case, and false for null. It picks the period header and
	// the starting filter "all".
	public static boolean isCategory12(String id){
		boolean needReplacePage=false;
		if ("12".equalsIgnoreCase(id )){
			needReplacePage=true;
		}
		return needReplacePage;
	}

    RecyclerView rvFund;
    TextView toolbarTitle;
    ImageView navBack;
    AppBarLayout appBar;
    SimpleDraweeView headerImage;
    TextView headerTitle;
    TextView headerSubtitle;
    View subtitleGroup;
    View contentView;
    View headerView;

    View bottomGroup;
    View videoView;

    CollapsingToolbarLayout collapsingToolbar;
    Toolbar toolbar;
    ImageView shareButton;
    StickyHeaderRecyclerViewContainer stickyContainer;

    // Created in createView, so the presenter must not deliver items before the view exists.
    private FundTopicAdapter adapter;
    private boolean animEnabled = true;
    // Stays null when the bundle has no "source"; onMessageEvent checks it with TextUtils.isEmpty
    // before appending it to a URL.
    String source = "";

    // The title and subtitle are overwritten by every showTopic call, so the share button always
    // passes the latest text; imgX, imgY, imgWidth and imgHeight give the animation's starting
    // bounds.
    IndexDiscovery.ItemTopic topic;
    private VisibilityTracker tracker;
    public FundTopicPage(WindowController controller, final Bundle bundle) {
        super(controller, bundle);
        // A parcelled topic wins; otherwise only the id is known and the rest of the header
        // arrives from the presenter.
        topic = bundle.getParcelable("key_topic");
        if (topic == null)
        {
            String id = bundle.getString("id");
            Logger2.log("短期理财", "mTopic.id = " + id);
            topic = new IndexDiscovery.ItemTopic();
            topic.id = id;
        }
        // goBackDefault does not end the constructor, so the source and tracker below are still
        // set up.
        if (TextUtils.isEmpty(topic.id))
        {
            controller.goBackDefault();
        }
        source = bundle.getString("source");
        Logger2.log("source : " + source);
        tracker = new VisibilityTracker();
        EventTracker.getInstance().track(new DJEvent(10111, 0));
    }

    @Override
    public View createView() {
        View page = LayoutInflater.from(windowController.getActivity()).inflate(R.layout.page_fund_topic,
            null, false);
        rvFund = (RecyclerView) page.findViewById(R.id.rv_fund);
        toolbarTitle = (TextView) page.findViewById(R.id.tv_toolbar_title);
        navBack = (ImageView) page.findViewById(R.id.iv_nav_bak);
        appBar = (AppBarLayout) page.findViewById(R.id.appbar);
        headerImage = (SimpleDraweeView) page.findViewById(R.id.iv_header);
        headerTitle = (TextView) page.findViewById(R.id.tv_header_title);
        headerSubtitle = (TextView) page.findViewById(R.id.tv_header_subtitle);
        subtitleGroup = page.findViewById(R.id.vg_subtitle);
        contentView = page.findViewById(R.id.content);
        headerView = page.findViewById(R.id.v_header);
        bottomGroup = page.findViewById(R.id.vg_bottom);
        videoView = page.findViewById(R.id.v_video);
        collapsingToolbar = (CollapsingToolbarLayout) page.findViewById(R.id.toolbarlayout);
        toolbar = (Toolbar) page.findViewById(R.id.toolbar);
        shareButton = (ImageView) page.findViewById(R.id.iv_nav_transmit);
        stickyContainer = (StickyHeaderRecyclerViewContainer) page.findViewById(R.id.sticky);
        adapter = new FundTopicAdapter(windowController.getActivity());
        // The app bar gets a fixed height, and the video button sits a quarter of that height up,
        // less 28dp. At a density of 2 that is 320px / 4 - 56px = 24px of bottom margin.
        int appbarHeight = ResourceHelper.getDimensionPixelSize(R.dimen.common_160dp);
        ViewGroup.LayoutParams appbarParams = appBar.getLayoutParams();
        appbarParams.height = appbarHeight;
        appBar.setLayoutParams(appbarParams);
        int msg = (int) (appbarHeight / 4.0f - ResourceHelper.dpToPx(28));
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) videoView.getLayoutParams();
        lp.bottomMargin = msg;
        videoView.setLayoutParams(lp);


        navBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // onBackPressed runs first so that the reverse cover animation can start before
                // the window controller handles the back press.
                onBackPressed();
                windowController.handleBackPress();
            }
        });

        // With no item animator, the list is redrawn in place when the adapter swaps items after a
        // filter change.
        rvFund.setItemAnimator(null);
        rvFund.setLayoutManager(new LinearLayoutManager(windowController.getActivity(), LinearLayoutManager
            .VERTICAL, false));
        rvFund.setAdapter(adapter);

        toolbarTitle.setText("基金专题");

        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener()
        {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i)
            {
                // ratio is 0 with the header fully open and 1 when it is fully collapsed; with i =
                // -120 and a scroll range of 240 it is 0.5. The title fades in from transparent,
                // and the icons go from white to the nav icon color.
                float ratio = Math.abs((float) i / appBarLayout.getTotalScrollRange());
                int normalColor = ResourceHelper.getThemeColor(R.attr.attr_nav_text_color,
                    windowController.getActivity());
                toolbarTitle.setTextColor(ResourceHelper.evaluateColor(ratio, ResourceHelper
                    .getColor(R.color.transparent),normalColor));
                shareButton.setColorFilter(ResourceHelper.evaluateThemeColor(ratio, R.attr
                        .attr_white, R.attr.attr_nav_icon_color,windowController.getActivity())
                    , PorterDuff.Mode.SRC_IN);
                navBack.setColorFilter(ResourceHelper.evaluateThemeColor(ratio, R.attr
                        .attr_white, R.attr.attr_nav_icon_color,windowController.getActivity())
                    , PorterDuff.Mode.SRC_IN);
            }
        });

        // The share button is shown only when the presenter reports topic mode.
        if (((TopicPresenter) presenter).isTopicMode())
        {
            shareButton.setVisibility(View.VISIBLE);
        }
        else
        {
            shareButton.setVisibility(View.GONE);
        }

        shareButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((TopicPresenter)presenter).share(windowController.getActivity(),topic);
            }
        });
        // The container pins one section header: the plan type switch for topic "4", the period
        // switch for topic "12", the category title for the others.
        if (isCategory4(topic.id)) {
            stickyContainer.setStickyHeader(new TopicPlanTypeCategoryComponent());
        } else if (isCategory12(topic.id)) {
            stickyContainer.setStickyHeader(new FiscalTypeCategoryComponent());
        } else {
            stickyContainer.setStickyHeader(new TopicCategoryComponent());
        }

        // Copies what the topic already carries into a response, so the header fills in at once
        // without waiting for the network.
        FundTopicResp resp = new FundTopicResp();
        resp.detail = topic.detail;
        resp.coverImg = topic.coverImg;
        resp.title = topic.title;
        resp.subTitle = topic.subTitle;
        resp.funds = topic.funds;
        resp.videoUrl = topic.videoUrl;
        // Posting waits until the list is laid out, because showTopic may start CoverAnimation,
        // and that reads the content view's on-screen position and size when it is built.
        rvFund.post(new Runnable()
        {
            @Override
            public void run()
            {
                showTopic(resp,true);
                // These starting filters are values that onMessageEvent also treats as reload
                // requests for the same topic.
                if(isCategory4(topic.id))
                {
                    ((TopicPresenter) presenter).loadTopic(topic.id, "1");
                } else if(isCategory12(topic.id))
                {
                    ((TopicPresenter) presenter).loadTopic(topic.id, "all");
                } else {
                    ((TopicPresenter) presenter).loadTopic(topic.id, "");
                }
            }
        });



        return page;
    }

    @Override
    public void onShow() {
        super.onShow();
        // Marks the tracker ready once the page is shown.
        tracker.markReady("first_visible");
    }

    @Override
    public Context getContext() {
        return windowController.getActivity();
    }

    @Override
    public BasePresenter createPresenter() {
        return new TopicPresenterImpl(windowController, arguments);
    }

    @Override
    public Titlebar.TitlebarConfig createTitlebar() {
        // No shared title bar is used; the page draws its own toolbar and back button.
        return null;
    }

    @Override
    public int getPageId() {
        // Matches the pageId in the route annotation.
        return 50;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume can run many times, and EventBus throws if the same subscriber is registered
        // twice, so registration happens only once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Unregistering here ends UrlEvent delivery for the rest of the page's life.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showTopic(final FundTopicResp resp,boolean isFinished) {
        // A null response leaves the header as it is.
        if (resp == null) { return; }
        if (!TextUtils.isEmpty(resp.coverImg)) {
            // The cover is requested at the display width, so the image URL asks for a picture
            // sized to the screen.
            headerImage.setImageURI(Uri.parse(BitmapUtils.toSizedImageUrl(resp.coverImg,
                    FundUiUtils.getAppDisplayWidth(windowController.getActivity()))),windowController.getActivity());
        }
        toolbarTitle.setText(resp.title);
        headerTitle.setText(resp.title);
        topic.title = resp.title;
        topic.subTitle = resp.subTitle;

        // The whole subtitle group is hidden when there is no subtitle, not just the text.
        if (TextUtils.isEmpty(resp.subTitle)) {
            subtitleGroup.setVisibility(View.GONE);
        } else {
            subtitleGroup.setVisibility(View.VISIBLE);
            headerSubtitle.setText(resp.subTitle);
        }

        // The entry animation plays only for the first local display (isFinished true), on a topic
        // flagged isAnimImg, with animEnabled set; in every other case the content is simply made
        // visible.
        if (!isFinished||!topic.isAnimImg || !animEnabled) {
            contentView.setVisibility(View.VISIBLE);
        } else {
            playEnterAnimation(false);
        }

        // With no video URL the button is hidden; otherwise a tap opens VideoPlayerActivity with
        // the URL under "key_video_url".
        if (TextUtils.isEmpty(resp.videoUrl)) {
            videoView.setVisibility(View.GONE);
        } else {
            videoView.setVisibility(View.VISIBLE);
            videoView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(windowController.getActivity(), VideoPlayerActivity.class);
                    intent.putExtra("key_video_url", resp.videoUrl);
                    windowController.getActivity().startActivity(intent);
                }
            });
        }

    }

    @Override
    public boolean onBackPressed() {
        // When the flags allow it, the reverse animation starts here; every path returns false.
        if (animEnabled) {
            if (topic == null || topic.isAnimImg) {
                playEnterAnimation(true);

                return false;
            }
        }
        return false;
    }

    @Override
    public void showError(String msg) {
        // An empty or null message is replaced by the shared network error text.
        if (TextUtils.isEmpty(msg)) {
            msg = ResourceHelper.getString(R.string.network_erro);
        }
        Toast.makeText(windowController.getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showItems(List<Object> items) {
        // Replaces the list contents with the presenter's full item list.
        adapter.setItems(items);
    }

    // Animates the content between the cover image's bounds and its own; exit plays it in reverse.
    private void playEnterAnimation(final boolean exit) {

        // The duration grows with how far down the screen the cover sat: imgY = 960 on a 1920px
        // display gives 0.5 * 160 + 300 = 380ms.
        float duration = topic.imgY * 1.0f / FundUiUtils.getDisplayHeight(windowController.getActivity()) * 160 + 300;
        Logger2.log("duration=" + duration);
        CoverAnimation animation = new CoverAnimation(contentView, topic.imgX, topic.imgY, topic.imgWidth,
            topic.imgHeight);

        // Fill is off, but CoverAnimation writes translation, alpha and layout params directly on
        // the view, so the last frame's values stay on it.
        animation.setFillAfter(false);
        animation.setFillEnabled(false);
        animation.setDuration((long) duration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The content is made visible only as the animation starts, so it first appears at
                // the cover's bounds.
                contentView.setVisibility(View.VISIBLE);
                if (!exit) {
                    // On entry only, the bottom group slides up from 800px over 500ms, and the
                    // subtitle from 400px over 600ms.
                    bottomGroup.setTranslationY(800);
                    bottomGroup.animate()
                            .translationY(0)
                            .setDuration(500)
                            .setInterpolator(new FastOutSlowInInterpolator())
                            .start();

                    subtitleGroup.setTranslationY(400);
                    subtitleGroup.animate()
                            .translationY(0)
                            .setDuration(600)
                            .setInterpolator(new FastOutSlowInInterpolator())
                            .start();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                contentView.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // On exit the same animation runs with a reversed interpolator, going from full content
        // bounds back to the cover's bounds.
        if (exit) {
            animation.setInterpolator(new ReversedInterpolator(new FastOutSlowInInterpolator()));
        } else {
            animation.setInterpolator(new FastOutSlowInInterpolator());
        }
        contentView.startAnimation(animation);
    }

    // Moves and resizes a view from the given image bounds to the view's own position and size.
    public final class CoverAnimation extends Animation {
        /**
         * The view is taken to be already laid out at its final place; the target fields are read
         * from it once, in the constructor.
         */
        View      view;
        int       startX;
        int       startY;
        int       imgWidth;
        int       imgHeight;
        int       viewWidth;
        int       viewHeight;
        int       targetX;
        int       targetY;

        public CoverAnimation(View view, int startX, int startY, int imgWidth, int imgHeight) {
            super();
            this.view = view;
            this.startX = startX;
            this.startY = startY;
            this.imgWidth = imgWidth;
            this.imgHeight = imgHeight;

            Rect rect=new Rect();
            // The start position of the view's visible rectangle in screen coordinates is the
            // target that the cover position moves toward.
            view.getGlobalVisibleRect(rect);
            Pair<Integer, Integer> pair = new Pair<Integer, Integer>(rect.left, rect.top);
            targetX = pair.first;
            targetY = pair.second;

            viewHeight = view.getHeight();
            viewWidth = view.getWidth();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);

            // Width and height go linearly from the image size to the view size: with an image
            // width of 300, a view width of 1080 and t = 0.5, the width is 690.
            int nowWidth = (int) (imgWidth + (viewWidth - imgWidth) * interpolatedTime);
            int nowHeight = (int) (imgHeight + (viewHeight - imgHeight) * interpolatedTime);

            // now_x and now_y are screen positions; subtracting the target gives the translation
            // relative to the view's laid-out place, which reaches 0 at t = 1.
            float now_x = startX + (targetX - startX) * interpolatedTime;
            float now_y = startY + (targetY - startY) * interpolatedTime;

            view.setTranslationX(now_x - targetX);
            view.setTranslationY(now_y - targetY);
            // Alpha follows t² * 5 below 0.2, giving 0.05 at t = 0.1; from 0.2 on it is 1.
            if (interpolatedTime < 0.2) {
                view.setAlpha(interpolatedTime * interpolatedTime * 5);
            } else {
                view.setAlpha(1);
            }

            // The size changes through layout params, so each frame requests a new layout of the
            // view.
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = nowHeight;
            params.width = nowWidth;
            view.setLayoutParams(params);

        }

        @Override
        public boolean willChangeBounds() {
            return false;
        }
    }

    // Runs the wrapped interpolator backwards.
    public final class ReversedInterpolator implements Interpolator
    {
        private Interpolator base;

        public ReversedInterpolator(Interpolator base)
        {
            this.base = base;
        }

        @Override
        public float getInterpolation(float input)
        {
            // Flips the output: with the fast-out-slow-in base, input 0 gives 1 and input 1 gives
            // 0, so the cover animation plays from end to start.
            return 1 - base.getInterpolation(input);
        }
    }


    @Override
    public int getTitlebarHeight() {
        // Under the same flags as the cover animation, the empty animation resource is returned so
        // the window transition does not overlap it.
        if (topic != null && topic.isAnimImg && animEnabled) { return R.anim.empty_anim; }
        return super.getTitlebarHeight();
    }

    @Override
    public int getExitAnimation() {
        // Returns the empty animation under the same condition as the method above.
        if (topic != null && topic.isAnimImg && animEnabled) { return R.anim.empty_anim; }
        return super.getTitlebarHeight();
    }

    // Delivered on the main thread while the page is registered, from onResume until onDestroy.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UrlEvent event)
    {
        EventTracker.getInstance().track(new DJEvent(10111, 1));
        // "1", "2" and "3" are the plan type values for topic "4"; these reload the topic with
        // that value as the filter.
        if ("1".equalsIgnoreCase(event.url) || "2".equalsIgnoreCase(event.url)
                || "3".equalsIgnoreCase(event.url))
        {
            ((TopicPresenter) presenter).loadTopic(topic.id, event.url);
        }
        else if("all".equalsIgnoreCase(event.url)||"month".equalsIgnoreCase(event.url)||"7".equalsIgnoreCase(event.url)||"14".equalsIgnoreCase(event.url)||"28".equalsIgnoreCase(event.url))
        {
            ((TopicPresenter) presenter).loadTopic(topic.id, event.url);
        }
        else
        {
            // Append the page source to the query of URLs that lack one
            if (StringUtils.isEmpty(event.url) || event.url.contains("source") || TextUtils.isEmpty(source))
            {
            }
            else
            {
                try
                {
                    URI uri = new URI(event.url);
                    String query = uri.getQuery();
                    String newQuery = "source=" + source;
                    if (query != null)
                    {
                        newQuery = query + "&" + newQuery;
                    }
                    // The multi-argument URI constructor quotes characters that are illegal in
                    // each component, so the rebuilt string stays a valid URI.
                    uri = new URI(uri.getScheme(), uri.getAuthority(), uri.getPath(), newQuery, uri.getFragment());
                    event.url = uri.toString();
                }
                catch (Exception e)
                {
                    // A URL that cannot be parsed is logged, and the original string is opened
                    // unchanged.
                    Logger2.error(e);
                }
            }

            UrlRouter.getInstance().openWebUrl(windowController, event.url);
        }

    }

}
