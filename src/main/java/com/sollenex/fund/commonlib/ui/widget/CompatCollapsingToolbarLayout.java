/*
 * Makes the material CollapsingToolbarLayout drop its cached window insets before layout when the
 * window is laid out behind the status bar. On API 20 and above, when the LAYOUT_STABLE and
 * LAYOUT_FULLSCREEN system-UI flags are both set, the private mLastInsets field is set to null by
 * reflection before super.onLayout runs.
 */
package com.sollenex.fund.commonlib.ui.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.lang.reflect.Field;

public class CompatCollapsingToolbarLayout extends com.google.android.material.appbar.CollapsingToolbarLayout {

    public CompatCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompatCollapsingToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean hasAppliedInsetsFix;

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

        if (!hasAppliedInsetsFix) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                // 布局延伸到状态栏下时，通过反射清除缓存的 insets
                if ((getWindowSystemUiVisibility() & (View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)) == (View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)) {
                    // If the field is missing or access is denied, the stack trace is printed and
                    // layout goes on normally.
                    try {
                        Field field = CollapsingToolbarLayout.class.getDeclaredField("mLastInsets");
                        field.setAccessible(true);
                        field.set(this, null);
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
            // On API 22 and above the clearing happens on the first layout only. On 20 and 21 the
            // flag is never set, so it repeats on every layout.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                hasAppliedInsetsFix = true;
            }
        }
        super.onLayout(changed, l, t, r, b);
    }

}
