/*
 * Fills each view field of a Template3Component.ViewHolder by looking up its id in the given root
 * view. ButterKnife.bind in the holder's constructor finds this class by the holder's class name
 * plus "_ViewBinding". A missing id, or a view of the wrong type, makes the lookup throw with the
 * quoted field name in its message.
 */
package com.sollenex.fund.ui.widget.component;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollenex.fund.R;

public class Template3Component$ViewHolder_ViewBinding implements Unbinder {
	private Template3Component.ViewHolder target;

	@UiThread
	public Template3Component$ViewHolder_ViewBinding(final Template3Component.ViewHolder target, View source) {
		this.target = target;
		target.title = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title'", TextView.class);
		target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle_tv, "field 'subtitle'", TextView.class);
		target.header = Utils.findRequiredView(source, R.id.container_header, "field 'header'");
		target.container = Utils.findRequiredViewAsType(source, R.id.container_cards, "field 'container'", LinearLayout.class);
	}

	@Override
	public void unbind() {
		// Only this binding's reference to the holder is dropped; the holder's fields keep the
		// views assigned above.
		target = null;
	}
}
