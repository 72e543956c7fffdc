/*
 * Base for dialogs tied to an activity: show does nothing when the activity is absent or
 * finishing, otherwise it registers the dialog with DialogManager, and dismiss always deregisters
 * it. Subclasses can dim the activity window or restore its alpha. Once a window animation is set,
 * it is cleared while the dialog is out of focus and put back 100 ms after focus returns.
 */
package com.sollenex.fund.commonlib.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

/**
 * 依赖于 activity 的窗口。
 * show 和 dismiss 时会在 DialogManager 中登记和移除。
 */
public class BaseActivityDialog extends Dialog {

    /**
     * 依赖于 activity
     */
    public Activity activity;
    /**
     * Set only by setWindowAnimation; while it is false, onWindowFocusChanged leaves the window
     * animation alone.
     */
    boolean animationSet = false;
    int animationRes;
    /**
     * 关闭 window 的阴影
     */
    public void restoreAlpha() {
        // Acts on the activity's window, not the dialog's, and undoes the 0.6 alpha that
        // dimBackground sets.
        Window window = this.activity.getWindow();
        WindowManager.LayoutParams wl = activity.getWindow().getAttributes();
        wl.alpha = 1.0f;
        window.setAttributes(wl);
    }

    /**
     * 使 window 阴影
     */
    public final void dimBackground() {
        Window window = this.activity.getWindow();
        WindowManager.LayoutParams wl = this.activity.getWindow()
                .getAttributes();
        wl.alpha = 0.6f;
        wl.dimAmount = 0.6f;
        window.setAttributes(wl);
    }

    /**
     * 设置窗口动画
     *
     * @param animationResId 动画资源 ID
     */
    public void setWindowAnimation(int animationResId) {
        this.animationRes = animationResId;
        getWindow().setWindowAnimations(animationResId);
        this.animationSet = true;
    }

    /**
     * 重新设置动画 ；在 windowfocuschanged 回来时候延迟 0.1 秒设置
     */
    protected void applyAnimationDelayed() {
        final int delayedMillis = 100;
        Runnable rnb = new Runnable() {

            @Override
            public void run() {
                getWindow().setWindowAnimations(animationRes);
            }
        };
        Handler h = new Handler();
        // The Handler binds to the calling thread's Looper; focus callbacks arrive on the main
        // thread, so the runnable runs there.
        h.postDelayed(rnb, delayedMillis);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (animationSet) {
            if (hasFocus) {
                applyAnimationDelayed();
            } else {
                // Zero clears the window animation while focus is away; animationRes is kept so
                // the later delayed call can apply it again.
                getWindow().setWindowAnimations(0);
            }
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onStart() {
        super.onStart();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
    }

    public BaseActivityDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public BaseActivityDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
        // getWindow() can be used here because the Dialog constructor has already created the
        // window.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
    }

    @Override
    public void show() {
        // A null or finishing activity makes show a silent no-op, so nothing is registered and no
        // window is added.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        DialogManager.getInstance().addDialog(this);
        super.show();
    }

    @Override
    public void dismiss() {
        DialogManager.getInstance().removeDialog(this);
        super.dismiss();
    }
}
