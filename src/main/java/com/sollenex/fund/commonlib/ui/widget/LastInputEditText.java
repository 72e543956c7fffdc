/*
 * An EditText that keeps a collapsed cursor at the end of the text and tracks the text watchers
 * added to it, so clearWatchers can detach them in one call.
 */
package com.sollenex.fund.commonlib.ui.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class LastInputEditText extends EditText {

    /**
     * Keeps its own record of added watchers; clearWatchers detaches them from the view and
     * empties this list.
     */
    List<TextWatcher> watchers = new ArrayList<>();

    public LastInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LastInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        // The watcher is recorded before registering, so clearWatchers removes exactly the
        // watchers added through this method.
        watchers.add(watcher);
        super.addTextChangedListener(watcher);
    }

    public final void clearWatchers() {
        if(watchers != null) {
            for (TextWatcher watcher : watchers) {
                super.removeTextChangedListener(watcher);
            }
            watchers.clear();
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Only a collapsed selection is moved. A range the user selects is left intact, so part of
        // the text can still be selected and copied.
        if (selStart == selEnd) {
            setSelection(getText().length());//将光标设置到当前视图中输入文本的最后;
        }
    }

}
