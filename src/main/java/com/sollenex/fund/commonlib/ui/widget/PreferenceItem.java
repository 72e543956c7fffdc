/*
 * Builds a settings row configured at construction from XML attributes. The constructor reads the
 * styled attributes, falling back to the resource defaults held in the fields, and inflates
 * view_preferenceitem into itself. It then applies text sizes, colours, shadow and divider
 * visibility, the texts and the switch state. Finally the type attribute chooses the trailing
 * widget: 0 for subtitle text, 1 for a switch with the arrow hidden and 2 for an icon.
 */
package com.sollenex.fund.commonlib.ui.widget;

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
import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ResourceHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PreferenceItem extends RelativeLayout {

    private int itemType = 0;

    private String title;
    private String subtitle;


    /**
     * Field initializers run after the superclass constructor but before the rest of the
     * constructor body, so these resource values are ready as fallbacks when an attribute is
     * missing from the XML.
     */
    private float titleTextSize = ResourceHelper.getDimension(R.dimen.preference_item_default_title_size);
    private int titleTextColor = ResourceHelper.getColor(R.color.text_level1_color);
    private float textTextSize = ResourceHelper.getDimension(R.dimen.preference_item_default_text_size);
    private int textTextColor = ResourceHelper.getColor(R.color.text_level2_color);

    private boolean showTopShadow = true;
    private boolean showBottomShadow = true;
    private boolean showDivider = false;
    private boolean checked = false;

    private TextView titleView;
    private TextView subtitleView;
    private View topShadowView;
    private View bottomShadowView;
    private View dividerView;
    private SwitchButton switchButton;
    private SimpleDraweeView iconView;
    private ImageView arrowView;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ItemType {
    }

    public PreferenceItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreferenceItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.PreferenceItem);

        titleTextSize = array.getDimension(R.styleable.PreferenceItem_sbPreferenceTitleTextSize, titleTextSize);
        titleTextColor = array.getColor(R.styleable.PreferenceItem_sbPreferenceTitleTextColor, titleTextColor);
        textTextSize = array.getDimension(R.styleable.PreferenceItem_sbPreferenceTextTextSize, textTextSize);
        textTextColor = array.getColor(R.styleable.PreferenceItem_sbPreferenceTextTextColor, textTextColor);
        showTopShadow = array.getBoolean(R.styleable.PreferenceItem_sbPreferenceShowTopShadow, showTopShadow);
        showBottomShadow = array.getBoolean(R.styleable.PreferenceItem_sbPreferenceShowBottomShadow, showBottomShadow);
        showDivider = array.getBoolean(R.styleable.PreferenceItem_sbPreferenceShowDivider, showDivider);

        // getString returns null when the attribute is absent; the setText calls below turn null
        // into an empty string.
        title = array.getString(R.styleable.PreferenceItem_sbPreferenceTitleText);
        subtitle = array.getString(R.styleable.PreferenceItem_sbPreferenceTextText);

        // A value other than 0, 1 or 2 matches no case in the switch below and leaves every child
        // at its layout visibility.
        itemType = array.getInt(R.styleable.PreferenceItem_sbPreferenceType, 0);
        checked = array.getBoolean(R.styleable.PreferenceItem_sbPreferenceChecked, false);

        // The TypedArray goes back to a shared pool, so every attribute must be read before this
        // line.
        array.recycle();

        // The layout is attached directly to this view, so the returned root is this layout and
        // the lookups search its new children.
        View root = inflate(getContext(), R.layout.view_preferenceitem, this);

        this.titleView = (TextView) root.findViewById(R.id.tv_title);
        this.subtitleView = (TextView) root.findViewById(R.id.tv_text);
        this.topShadowView = root.findViewById(R.id.v_top_shadow);
        this.bottomShadowView = root.findViewById(R.id.v_bottom_shadow);
        this.dividerView = root.findViewById(R.id.v_divider);
        this.switchButton = (SwitchButton) root.findViewById(R.id.switcher);
        this.iconView = (SimpleDraweeView) root.findViewById(R.id.image_icon);
        this.arrowView = (ImageView) root.findViewById(R.id.next_arrow);

        // getDimension returns pixels, so the size is set in PX. The default SP unit would scale
        // it again, for example 32 px would show as 64 px at a scale of 2.
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        this.titleView.setTextColor(titleTextColor);
        this.subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textTextSize);
        this.subtitleView.setTextColor(textTextColor);

        this.topShadowView.setVisibility(showTopShadow ? VISIBLE : GONE);
        this.bottomShadowView.setVisibility(showBottomShadow ? VISIBLE : GONE);


        this.dividerView.setVisibility(showDivider ? VISIBLE : GONE);


        this.titleView.setText(TextUtils.isEmpty(title) ? "" : title);
        this.subtitleView.setText(TextUtils.isEmpty(subtitle) ? "" : subtitle);

        this.switchButton.setCheckedSilently(checked);
        // 0: 普通文本，1: 开关，2: 图标
        switch (itemType) {
            case 0:
                subtitleView.setVisibility(VISIBLE);
                switchButton.setVisibility(GONE);
                break;
            // The switch takes the place of both the arrow and the subtitle, leaving only the
            // title beside it.
            case 1:
                arrowView.setVisibility(GONE);
                subtitleView.setVisibility(GONE);
                switchButton.setVisibility(VISIBLE);
                break;
            // The switch is not hidden here, so it keeps its layout visibility next to the icon.
            case 2:
                subtitleView.setVisibility(GONE);
                iconView.setVisibility(VISIBLE);
                break;
        }

        // Set last, so it replaces any background the superclass constructor applied from XML.
        setBackgroundColor(ResourceHelper.getColor(R.color.white));

    }


}
