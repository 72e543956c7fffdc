package com.sollenex.fund.commonlib.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.common.internal.Preconditions;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.manager.LoginManager;

/**
 * Avatar view whose placeholder and shown image depend on whether the user is logged in at
 * construction time; a later login change is not picked up.
 */
public class HeadIcon extends SimpleDraweeView {

    public HeadIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode())
            return;

        // Only build a hierarchy when XML attributes did not already supply one, so an existing
        // hierarchy keeps its settings.
        if (!hasHierarchy()) {
            GenericDraweeHierarchyBuilder hierarchyBuilder = new GenericDraweeHierarchyBuilder(getResources());
            Drawable placeholder = ResourceHelper.getDrawable(LoginManager.getInstance().isLoggedIn() ? R.drawable
                    .common_image_chick : R.drawable.account_avatar_notlogin);
            ScalingUtils.ScaleType placeholderScaleType = ScalingUtils.ScaleType.CENTER_INSIDE;
            hierarchyBuilder.setPlaceholderImage(placeholder, placeholderScaleType);
            setHierarchy(hierarchyBuilder.build());
        }

        RoundingParams params = getHierarchy().getRoundingParams();
        // Keeps any existing params and only flips the flag, so other settings made in XML are not
        // lost.
        if (params == null) {
            params = new RoundingParams();
        }
        params.setRoundAsCircle(true);
        getHierarchy().setRoundingParams(params);

        // Apply the scale type to the actual image layer (index 2), wrapping it when needed
        GenericDraweeHierarchy hierarchy = getHierarchy();
        ScalingUtils.ScaleType scaleType = ScalingUtils.ScaleType.CENTER_INSIDE;
        Preconditions.checkNotNull(scaleType);
        // Layer 2 is the actual image layer; it is wrapped in a scale-type drawable when it is not
        // one already.
        // Only reassign and invalidate when the scale type differs, avoiding a redundant redraw
        // (the hierarchy's public setter does the wrapping and the check).
        hierarchy.setActualImageScaleType(scaleType);

        setImageURI(Uri.parse("res://com.sollenex.fund" + "/" +
                (LoginManager.getInstance().isLoggedIn() ? R.drawable.image_lock_screen_profile : R.drawable
                        .account_avatar_notlogin)));
    }
}
