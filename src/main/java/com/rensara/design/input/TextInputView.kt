/*
 * Inflates a TextInputLayout around an AutoCompleteInput and sets them up from styled attributes:
 * error display, line cap, character counter, hint and whether the field can take focus. A text
 * watcher clears the stored error and the shown error on each edit while no listener is attached.
 * The mode branch at the end of init sets the input type, and password mode also turns on the
 * layout's visibility toggle. The annotation class limits mode values to the three constants.
 */
package com.rensara.design.input

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.IntDef
import com.google.android.material.textfield.TextInputLayout
import com.rensara.design.R
import com.rensara.design.util.ViewInflater

class TextInputView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {
    companion object {
        const val MODE_DEFAULT = 1001
        const val MODE_EMAIL = 1002
        const val MODE_PASSWORD = 1003
    }

    internal var listener: Listener? = null
    /**
     * Holds -1 until init reads the attribute, then the attribute value, or 0 when it is absent.
     */
    internal var maxLimit = -1
    private var maxLines = -1
    private var editable = true
    private var mode = MODE_DEFAULT
    private var value: String = ""
    private var errorEnabled = true
    internal var errorText: String = ""
    internal lateinit var inputLayout: TextInputLayout
    private lateinit var editText: AutoCompleteInput

    init {
        val parent = ViewInflater.inflate(context, R.layout.design_view_text_input, this, true)
        inputLayout = parent.findViewById<View>(R.id.layout_text_input) as TextInputLayout
        editText = parent.findViewById<View>(R.id.edt_input) as AutoCompleteInput

        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.TextInputView, 0, R.style.DesignTheme)
        try {
            errorEnabled = array.getBoolean(R.styleable.TextInputView_error_enable, true)
            inputLayout.isErrorEnabled = errorEnabled
            maxLines = array.getInteger(R.styleable.TextInputView_max_lines, 0)
            // Zero or a negative value leaves the field's own line setting in place.
            if (maxLines > 0) editText.maxLines = maxLines
            maxLimit = array.getInt(R.styleable.TextInputView_max_limit, 0)
            inputLayout.counterMaxLength = maxLimit
            // The counter shows only for a positive limit, so the default of 0 hides it.
            inputLayout.isCounterEnabled = maxLimit > 0
            val hint = array.getString(R.styleable.TextInputView_hint)
            inputLayout.hint = hint
            editable = array.getBoolean(R.styleable.TextInputView_editable, true)
            // A field that is not editable cannot take focus, by touch or otherwise.
            editText.isFocusable = editable
            editText.isFocusableInTouchMode = editable
        } finally {
            array.recycle()
        }

        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (maxLimit != -1 && s != null && s.length > maxLimit) {
                }

                // With no listener, the first edit after an error empties errorText, so the when
                // always takes its first branch and removes the shown error.
                if (listener == null && errorText != "") {
                    errorText = ""
                    inputLayout.setErrorTextAppearance(R.style.DesignSnowball_TextInputError)
                    when {
                        errorText.isEmpty() -> inputLayout.error = null
                        else -> inputLayout.error = errorText
                    }
                }

                if (listener != null && s != null) {
                }
            }
        })

        when (mode) {
            MODE_DEFAULT -> {

            }
            MODE_EMAIL -> {
                editText.inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            }
            MODE_PASSWORD -> {
                // Password mode combines the text class with the password variation.
                editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                inputLayout.isPasswordVisibilityToggleEnabled = true
            }
        }
    }

    /**
     * Lint can flag Int values outside the three mode constants; the annotation is kept in source
     * only.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(MODE_DEFAULT, MODE_EMAIL, MODE_PASSWORD)
    annotation class Mode

    interface Listener
}
