// Stand-in for androidx.percentlayout (androidx.percentlayout.widget.PercentFrameLayout). The app's layouts
// give its children no percent attributes, so it lays out like a FrameLayout.
package androidx.percentlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Percent attributes are ignored; the library applies them.
 */
public class PercentFrameLayout extends FrameLayout {
    public PercentFrameLayout(Context context) {
        super(context);
    }

    public PercentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
