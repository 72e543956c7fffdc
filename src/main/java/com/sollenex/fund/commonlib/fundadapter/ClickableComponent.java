/*
 * Makes list views open a URL on tap. bindUrl stores the URL and an optional page id as view tags
 * and attaches one shared listener. At click time the listener reads the tags back, tracks an
 * analytics event when the page id is positive, and posts the URL on the default EventBus.
 */
package com.sollenex.fund.commonlib.fundadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.djbasiclib.model.event.UrlEvent;

import org.greenrobot.eventbus.EventBus;

public abstract class ClickableComponent<V extends RecyclerView.ViewHolder, M> extends AdapterComponent<V, M> {

    private static View.OnClickListener clickListener = new View.OnClickListener() {
        
        @Override
        public final void onClick(View view) {
            String str = (String) view.getTag(R.string.key_url);
            // A missing page-id tag reads as -1, so no event is tracked; a stored 0 is also
            // skipped by the check below.
            int intValue = view.getTag(R.string.key_page_id) == null ? -1 : (Integer) view.getTag(R.string.key_page_id);
            if (intValue > 0) {
                EventTracker.getInstance().track(new DJEvent(intValue, 200));
            }
            ClickableComponent.postUrlEvent(str);
        }
    };

    public ClickableComponent(Class cls) {
        super(cls);
    }

    public static void bindUrl(View view, String url) {
        bindUrl(view, url, -1);
    }

    public static void bindUrl(View view, String url, int pageId) {
        view.setTag(R.string.key_url, url);
        // -1 means "no page": the page-id tag is not written in that case.
        if (pageId != -1) {
            view.setTag(R.string.key_page_id, pageId);
        }
        view.setOnClickListener(clickListener);
    }

    public static void postUrlEvent(String url) {
        EventBus.getDefault().post(new UrlEvent(url));
    }
}
