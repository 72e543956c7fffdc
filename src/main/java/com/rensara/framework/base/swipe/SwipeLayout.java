/*
 * Lets the user drag an activity's content to the right from the left edge. attachToActivity moves
 * the window's decor child inside this layout, on top of a narrow gradient shadow view.
 * onInterceptTouchEvent records the down position and whether it began in the edge zone, and it
 * takes the gesture once movement is more horizontal than vertical. onTouchEvent then moves the
 * content under the finger. On release it either animates the content back or opens. SwipeCallback
 * hears each stage. Once opened, touches are ignored, because nothing here resets opened.
 */
package com.rensara.framework.base.swipe;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SwipeLayout extends FrameLayout {

    private static final String TAG = "SwipeLayout";

    /**
     * Supplies the scaled edge slop that sizes the edge zone.
     */
    private ViewConfiguration viewConfig;

    /**
     * downX and downY are set at ACTION_DOWN in onInterceptTouchEvent and read by
     * isHorizontalSwipe.
     */
    private float downX;
    private float downY;
    /**
     * True only while the current gesture began inside the edge zone; cleared on any action other
     * than down and move.
     */
    private boolean edgeSwipe;

    /**
     * In pixels; the shadow is placed at translation minus this width, so its right edge meets the
     * content's left edge.
     */
    private final int shadowWidth = 15;             // 阴影宽度

    private View contentView;                       // 内容部分
    private View shadowView;                        // 阴影部分

    private boolean opened;                         // 是否已经打开
    boolean animating;                              // 是否正在运行动画
    private boolean swipeEnabled = true;            // 是否允许滑动
    /**
     * When false, setTranslation does nothing, so the content stays still during the drag and a
     * release past the threshold calls open() at once.
     */
    boolean fullSwipeMode = false;                   // 是否跟随手指滑动

    public SwipeLayout(@NonNull Context context) {
        this(context, null, 0);
    }

    public SwipeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        viewConfig = ViewConfiguration.get(context);
        setClipChildren(false);

        ImageView view = new ImageView(getContext());
        // Alpha rises from left to right, so the darkest part of the shadow sits against the
        // content.
        view.setImageDrawable(new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{0x00000000, 0x17000000, 0x43000000}
        ));
        view.setLayoutParams(new LayoutParams(shadowWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added before the content view, so it is drawn beneath it.
        addView(view);

        shadowView = view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private boolean moving = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The edge zone is four times the scaled slop; for example, a slop of 12 px means
                // downs with x below 48 count.
                edgeSwipe = ev.getX() < viewConfig.getScaledEdgeSlop() * 4;
                if (edgeSwipe && listener != null) {
                    listener.onPrepare();
                }
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Until the move is more horizontal than vertical, children keep receiving the
                // events.
                if (edgeSwipe && isHorizontalSwipe(ev)) {
                    return true;
                }
                break;
            default:
                edgeSwipe = false;
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the event unconsumed while animating, after opening, or when
        // swiping is disabled.
        if (animating || opened || !swipeEnabled) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // The content's translation becomes the finger's absolute x, not its distance from
                // downX.
                if (edgeSwipe && isHorizontalSwipe(event)) {
                    moving = true;
                    setTranslation(event.getX());
                }
                break;
            default: {
                float x = event.getX();
                if (moving) {
                    // Integer division: a width of 1080 gives 360, so releasing at x < 360 closes
                    // and releasing further right opens.
                    float openThreshold = getWidth() / 3;
                    if (x < openThreshold) {
                        if (contentView != null) {
                            int duration = 200;
                            float width = contentView.getWidth();
                            float from = contentView.getTranslationX();
                            if (width > 0) {
                                // Duration scales with the distance still to travel: a translation
                                // of 270 on a 1080-wide content gives 200 * 0.25 = 50 ms, and a
                                // negative translation gives 0.
                                duration = (int) (200 * (Math.max(from, 0) / width));
                            }
                            float delta = contentView.getTranslationX();
                            ValueAnimator animation = ValueAnimator.ofFloat(0, delta);
                            animation.setDuration(duration);
                            // The animator runs from 0 to delta, and updateTranslationDelta
                            // applies delta minus that value, so the translation falls from delta
                            // back to 0.
                            animation.addUpdateListener(animation1 -> updateTranslationDelta(delta, animation1));
                            animation.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    animating = true;
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // Completion is posted to the view's queue rather than run
                                    // inside the animator callback.
                                    post(this::onCloseComplete);
                                }

                                private void onCloseComplete() {
                                    animating = false;
                                    if (listener != null) {
                                        listener.onClose();
                                    }
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {
                                    // A cancelled return also clears animating and reports onClose
                                    // directly.
                                    animating = false;
                                    if (listener != null) {
                                        listener.onClose();
                                    }
                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {
                                    // do nothing
                                }
                            });
                            animation.start();
                        }
                    } else {
                        if (contentView != null) {
                            if (!fullSwipeMode) {
                                open();
                            } else {
                                int duration = 200;
                                float width = contentView.getWidth();
                                float from = contentView.getTranslationX();
                                if (width > 0) {
                                    // Uses the remaining fraction: a translation of 810 of 1080
                                    // gives 200 * 0.25 = 50 ms. A translation beyond the width
                                    // goes negative, which is clamped below.
                                    duration = (int) (200 * (1 - (Math.max(from, 0) / width)));
                                }
                                if (duration < 0) {
                                    duration = 0;
                                }
                                // Slides the content from where the finger left it to a full
                                // width, past the right edge.
                                ValueAnimator animation = ValueAnimator.ofFloat(from, width);
                                animation.setDuration(duration);
                                animation.addUpdateListener(this::onSwipeUpdate);
                                animation.addListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                        animating = true;
                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        post(this::onOpenComplete);
                                    }

                                    private void onOpenComplete() {
                                        animating = false;
                                        // The open state is set only after the slide finishes.
                                        open();
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {
                                        // A cancelled slide reports onClose instead of opening.
                                        if (listener != null) {
                                            listener.onClose();
                                        }
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {
                                        // do nothing
                                    }
                                });
                                animation.start();
                            }
                        }
                    }

                }
                // Reached for up, cancel and any other non-move action, whether or not a drag
                // happened.
                edgeSwipe = false;
                moving = false;
            }
        }

        // Consuming the event keeps later moves of the gesture coming here.
        return true;
    }

    private boolean isHorizontalSwipe(MotionEvent e) {
        float deltaX = Math.abs(e.getX() - downX);
        float deltaY = Math.abs(e.getY() - downY);
        // Equal horizontal and vertical movement does not count as horizontal.
        return deltaX > deltaY;
    }

    private void setTranslation(float translation) {
        if (!fullSwipeMode) {
            return;
        }
        contentView.setTranslationX(translation);
        shadowView.setTranslationX(translation - shadowWidth);
        if (listener != null) {
            listener.onSwipe(translation);
        }
    }

    private void updateTranslationDelta(float startValue, @NonNull ValueAnimator animation) {
        float animatedValue = (float) animation.getAnimatedValue();
        float delta = startValue - animatedValue;
        setTranslation(delta);
    }

    private void onSwipeUpdate(@NonNull ValueAnimator animation) {
        float translation = (float) animation.getAnimatedValue();
        setTranslation(translation);
    }

    /**
     * Setting opened makes onTouchEvent ignore every later event.
     */
    final void open() {
        opened = true;
        if (listener != null) {
            listener.onOpen();
        }
    }

    /**
     * Repeated calls do nothing once this layout has a parent. The window background is made
     * transparent, and the theme's windowBackground resource is moved onto the decor child, so the
     * area the content uncovers shows whatever lies beneath. The decor child must leave the decor
     * view before it is added here, because a view that still has a parent cannot be added
     * elsewhere. getResourceId returns 0 when the attribute is not a resource, and
     * setBackgroundResource(0) clears the background.
     */
    public final void attachToActivity(Activity activity) {
        // 已经 attach 过了
        if (getParent() != null) {
            return;
        }

        activity.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        int background = 0;
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        background = a.getResourceId(0, 0);
        a.recycle();

        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        final View decorChild = decorView.getChildAt(0);
        decorChild.setBackgroundResource(background);
        decorView.removeView(decorChild);
        addView(decorChild);
        contentView = decorChild;
        decorView.addView(this);
    }

    @Nullable
    SwipeCallback listener;

    /**
     * onPrepare fires at a down in the edge zone, onSwipe at each applied translation, onOpen from
     * open(), and onClose after the content returns or an animation is cancelled.
     */
    public interface SwipeCallback {
        void onPrepare();

        void onOpen();

        void onClose();

        void onSwipe(float translation);
    }
}
