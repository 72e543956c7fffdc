/*
 * Lets an autocomplete field that sits directly inside a TextInputLayout pass the layout's hint to
 * the input method through EditorInfo, since the layout shows the hint and the field itself may
 * have none.
 */
package com.rensara.design.input

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import com.google.android.material.textfield.TextInputLayout

class AutoCompleteInput : AppCompatAutoCompleteTextView {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        val ic = super.onCreateInputConnection(outAttrs)
        // A hint that is already set is kept, and nothing is changed when no connection is made.
        if (ic != null && outAttrs.hintText == null) {
            val parent = parent
            if (parent is TextInputLayout) {
                val til = parent as TextInputLayout
                outAttrs.hintText = til.hint
            }
        }
        return ic
    }
}
