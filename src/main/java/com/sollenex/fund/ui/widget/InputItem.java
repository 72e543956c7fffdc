/*
 * A form row with a title, an optional label and divider, an edit field, an arrow and an icon,
 * inflated from layout_input_item and set up from the InputItem styleable attributes. In the
 * layout editor it only inflates the layout through LayoutInflater and leaves every view field
 * unset. At runtime it looks up the child views, then reads the attributes by raw index and
 * applies them to those views. With no attributes, as in the single-argument constructor, the
 * layout's own defaults stay in place.
 */
package com.sollenex.fund.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.fund.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;

public class InputItem extends RelativeLayout {

    TextView titleView;
    public TextView labelView;
    View dividerView;
    public EditText editText;
    View arrowView;
    public SimpleDraweeView iconView;

    public InputItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public InputItem(Context context) {
        super(context);
        init(null);
    }

    public InputItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs){

        // Edit mode avoids ResourceHelper and ViewInflater and uses the platform resource and
        // inflater calls, so the row can be drawn in a preview.
        if (isInEditMode()){
            setBackgroundResource(R.color.white);
            LayoutInflater.from(getContext()).inflate(R.layout.layout_input_item, this);
        }else {
            setBackgroundColor(ResourceHelper.getColor(R.color.white));
            ViewInflater.inflate(R.layout.layout_input_item, this);

            titleView = (TextView) findViewById(R.id.titleView);
            labelView = (TextView) findViewById(R.id.labelView);
            dividerView = findViewById(R.id.divider);
            editText = (EditText) findViewById(R.id.editText);
            arrowView = findViewById(R.id.arrowView);
            iconView = (SimpleDraweeView) findViewById(R.id.iconView);

            if (attrs != null){

                // The numeric indices must match the attribute order in R.styleable.InputItem; a
                // reordered styleable would map values to the wrong settings.
                TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.InputItem);
                String title = array.getString(11);
                String text = array.getString(2);
                String hint = array.getString(5);
                String label = array.getString(1);
                String digits = array.getString(3);
                Drawable iconDrawable = array.getDrawable(7);
                // The defaults mean no arrow, label or icon, an editable field, a 70dp title, and
                // -1 for maxLength and inputType meaning "not set".
                boolean showArrow = array.getBoolean(8, false);
                boolean showLabel = array.getBoolean(9, false);
                boolean showIcon = array.getBoolean(10, false);
                boolean editable = array.getBoolean(4, true);
                boolean wrapContent = array.getBoolean(12, false);
                int maxLength = array.getInt(6, -1);
                int inputType = array.getInt(0, -1);
                array.recycle();

                if (!TextUtils.isEmpty(title))
                    titleView.setText(title);

                if (!TextUtils.isEmpty(label))
                    labelView.setText(label);

                if (iconDrawable != null)
                    iconView.setImageDrawable(iconDrawable);

                if (!TextUtils.isEmpty(text))
                    editText.setText(text);

                if (!TextUtils.isEmpty(hint))
                    editText.setHint(hint);

                // An explicit inputType takes priority: digits are used only when no inputType is
                // given. For example, inputType=number together with digits="0123456789." ignores
                // the digits.
                if (inputType != -1)
                    editText.setInputType(inputType);

                else if (!TextUtils.isEmpty(digits))
                    editText.setKeyListener(DigitsKeyListener.getInstance(digits));

                // setFilters replaces the whole filter array, so any filters the layout already
                // put on the field are dropped here.
                if (maxLength != -1)
                    editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});

                // A non-editable field cannot take focus and shows no cursor.
                if (!editable) {
                    editText.setCursorVisible(false);
                    editText.setFocusable(false);
                    editText.setFocusableInTouchMode(false);
                }

                // The title column is 70dp wide, converted to pixels, unless wrapContent asks it
                // to size to its text.
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) titleView.getLayoutParams();
                if (wrapContent){
                    layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                }else {
                    layoutParams.width = ResourceHelper.dpToPx(70);
                }
                titleView.setLayoutParams(layoutParams);

                setIconVisible(showIcon);

                // INVISIBLE keeps the arrow's space in the layout, unlike the label and divider,
                // which go GONE together and free their space.
                if (showArrow)
                    arrowView.setVisibility(VISIBLE);
                else
                    arrowView.setVisibility(INVISIBLE);

                if (showLabel){
                    labelView.setVisibility(VISIBLE);
                    dividerView.setVisibility(VISIBLE);
                } else {
                    labelView.setVisibility(GONE);
                    dividerView.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * GONE, rather than INVISIBLE, takes the icon out of the layout so the neighbouring views can
     * use its space.
     */
    public final void setIconVisible(boolean show) {
        if(show){
            iconView.setVisibility(VISIBLE);
        }else {
            iconView.setVisibility(GONE);
        }
    }

    /**
     * Returns the field's current contents as a plain String; an empty field gives "".
     */
    public final String getText(){
        return editText.getText().toString();
    }

    public final void setText(String text){
        editText.setText(text);
    }
}
