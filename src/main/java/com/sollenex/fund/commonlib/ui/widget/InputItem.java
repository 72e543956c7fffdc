/*
 * A labelled form row holding a title, a content field, an optional right button with its
 * separator line, an optional right image and an optional bottom line. All of these come from
 * view_input_item and are configured from InputItem XML attributes. Both constructors go through
 * init, which inflates the layout, binds the child views and then passes the attribute set to
 * initAttributes. Callers read and write the field's text through getContent and setContent, and
 * can reach the button, edit field and image through the public fields.
 */
package com.sollenex.fund.commonlib.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;

public class InputItem extends RelativeLayout {

    TextView titleView;
    public TextView buttonView;
    View centerLine;
    public EditText contentEdit;
    View bottomLine;
    public SimpleDraweeView rightImage;

    public InputItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public InputItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // In the layout editor the layout is inflated with the plain LayoutInflater, and the
        // method returns before the child views are bound or attributes are applied. The preview
        // therefore shows the layout's defaults, and the view fields stay null.
        if (isInEditMode()) {
            setBackgroundResource(R.color.background_white);
            LayoutInflater.from(getContext()).inflate(R.layout.view_input_item, this);
            return;
        } else {
            setBackgroundColor(ResourceHelper.getColor(R.color.background_white));
            ViewInflater.inflate(R.layout.view_input_item, this);
        }
        titleView = (TextView) findViewById(R.id.tv_title);
        buttonView = (TextView) findViewById(R.id.tv_button);
        centerLine = findViewById(R.id.line_center);
        contentEdit = (EditText) findViewById(R.id.et_content);
        bottomLine = findViewById(R.id.line);
        rightImage = (SimpleDraweeView) findViewById(R.id.iv_right);

        if (attrs != null) {
            initAttributes(attrs);
        }
    }


    private void initAttributes(AttributeSet attrs) {
        // All values are read before recycle. The -1 defaults for maxLength and inputType mark
        // those attributes as absent; editable defaults to true, and every visibility flag
        // defaults to false.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.InputItem);
        String title = typedArray.getString(R.styleable.InputItem_inputItem_title);
        String content = typedArray.getString(R.styleable.InputItem_inputItem_content);
        String hint = typedArray.getString(R.styleable.InputItem_inputItem_content_hint);
        String buttonText = typedArray.getString(R.styleable.InputItem_inputItem_button_text);
        String digits = typedArray.getString(R.styleable.InputItem_inputItem_content_digits);
        Drawable drawable = typedArray.getDrawable(R.styleable.InputItem_inputItem_right_img);
        boolean hasBottomLine = typedArray.getBoolean(R.styleable.InputItem_inputItem_showBottomLine, false);
        boolean showRightButton = typedArray.getBoolean(R.styleable.InputItem_inputItem_showRightButton, false);
        boolean showRightImage = typedArray.getBoolean(R.styleable.InputItem_inputItem_showRightImage, false);
        boolean contentEditable = typedArray.getBoolean(R.styleable.InputItem_inputItem_content_editable, true);
        boolean titleWrapContent = typedArray.getBoolean(R.styleable.InputItem_inputItem_titleWrapContent, false);
        int maxLength = typedArray.getInt(R.styleable.InputItem_inputItem_content_maxLength, -1);
        int inputType = typedArray.getInt(R.styleable.InputItem_android_inputType, -1);
        typedArray.recycle();

        // Empty strings count as unset, so the layout's own text and hint stay in place.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(buttonText)) {
            buttonView.setText(buttonText);
        }
        if (drawable != null) {
            rightImage.setImageDrawable(drawable);
        }
        if (!TextUtils.isEmpty(content)) {
            contentEdit.setText(content);
        }
        if (!TextUtils.isEmpty(hint)) {
            contentEdit.setHint(hint);
        }
        // An explicit inputType wins, and digits is applied only when no inputType was given. For
        // example, digits 0123456789 with no inputType installs a DigitsKeyListener limited to
        // those characters.
        if (inputType != -1) {
            contentEdit.setInputType(inputType);
        } else if (!TextUtils.isEmpty(digits)) {
            contentEdit.setKeyListener(DigitsKeyListener.getInstance(digits));
        }
        if (maxLength != -1) {
            // setFilters replaces the whole filter array. With maxLength 6, typing or pasting
            // stops at six characters.
            contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        // A non-editable row still shows its text but cannot take focus or show a cursor.
        // setContent can still change its text.
        if (!contentEditable) {
            contentEdit.setCursorVisible(false);
            contentEdit.setFocusable(false);
            contentEdit.setFocusableInTouchMode(false);
        }

        // These calls always run when attributes are present. With no flags set, the title is 70dp
        // wide, the right image and button are gone, and the bottom line is invisible. A right
        // image given in XML stays hidden unless showRightImage is also true.
        setTitleWrapContent(titleWrapContent);
        setRightImageVisible(showRightImage);
        setBottomLineVisible(hasBottomLine);
        setRightButtonVisible(showRightButton);
    }

    private void setTitleWrapContent(boolean wrapContent) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        if (wrapContent) {
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            // Without wrapContent, every title is the same fixed 70dp width. setLayoutParams is
            // needed for the changed width to take effect.
            lp.width = ResourceHelper.dpToPx(70);
        }
        titleView.setLayoutParams(lp);
    }

    private void setBottomLineVisible(boolean bottomLineVisible) {
        if (bottomLineVisible) {
            bottomLine.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, unlike GONE, still reserves the line's space, so the row height is the
            // same with or without it.
            bottomLine.setVisibility(View.INVISIBLE);
        }
    }

    private void setRightButtonVisible(boolean rightButtonVisible) {
        if (rightButtonVisible) {
            buttonView.setVisibility(View.VISIBLE);
            centerLine.setVisibility(View.VISIBLE);
        } else {
            // The separator line follows the button, so hiding the button also removes its
            // divider, and neither takes space.
            buttonView.setVisibility(View.GONE);
            centerLine.setVisibility(View.GONE);
        }
    }

    public final void setRightImageVisible(boolean rightImageVisible) {
        if (rightImageVisible) {
            rightImage.setVisibility(View.VISIBLE);
        } else {
            rightImage.setVisibility(View.GONE);
        }
    }

    public final String getContent() {
        return contentEdit.getText().toString();
    }

    public final void setContent(String content) {
        contentEdit.setText(content);
    }
}
