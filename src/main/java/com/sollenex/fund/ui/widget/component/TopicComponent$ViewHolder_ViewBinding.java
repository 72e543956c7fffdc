/*
 * Assigns the img and title fields of TopicComponent$ViewHolder from the source view. img must be
 * a SimpleDraweeView and title a TextView; otherwise, or if either id is missing, the lookup
 * throws.
 */
package com.sollenex.fund.ui.widget.component;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.fund.R;

public class TopicComponent$ViewHolder_ViewBinding implements Unbinder {
	private TopicComponent$ViewHolder target;

	@UiThread
	public TopicComponent$ViewHolder_ViewBinding(final TopicComponent$ViewHolder target, View source) {
		this.target = target;
		target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", SimpleDraweeView.class);
		target.title = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title'", TextView.class);
	}

	@Override
	public void unbind() {
		// Drops the binding's reference only; the holder keeps its views.
		target = null;
	}
}
