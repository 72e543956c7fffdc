/*
 * A Drawee view for a head icon whose placeholder and image both come from one of two drawable
 * resources, picked by BankNameQuery's useAlternateIcon. Every constructor runs the same setup,
 * and the setup does nothing in the layout editor. It builds a hierarchy with that placeholder
 * when a() yields none, applies settings to every layer, sets a scale type on layer 2, and loads
 * the image through a res URI.
 */
package com.sollenex.fund.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.fund.query.BankNameQuery;
import com.sollenex.fund.commonlib.ResourceHelper;

public class HeadIcon extends SimpleDraweeView {
    public HeadIcon(Context context, com.facebook.drawee.e.a_2 hierarchy) {
        super(context, hierarchy);
        applyPlaceholderHierarchy();
    }

    public HeadIcon(Context context) {
        super(context);
        applyPlaceholderHierarchy();
    }

    public HeadIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyPlaceholderHierarchy();
    }

    private void applyPlaceholderHierarchy() {
        // isInEditMode is true inside layout tools, and there none of this setup runs.
        if (!isInEditMode()) {
            if (a() == null) {
                com.facebook.drawee.e.b_2 builder = new com.facebook.drawee.e.b_2(getResources());
                Drawable d = BankNameQuery.getInstance().useAlternateIcon() ?
                        ResourceHelper.getDrawable(2131165268)
                        : ResourceHelper.getDrawable(2131165270);
                com.facebook.drawee.d.r scaleType = com.facebook.drawee.d.r.f;

                builder.f = d;
                builder.g = scaleType;

                a(builder.a());
            }
            com.facebook.drawee.e.e hierarchy = ((com.facebook.drawee.e.a_2) this.a()).b;
            if (hierarchy == null) {
                // When no e object exists yet, a new one is created before its b field is set.
                hierarchy = new com.facebook.drawee.e.e();
            }
            hierarchy.b = true;
            com.facebook.drawee.e.a_2 hierarchy2 = this.a();
            hierarchy2.b = hierarchy;
            com.facebook.drawee.e.g.a(hierarchy2.c, hierarchy2.b);
            int i = 0;
            // The same g.a call is made for each index of d.a.
            while (i < hierarchy2.d.a.length) {
                com.facebook.drawee.e.g.a(hierarchy2.a(i), hierarchy2.b, hierarchy2.a);
                i++;
            }
            com.facebook.drawee.e.a_2 hierarchy3 = this.a();
            com.facebook.drawee.d.r scaleType = com.facebook.drawee.d.r.f;
            com.facebook.common.d.i.a(scaleType);
            com.facebook.drawee.d.c_2 child2 = hierarchy3.a(2);
            // Layer 2 is used as it is when it already is an o; otherwise g.a(child2, r.a)
            // supplies one before the scale type is set on it.
            com.facebook.drawee.d.o scaleTypeDrawable = child2 instanceof com.facebook.drawee.d.o
                    ? (com.facebook.drawee.d.o) child2
                    : com.facebook.drawee.e.g.a(child2, com.facebook.drawee.d.r.a);
            scaleTypeDrawable.a = scaleType;
            scaleTypeDrawable.c = null;
            scaleTypeDrawable.b();
            scaleTypeDrawable.invalidateSelf();

            // useAlternateIcon is read again here, and the URI uses the same resource id as the
            // placeholder whenever both reads give the same answer.
            setImageURI(BankNameQuery.getInstance().useAlternateIcon() ? Uri.parse("res://com.sollenex.fund/2131165268") : Uri.parse("res://com.sollenex.fund/2131165270"));
        }
    }
}
