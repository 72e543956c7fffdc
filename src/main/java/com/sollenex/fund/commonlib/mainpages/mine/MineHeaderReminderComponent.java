/*
 * Shows a reminder card whose button opens the account-information edit page. The bound
 * ReminderInfo carries no fields, so only its class matters and every bind produces the same card.
 */
package com.sollenex.fund.commonlib.mainpages.mine;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.analytics.AnalyticsHelper;
import com.sollenex.fund.commonlib.fundadapter.ClickableComponent;

public final class MineHeaderReminderComponent extends ClickableComponent {
    /**
     * Starts at 1000 and is set to 1001 by each createViewHolder.
     */
    private int reminderState = 1000;

    public MineHeaderReminderComponent() {
        super(ReminderInfo.class);
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup group) {
        // Analytics setup runs once per created holder here, whereas the icon row runs it on every
        // bind.
        AnalyticsHelper.initTracking();
        AnalyticsHelper.startSession();
        reminderState = 1001;
        View view = LayoutInflater.from(group.getContext()).inflate(R.layout.index_user_info_check_component, group, false);
        return new ViewHolder(view);
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        ViewHolder vh = (ViewHolder) holder;
        // Forces the row visible on every bind, so a holder reused after being hidden is shown
        // again.
        vh.itemView.setVisibility(View.VISIBLE);
        ClickableComponent.bindUrl(vh.amlButton, "https://fundapp.example/ccount/infoEdit", -1);

    }

    public static class ReminderInfo {

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        Button amlButton;

        public ViewHolder(View itemView) {
            super(itemView);
            amlButton = (Button) itemView.findViewById(R.id.btn_aml);
        }
    }
}
