/*
 * A settings row built from layout_preference_item. The constructor reads the PreferenceItem
 * attributes into fields and falls back to the field initializers' values. It then inflates the
 * layout and applies the text sizes, colours, dividers, texts and switch state. layoutMode picks a
 * variant: 0 for title with subtitle, 1 for title with switch, 2 for title with icon. Any other
 * value keeps the layout's default visibilities. No constructor without AttributeSet exists, so
 * the row is meant to come from XML.
 */
package com.sollenex.fund.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.fund.R;
import com.sollenex.fund.commonlib.ResourceHelper;

public class PreferenceItem extends RelativeLayout {

    private TextView titleView;
    private TextView subtitleView;
    private View firstDivider;
    private View secondDivider;
    private View thirdDivider;
    private SwitchButton switchButton;
    private SimpleDraweeView iconView;
    private ImageView arrowView;

    private String title;
    private String subtitle;
    private int layoutMode = 0;
    /**
     * Field initializers run after super() returns and before the constructor body reads
     * attributes, so these values are the fallbacks passed to getDimension, getColor and
     * getBoolean.
     */
    private float titleSize = ResourceHelper.getDimension(R.dimen.text_large);
    private int titleColor = ResourceHelper.getColor(R.color.Mud);
    private float subtitleSize = ResourceHelper.getDimension(R.dimen.text_default);
    private int subtitleColor = ResourceHelper.getColor(R.color.grey);
    private boolean showFirstDivider = true;
    private boolean showSecondDivider = true;
    private boolean showThirdDivider = false;
    private boolean checked = false;

    public PreferenceItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreferenceItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attribute indices must match positions in R.styleable.PreferenceItem.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.PreferenceItem);
        // The same rule as the comment above applies: titleSize comes from index 10, titleColor
        // from 9, and so on. getDimension returns pixels, so the sizes are later applied with
        // COMPLEX_UNIT_PX to avoid scaling them a second time.
        titleSize = a.getDimension(10, titleSize);
        titleColor = a.getColor(9, titleColor);
        subtitleSize = a.getDimension(7, subtitleSize);
        subtitleColor = a.getColor(6, subtitleColor);
        showFirstDivider = a.getBoolean(3, showFirstDivider);
        showSecondDivider = a.getBoolean(1, showSecondDivider);
        showThirdDivider = a.getBoolean(2, showThirdDivider);
        title = a.getString(8);
        subtitle = a.getString(5);
        layoutMode = a.getInt(11, 0);
        // The switch state is read even for modes that hide the switch, and it is applied
        // regardless of mode.
        checked = a.getBoolean(0, false);
        a.recycle();
        View view = inflate(getContext(), R.layout.layout_preference_item, this);
        titleView = (TextView) view.findViewById(R.id.titleView);
        subtitleView = (TextView) view.findViewById(R.id.subtitleView);
        firstDivider = view.findViewById(R.id.first_divider);
        secondDivider = view.findViewById(R.id.second_divider);
        thirdDivider = view.findViewById(R.id.third_divider);
        switchButton = (SwitchButton) view.findViewById(R.id.switchButton);
        iconView = (SimpleDraweeView) view.findViewById(R.id.iv_icon);
        arrowView = (ImageView) view.findViewById(R.id.iv_arrow);

        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        titleView.setTextColor(titleColor);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, subtitleSize);
        subtitleView.setTextColor(subtitleColor);

        firstDivider.setVisibility(showFirstDivider?VISIBLE: GONE);
        secondDivider.setVisibility(showSecondDivider?VISIBLE: GONE);

        thirdDivider.setVisibility(showThirdDivider?VISIBLE: GONE);

        // A missing or empty title or subtitle becomes "", so any text set in the layout file is
        // cleared.
        titleView.setText(TextUtils.isEmpty(title)? "" : title);
        subtitleView.setText(TextUtils.isEmpty(subtitle)? "" : subtitle);
        switchButton.setChecked(checked);

        // Each case changes only the views it names; for example, mode 0 leaves the arrow and icon
        // as the layout defines them.
        switch (layoutMode){
            case 0:
                //标题加子标题样式
                subtitleView.setVisibility(VISIBLE);
                switchButton.setVisibility(GONE);
                break;
            case 1:
                //开关加标题样式
                arrowView.setVisibility(GONE);
                subtitleView.setVisibility(GONE);
                switchButton.setVisibility(VISIBLE);
                break;
            case 2:
                //标题加图标样式
                subtitleView.setVisibility(GONE);
                iconView.setVisibility(VISIBLE);
                break;
        }
        // This colour replaces any android:background given in XML, because it is set after the
        // super constructor has applied the attributes.
        setBackgroundColor(ResourceHelper.getColor(R.color.white_smoke));
    }
}
