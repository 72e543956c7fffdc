/*
 * Base for a pull-to-refresh header built on the SmartRefresh internal API. The constructor places
 * a text column, an arrow image and a progress image centred in the same spot, and settles the
 * vertical padding. The refresh layout calls onInitialized with its kernel, then onReleased or
 * onStartAnimator to show and spin the progress image, and then onFinish to stop and hide it and
 * report how long to linger. Setters return T so subclasses can chain them. Accent and text
 * colours live in fields shared by the setters and setPrimaryColors.
 */
package com.sollenex.fund.commonlib.ui.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.ArrowDrawable;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;
import com.sollenex.fund.commonlib.fundutils.FundUiUtils;

/**
 * 经典标题内部实现
 */
public abstract class InternalClassics<T extends InternalClassics> extends InternalAbstract implements RefreshInternal {

    /**
     * This vertical padding is reapplied by onMeasure whenever the height is not exact. The
     * constructor overwrites both values in every branch.
     */
    protected int paddingTopPx=20;
    protected int paddingBottomPx=20;

    protected ImageView arrowView;
    protected ImageView progressView;
    protected TextView titleView;
    protected LinearLayout textLayout;

    protected RefreshKernel refreshKernel;
    protected ArrowDrawable arrowDrawable;
    protected ProgressDrawable progressDrawable;
    /**
     * Milliseconds returned from onFinish; setFinishDurationZero sets it to 0.
     */
    protected int finishDuration = 500;
    /**
     * Stays null until setAccentColor or setTextColor is called from outside. A non-null value
     * stops setPrimaryColors from overriding that colour.
     */
    protected Integer primaryColor;
    protected Integer textColor;
    protected int accentColor;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // With an exact height, the vertical padding drops to zero before measuring. Otherwise the
        // stored top and bottom padding are restored, so a view that switches between modes gets
        // its padding back.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
           // 解决MATCH_PARENT时预留边距问题
            setPadding(getPaddingLeft(),0,getPaddingRight(),0);
        } else {
            setPadding(getPaddingLeft(),paddingTopPx,getPaddingRight(),paddingBottomPx);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public InternalClassics(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSpinnerStyle = SpinnerStyle.Translate;

        arrowView = new ImageView(context);
        progressView = new ImageView(context);
        titleView = new TextView(context);
        titleView.setTextColor(0xff666666); //默认字体颜色
        textLayout = new LinearLayout(context);
        textLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        textLayout.setOrientation(LinearLayout.VERTICAL);

        final ImageView arrowView = this.arrowView;
        final TextView titleView = this.titleView;
        final ImageView progressView = this.progressView;
        final LinearLayout textLayout = this.textLayout;

        titleView.setId(1);
        arrowView.setId(2);
        progressView.setId(3);
        textLayout.setId(android.R.id.widget_frame);
        LinearLayout.LayoutParams lpLinTv = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textLayout.addView(titleView, lpLinTv);

        // The arrow and progress images share a size of 20 scaled through FundUiUtils, centred
        // over the text column.
        LayoutParams lpArrow = new LayoutParams((int)FundUiUtils.getScaledFontSize(getContext(),20), (int)FundUiUtils.getScaledFontSize(getContext(),20));
        lpArrow.addRule(CENTER_IN_PARENT);

        LayoutParams lpInfo = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpInfo.addRule(CENTER_IN_PARENT);
        addView(textLayout, lpInfo);
        addView(arrowView, lpArrow);

        // Building from a plain ViewGroup.LayoutParams copies only width and height, so the
        // centring rule must be added again.
        LayoutParams lpProgress = new LayoutParams((ViewGroup.LayoutParams) lpArrow);
        lpProgress.addRule(CENTER_IN_PARENT);
        // The linear interpolator keeps the long rotation in onStartAnimator turning at a steady
        // speed.
        progressView.animate().setInterpolator(new LinearInterpolator());
        addView(progressView, lpProgress);

        // Each vertical side left at zero gets the scaled default of 20, and a non-zero side keeps
        // its value. Both results are stored so onMeasure can restore them. For example, top 0 and
        // bottom 12px gives the scaled-20 top and a 12px bottom.
        if(getPaddingTop()==0){
            if(getPaddingBottom()==0){
                setPadding(getPaddingLeft(), paddingTopPx=(int)FundUiUtils.getScaledFontSize(getContext(),20), getPaddingRight(), paddingBottomPx=(int)FundUiUtils.getScaledFontSize(getContext(),20));
            }else{
                setPadding(getPaddingLeft(), paddingTopPx=(int)FundUiUtils.getScaledFontSize(getContext(),20), getPaddingRight(), paddingBottomPx=getPaddingBottom());
            }
        }else {
            if(getPaddingBottom()==0){
                setPadding(getPaddingLeft(), paddingTopPx=getPaddingTop(), getPaddingRight(), paddingBottomPx=(int)FundUiUtils.getScaledFontSize(getContext(),20));
            }else{
                paddingTopPx=getPaddingTop();
                paddingBottomPx=getPaddingBottom();
            }
        }

        // At runtime the progress image starts hidden and appears only in onStartAnimator. The
        // editor preview hides the arrow instead.
        if(isInEditMode()) {
            arrowView.setVisibility(GONE);
        }else {
            progressView.setVisibility(GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending property animations are cancelled, and a running animatable drawable is stopped,
        // so nothing keeps animating after the view leaves the window.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            arrowView.animate().cancel();
            progressView.animate().cancel();
        }

        Drawable drawable = progressView.getDrawable();
        if (drawable instanceof Animatable) {
            if (((Animatable) drawable).isRunning()) {
                ((Animatable) drawable).stop();
            }
        }
    }

    @Override
    public final void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {
        refreshKernel = kernel;
        // setAccentColor only requests a redraw once the kernel is stored, so a colour chosen
        // before this call is applied here through accentColor.
        refreshKernel.requestDrawBackgroundFor(this,accentColor);
    }

    @Override
    public final void onStartAnimator(@NonNull RefreshLayout layout, int height, int extendHeight) {

        final ImageView progressView = this.progressView;
        // The visibility check means repeated calls, such as onReleased followed by
        // onStartAnimator, start the animation only once.
        if (progressView.getVisibility() != VISIBLE) {
            progressView.setVisibility(VISIBLE);

            Drawable drawable = progressView.getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).start();
            } else {
                // Without an animatable drawable, the image spins to 36000 degrees over 100000ms.
                // That is 100 turns at one turn per second.
                progressView.animate().rotation(36000).setDuration(100000);
            }
        }
    }

    @Override
    public final void onReleased(@NonNull RefreshLayout layout, int height, int extendHeight) {
        onStartAnimator(layout, height, extendHeight);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {

        final ImageView progressView = this.progressView;
        Drawable drawable = progressView.getDrawable();
        // Both branches end in the same state: animation stopped, image hidden and ready for the
        // next onStartAnimator. The rotation branch also snaps the rotation back to 0 at once.
        if (drawable instanceof Animatable) {
            if (((Animatable) drawable).isRunning()) {
                ((Animatable) drawable).stop();
            }
        } else {
            progressView.animate().rotation(0).setDuration(0);
        }
        progressView.setVisibility(GONE);
        // The refresh layout receives 500ms by default, or 0 after setFinishDurationZero.
        return finishDuration;
    }

    @Override
    @Deprecated
    public final void setPrimaryColors(@ColorInt int... colors) {
        // colors[0] becomes the accent only when the background is not a BitmapDrawable and no
        // accent came from setAccentColor. colors[1], if given, becomes the text colour only when
        // setTextColor was not called. Resetting the fields to null afterwards lets the next
        // setPrimaryColors call replace these colours, while explicit setter calls still win.
        if (colors.length > 0) {
            if (!(getBackground() instanceof BitmapDrawable) && primaryColor == null) {
                setAccentColor(colors[0]);
                primaryColor = null;
            }
            if (textColor == null) {
                if (colors.length > 1) {
                    setTextColor(colors[1]);
                }
                textColor = null;
            }
        }
    }

    public final T setProgressDrawable(Drawable drawable) {
        // Clearing the field means later setTextColor calls no longer tint the progress image.
        this.progressDrawable = null;
        this.progressView.setImageDrawable(drawable);
        return (T) this;
    }

    public final T setArrowDrawable(Drawable drawable) {
        // Clearing the field means later setTextColor calls no longer tint the arrow image.
        this.arrowDrawable = null;
        this.arrowView.setImageDrawable(drawable);
        return (T) this;
    }

    public final T setAccentColor(@ColorInt int at) {
        // The colour is recorded both as the explicit accent, which blocks setPrimaryColors, and
        // as the colour onInitialized passes to the kernel.
        primaryColor = at;
        accentColor = at;
        if (refreshKernel != null) {
            refreshKernel.requestDrawBackgroundFor(this,primaryColor);
        }
        return (T) this;
    }

    public T setTextColor(@ColorInt int at) {
        this.textColor = at;
        this.titleView.setTextColor(at);
        if (this.arrowDrawable != null) {
            this.arrowDrawable.setColor(at);
        }
        if (this.progressDrawable != null) {
            this.progressDrawable.setColor(at);
        }
        return (T) this;
    }

    public final T setFinishDurationZero() {

        finishDuration = 0;
        return (T) this;
    }

    /**
     * Resets the right margin of the arrow and progress icons.
     */
    public final T setDrawableMarginRight() {

        ImageView arrowView = this.arrowView;
        ImageView progressView = this.progressView;
        MarginLayoutParams alp = (MarginLayoutParams) arrowView.getLayoutParams();
        MarginLayoutParams plp = (MarginLayoutParams) progressView.getLayoutParams();
        // Both margins get the same value, and setLayoutParams is needed for the change to be laid
        // out.
        alp.rightMargin = plp.rightMargin = (int)FundUiUtils.getScaledFontSize(getContext(),0);
        arrowView.setLayoutParams(alp);
        progressView.setLayoutParams(plp);

        return (T)this;
    }
}
