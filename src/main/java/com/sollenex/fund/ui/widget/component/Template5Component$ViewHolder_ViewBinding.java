/*
 * Looks up the five view fields of Template5Component.ViewHolder in the source view. titleDot and
 * header stay plain Views, and cardContainer is cast to LinearLayout. Any id missing from the
 * layout, or a view of the wrong type, makes the lookup throw and names the field.
 */
package com.sollenex.fund.ui.widget.component;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollenex.fund.R;

public class Template5Component$ViewHolder_ViewBinding implements Unbinder {
	private Template5Component.ViewHolder target;

	@UiThread
	public Template5Component$ViewHolder_ViewBinding(final Template5Component.ViewHolder target, View source) {
		this.target = target;
		target.title = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title'", TextView.class);
		target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle_tv, "field 'subtitle'", TextView.class);
		target.header = Utils.findRequiredView(source, R.id.container_header, "field 'header'");
		target.titleDot = Utils.findRequiredView(source, R.id.title_dot, "field 'titleDot'");
		target.cardContainer = Utils.findRequiredViewAsType(source, R.id.card_container, "field 'cardContainer'", LinearLayout.class);
	}

	@Override
	public void unbind() {
		// Only the link to the holder is cleared; its fields are left as bound.
		target = null;
	}
}
