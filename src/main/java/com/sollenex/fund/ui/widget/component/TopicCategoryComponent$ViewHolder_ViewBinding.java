/*
 * Fills the name field of TopicCategoryComponent$ViewHolder from the source view. The lookup
 * throws if R.id.name is absent or is not a TextView.
 */
package com.sollenex.fund.ui.widget.component;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollenex.fund.R;

public class TopicCategoryComponent$ViewHolder_ViewBinding implements Unbinder {
	private TopicCategoryComponent$ViewHolder target;

	@UiThread
	public TopicCategoryComponent$ViewHolder_ViewBinding(final TopicCategoryComponent$ViewHolder target,
			View source) {
		this.target = target;
		target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
	}

	@Override
	public void unbind() {
		target = null;
	}
}
