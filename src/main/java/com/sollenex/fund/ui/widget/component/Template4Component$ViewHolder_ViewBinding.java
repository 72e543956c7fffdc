/*
 * Assigns the four view fields of Template4Component.ViewHolder from the root view passed in,
 * which ButterKnife.bind supplies from the holder's constructor. Each lookup throws if its id is
 * missing or if the view cannot be cast to the field's type.
 */
package com.sollenex.fund.ui.widget.component;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollenex.fund.R;

public class Template4Component$ViewHolder_ViewBinding implements Unbinder {
	private Template4Component.ViewHolder target;

	@UiThread
	public Template4Component$ViewHolder_ViewBinding(final Template4Component.ViewHolder target, View source) {
		this.target = target;
		target.title = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title'", TextView.class);
		target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle_tv, "field 'subtitle'", TextView.class);
		target.header = Utils.findRequiredView(source, R.id.container_header, "field 'header'");
		target.container = Utils.findRequiredViewAsType(source, R.id.container_cards, "field 'container'", LinearLayout.class);
	}

	@Override
	public void unbind() {
		// Clears only the reference kept here; the views stay in the holder's fields.
		target = null;
	}
}
