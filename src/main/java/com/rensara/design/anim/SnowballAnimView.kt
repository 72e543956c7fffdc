/*
 * Wraps a Lottie animation view in a FrameLayout and keeps a small play state so playback follows
 * the view's window lifecycle. Lottie's animator callbacks set the state to ANIM_PLAY on start and
 * to IDLE_STOP on end or cancel. Attaching replays an idle animation when autoPlay is set.
 * Detaching cancels a running or paused one. Hiding the window pauses a playing animation, and
 * showing it again resumes it. playState is the one value shared by the callbacks and the
 * lifecycle overrides, and it leaves INIT only through onAnimationStart.
 */
package com.rensara.design.anim

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.IntDef
import com.airbnb.lottie.LottieAnimationView

class SnowballAnimView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        const val INIT = -1
        const val IDLE_STOP = 0
        const val ANIM_PLAY = 1
        const val ANIM_PAUSE = 2
    }

    /**
     * The child that renders the animation; this FrameLayout adds it as its only child in init.
     */
    private val lottieView: LottieAnimationView
    private var listener: AnimListener? = null
    private var autoPlay: Boolean = false
    private var animationName: String = ""
    /**
     * While it is INIT, none of the lifecycle overrides act, because every INIT branch is empty.
     */
    private var playState = INIT
    /**
     * Set to true when hiding the window pauses a playing animation; showing the window resumes
     * only in that case.
     */
    private var pendingResume = false

    init {
        lottieView = LottieAnimationView(context).apply {
            // Reuses the host's XML attributes, when present, so the child gets the same
            // layout_width and layout_height; otherwise the child fills the host.
            layoutParams = if (attrs != null) {
                ViewGroup.LayoutParams(context, attrs)
            } else {
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
        addView(lottieView)
        lottieView.addAnimatorUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val listener = listener
                if (listener != null) {
                    val progress = animation.animatedValue as Float
                }
            }
        })
        lottieView.addAnimatorListener(object : Animator.AnimatorListener {
            // Fires from any prior state, INIT included, and this is the only path out of INIT.
            override fun onAnimationStart(animation: Animator) {
                if (playState != ANIM_PLAY) {
                    playState = ANIM_PLAY
                }
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

            // Only a playing animation becomes idle on end; INIT and ANIM_PAUSE keep their value.
            override fun onAnimationEnd(animation: Animator) {
                if (playState == ANIM_PLAY) {
                    playState = IDLE_STOP
                }
            }

            // Cancelling a playing or paused animation makes it idle, so detaching and cancelling
            // lead to the same state.
            override fun onAnimationCancel(animation: Animator) {
                if (playState == ANIM_PLAY || playState == ANIM_PAUSE) {
                    playState = IDLE_STOP
                }
            }
        })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // For example, with autoPlay true and an animation that ended (IDLE_STOP), re-attaching
        // restarts it from the beginning and marks it playing at once, without waiting for the
        // start callback.
        if (autoPlay) {
            when (playState) {
                INIT -> {
                }
                IDLE_STOP -> {
                    lottieView.playAnimation()
                    playState = ANIM_PLAY
                }
                ANIM_PAUSE -> {
                }
                ANIM_PLAY -> {
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        when (playState) {
            INIT -> {
            }
            IDLE_STOP -> {
            }
            ANIM_PAUSE -> {
                // cancelAnimation also triggers onAnimationCancel, which sets the same state;
                // setting it here makes the state correct right after the call.
                lottieView.cancelAnimation()
                playState = IDLE_STOP
            }
            ANIM_PLAY -> {
                lottieView.cancelAnimation()
                playState = IDLE_STOP
            }
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        when (visibility) {
            // GONE and INVISIBLE are treated alike: both pause a playing animation.
            GONE, INVISIBLE -> {
                when (playState) {
                    INIT -> {
                    }
                    IDLE_STOP -> {
                    }
                    ANIM_PAUSE -> {
                    }
                    ANIM_PLAY -> {
                        lottieView.pauseAnimation()
                        playState = ANIM_PAUSE
                        pendingResume = true
                    }
                }
            }
            VISIBLE -> {
                when (playState) {
                    INIT -> {
                    }
                    IDLE_STOP -> {
                    }
                    ANIM_PAUSE -> {
                        if (pendingResume) {
                            when (playState) {
                                INIT -> {
                                }
                                IDLE_STOP -> {
                                }
                                ANIM_PAUSE -> {
                                    // resumeAnimation continues from the paused frame, not from
                                    // the start.
                                    lottieView.resumeAnimation()
                                    playState = ANIM_PLAY
                                }
                                ANIM_PLAY -> {
                                }
                            }
                        }
                        return
                    }
                    ANIM_PLAY -> {
                    }
                }
            }
        }
    }

    @IntDef(INIT, IDLE_STOP, ANIM_PLAY, ANIM_PAUSE)
    @Retention(AnnotationRetention.SOURCE)
    annotation class State

    interface AnimListener {

    }
}
