/*
 * Lets the user drag the topmost child of a ViewFlipper sideways to uncover the child below it,
 * and animates the rest of the way on release or on a programmatic showNext/showPrevious.
 * onInterceptTouchEvent records the touch-down point and asks shouldIntercept whether a mostly
 * horizontal rightward move becomes a drag. onTouchEvent then scrolls frontView by the drag offset
 * and backView at a parallax fraction, and on release picks a swipeState and starts the
 * FlipScroller. computeScroll steps the scroller each frame and moves the same two views. When the
 * animation ends it calls finishFlip, which restores visibilities, passes the final swipeState to
 * every FlipListener and clears the per-flip flags; dispatchDraw shades the uncovered strip
 * meanwhile.
 */
package com.sollenex.fund.commonlib.fundwindow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ViewFlipper;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.fundutils.FundUiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Core view flipper component that enables swiping gestures.
 *
 */
public class GestureViewFlipper extends ViewFlipper {

    /**
     * Static, so every instance shares it; the constructor overwrites the 30 with the platform's
     * scaled touch slop, and the value is both the intercept threshold and a deduction from
     * non-reverse drag offsets.
     */
    private static int touchSlop = 30;
    /*Width of the left and right edge zones where edge-mode drags may start*/
    private int edgeWidth = 0;
    /*Used to distinguish horizontal and vertical gestures*/
    private int downX = 0;
    private int downY = 0;
    /*A percentage checker for how far the user has swiped*/
    private float progressPercent = 0.0f;
    /*Describes how far in pixels a user has swiped*/
    private int scrollOffset = 0;
    /*Actual initial offset when finger put down*/
    private int startOffset = 0;
    /* Controls the front and back view offsets */
    private float offsetRatio = 0.35f;
    /*This is the starting X translation of the back-view*/
    private int backScrollX = 0;
    /*Beyond this fraction of the page width, the release decision uses the fling velocity*/
    private float releaseFraction = 0.50f;
    /**
     * Only consulted for releases of at most half a page; with pageWidth 1080 the threshold is 216
     * px, so a 300 px release completes the flip and a 200 px one returns the page.
     */
    private float flingFraction = 0.20f;//松手时自动滚动到下一页时需要的最小偏移（百分比）
    /**
     * Set by shouldIntercept or tryStartDrag and cleared on release; onTouchEvent moves views only
     * while it is true, and intercepting UP/CANCEL depends on it.
     */
    private boolean dragging = false;
    // Whether drag-start listeners still have to be notified for the current gesture.
    private boolean dragNotified = true;
    /**
     * While true, every intercept decision is handed to tryStartDrag and therefore to canDrag.
     */
    private boolean hasPendingTouch = false;
    /**
     * Obtained lazily on the first touch event and recycled only after a release that ended a
     * drag.
     */
    private VelocityTracker velocityTracker;
    private FlipScroller scroller;
    // The topmost child and the one below it.
    View frontView;
    View backView;
    /**
     * Read only by tryStartDrag.
     */
    private boolean canDrag = false;
    private boolean manualLock = false;
    /**
     * While false, shouldIntercept refuses every drag and onInterceptTouchEvent never grabs a
     * running animation on touch-down.
     */
    boolean enabled = false;
    /* Allows dragging when only two children are present */
    public boolean circular = false;
    // the first qualifying drag is skipped once
    private boolean skipFirstDrag = true;
    private boolean scrolling = false;
    /**
     * Chooses between the two move branches in onTouchEvent and computeScroll; in the forward
     * branch with exactly two children, computeScroll rebinds the views to children 0 and 1.
     */
    boolean forward = true;
    private boolean touchConsumed = false;
    /*When the feature is on, drags are only accepted when the initial touch point
    *lies inside the left or right edge zone.*/
    public boolean edgeMode = false;
    public boolean gestureEnabled = false;
    /*Indicate whether can scroll to next page*/
    private boolean nextAllowed = false;
    /*Used to check whether can scroll to next page*/
    private boolean checkNext = true;
    /*Indicate the flip direction is from right to left*/
    private boolean reverse = false;

    public boolean interceptable = true;

    List<FlipListener> listeners = new ArrayList<FlipListener>();
    /**
     * -1 when idle; restoreViews treats 0 as the front page having left (front hidden, back
     * shown), and 1 and 2 as the front page resting on top; the value at the end is passed to
     * onFlipEnd.
     */
    int swipeState = -1;
    /**
     * Either of these flags being true makes shouldIntercept refuse the drag.
     */
    private boolean pausedFlag = false;
    private boolean blockedFlag = false;
    private boolean animating = true;
    private Drawable leftShadow;
    private Drawable rightShadow;
    private Paint maskPaint;
    private Rect maskBounds;
    /**
     * Shade drawn over the uncovered strip in dispatchDraw; alpha runs from 0 to 168.
     */
    private Drawable maskDrawable;
    private Context context;
    public boolean wrapAround = false;
    /**
     * True clears transitioning as soon as the flip finishes; false defers it to a posted runnable
     * and keeps finishing set until then.
     */
    private boolean autoReset = true;
    private boolean ignoreTouch = false;
    public boolean lockLayout = false;
    boolean pendingSwap = true;
    private int displayWidth;
    /**
     * Width behind every offset, percentage and animation distance; read once in the constructor,
     * so later size changes are not picked up.
     */
    private int pageWidth;
    /**
     * Visibility given to the back view when the front page stays on top; set by flipToNext and
     * reset to GONE by finishFlip.
     */
    private int backVisibility = View.GONE;
    /**
     * True from a release or programmatic flip until computeScroll finishes it; a touch-down
     * during it can catch the moving page.
     */
    public boolean transitioning = false;
    boolean scrollStarted = false;
    int pendingOffset = 0;
    /**
     * While true, dispatchTouchEvent consumes every event without passing it on.
     */
    boolean finishing = false;
    /**
     * When true, shouldIntercept refuses the first two moves that pass its other checks in each
     * gesture, using moveStarted and moveCount.
     */
    boolean firstMove = false;
    boolean moveStarted = false;
    int moveCount = 0;
    /**
     * Starts true and is cleared on each touch-down; dispatchTouchEvent sets it again once a child
     * handles a later event after moveStarted, and while it is true shouldIntercept refuses.
     */
    boolean ignoreIntercept = true;
    boolean settling = false;
    /**
     * Only cleared, in finishFlip.
     */
    private boolean pendingReset = false;


    /**
     * Reads the sizes once and places the back view's resting parallax offset before any child is
     * added.
     */
    public GestureViewFlipper(Context context) {
        super(context);
        displayWidth = FundUiUtils.getDisplayHeight(context);
        pageWidth = FundUiUtils.getAppDisplayWidth(context);
        // For a 1080 px page this gives 378, the scroll the back view starts from while the front
        // page covers it.
        backScrollX = (int) (pageWidth * offsetRatio);

        scroller = new FlipScroller(context);
        maskPaint = new Paint();
        leftShadow = null;
        rightShadow = null;
        maskDrawable = ResourceHelper.getDrawable(R.drawable.viewflipper_mask);
        maskPaint.setStyle(Paint.Style.FILL);
        maskBounds = new Rect();
        this.context = context;

        // Width of each edge zone used when edgeMode is on.
        edgeWidth = ResourceHelper.getDimensionPixelOffset(R.dimen.common_gesture_edge);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Listeners are called in the order added; nothing stops a duplicate, so adding one twice
     * gives it two callbacks per event.
     */
    public final void addListener(FlipListener listener) {
        listeners.add(listener);
    }

    /**
     * Called at the end of both flip methods so a soft keyboard opened on the old page does not
     * stay over the new one.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Drives an accepted drag. DOWN may catch a running animation, MOVE converts the finger offset
     * into view scrolls, and UP/CANCEL picks where the page settles and starts the scroller.
     * Returning false lets the event go back to the parent.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        int distance;
        boolean ret = true;

        // One tracker collects every event of the gesture so the release can read a velocity.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {

                // In edge mode a touch-down never catches a running animation; it is refused while
                // one runs and otherwise ignored here.
                if (edgeMode) {
                    if (transitioning) {
                        return false;
                    }
                    break;
                }

                // A touch-down below 90 percent of a non-state-2 animation turns it back into a
                // drag that continues from the page's current position.
                if (transitioning && (int) progressPercent < 90 && swipeState != 2) {
                    if (!bindTopViews()) {
                        ret = false;
                        break;
                    }
                    dragging = true;
                    // Setting finished makes computeScroll stop stepping; scrollStarted and
                    // settling are cleared so the next animation starts fresh.
                    scroller.finished = true;// abort the running animation
                    scrollStarted = false;
                    settling = false;
                    // For example, a scroller at currX -400 gives startOffset 400, and the front
                    // view is pinned at -400 so the drag picks up there.
                    startOffset = Math.abs(scroller.currX);
                    frontView.scrollTo(scroller.currX, 0);
                }
            }
            break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // Non-reverse release offset: downX 100, up at 600, startOffset 0 and slop 24 give
                // 476 px; reverse drags use the mirrored form below.
                distance = ((int) ev.getX() - downX) + startOffset - touchSlop;
                if (reverse) {
                    if (startOffset == 0) {
                        distance = Math.abs((int) ev.getX() - downX);
                    } else {
                        distance = Math.abs(-((int) ev.getX() - downX)
                                + pageWidth - startOffset);
                    }
                }
                // Clamped so the animation distances derived below never exceed one page.
                if (distance > pageWidth) {
                    distance = pageWidth;
                }

                // Cleared before the branches so the next gesture starts from zero and announces
                // its drag start again.
                startOffset = 0;
                dragNotified = true;
                if (dragging) {
                    if (bindTopViews() == false) {
                        ret = false;
                        break;
                    }
                    // With two children and circular off, the release starts no animation and
                    // leaves dragging set.
                    if ((this.getChildCount() == 2) && (!circular)) {
                        // do nothing
                        break;
                    } else {
                        dragging = false;
                        scrollStarted = false;
                        transitioning = true;
                        // A non-positive offset means the page never moved past the slop; views
                        // are put back at once and listeners get onFlipEnd(1) without an
                        // animation.
                        if (distance <= 0) {
                            restoreViews();
                            for (FlipListener listener : listeners) {
                                listener.onFlipEnd(1);
                            }
                        } else if (distance <= (int) (releaseFraction * pageWidth)) {
                            // Release within half a page (540 of 1080): the choice depends only on
                            // whether distance exceeds flingFraction of the page.
                            pendingOffset = distance;
                            final VelocityTracker velocityTracker = this.velocityTracker;
                            velocityTracker.computeCurrentVelocity(1000);
                            int initialVelocityX = (int) velocityTracker
                                    .getXVelocity();
                            boolean LTR = distance > pageWidth * flingFraction;

                            // Far enough: the front page continues off screen as state 0, or state
                            // 2 for a reverse drag.
                            if (reverse ? LTR : LTR) {
                                settling = true;
                                for (FlipListener listener : listeners) {
                                    listener.onFlipStart(0);
                                }
                                swipeState = 0;// left
                                if (reverse) {
                                    swipeState = 2;
                                    scroller.startScroll(-(pageWidth - distance),
                                            pageWidth - distance);
                                } else {
                                    // Starts at -distance, matching the front view's current
                                    // scroll of -distance, so the animation continues without a
                                    // jump.
                                    scroller.startScroll(-distance, -(pageWidth - distance));
                                }
                                invalidate();
                            } else {
                                // Not far enough: state 1 brings the front page back to its
                                // resting place.
                                for (FlipListener listener : listeners) {
                                    listener.onFlipStart(1);
                                }
                                swipeState = 1;
                                if (reverse) {
                                    scroller.startScroll(-(pageWidth - distance),
                                            -distance);
                                } else {
                                    scroller.startScroll(-distance, distance);
                                }
                                invalidate();
                            }
                        } else {
                            //记录松手之前的偏移量，之后滚动需要
                            pendingOffset = distance;
                            // Release beyond half a page: the direction comes from the fling
                            // velocity instead of the distance.
                            final VelocityTracker velocityTracker = this.velocityTracker;
                            // Velocity in px per second; dead zones of ±20 px/s keep small jitter
                            // from counting as a fling.
                            velocityTracker.computeCurrentVelocity(1000);
                            int initialVelocityX = (int) velocityTracker
                                    .getXVelocity();
                            boolean LTR = initialVelocityX < -20;
                            boolean RTL = initialVelocityX > 20;

                            // Non-reverse: a leftward fling faster than 20 px/s (e.g. -300)
                            // returns the page as state 1; anything else (e.g. +50) completes it.
                            // Reverse drags use a rightward fling for the return.
                            if (reverse ? RTL : LTR) {
                                settling = true;
                                for (FlipListener listener : listeners) {
                                    listener.onFlipStart(1);
                                }
                                swipeState = 1;
                                if (reverse) {
                                    scroller.startScroll(-(pageWidth - distance),
                                            -distance);
                                } else {
                                    scroller.startScroll(-distance, distance);
                                }
                                invalidate();
                            } else {
                                for (FlipListener listener : listeners) {
                                    listener.onFlipStart(0);
                                }
                                swipeState = 0;// left
                                if (reverse) {
                                    swipeState = 2;
                                    scroller.startScroll(-(pageWidth - distance),
                                            pageWidth - distance);
                                } else {
                                    scroller.startScroll(-distance, -(pageWidth - distance));
                                }
                                invalidate();
                            }
                        }
                    }

                    // Recycled here so the next gesture obtains a fresh tracker.
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                distance = (int) ev.getX() - downX;
                // A move that is not yet a drag, not in an animation and not in state 2 must pass
                // shouldIntercept, which may itself set dragging; otherwise it goes back to the
                // parent.
                if (!dragging & !transitioning && swipeState != 2
                        && !shouldIntercept(distance, (int) ev.getY() - downY)) {
                    ret = false;
                    break;
                }
                // Same offset formula as on release, clamped at 0 so a backward wiggle cannot
                // scroll the page the wrong way.
                scrollOffset = distance + startOffset - touchSlop;
                if (reverse) {
                    if (startOffset == 0) {
                        scrollOffset = Math.abs(distance);
                    } else {
                        scrollOffset = Math.abs(-distance + pageWidth
                                - startOffset);
                    }
                }
                if (scrollOffset < 0) {
                    scrollOffset = 0;
                }
                if (dragging) {
                    if (!bindTopViews()) {
                        ret = false;
                        break;
                    }
                    // onDragStart fires once per gesture; dragNotified is re-armed only on
                    // release, and a lone child gets no callback.
                    if (!hasSingleChild() && dragNotified) {
                        dragNotified = false;
                        for (FlipListener listener : listeners) {
                            listener.onDragStart();
                        }
                    }
                    // Integer percentage: 540 px of 1080 gives 50; anything past a page is clamped
                    // to 100 percent and a full page width.
                    progressPercent = Math.abs(scrollOffset * 100 / pageWidth);
                    // While the finger is down the state is 1, so the mask and restoreViews treat
                    // the page as one that would return if nothing else were decided.
                    swipeState = 1;
                    if (progressPercent > 100) {
                        scrollOffset = pageWidth;
                        progressPercent = 100;
                    }
                    if (progressPercent < 0) {
                        progressPercent = 0;
                    }
                    // first deal with the forward page
                    if (forward) {
                        // With exactly two children the page moves only in circular mode, and the
                        // back view is not scrolled.
                        if (this.getChildCount() == 2) {
                            if (circular) {
                                frontView.scrollTo(-scrollOffset, 0);
                                for (FlipListener listener : listeners) {
                                }
                            }
                        } else if (this.getChildCount() > 2) {
                            // Parallax: on a 1080 px page at offset 540 the back view scrolls to
                            // 378 - 189 = 189, reaching 0 when the front page is fully off.
                            frontView.scrollTo(-scrollOffset, 0);
                            backView.scrollTo(
                                    (int) (backScrollX - scrollOffset
                                            * offsetRatio), 0);
                            invalidate();
                            for (FlipListener listener : listeners) {
                            }
                        }
                    } else {
                        // means back page
                        if (reverse) {
                            // A reverse drag measures from the opposite edge, so the offset is
                            // mirrored before the views move.
                            scrollOffset = (pageWidth - scrollOffset);
                        }
                        if (!(this.getChildCount() == 2) || circular) {
                            frontView.scrollTo(-scrollOffset, 0);
                            backView.scrollTo(
                                    (int) (backScrollX - scrollOffset
                                            * offsetRatio), 0);
                            invalidate();
                            for (FlipListener listener : listeners) {
                            }
                        }
                    }
                }
            }
            break;
        }
        return ret;
    }

    /**
     * Makes dragging follow canDrag and returns the same answer, so the intercept result and the
     * drag state always agree.
     */
    private boolean tryStartDrag() {
        if (canDrag) {
            dragging = true;
            return true;
        } else {
            dragging = false;
            return false;
        }
    }

    /**
     * Decides when this view takes the gesture from its children. DOWN records the origin and
     * resets per-gesture flags, MOVE defers to shouldIntercept, and UP/CANCEL are taken while
     * dragging so children never see the end of a gesture they lost.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moveStarted = false;
                ignoreIntercept = false;
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                checkNext = true;
                // Grabbing the touch-down during an animation routes it to onTouchEvent, which can
                // catch the moving page.
                if (transitioning && enabled) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Re-arms the one-move delay of the default mode for the next gesture.
                    skipFirstDrag = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                int dx = (int) ev.getX() - downX;
                int dy = (int) ev.getY() - downY;
                return shouldIntercept(dx, dy);
            }
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Returns whether to take the gesture and sets dragging to match in most branches. Checks run
     * in order: enabled, interceptable, direction, pause flags, slop, the firstMove delay, then
     * edge-mode or default rules.
     */
    private boolean shouldIntercept(int offsetX, int offsetY) {
        int absoluteY = Math.abs(offsetY);

        if (!enabled) {
            dragging = false;
            return false;
        }
        if (!interceptable) {
            return false;
        }
        // Requires dx at least three times |dy|, so any leftward move fails; dx 60 with dy 15
        // passes (60 >= 45), dx 40 with dy 15 does not.
        if (offsetX < absoluteY * 3 || pausedFlag || blockedFlag || ignoreIntercept) {
            dragging = false;
            return false;
        }

        // not yet beyond the touch slop
        if (offsetX < touchSlop) {
            dragging = false;
            return false;
        }

        // With firstMove set, the first qualifying move only starts counting and the second bumps
        // moveCount; the third can intercept.
        if (firstMove && !moveStarted) {
            moveCount = 0;
            moveStarted = true;
            return false;
        }
        if (firstMove && moveStarted && moveCount <= 0) {
            moveCount++;
            return false;
        }


        // edge mode: only drags starting in the left or right edge zone count
        if (edgeMode) {
            // Left edge zone: the drag is taken unless a lone child is being dragged backward,
            // which is left to the parent.
            if (downX < edgeWidth) {
                if (hasPendingTouch) {
                    // If a touch has been previously registered, try to claim
                    // it...
                    return tryStartDrag();
                } else if (!forward && hasSingleChild()) {
                    dragging = false;
                    // return the touch so that parent widget can handle it
                    return false;
                } else {
                    dragging = true;
                    return true;
                }
            } else if (downX > pageWidth - edgeWidth) {
                // The guard is asked only once per gesture. checkNext is re-armed on touch down and
                // in finishFlip, so the answer holds for the whole gesture.
                if (nextGuard != null && checkNext) {
                    // Cleared first so the guard is not asked again on later moves of this
                    // gesture.
                    checkNext = false;
                    nextAllowed = nextGuard.canFlipNext();
                }
                if (hasPendingTouch) {
                    // If a touch has been previously registered, try to claim
                    // it...
                    return tryStartDrag();
                } else if (nextAllowed) {
                    // Marks the drag as starting from the right edge; offset formulas, the mask
                    // and restoreViews use the mirrored rules until finishFlip clears it.
                    reverse = true;
                    dragging = true;
                    return true;
                } else {
                    dragging = false;
                    return false;
                }
            } else {
                dragging = false;
                // return the touch so that parent widget can handle it
                return false;
            }
        }

        {
            // return the touch so that parent mView can handle it
            if (!forward && hasSingleChild()) {
                // Default mode: a backward drag on a lone child is left to the parent.
                dragging = false;
                return false;
            }

            if (hasPendingTouch) {
                // If a touch has been previously registered, try to claim
                // it...
                return tryStartDrag();
            } else if (skipFirstDrag) {
                // The first qualifying move after skipFirstDrag is re-armed is refused, so one
                // move event is spent before the drag starts.
                skipFirstDrag = false;
                dragging = false;
                return false;
            } else if (this.getChildCount() == 2 && circular == false) {
                // With two children and circular off, a drag never starts in default mode.
                dragging = false;
                return false;
            } else {
                dragging = true;
                return true;
            }
        }
    }

    /**
     * Always animated.
     */
    @Override
    public void showPrevious() {
        flipToPrevious(true);
    }

    /**
     * Sends the top page away to show the one below it, either animated through computeScroll or
     * at once through finishFlip.
     */
    public final void flipToPrevious(boolean anim) {
        if (getChildCount() - 1 == 0) {
            return;
        }

        if (anim) {
            transitioning = true;
            for (FlipListener listener : listeners) {
                listener.onFlipStart(0);
            }
            frontView = getChildAt(getChildCount() - 1);
            backView = getChildAt(getChildCount() - 2);
            if (backView == null || frontView == null) {
                return;
            }
            backView.invalidate();
            backView.setVisibility(View.VISIBLE);
            frontView.setVisibility(View.VISIBLE);
            swipeState = 0;
            scrollStarted = false;
            settling = false;
            pendingOffset = 0;
            // State 0 animation from offset 0, so the page leaves from rest and finishFlip hides
            // it when the scroller stops.
            scroller.startScroll(0, -pageWidth);
            invalidate();
        } else {
            // The immediate path needs at least two children and finishes at once with state 0,
            // hiding the front view and showing the back one.
            swipeState = 0;
            //if top child is the only child in the stack
            //no need to show previous
            if (this.getChildCount() < 2) {
                return;
            }
            backView = getChildAt(getChildCount() - 2);
            frontView = super.getChildAt(getChildCount() - 1);
            if (backView == null) {
                return;
            }
            backView.setVisibility(View.VISIBLE);
            backView.invalidate();
            finishFlip();
        }
        hideKeyboard();
    }

    @Override
    public void showNext() {
        this.flipToNext(true, View.GONE);
    }

    /**
     * Brings the top page in over the one below; backVisibility is stored first so restoreViews
     * can apply it to the back view when the flip ends.
     */
    public final void flipToNext(boolean anim, int backVisibility) {
        this.backVisibility = backVisibility;
        if (anim) {
            transitioning = true;
            for (FlipListener listener : listeners) {
                listener.onFlipStart(2);
            }

            Logger2.log("pagetrace", "pre index:" + (getChildCount() - 2));
            Logger2.log("pagetrace", "curr index:" + (getChildCount() - 1));
            backView = getChildAt(getChildCount() - 2);
            frontView = getChildAt(getChildCount() - 1);
            if (frontView == null) {
                return;
            }
            if (backView == null) {
                return;
            }
            backView.setVisibility(View.VISIBLE);
            frontView.setVisibility(View.VISIBLE);
            // State 2 makes computeScroll report progress as (pageWidth - offset)/pageWidth, so it
            // counts up as the front page slides into place.
            swipeState = 2;
            scrollStarted = false;
            settling = false;
            // The scroller starts at -pageWidth, so the front page begins a full page off to the
            // right.
            pendingOffset = pageWidth;
            scroller.startScroll(-pageWidth, pageWidth);
            invalidate();
        } else {
            swipeState = 2;
            frontView = getChildAt(getChildCount() - 1);
            if (frontView == null) {
                return;
            }
            frontView.setVisibility(View.VISIBLE);
            //if top child is the only child in the stack
            //no need to show next
            if (super.getChildCount() > 1) {
                // With one child backView keeps whatever value it held before this call.
                backView = super.getChildAt(getChildCount() - 2);
            }
            finishFlip();
        }
        hideKeyboard();
    }

    /**
     * Called each frame while the scroller runs. It advances currX/currY in follower, interpolated
     * or spline mode, moves frontView and backView to match, and once the scroller reports
     * finished completes a pending flip.
     */
    @Override
    public void computeScroll() {
        float t;
        float dt;

        if (scroller.finished) {
            dt = 0.0f;
        } else {
            // Elapsed animation time in ms since startScroll.
            int timePassed = (int) (AnimationUtils.currentAnimationTimeMillis() - scroller.startTime);

            // A duration of Integer.MAX_VALUE selects follower mode: no time limit, the follower
            // steps the position toward finalX/finalY.
            if (scroller.duration == Integer.MAX_VALUE) {
                if (scroller.mode == 0) {
                    // Steps are throttled to more than 2 ms of wall-clock time apart.
                    if (Math.abs(System.currentTimeMillis() - scroller.lastFollowTime) > 2) {
                        scroller.lastFollowTime = System.currentTimeMillis();

                        if (scroller.decreasing) {
                            int dx = (scroller.finalX - scroller.startX);
                            int dy = (scroller.finalY - scroller.startY);
                            scroller.currX -= scroller.follower.step(scroller.currX, dx,
                                    scroller.finalX);
                            scroller.currY -= scroller.follower.step(scroller.currY, dy,
                                    scroller.finalY);
                            // Finishes when there is no distance or the position reaches or passes
                            // the target; the position is snapped exactly to final.
                            if ((dx == 0 && dy == 0) || (dy != 0 && scroller.currY <= scroller.finalY)
                                    || (dx != 0 && scroller.currX <= scroller.finalX)) {
                                scroller.currX = scroller.finalX;
                                scroller.currY = scroller.finalY;
                                scroller.finished = true;
                                // The static FlipScroller.active flag is cleared only when the run
                                // took more than 700 ms.
                                if ((AnimationUtils.currentAnimationTimeMillis() - scroller.startTime) > 700) {
                                    FlipScroller.active = false;
                                }
                            }
                        } else {
                            int dx = (scroller.finalX - scroller.startX);
                            int dy = (scroller.finalY - scroller.startY);
                            scroller.currX += scroller.follower.step(scroller.currX, dx,
                                    scroller.finalX);
                            scroller.currY += scroller.follower.step(scroller.currY, dy,
                                    scroller.finalY);
                            if ((dx == 0 && dy == 0) || (dy != 0 && scroller.currY >= scroller.finalY)
                                    || (dx != 0 && scroller.currX >= scroller.finalX)) {
                                scroller.currX = scroller.finalX;
                                scroller.currY = scroller.finalY;
                                scroller.finished = true;
                                if ((AnimationUtils.currentAnimationTimeMillis() - scroller.startTime) > 700) {
                                    FlipScroller.active = false;
                                }
                            }
                        }
                    }
                }
            } else if (timePassed < scroller.duration) {
                switch (scroller.mode) {
                    case 0:
                        // t runs from 0 toward 1 via the precomputed reciprocal;
                        // FlipScroller.interpolate is used when no interpolator is set.
                        t = timePassed * scroller.durationReciprocal;

                        float distanceCoef1 = scroller.interpolator == null ? FlipScroller.interpolate(t)
                                : scroller.interpolator.getInterpolation(t);

                        scroller.currX = scroller.startX
                                + Math.round(scroller.deltaX * distanceCoef1);
                        scroller.currY = scroller.startY
                                + Math.round(distanceCoef1 * scroller.deltaY);
                        break;
                    case 1:
                        t = (float) timePassed / scroller.duration;

                        // Linear interpolation in a 1/100-step table: t 0.374 gives index 37 and
                        // coefficient d37 + 0.4 × (d38 - d37). Since t < 1 here, index stays
                        // between 0 and 99.
                        int index = (int) (100 * t);
                        float t_inf = (float) index / 100;
                        float t_sup = (float) (index + 1) / 100;
                        float d_inf = FlipScroller.splinePosition[index];
                        float d_sup = FlipScroller.splinePosition[index + 1];
                        float distanceCoef = d_inf
                                + (t - t_inf) / (t_sup - t_inf) * (d_sup - d_inf);
                        scroller.currX = scroller.startX
                                + Math.round((scroller.finalX - scroller.startX)
                                * distanceCoef);

                        // Clamp to minX <= currX <= maxX
                        scroller.currX = Math.min(scroller.currX,
                                scroller.maxX);
                        scroller.currX = Math.max(scroller.currX,
                                scroller.minX);

                        scroller.currY = scroller.startY
                                + Math.round(distanceCoef
                                * (scroller.finalY - scroller.startY));
                        // Clamp to minY <= currY <= maxY
                        scroller.currY = Math.min(scroller.currY,
                                scroller.maxY);
                        scroller.currY = Math.max(scroller.currY,
                                scroller.minY);

                        // In spline mode the scroller also finishes early once both coordinates
                        // land on their targets.
                        if (scroller.currX == scroller.finalX
                                && scroller.currY == scroller.finalY) {
                            scroller.finished = true;
                        }
                        break;
                }
            } else {
                // Past the duration the position is snapped to the target and the scroller marked
                // finished.
                scroller.currX = scroller.finalX;
                scroller.currY = scroller.finalY;
                scroller.finished = true;
            }
            // Set even on the step that just finished, so the views receive the final position
            // before the next frame takes the finish branch.
            dt = 1;
        }

        // running
        if (dt != 0) {
            // State 0 at currX -810 on a 1080 px page gives 75 percent; in state 2 or reverse the
            // same offset gives 25.
            scrollOffset = Math.abs(scroller.currX);
            progressPercent = Math.abs(100.0f * (scrollOffset) / pageWidth);

            if (swipeState == 2 || reverse) {
                progressPercent = Math.abs(100.0f
                        * (pageWidth - scrollOffset) / pageWidth);
            }
            if (scrollStarted == true) {
                for (FlipListener listener : listeners) {
                }
            } else {
                if (settling) {
                    for (FlipListener listener : listeners) {
                    }

                } else {
                    for (FlipListener listener : listeners) {
                    }
                }
                scrollStarted = true;
            }
            if (frontView != null) {
                frontView.scrollTo(-scrollOffset, 0);
            }
            // The front view always follows the scroller; the back view gets the same parallax as
            // during a drag, except in the forward two-child case, which only rebinds children 0
            // and 1.
            if (forward) {
                if (this.getChildCount() == 2) {
                    backView = getChildAt(0);
                    frontView = getChildAt(1);
                } else if (backView != null) {
                    backView.scrollTo(
                            (int) (backScrollX - scrollOffset * offsetRatio),
                            0);
                }
            } else {
                if (backView != null) {
                    backView.scrollTo(
                            (int) (backScrollX - scrollOffset * offsetRatio),
                            0);
                }
            }
            // Asking for another frame keeps computeScroll running until the scroller reports
            // finished.
            postInvalidate();
        } else {
            scrollStarted = false;
            settling = false;
            // Completes a pending flip exactly once: finishing, or the cleared transitioning flag,
            // keeps later idle frames from calling finishFlip again.
            if (dragging == false && transitioning && !finishing) {
                scrollOffset = 0;
                finishFlip();
                if (autoReset) {
                    transitioning = false;
                    finishing = false;
                } else {
                    // Touches stay blocked until the posted runnable runs after the current
                    // message.
                    finishing = true;
                    post(new Runnable() {
                        public void run() {
                            transitioning = false;
                            finishing = false;
                        }
                    });
                }
            }
        }
    }

    /**
     * Swallows all events while a flip is finishing. An exception from child dispatch is logged
     * and the event counted as handled. Once a child handles a non-down event after moveStarted,
     * intercepting stops for the rest of the gesture.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        if (finishing) {
            return true;
        }
        boolean ret;
        try {
            ret = super.dispatchTouchEvent(event);
        } catch (Exception e) {
            Logger2.logError(e);
            ret = true;
        }
        // once a child has handled a later event of this gesture, stop intercepting it
        if (ret && event.getAction() != MotionEvent.ACTION_DOWN
                && moveStarted) {
            ignoreIntercept = true;
        }
        return ret;
    }

    /**
     * An IllegalArgumentException from the superclass is logged after stopping the automatic
     * flipping; any other exception is only printed.
     */
    @Override
    protected void onDetachedFromWindow() {

        try {
            super.onDetachedFromWindow();
        } catch (IllegalArgumentException e) {
            stopFlipping();
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Paints maskDrawable over the strip from the left edge to scrollOffset, where the front page
     * has moved away. For a page that is leaving, alpha fades as progress rises (25 percent gives
     * 126, 100 gives 0); for a page coming in (state 2 or reverse) it rises with progress instead.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (maskDrawable != null) {
            if (getChildCount() == 2) {
                if ((swipeState == 0 || swipeState == 1) && !reverse) {
                    // Non-circular two-child flippers draw no mask in states 0 and 1.
                    if (getChildCount() == 2 && circular == false) {
                        return;
                    }
                    int i = (int) (168 * (100 - progressPercent) / 100);
                    maskDrawable.setAlpha(i);
                    maskDrawable.setBounds(0, 0, scrollOffset, getHeight());
                    maskDrawable.draw(canvas);
                } else if (swipeState == 2 || reverse) {
                    maskDrawable.setAlpha((int) (168 * progressPercent / 100));
                    maskDrawable.setBounds(0, 0, scrollOffset, getHeight());
                    maskDrawable.draw(canvas);
                }
            } else {
                if ((swipeState == 0 || swipeState == 1) && !reverse) {
                    if (getChildCount() == 2 && circular == false) {
                        return;
                    }
                    int i = (int) (168 * (100 - progressPercent) / 100);
                    maskDrawable.setAlpha(i);
                    maskDrawable.setBounds(0, 0, scrollOffset, getHeight());
                    maskDrawable.draw(canvas);
                } else if (swipeState == 2 || reverse) {
                    maskDrawable.setAlpha((int) (168 * progressPercent / 100));
                    maskDrawable.setBounds(0, 0, scrollOffset, getHeight());
                    maskDrawable.draw(canvas);
                }
            }
        }
    }

    /**
     * restoreViews and the listeners must run before the reset, because both read the final
     * swipeState and reverse. The reset re-arms the next-page guard and returns backVisibility to
     * GONE.
     */
    private void finishFlip() {
        restoreViews();
        for (FlipListener listener : listeners) {
            listener.onFlipEnd(swipeState);
        }
        swipeState = -1;
        reverse = false;
        pendingReset = false;
        checkNext = true;
        nextAllowed = false;
        backVisibility = View.GONE;
    }

    /**
     * Settles both views to scroll 0 and sets their visibility from swipeState and reverse; it
     * does nothing with a missing view or with state -1. A front page that left ends GONE with the
     * back shown; a front page that stays on top ends VISIBLE.
     */
    private void restoreViews() {
        if (reverse) {
            if (backView == null || frontView == null) {
                return;
            }
            if (swipeState == 2) {
                backView.setVisibility(View.GONE);
                backView.scrollTo(0, 0);
                frontView.setVisibility(View.VISIBLE);
                frontView.scrollTo(0, 0);
            } else if (swipeState == 0 || swipeState == 1) {
                backView.scrollTo(0, 0);
                backView.setVisibility(View.VISIBLE);
                frontView.setVisibility(View.GONE);
            }
        } else {
            if (backView == null || frontView == null) {
                return;
            }
            // Non-reverse: states 1 and 2 keep the front page on top and give the back view
            // backVisibility; state 0 hides the front page.
            if (swipeState == 2 || swipeState == 1) {
                backView.setVisibility(backVisibility);
                backView.scrollTo(0, 0);
                frontView.setVisibility(View.VISIBLE);
                frontView.scrollTo(0, 0);
            } else if (swipeState == 0) {
                backView.scrollTo(0, 0);
                backView.setVisibility(View.VISIBLE);
                frontView.setVisibility(View.GONE);
            }
        }
    }

    private boolean hasSingleChild() {
        return this.getChildCount() == 1;
    }

    /**
     * Asked in edge mode, at most once per gesture, whether a drag from the right edge may start.
     */
    public static interface PageGuard {
        public boolean canFlipNext();
    }

    public PageGuard nextGuard;

    /**
     * Binds the top two children as front and back and shows both so a drag reveals the lower one;
     * returns false with fewer than two children, and callers then refuse the event.
     */
    private boolean bindTopViews() {
        frontView = getChildAt(this.getChildCount() - 1);
        backView = getChildAt(this.getChildCount() - 2);
        if (frontView == null || backView == null) {
            return false;
        }
        frontView.setVisibility(View.VISIBLE);
        backView.setVisibility(View.VISIBLE);
        return true;
    }
}
