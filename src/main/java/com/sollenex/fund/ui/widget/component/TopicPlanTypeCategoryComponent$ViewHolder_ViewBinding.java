/*
 * Looks up the nine tab views of TopicPlanTypeCategoryComponent$ViewHolder in the source view: a
 * TextView, a plain View and a LinearLayout for each of the tabs one, two and three. Each lookup
 * throws if its id is missing from the layout or the view has the wrong type, and the message
 * quotes the field.
 */
package com.sollenex.fund.ui.widget.component;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollenex.fund.R;

public class TopicPlanTypeCategoryComponent$ViewHolder_ViewBinding implements Unbinder {
	private TopicPlanTypeCategoryComponent$ViewHolder target;

	@UiThread
	public TopicPlanTypeCategoryComponent$ViewHolder_ViewBinding(final TopicPlanTypeCategoryComponent$ViewHolder target,
			View source) {
		this.target = target;
		target.mOneText = Utils.findRequiredViewAsType(source, R.id.one_text, "field 'mOneText'", TextView.class);
		// The underline is bound as a plain View because updateTabs only changes its visibility.
		target.mOneLine = Utils.findRequiredView(source, R.id.one_line, "field 'mOneLine'");
		// The containers are the click targets that bindViewHolder wires to the numbered
		// listeners.
		target.mOneContainer = Utils.findRequiredViewAsType(source, R.id.one_container, "field 'mOneContainer'", LinearLayout.class);
		target.mTwoText = Utils.findRequiredViewAsType(source, R.id.two_text, "field 'mTwoText'", TextView.class);
		target.mTwoLine = Utils.findRequiredView(source, R.id.two_line, "field 'mTwoLine'");
		target.mTwoContainer = Utils.findRequiredViewAsType(source, R.id.two_container, "field 'mTwoContainer'", LinearLayout.class);
		target.mThreeText = Utils.findRequiredViewAsType(source, R.id.three_text, "field 'mThreeText'", TextView.class);
		target.mThreeLine = Utils.findRequiredView(source, R.id.three_line, "field 'mThreeLine'");
		target.mThreeContainer = Utils.findRequiredViewAsType(source, R.id.three_container, "field 'mThreeContainer'", LinearLayout.class);
	}

	@Override
	public void unbind() {
		// Only the binding's reference is released; the nine fields keep their views.
		target = null;
	}
}
