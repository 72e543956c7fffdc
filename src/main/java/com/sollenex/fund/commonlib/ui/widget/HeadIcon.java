package com.sollenex.fund.commonlib.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.common.internal.h;
import com.facebook.drawee.d.c_2;
import com.facebook.drawee.d.p;
import com.facebook.drawee.d.q;
import com.facebook.drawee.e.a_2;
import com.facebook.drawee.e.b_2;
import com.facebook.drawee.e.e;
import com.facebook.drawee.e.f;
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
        if (a() == null) {
            b_2 hierarchyBuilder = new b_2(getResources());
            Drawable placeholder = ResourceHelper.getDrawable(LoginManager.getInstance().isLoggedIn() ? R.drawable
                    .common_image_chick : R.drawable.account_avatar_notlogin);
            q.b_2 placeholderScaleType = q.b_2.f_3;
            hierarchyBuilder.f = placeholder;
            hierarchyBuilder.g = placeholderScaleType;
            a(hierarchyBuilder.a());
        }

        e params = a().a;
        // Keeps any existing params and only flips the flag, so other settings made in XML are not
        // lost.
        if (params == null) {
            params = new e();
        }
        params.b = true;
        a().a(params);

        // Apply the scale type to the actual image layer (index 2), wrapping it when needed
        a_2 hierarchy = a();
        q.b_2 scaleType = q.b_2.f_3;
        h.a(scaleType);
        // Layer 2 is the actual image layer; it is wrapped in a scale-type drawable when it is not
        // one already.
        c_2 child = hierarchy.a(2);
        p scaleTypeDrawable;
        if (child instanceof p) {
            scaleTypeDrawable = (p) child;
        } else {
            scaleTypeDrawable = f.a(child, q.b_2.a);
        }
        // Only reassign and invalidate when the scale type differs, avoiding a redundant redraw.
        if (!com.facebook.common.internal.g.a(scaleTypeDrawable.a, scaleType)) {
            scaleTypeDrawable.a = scaleType;
            scaleTypeDrawable.c = null;
            scaleTypeDrawable.b();
            scaleTypeDrawable.invalidateSelf();
        }

        setImageURI(Uri.parse("res://com.sollenex.fund" + "/" +
                (LoginManager.getInstance().isLoggedIn() ? R.drawable.image_lock_screen_profile : R.drawable
                        .account_avatar_notlogin)));
    }
}
