/*
 * FrameLayout base that inserts the subclass's content view and tracks soft keyboard visibility
 * from global layout passes. On KitKat, when needsStatusBarSpace is true, it adds a spacer of
 * status-bar height and pushes the content down by the same margin. The keyboardVisible flag kept
 * by the layout listener gates shiftForKeyboard and toggleSoftKeyboard. The listener added in the
 * constructor stays attached until removeLayoutListener is called.
 */
package com.sollenex.fund.commonlib.basePages;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.djbasiclib.R;

import java.lang.reflect.Field;

public abstract class ExPageView extends FrameLayout {
    protected View statusBarSpacer;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private boolean keyboardVisible = false;
    /**
     * Starts true so the first global layout pass is ignored and does not count as a keyboard
     * change.
     */
    private boolean skipNextLayout = true;

    public ExPageView(Context context) {
        super(context);
        // needsStatusBarSpace and createContentView are called during construction, before
        // subclass field initializers run, so overrides must not rely on subclass fields.
        if (this.needsStatusBarSpace() && Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = getStatusBarHeight(this.getContext());
            this.statusBarSpacer = new View(this.getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
            this.statusBarSpacer.setLayoutParams(params);
            this.addView(this.statusBarSpacer);
            View content = this.createContentView();
            // createContentView must return a view that already has FrameLayout.LayoutParams set;
            // null or other params would fail here.
            FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) content.getLayoutParams();
            contentParams.topMargin = statusBarHeight;
            content.setLayoutParams(contentParams);
            this.addView(content);
        } else {
            this.addView(this.createContentView());
        }

        this.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                if (ExPageView.this.skipNextLayout) {
                    ExPageView.this.skipNextLayout = false;
                } else {
                    // The keyboard counts as shown when it covers more than 100dp of the view
                    Rect r = new Rect();
                    ExPageView.this.getWindowVisibleDisplayFrame(r);
                    DisplayMetrics metrics = ExPageView.this.getResources().getDisplayMetrics();
                    // With density 3.0 the threshold is 300 px. A bottom of 2000 and a visible
                    // frame bottom of 1200 give 800 > 300, so the keyboard is taken as shown.
                    boolean nextVisible = (float) (ExPageView.this.getBottom() - r.bottom) > 100.0F * metrics.density;
                    // The callback fires only on a change, not on every layout pass.
                    if (ExPageView.this.keyboardVisible != nextVisible) {
                        ExPageView.this.keyboardVisible = nextVisible;
                        ExPageView.this.onKeyboardVisibilityChanged(nextVisible);
                    }

                }
            }
        };
        this.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
    }

    public abstract boolean needsStatusBarSpace();

    public abstract View createContentView();

    /**
     * Below API 16 the older removal method is used. Both remove the same listener instance stored
     * in layoutListener.
     */
    public final void removeLayoutListener() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            this.getViewTreeObserver().removeGlobalOnLayoutListener(this.layoutListener);
        } else {
            this.getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
        }

    }

    public void onKeyboardVisibilityChanged(boolean visible) {
        Logger2.log("onKeyboardShow=" + visible);
    }

    /**
     * Runs only while the keyboard is flagged visible, and animates the view up by the pixel size
     * of common_100dp. Nothing in this class animates it back.
     */
    public final void shiftForKeyboard() {
        if (this.keyboardVisible) {
            int margin = ResourceHelper.getDimensionPixelSize(R.dimen.common_100dp);
            if (margin >= 0) {
                this.animate().translationY((float) (-margin)).start();
            }

        }
    }

    // Reads the system status bar height through the internal dimension resources
    private static int getStatusBarHeight(Context context) {
        try {
            Class c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            return context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Acts only while the keyboard is flagged visible. toggleSoftInput flips the input method
     * state, so here it works on a keyboard already shown.
     */
    public final void toggleSoftKeyboard() {
        if (this.keyboardVisible) {
            InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }

    }
}
