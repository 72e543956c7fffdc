/*
 * Binds each EssayItemComponent$ViewHolder field to its view in the inflated essay row, and clears
 * them again in unbind. The constructor looks up all ten views by id; unbind nulls the same ten,
 * and it uses target, the only state, to tell whether the bindings are still live. The two lists
 * must stay matched, or a field keeps a view or stays unset.
 */
package com.sollenex.fund.ui.widget.component;

import butterknife.internal.Utils;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.fund.R;

public class EssayItemComponent$ViewHolder_ViewBinding implements Unbinder {
    private EssayItemComponent$ViewHolder target;

    @UiThread
    public EssayItemComponent$ViewHolder_ViewBinding(EssayItemComponent$ViewHolder view, View source) {
        this.target = view;
        // Every view in the essay row is required; a missing id or a view of the wrong class
        // throws here, when the holder is built, rather than later during binding.
        view.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field \'mTitle\'", TextView.class);
        view.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field \'mContent\'", TextView.class);
        view.mTextContainer = Utils.findRequiredViewAsType(source, R.id.text_container, "field \'mTextContainer\'", LinearLayout.class);
        view.mImageOne = Utils.findRequiredViewAsType(source, R.id.image_one, "field \'mImageOne\'", SimpleDraweeView.class);
        view.mImageTwo = Utils.findRequiredViewAsType(source, R.id.image_two, "field \'mImageTwo\'", SimpleDraweeView.class);
        view.mImageThree = Utils.findRequiredViewAsType(source, R.id.image_three, "field \'mImageThree\'", SimpleDraweeView.class);
        view.mImageContainer = Utils.findRequiredViewAsType(source, R.id.items_container, "field \'mImageContainer\'", LinearLayout.class);
        view.mStatus = Utils.findRequiredViewAsType(source, R.id.status, "field \'mStatus\'", TextView.class);
        view.mName = Utils.findRequiredViewAsType(source, R.id.name, "field \'mName\'", TextView.class);
        view.mOnlyOnePic = Utils.findRequiredViewAsType(source, R.id.only_one, "field \'mOnlyOnePic\'", SimpleDraweeView.class);
    }

    @CallSuper
    public void unbind() {
        EssayItemComponent$ViewHolder view = this.target;
        // A second unbind throws, since target was set to null by the first call.
        if (view == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // The fields are nulled in the same order they were bound, leaving the holder with no view
        // references.
        view.mTitle = null;
        view.mContent = null;
        view.mTextContainer = null;
        view.mImageOne = null;
        view.mImageTwo = null;
        view.mImageThree = null;
        view.mImageContainer = null;
        view.mStatus = null;
        view.mName = null;
        view.mOnlyOnePic = null;
    }
}
