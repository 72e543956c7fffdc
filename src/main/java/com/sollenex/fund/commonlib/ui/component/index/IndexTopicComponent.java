/*
 * Renders a two-panel topic module in which the left half and the right half each open a fixed
 * topic page. Each bind builds two URLs, both tagged key_component_id=5 and each with its own
 * source parameter. It then installs click listeners that track an analytics event first and then
 * pass the URL to postUrlEvent. The data object is never read, so TopicModule only carries its
 * module_id.
 */
package com.sollenex.fund.commonlib.ui.component.index;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundadapter.ClickableComponent;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.IndexModuleBaseRsp;

public final class IndexTopicComponent extends ClickableComponent {

    public IndexTopicComponent() {
        super(TopicModule.class);
    }


    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new ViewHolder(ViewInflater.inflate(R.layout.index_topic_component, parent, false));
    }


    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder holder, Object data) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The URLs are rebuilt on every bind from constants, so the result is the same every time.
        String leftBaseUrl = FundStringUtil.appendQueryParam("https://fundapp.example/mk-topic/5971698", "key_component_id", "5");
        String rightBaseUrl = FundStringUtil.appendQueryParam("https://fundapp.example/mk-topic/3373505", "key_component_id", "5");
        final String leftUrl = FundStringUtil.appendQueryParam(leftBaseUrl, "source", "dj_android_sygdleft_new");
        final String rightUrl= FundStringUtil.appendQueryParam(rightBaseUrl, "source", "dj_android_sygdright_new");
        // Setting the listener again on each bind replaces any listener left on a recycled holder.
        viewHolder.leftContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Left and right clicks report different event codes, and the event is tracked
                // before the URL is posted.
                DJEvent djevent = new DJEvent(11700, 21);
                EventTracker.getInstance().track(djevent);
                postUrlEvent(leftUrl);

            }
        });
        viewHolder.rightContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DJEvent djevent = new DJEvent(11700, 22);
                EventTracker.getInstance().track(djevent);
                postUrlEvent(rightUrl);
            }
        });
    }


    /**
     * Response model whose constructor stamps module_id as MODULE_TOPIC; the component reads no
     * other data from it.
     */
    public static class TopicModule extends IndexModuleBaseRsp {
        public TopicModule() {
            module_id = "MODULE_TOPIC";
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout leftContainer;
        LinearLayout rightContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            leftContainer = (LinearLayout) itemView.findViewById(R.id.ll_left);
            rightContainer = (LinearLayout) itemView.findViewById(R.id.ll_right);
        }
    }

}
