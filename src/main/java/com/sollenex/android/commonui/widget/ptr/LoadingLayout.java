/*
 * Header view for pull-to-refresh that inflates its layout into itself and shows a label, an image
 * and a progress bar. The four state methods switch the label among the pull, release and
 * refreshing texts given to the constructor, and they move the image. releaseToRefresh and
 * pullToRefresh rotate the image one way or back, and refreshing hides it and shows the progress
 * bar. Only reset restores the image and hides the bar again, so after refreshing the other
 * methods leave the bar showing.
 */
package com.sollenex.android.commonui.widget.ptr;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollenex.android.commonui.R;

public class LoadingLayout extends FrameLayout {

    final RelativeLayout originalHeader;
    private final LinearLayout expandView;
    private final TextView textView;
    private final ImageView imageView;
    private final ProgressBar progressBar;

    private final Animation rotateUpAnimation;
    private final Animation rotateDownAnimation;

    private String releaseLabel;
    private String pullLabel;
    private String refreshingLabel;

    public LoadingLayout(Context context, final int mode, String releaseLabel, String pullLabel, String refreshingLabel) {
        super(context);
        // Inflating with this view as root attaches the layout, so the child views are looked up
        // inside it.
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.widget_pull_to_refresh_header, this);
        originalHeader = (RelativeLayout) contentView.findViewById(R.id.rl_original_header);
        expandView = (LinearLayout) contentView.findViewById(R.id.ll_expand_view);
        textView = (TextView) contentView.findViewById(R.id.pull_to_refresh_text);
        imageView = (ImageView) contentView.findViewById(R.id.pull_to_refresh_image);
        progressBar = (ProgressBar) contentView.findViewById(R.id.pull_to_refresh_progress);

        final Interpolator interpolator = new LinearInterpolator();
        // Rotates half a turn about the image center in 150 ms. fillAfter keeps the final angle,
        // so the image stays flipped until rotateDownAnimation, which starts at -180, turns it
        // back.
        rotateUpAnimation = new RotateAnimation(0, -180,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setInterpolator(interpolator);
        rotateUpAnimation.setDuration(150);
        rotateUpAnimation.setFillAfter(true);
        rotateDownAnimation = new RotateAnimation(-180, 0,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setInterpolator(interpolator);
        rotateDownAnimation.setDuration(150);
        rotateDownAnimation.setFillAfter(true);

        this.releaseLabel = releaseLabel;
        this.pullLabel = pullLabel;
        this.refreshingLabel = refreshingLabel;

        if (mode != 2) {
            imageView.setImageResource(R.drawable.common_loading_logo_blue);
        } else {
            imageView.setImageResource(R.drawable.common_loading_logo_blue);
        }
    }

    public final void reset() {
        textView.setText(pullLabel);
        imageView.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
    }

    public final void releaseToRefresh() {
        textView.setText(releaseLabel);
        // Clearing first drops any running or held rotation, so the new one starts from its own
        // start angle.
        imageView.clearAnimation();
        imageView.startAnimation(rotateUpAnimation);
    }

    public final void refreshing() {
        textView.setText(refreshingLabel);
        imageView.clearAnimation();
        // INVISIBLE rather than GONE keeps the image's space in the layout.
        imageView.setVisibility(INVISIBLE);
        progressBar.setVisibility(VISIBLE);
    }

    public final void pullToRefresh() {
        textView.setText(pullLabel);
        imageView.clearAnimation();
        imageView.startAnimation(rotateDownAnimation);
    }

    public final void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public final void setImageDrawable(Drawable imageDrawable) {
        imageView.setImageDrawable(imageDrawable);
    }

    /**
     * Replaces the drawable the bar uses in indeterminate mode.
     */
    public final void setProgressDrawable(Drawable progressDrawable) {
        progressBar.setIndeterminateDrawable(progressDrawable);
    }
}
