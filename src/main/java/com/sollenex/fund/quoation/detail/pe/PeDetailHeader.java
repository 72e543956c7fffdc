/*
 * Fills a private-fund detail header from a PeDetailRsp. setup inflates the header layout into the
 * parent and builds the view holder. bind then writes the return label and percentage, the net
 * value and its date label, the purchase amount, the manager name, the follower count and a
 * circular avatar into that holder. bind depends on the holder created in setup, so setup must run
 * first. The manager row opens a profile web page only when a window controller is present and the
 * manager id is non-empty.
 */
package com.sollenex.fund.quoation.detail.pe;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundutils.FundUrlUtils;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.pe.PeDetailRsp;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.djbasiclib.utils.DateUtils;
import com.sollenex.fund.djbasiclib.utils.ViewUtils;
import com.sollenex.fund.quoation.R;
import com.sollenex.fund.quoation.detail.widget.AbstractDetailHolder;
import com.sollenex.fund.quoation.detail.widget.DetailHolder;

import java.math.BigDecimal;

public final class PeDetailHeader extends AbstractDetailHolder<PeDetailHeader.PeDetailViewHolder> {

    public PeDetailHeader(ViewGroup parent) {
        super(parent);
    }

    @Override
    public final void setup(ViewGroup rootView) {
        // The layout must be inflated into rootView before the holder is built, because the
        // holder's constructor finds its views by id inside rootView.
        ViewInflater.inflate(R.layout.layout_pe_detail_header, rootView);
        holder = new PeDetailViewHolder(rootView);
    }

    @Override
    public final void bind(Object data) {
        // Anything that is not a PeDetailRsp, including null, leaves the views untouched.
        if(data == null || !(data instanceof PeDetailRsp)) return;
        final PeDetailRsp rsp = (PeDetailRsp) data;

        // A rateType of "0" or "2" selects the cumulative-return label; every other value selects
        // the past-year label.
        if(rsp.rateType.equalsIgnoreCase("0") || rsp.rateType.equalsIgnoreCase("2")) {
            holder.recentYearText.setText("累计收益");
        } else {
            holder.recentYearText.setText("近一年收益");
        }

        if(rsp.rate != null) {
            // The rate fraction is scaled to percent and rounded half-even to four places; for
            // example, 0.05234567 becomes about 5.234567 and then 5.2346. When rate is null, the
            // gain view keeps its previous text.
            BigDecimal recentYearData = new BigDecimal(rsp.rate.doubleValue() * 100);
            Double recentYearNum = recentYearData.setScale(4, BigDecimal.ROUND_HALF_EVEN).doubleValue();
            ViewUtils.setChangePercentSpanText(holder.view.getContext(), holder.recentYearGainText, recentYearNum);
        }

        // The net value is shown with four decimal places, so 1.23456 displays as 1.2346.
        holder.navValueText.setText(String.format("%.4f", rsp.netValue));

        holder.startAmountText.setText(rsp.purchaseAmount);
        holder.managerNameText.setText(rsp.managerNickName);
        holder.followerNumText.setText(rsp.followsNum + "人关注");

        GenericDraweeHierarchy hierarchy = holder.avatarView.getHierarchy();
        RoundingParams roundingParams = new RoundingParams();
        roundingParams.setRoundAsCircle(true);
        hierarchy.setRoundingParams(roundingParams);
        // The hierarchy gets circle rounding and a default-avatar placeholder, which shows until
        // the image at managerPhotoUrl loads.
        holder.avatarView.getHierarchy().setPlaceholderImage(ResourceHelper.getDrawable(R.drawable.common_avatar_default));
        holder.avatarView.setImageURI(rsp.managerPhotoUrl);
        holder.managerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tracking event is sent on every tap, even when the windowController check
                // below stops the navigation.
                DJEvent djEvent = new DJEvent(10760, 1);
                EventTracker.getInstance().track(djEvent);

                if(windowController == null) return;
                // The manager id is read from the data captured by this listener, so each bind
                // installs a new listener tied to its own response.
                UrlRouter.getInstance().openWebUrl(windowController, FundUrlUtils.buildProfileUrl(((PeDetailRsp) data).managerXueqiuId));
            }
        });

        if(FundStringUtil.isEmpty(rsp.endDate)) {
            holder.navLabelText.setText("最新净值");
        } else {
            // If parsing or formatting throws, the label keeps the text it already had, because
            // the catch block does nothing.
            try {
                String navDate = DateUtils.formatMillis(DateUtils.parseDateToMillis(((PeDetailRsp) data).endDate), DateUtils.patternMonthDay);
                holder.navLabelText.setText("最新净值(" + navDate + ")");
            } catch (Exception e) {

            }
        }

        // This block runs after setOnClickListener, which makes the container clickable. Setting
        // clickable to false afterwards is what stops taps when there is no manager id.
        if(FundStringUtil.isEmpty(rsp.managerXueqiuId)) {
            holder.arrowRight.setVisibility(View.GONE);
            holder.avatarView.setClickable(false);
            holder.managerContainer.setClickable(false);
            holder.followerNumText.setVisibility(View.GONE);
        }
    }


    public final class PeDetailViewHolder extends  DetailHolder {

        ImageView arrowRight;
        TextView recentYearText;
        TextView recentYearGainText;
        TextView navValueText;
        TextView startAmountText;
        TextView managerNameText;
        TextView followerNumText;
        SimpleDraweeView avatarView;
        LinearLayout managerContainer;
        TextView navLabelText;

        public PeDetailViewHolder(View itemView) {
            super(itemView);

            arrowRight = (ImageView) itemView.findViewById(R.id.iv_arrow_right);
            recentYearText = (TextView) itemView.findViewById(R.id.tv_recent_year);
            recentYearGainText = (TextView) itemView.findViewById(R.id.tv_recent_year_gain);
            navValueText = (TextView) itemView.findViewById(R.id.tv_nav_num);
            startAmountText = (TextView) itemView.findViewById(R.id.tv_start_amount_num);
            managerNameText = (TextView) itemView.findViewById(R.id.tv_manager_name);
            followerNumText = (TextView) itemView.findViewById(R.id.tv_follower_num);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.iv_manager_avatar);
            managerContainer = (LinearLayout) itemView.findViewById(R.id.ll_manager_container);
            navLabelText = (TextView) itemView.findViewById(R.id.tv_nav);
        }
    }
}
