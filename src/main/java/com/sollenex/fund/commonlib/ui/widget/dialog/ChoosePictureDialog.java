/*
 * Full-screen dialog built on BaseActivityDialog. It has its own theme and its own stored
 * animation resource, and its restoreAlpha only makes the dialog's background transparent.
 */
package com.sollenex.fund.commonlib.ui.widget.dialog;

import android.app.Activity;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.sollenex.fund.commonlib.R;

/**
 * ChoosePictureDialog<br>
 * 全屏显示的 BaseActivityDialog，show 时不检查 activity 状态。
 */
public class ChoosePictureDialog extends BaseActivityDialog {
    /**
     * 动画相关
     */
    boolean animationSet2 = false;
    int windowAnimation;

    Activity activity3;


    /**
     * Private, so every instance gets ChoosePictureDialogTheme through the public constructor.
     */
    private ChoosePictureDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        activity3 = activity;

        final Window window = getWindow();
        // The fullscreen flag and the MATCH_PARENT layout together make the window cover the whole
        // screen.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
    }

    public ChoosePictureDialog(Activity ctx) {
        this(ctx, R.style.ChoosePictureDialogTheme);
    }

    @Override
    public final void restoreAlpha() {
        // Unlike the base version, this leaves the activity window's alpha untouched.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }


    /**
     * 设置窗口动画
     *
     * @param animationResId 动画资源 ID
     */
    @Override
    public final void setWindowAnimation(int animationResId) {
        this.windowAnimation = animationResId;
        getWindow().setWindowAnimations(animationResId);
        animationSet2 = true;
    }

    @Override
    protected final void applyAnimationDelayed() {
        final int delayedMillis = 100;
        Runnable rnb = new Runnable() {

            @Override
            public void run() {
                getWindow().setWindowAnimations(windowAnimation);
            }
        };
        Handler h = new Handler();
        h.postDelayed(rnb, delayedMillis);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void show() {
        // Registers here and again in the base show when the activity is live, so one show can add
        // two entries. Dismiss likewise removes twice, and a removal that finds nothing leaves the
        // list unchanged.
        DialogManager.getInstance().addDialog(this);
        super.show();
    }

    @Override
    public void dismiss() {
        DialogManager.getInstance().removeDialog(this);
        super.dismiss();
    }

}
