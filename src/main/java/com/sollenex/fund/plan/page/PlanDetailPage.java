/*
 * Shows one investment plan's details and lets the user buy it, subscribe to it and share a
 * snapshot of it. createView builds the views, wires their listeners and calls loadPlan at once,
 * so the presenter may answer before the page is visible. showPlan always stores the plan but
 * draws it only once isShown is true, and onPageShown replays a stored plan. showPlan ends by
 * calling selectRange with the plan's growthDay. selectRange restyles the four range buttons and
 * asks the presenter for growth data, which comes back through showGrowth into the chart adapter.
 * The scroll position fades in the toolbar background.
 */
package com.sollenex.fund.plan.page;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.fund.R;
import com.sollenex.fund.app.AppManager;
import com.sollenex.fund.core.PageController;
import com.sollenex.fund.core.RetryListener;
import com.sollenex.fund.core.TitleBarConfig;
import com.sollenex.fund.core.base.BasePage;
import com.sollenex.fund.core.base.BasePresenter;
import com.sollenex.fund.model.db.Growth;
import com.sollenex.fund.model.db.PlanInfo;
import com.sollenex.fund.plan.PlanDetailPresenter;
import com.sollenex.fund.plan.PlanDetailPresenterImpl;
import com.sollenex.fund.plan.PlanDetailView;
import com.sollenex.fund.share.ShareCallback;
import com.sollenex.fund.share.ShareChannelListener;
import com.sollenex.fund.share.ShareContent;
import com.sollenex.fund.share.ShareManager;
import com.sollenex.fund.ui.ResUtils;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.ui.widget.SBScrollView;
import com.sollenex.fund.ui.widget.ScrollListener;
import com.sollenex.fund.ui.widget.chart.ChartLine;
import com.sollenex.fund.ui.widget.chart.LineChartView;
import com.sollenex.fund.utils.ImageUtil;
import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.utils.NumberUtil;

import java.util.ArrayList;

/**
 * 计划详情
 */
public final class PlanDetailPage extends BasePage implements PlanDetailView {

    @Override
    protected final BasePresenter createPresenter() {
        // The presenter gets the page controller and the launch arguments; every later call to it
        // casts presenter to PlanDetailPresenter.
        return new PlanDetailPresenterImpl(this.controller, this.args);
    }

    @Override
    public final TitleBarConfig getTitleBarConfig() {
        // No title bar config is supplied; the inflated layout carries its own toolbar, title
        // text, back button and share icon.
        return null;
    }

    /**
     * Toolbar background color read once in createView; setBarAlpha mixes a scroll-driven alpha
     * into it.
     */
    private int baseColor;

    @Override
    public final int getPageId() {
        return 42;
    }

    /**
     * Gates drawing in showPlan: a plan that arrives before the page is shown is only stored, and
     * is drawn later from onPageShown.
     */
    private boolean isShown = false;

    @Override
    public final void onPageShown() {
        super.onPageShown();
        // Set before the showPlan call at the end of this method, so that call actually fills the
        // views instead of only storing the plan.
        this.isShown = true;

        // Without the intro the four sections are simply made visible. With it, they are faded in
        // by a staggered animation.
        if (!this.isIntroDone) {
        	this.topSection.setVisibility(View.VISIBLE);
        	this.midSection.setVisibility(View.VISIBLE);
        	this.bottomSection.setVisibility(View.VISIBLE);
        	this.bannerImage.setVisibility(View.VISIBLE);
        } else {
            // Animates an integer from 0 to 1000; each section's alpha is derived from that value
            // with its own start offset and span.
            ValueAnimator introAnim = ValueAnimator.ofInt(0, 1000);
            introAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(final ValueAnimator animation) {
                    int current = (Integer) animation.getAnimatedValue();

                    // Banner reaches full opacity at 500, top section runs from 150 to 650, middle
                    // from 350 to 1000, bottom from 600 to 1000. At 500, for example, banner is
                    // 1.0, top 0.7, middle about 0.23 and bottom still below zero.
                    bannerImage.setAlpha(current / 500f);
                    topSection.setAlpha((current - 150) / 500f);
                    midSection.setAlpha((current - 350) / 650f);
                    bottomSection.setAlpha((current - 600) / 400f);

                }
            });

            introAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                	// The root layout is disabled while the sections fade in, and enabled again
                	// when the animation ends.
                	rootLayout.setEnabled(false);

                	topSection.setVisibility(View.VISIBLE);
                	midSection.setVisibility(View.VISIBLE);
                	bottomSection.setVisibility(View.VISIBLE);
                	bannerImage.setVisibility(View.VISIBLE);
                	// Alphas are zeroed here so that views made visible for the animation don't
                	// flash at full opacity before the first update.
                	bannerImage.setAlpha(0f);
                	topSection.setAlpha(0f);
                	midSection.setAlpha(0f);
                	bottomSection.setAlpha(0f);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                	rootLayout.setEnabled(true);
                    // The loading bar stays visible only if no plan has arrived by the time the
                    // animation finishes.
                    if (planInfo == null) {
                	    loadingBar.setVisibility(View.VISIBLE);
                	} else {
                	    loadingBar.setVisibility(View.GONE);
                	}
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                	
                }
            });

            // 1300 ms with deceleration, so the early offsets (banner, top) move fastest.
            introAnim.setDuration(1300);
            introAnim.setInterpolator(new DecelerateInterpolator());
            introAnim.start();
        }
        
        // Covers the case where loadPlan answered while the page was hidden; showPlan had then
        // only stored the plan.
        if (planInfo != null) {
            showPlan(planInfo);
        }
    }

    private boolean isIntroDone = false;

    @Override
    public final View createView() {
        final View root = ViewInflater.inflate(R.layout.plan_detail, null);
        
        this.rootLayout = (FrameLayout) root.findViewById(R.id.rootLayout);
        
        this.topSection = (ViewGroup) root.findViewById(R.id.topSection);        
        this.midSection = (ViewGroup) root.findViewById(R.id.chartSection);
        this.bottomSection = (ViewGroup) root.findViewById(R.id.bottomSection);
        
        this.scrollView = (SBScrollView) root.findViewById(R.id.scrollView);
        this.chartView = (LineChartView) root.findViewById(R.id.chartView);
        
        this.bannerImage = (SimpleDraweeView) root.findViewById(R.id.bannerImage);
        this.recomText = (TextView) root.findViewById(R.id.recomText);
        this.yieldNameText = (TextView) root.findViewById(R.id.yieldNameText);
        this.yieldText = (TextView) root.findViewById(R.id.yieldText);
        this.yieldNameTText = (TextView) root.findViewById(R.id.yieldNameTText);
        this.yieldTText = (TextView) root.findViewById(R.id.yieldTText);
        this.salesText = (TextView) root.findViewById(R.id.salesText);
        this.tipsText = (TextView) root.findViewById(R.id.tipsText);

        this.descContainer = (LinearLayout) root.findViewById(R.id.descContainer);
        this.commentContainer = (LinearLayout) root.findViewById(R.id.commentContainer);

        this.growthValues[0] = (TextView) root.findViewById(R.id.lineValue1);
        this.growthValues[1] = (TextView) root.findViewById(R.id.lineValue2);
        this.growthValues[2] = (TextView) root.findViewById(R.id.lineValue3);

        this.growthLineNames[0] = (TextView) root.findViewById(R.id.line1Name);
        this.growthLineNames[1] = (TextView) root.findViewById(R.id.line2Name);
        this.growthLineNames[2] = (TextView) root.findViewById(R.id.line3Name);

        this.growthLineGroups[0] = root.findViewById(R.id.line1Group);
        this.growthLineGroups[1] = root.findViewById(R.id.line2Group);
        this.growthLineGroups[2] = root.findViewById(R.id.line3Group);

        this.tagContainer = (LinearLayout) root.findViewById(R.id.tagContainer);

        this.buyButton = (TextView) root.findViewById(R.id.buyButton);
        this.subscribeView = root.findViewById(R.id.subscribeView);

        this.toolbar = (Toolbar) root.findViewById(R.id.toolbar);
        this.titleText = (TextView) root.findViewById(R.id.titleText);
        this.backButton = (ImageView) root.findViewById(R.id.backButton);
        this.shareIcon = (ImageView) root.findViewById(R.id.shareIcon);

        this.rangeButton30 = (TextView) root.findViewById(R.id.rangeButton30);
        this.rangeButton90 = (TextView) root.findViewById(R.id.rangeButton90);
        this.rangeButton180 = (TextView) root.findViewById(R.id.rangeButton180);
        this.rangeButton360 = (TextView) root.findViewById(R.id.rangeButton360);
        this.captureTarget = root.findViewById(R.id.captureTarget);
        this.loadingBar = (ProgressBar)root.findViewById(R.id.loadingBar);
        // Each range button stores its day count under the tag_value key, so one shared click
        // listener can tell them apart.
        this.rangeButton30.setTag(R.string.tag_value, 30);
        this.rangeButton90.setTag(R.string.tag_value, 90);
        this.rangeButton180.setTag(R.string.tag_value, 180);
        this.rangeButton360.setTag(R.string.tag_value, 360);



        // Placeholder title until showPlan replaces it with the plan name.
        this.setPlanTitle("计划详情");

        View.OnClickListener ocl = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads back the Integer stored at setup; selectRange both highlights the button
                // and requests growth data for that range.
                int range = (Integer) v.getTag(R.string.tag_value);
                selectRange(range);
            }
        };

        this.rangeButton30.setOnClickListener(ocl);
        this.rangeButton90.setOnClickListener(ocl);
        this.rangeButton180.setOnClickListener(ocl);
        this.rangeButton360.setOnClickListener(ocl);
        
        // The chart reads its lines and date range from chartAdapter, which showGrowth fills
        // before calling chartView.refresh.
        this.chartView.adapter = this.chartAdapter;

        this.buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clickability is switched off for one second to absorb repeated taps before buy
                // is forwarded to the presenter.
                buyButton.setClickable(false);
                buyButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        buyButton.setClickable(true);
                    }
                }, 1000);

                ((PlanDetailPresenter) presenter).buy();
            }
        });

        this.subscribeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PlanDetailPresenter) presenter).subscribe();
            }
        });

        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.back(true);
            }
        });


        // Alias used by the nested anonymous listeners to reach the page's fields.
        final PlanDetailPage page = this;

        this.shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same one-second tap guard as the buy button.
                shareIcon.setClickable(false);
                shareIcon.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shareIcon.setClickable(true);
                    }
                }, 1000L);

                // Sharing needs the loaded plan, both for the capture caption and for the share
                // title; before that only a toast is shown.
                if (page.planInfo != null) {
                    // Renders captureTarget into a bitmap with the plan name and a white color. If
                    // the capture returns null, nothing is shown.
                    final android.graphics.Bitmap screenshot = ImageUtil.captureView(page.captureTarget, page.planInfo.planName, true, ResUtils.getColor(R.color.white));

                    if (screenshot != null) {
                    	// Result callback for the Weibo and WeChat shares; both handlers are
                    	// empty, so outcomes are ignored.
                    	final ShareCallback callback = new ShareCallback() {
							@Override
							public void onSuccess() {
							}
							@Override
							public void onFailure() {
							}
						};
						
						// Each channel handler builds a fresh ShareContent around the same
						// screenshot, always marked image-only with the plan name as title.
						ShareManager.getInstance().showShareDialog(page.controller.context, new ShareChannelListener() {
							@Override
							public void onOthers() {
								// Unlike the other channels, no share_for_x text is set here and
								// no callback is passed.
								ShareContent data = new ShareContent();
								data.title = page.planInfo.planName;
								data.bitmap = screenshot;
								data.imageOnly = true;
								ShareManager.getInstance().shareToOthers(page.controller.context, data);
							}
							
							@Override
							public void onWeibo() {
								ShareContent data = new ShareContent();
								data.text = ResUtils.getString(R.string.share_for_x);
								data.title = page.planInfo.planName;
								data.bitmap = screenshot;
								data.imageOnly = true;

								ShareManager.getInstance().shareToWeibo(page.controller.context, data, false, callback);
							}
							
							@Override
							public void onWechatTimeline() {
								ShareContent data = new ShareContent();
								data.text = ResUtils.getString(R.string.share_for_x);
								data.title = page.planInfo.planName;
								data.bitmap = screenshot;
								data.imageOnly = true;

								// WeChat timeline passes true, while the session handler below
								// passes false for the same flag.
								ShareManager.getInstance().shareToWechat(page.controller.context, data, true, callback);
							}
							
							@Override
							public void onWechatSession() {
								ShareContent data = new ShareContent();
								data.text = ResUtils.getString(R.string.share_for_x);
								data.title = page.planInfo.planName;
								data.bitmap = screenshot;
								data.imageOnly = true;

								ShareManager.getInstance().shareToWechat(page.controller.context, data, false, callback);
							}
						});
                    }
                } else {
                    Toast.makeText(page.controller.context, "计划加载中,请稍等", Toast.LENGTH_SHORT).show();
                }
            }
        });

        baseColor = ResUtils.getColor(R.color.toolbar_bg);
        // Scroll distance at which the toolbar becomes opaque: screen width divided by 2.34, minus
        // 48 dp. For a 1080 px screen at density 3 that is 461 - 144 = 317 px.
        final int HEADER_THRESHOLD = (int) (AppManager.getInstance().getScreenWidth() / 2.34f) - ResUtils.dp2px(48);

        this.scrollView.scrollListener = new ScrollListener() {
            @Override
            public final void onScroll(int scrollY) {
                // Linear in scroll position: with a threshold of 317, scrollY 158 gives alpha 127,
                // and anything at or past 317 is capped at 255.
                int alpha = (int) (1f * scrollY / HEADER_THRESHOLD * 255f);
                if (alpha > 255) alpha = 255;
                setBarAlpha(alpha);
            }
        };
        // The toolbar starts fully transparent over the banner.
        setBarAlpha(0x00);

        if (!this.isIntroDone) {
        	this.topSection.setVisibility(View.VISIBLE);
        	this.midSection.setVisibility(View.VISIBLE);
        	this.bottomSection.setVisibility(View.VISIBLE);
        	this.bannerImage.setVisibility(View.VISIBLE);        	
        }
        
        // Loading starts at view creation, before the page is shown; results are held until
        // isShown is set.
        this.loadPlan();
        
        return root;
    }

    FrameLayout rootLayout;
    ViewGroup topSection;
    ViewGroup midSection;
    ViewGroup bottomSection;
    
    SBScrollView scrollView;
    LineChartView chartView;
    /**
     * Last plan delivered by the presenter. It is null until then, and the share icon and the
     * intro's loading bar check it.
     */
    PlanInfo planInfo;

    SimpleDraweeView bannerImage;
    private TextView recomText;
    private TextView yieldNameText;
    private TextView yieldText;
    private TextView yieldNameTText;
    private TextView yieldTText;
    private TextView salesText;
    private TextView tipsText;
    private LinearLayout descContainer;
    private LinearLayout commentContainer;

    /**
     * Three legend slots; showGrowth caps the chart at three lines so the indexes into these
     * arrays stay in range.
     */
    private TextView[] growthLineNames = new TextView[3];
    private View[] growthLineGroups = new View[3];
    private TextView[] growthValues = new TextView[3];

    ProgressBar loadingBar;
    
    
    private LinearLayout tagContainer;
    TextView buyButton;
    private View subscribeView;

    private Toolbar toolbar;
    private TextView titleText;
    private ImageView backButton;
    ImageView shareIcon;
    private TextView rangeButton30;
    private TextView rangeButton90;
    private TextView rangeButton180;
    private TextView rangeButton360;
    View captureTarget;

    public PlanDetailPage(final PageController v, final Bundle args) {
        super(v, args);
    }




    /**
     * Built during field initialisation with this page; the same instance is handed to chartView
     * in createView.
     */
    private PlanChartAdapter chartAdapter = new PlanChartAdapter(this);

    /**
     * Link span for HTML plan descriptions. It draws without an underline and sends clicks to
     * AppManager.openUrl with the page's controller, instead of using URLSpan's default handling.
     */
    private static class URLSpanNoUnderline extends URLSpan {
        final PlanDetailPage page;

        URLSpanNoUnderline(final PlanDetailPage page, final String url) {
            super(url);
            this.page = page;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // The parent call sets link color and underline first, so only the underline is turned
            // off afterwards.
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(final View widget) {
            Logger2.log("open url " + this.getURL());
            AppManager.getInstance().openUrl(page.controller, this.getURL());
        }
    }




    @Override
    public final void showPlan(final PlanInfo planInfo) {
        // Stored even when the page is hidden, so onPageShown can draw it later.
        this.planInfo = planInfo;
        
        if (this.isShown) {
            this.hideErrorView();
            // Fades the loading bar out over 300 ms.
            this.loadingBar.animate().alpha(0.0f).setDuration(300).start();
            
            // Banner and recommendation text are hidden when opFund is missing or the field is
            // empty; otherwise the banner path is resolved through ImageUtil.getImageUrl.
            if (planInfo.opFund == null || TextUtils.isEmpty(planInfo.opFund.bannerImg)) {
                this.bannerImage.setVisibility(View.GONE);
            } else {
            	bannerImage.setImageURI(Uri.parse(ImageUtil.getImageUrl(planInfo.opFund.bannerImg)));
            }
            if (planInfo.opFund == null || TextUtils.isEmpty(planInfo.opFund.recomDesc)) {
                this.recomText.setVisibility(View.GONE);
            } else {
                this.recomText.setText(Html.fromHtml(planInfo.opFund.recomDesc));
            }
            this.yieldNameText.setText(planInfo.yieldName);

            {
                com.binaryfork.spanny.Spanny builder = new com.binaryfork.spanny.Spanny();
                // A "+" is prepended and red used only for positive yields; zero and negative are
                // green, and a negative number already carries its "-". "3.456" becomes "+3.46%"
                // in 30/45/14 dp parts, while "-1.2" becomes "-1.20%".
                if (Float.parseFloat(planInfo.yield) > 0) {
                    builder.append("+", new AbsoluteSizeSpan(30, true));
                    this.yieldText.setTextColor(ResUtils.getColor(R.color.red));
                } else {
                    this.yieldText.setTextColor(ResUtils.getColor(R.color.green));
                }
                builder.append(String.format("%.2f", Float.parseFloat(planInfo.yield)), new AbsoluteSizeSpan(45, true)).append("%", new AbsoluteSizeSpan(14, true));

                this.yieldText.setText(builder);
            }

            this.yieldNameTText.setText(planInfo.yieldNameT);
            {
                com.binaryfork.spanny.Spanny builder = new com.binaryfork.spanny.Spanny();
                // Same sign and color rule for the second yield, in smaller sizes (14/18/14 dp).
                if (Float.parseFloat(planInfo.yieldT) > 0) {
                    builder.append("+", new AbsoluteSizeSpan(14, true));
                    this.yieldTText.setTextColor(ResUtils.getColor(R.color.red));
                } else {
                    this.yieldTText.setTextColor(ResUtils.getColor(R.color.green));
                }
                builder.append(String.format("%.2f", Float.parseFloat(planInfo.yieldT)), new AbsoluteSizeSpan(18, true)).append("%", new AbsoluteSizeSpan(14, true));

                this.yieldTText.setText(builder);
            }

            this.salesText.setText(planInfo.sales);
            this.tipsText.setText(planInfo.tips);

            setPlanTitle(planInfo.planName);

            // Descriptions, comments and tags are appended to their containers rather than
            // replacing existing children.
            this.addPlanDescs(planInfo);
            this.addPlanComments(planInfo);

            this.addFundTags(planInfo);
            // Highlights the plan's default range and starts the growth request for it.
            this.selectRange(planInfo.growthDay);
        }
    }

    /**
     * One inflated tag per named fund tag; tags with empty names are skipped. Every tag after the
     * first shown one gets a 12 dp left margin, so the row has no leading gap.
     */
    private void addFundTags(final PlanInfo planInfo) {
        if (planInfo.opFund != null && planInfo.opFund.fundTags != null && planInfo.opFund.fundTags.length != 0) {
            LinearLayout.LayoutParams lp;
            View tag;

            boolean first = true;
            for (final PlanInfo.OpFund.FundTag fundTag : planInfo.opFund.fundTags) {
                if (TextUtils.isEmpty(fundTag.name)) continue;
                tag = ViewInflater.inflate(R.layout.plan_detail_tag, this.tagContainer);
                ((TextView) tag.findViewById(R.id.title)).setText(fundTag.name);
                if (!first) {
                    lp = ((LinearLayout.LayoutParams) tag.getLayoutParams());
                    lp.leftMargin = ResUtils.dp2px(12);
                    tag.setLayoutParams(lp);
                } else {
                    first = false;
                }
                this.tagContainer.addView(tag);
            }        
        }
    }

    private void addPlanDescs(final PlanInfo planInfo) {
        // Nothing is added when there are no descriptions.
        if (planInfo.planDesc == null || planInfo.planDesc.length == 0) return;

        {
            final int length = planInfo.planDesc.length;
            View itemView;
            TextView title;
            TextView value;

            for (int i = 0; i < length; ++i) {
                final PlanInfo.PlanDesc desc = planInfo.planDesc[i];

                itemView = ViewInflater.inflate(R.layout.plan_detail_desc, this.descContainer);

                title = (TextView) itemView.findViewById(R.id.name);
                value = (TextView) itemView.findViewById(R.id.value);

                title.setText(desc.name);
                // Descriptions are HTML; links only respond to taps because the link movement
                // method is set on the view.
                value.setText(Html.fromHtml(desc.desc));
                value.setMovementMethod(LinkMovementMethod.getInstance());
                value.setLinkTextColor(ResUtils.getColor(R.color.link));
                
                // The cast relies on the text being stored as a Spannable after the link movement
                // method is set. Each URLSpan is swapped in place for a URLSpanNoUnderline over
                // the same start and end.
                Spannable spannable = (Spannable) value.getText();
                URLSpan[] urls = spannable.getSpans(0, spannable.length(), URLSpan.class);
                for (final URLSpan span : urls) {
                    int start = spannable.getSpanStart(span);
                    int end = spannable.getSpanEnd(span);
                    spannable.removeSpan(span);
                    spannable.setSpan(new URLSpanNoUnderline(PlanDetailPage.this, span.getURL()), start, end, 0);
                }
                value.setText(spannable);

                // The view with id block is hidden on the last entry only.
                if (i == length - 1) {
                    itemView.findViewById(R.id.block).setVisibility(View.GONE);
                }
                this.descContainer.addView(itemView);
            }
        }
    }

    private void addPlanComments(final PlanInfo planInfo) {
        // Nothing is added when there are no comments.
        if (planInfo.planComment == null || planInfo.planComment.length == 0) return;

        {
            final int length = planInfo.planComment.length;
            View itemView;
            TextView title;
            TextView value;

            for (int i = 0; i < length; ++i) {
                final PlanInfo.PlanComment comment = planInfo.planComment[i];
                itemView = ViewInflater.inflate(R.layout.plan_detail_comment, this.descContainer);

                title = (TextView) itemView.findViewById(R.id.title);
                value = (TextView) itemView.findViewById(R.id.value);

                title.setText(comment.nickName);
                value.setText(comment.text);

                // As with descriptions, the block view is hidden on the last comment only.
                if (i == length - 1) {
                    itemView.findViewById(R.id.block).setVisibility(View.GONE);
                }
                this.commentContainer.addView(itemView);
            }
        }
    }
    
    void setBarAlpha(final int alpha) {
    	// Keeps the toolbar color's RGB and applies the 0 to 255 alpha from the scroll listener.
    	int value = ResUtils.withAlpha(baseColor, alpha);
    	toolbar.setBackgroundColor(value);
    }
    
    private void setPlanTitle(final String planName) {
        this.titleText.setText(planName);
    }
    
    @Override
    public final void showNetworkError() {
    	// Both error views retry by calling loadPlan again.
    	this.showNetworkErrorView(new RetryListener() {
			@Override
			public void onRetry() {
				loadPlan();
			}
    	}, true);
    }
    
    @Override
    public final void showError(final String msg) {
    	super.showErrorView(msg, "", new RetryListener() {
			@Override
			public void onRetry() {
				loadPlan();
			}
    	}, true);
    }

    @Override
    public final void showGrowth(final Growth growth) {
        // Without any growth points the chart is cleared and redrawn empty, and the legend is left
        // untouched.
        if (growth == null || growth.fundNavGrowth == null || growth.fundNavGrowth.length == 0) {
            chartAdapter.setLines(null);
            chartView.refresh();
            return;
        }

        // At most three lines, matching the three legend slots. With five growthLines, only the
        // first three are drawn.
        int LINE_COUNT = growth.growthLines.length > 3 ? 3 : growth.growthLines.length;
        int GROWTH_COUNT = growth.fundNavGrowth.length;

        ChartLine[] lines = new ChartLine[LINE_COUNT];

        // 线
        for (int i = 0; i != LINE_COUNT; ++i) {
            lines[i] = new ChartLine();
            // Line color comes by index from ResUtils.getLineColors; the first line is drawn at
            // width 6, the others at 3.
            lines[i].color = ResUtils.getLineColors()[i];

            if (i == 0) {
                lines[i].width = 6;
            } else {
                lines[i].width = 3;
            }

            lines[i].values = new ArrayList<Double>(GROWTH_COUNT);
            this.growthLineGroups[i].setVisibility(View.VISIBLE);
            this.growthLineNames[i].setText(growth.growthLines[i].lineName);

            try {
                // The legend shows each line's value at the last point, times 100, with a "+" only
                // when positive. Red means positive, green negative, grey zero. A missing key or
                // non-numeric value is logged and leaves that legend text unchanged.
                float value = growth.fundNavGrowth[GROWTH_COUNT - 1].get(growth.growthLines[i].lineKey).getAsFloat();
                if (value > 0) {
                    this.growthValues[i].setTextColor(ResUtils.getColor(R.color.red));
                } else if (value < 0) {
                    this.growthValues[i].setTextColor(ResUtils.getColor(R.color.green));
                } else {
                    this.growthValues[i].setTextColor(ResUtils.getColor(R.color.text_grey_2));
                }

                if (value > 0) {
                    this.growthValues[i].setText(String.format("+%s%%", NumberUtil.format(value * 100, true)));
                } else {
                    this.growthValues[i].setText(String.format("%s%%", NumberUtil.format(value * 100, true)));
                }
            } catch (Exception e) {
                Logger2.logError(e);
            }
        }

        // 点数据
        for (int i = 0; i != GROWTH_COUNT; ++i) {
            final JsonObject item = growth.fundNavGrowth[i];
            for (int j = 0; j != LINE_COUNT; ++j) {
                JsonElement v = item.get(growth.growthLines[j].lineKey);
                if (v != null) {
                    try {
                        lines[j].values.add(v.getAsDouble());
                    } catch (Exception e) {
                        Logger2.logError(e);
                        lines[j].values.add(0d);
                    }
                } else {
                    lines[j].values.add(0d);
                }

                // Buy and sell markers are read only for the first line. pointFlag 1 records point
                // i as a buy, 2 as a sell, and other values are ignored.
                if (j == 0) {
                    v = item.get("pointFlag");
                    if (v != null) {
                        try {
                            int flag = v.getAsInt();
                            if (flag == 1) {
                                lines[j].buyPoints.add(i);
                            } else if (flag == 2) {
                                lines[j].sellPoints.add(i);
                            }
                        } catch (Exception e) {
                            Logger2.logError(e);
                        }
                    }
                }
            }
        }

        ArrayList<ChartLine> chartLines = new ArrayList<ChartLine>();
        // Lines are handed over in reverse, so the thick first line ends up last in the list.
        for (int i = LINE_COUNT - 1; i >= 0; --i) {
            chartLines.add(lines[i]);
        }
        chartAdapter.setLines(chartLines);
        try {
            // The date range comes from the first and last points. If either date can't be read,
            // empty strings are used.
            chartAdapter.setDateRange(growth.fundNavGrowth[0].get("date").getAsString(), growth.fundNavGrowth[GROWTH_COUNT - 1].get("date").getAsString());
        } catch (Exception e) {
            Logger2.logError(e);
            chartAdapter.setDateRange("", "");
        }

        chartView.refresh();
    }

    final void loadPlan() {
        ((PlanDetailPresenter) this.presenter).loadPlan();
    }

    final void selectRange(final int range) {
        // Every button is first reset to the normal style, then only the matching one is restyled
        // as selected.
        this.rangeButton30.setTextColor(ResUtils.getColor(R.color.text_red));
        this.rangeButton90.setTextColor(ResUtils.getColor(R.color.text_red));
        this.rangeButton180.setTextColor(ResUtils.getColor(R.color.text_red));
        this.rangeButton360.setTextColor(ResUtils.getColor(R.color.text_red));

        this.rangeButton30.setBackgroundDrawable(ResUtils.getDrawable(R.drawable.control_normal_bg));
        this.rangeButton90.setBackgroundDrawable(ResUtils.getDrawable(R.drawable.control_normal_bg));
        this.rangeButton180.setBackgroundDrawable(ResUtils.getDrawable(R.drawable.control_normal_bg));
        this.rangeButton360.setBackgroundDrawable(ResUtils.getDrawable(R.drawable.control_normal_bg));

        // Any range other than 90, 180 or 360 highlights the 30-day button. A range of 45, for
        // example, highlights 30, but loadGrowth still receives 45.
        TextView rangeButton = this.rangeButton30;
        switch (range) {
            case 90:
                rangeButton = this.rangeButton90;
                break;
            case 180:
                rangeButton = this.rangeButton180;
                break;
            case 360:
                rangeButton = this.rangeButton360;
                break;
        }

        rangeButton.setTextColor(ResUtils.getColor(R.color.text_white));
        rangeButton.setBackgroundDrawable(ResUtils.getDrawable(R.drawable.control_selected_bg));

        ((PlanDetailPresenter) this.presenter).loadGrowth(range);
    }
}
