/*
 * A link span that draws its text without underline in a color from ResourceHelper, and on a tap
 * posts a UrlEvent with its URL to the default EventBus.
 */
package com.sollenex.fund.mainpages.mine;

import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.sollenex.fund.model.db.UrlEvent;
import com.sollenex.fund.commonlib.ResourceHelper;

import org.greenrobot.eventbus.EventBus;

class MineArchComponent$URLSpanNoUnderline extends URLSpan {
    public MineArchComponent$URLSpanNoUnderline(String url) {
        super(url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.setColor(ResourceHelper.getColor(2131034175));
    }

    @Override
    public void onClick(View widget) {
        // super.onClick is not called, so URLSpan's own opening of the URL is skipped, and
        // subscribers to UrlEvent decide what a tap does.
        EventBus.getDefault().post(new UrlEvent(getURL()));
    }
}
