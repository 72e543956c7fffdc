/*
 * Draws a row of five filter tabs and highlights one of them. Each tab is keyed by a string:
 * "all", "7", "14", "28" and "month", matching the one to five views from left to right.
 * bindViewHolder highlights the tab named by the data's category and installs a click listener for
 * each tab. A click restyles the row through updateTabs and then posts a UrlEvent carrying that
 * tab's key on the default EventBus. The component keeps no record of the selected tab; the views
 * themselves are the only state.
 */
package com.sollenex.fund.quoation.topic.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundadapter.ClickableComponent;
import com.sollenex.fund.djbasiclib.model.event.UrlEvent;
import com.sollenex.fund.quoation.R;

import org.greenrobot.eventbus.EventBus;

public final class FiscalTypeCategoryComponent extends ClickableComponent {
    /**
     * Only the five tab keys change the row: a null value throws from the switch in updateTabs,
     * and any other value leaves the tabs as they were.
     */
    public static class FiscalTypeCategoryData {
        public String category;
    }

    /**
     * Three views per tab: the container takes clicks, the text shows the label and the line is
     * the underline shown under the selected tab.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        protected LinearLayout oneContainer;
        protected TextView oneText;
        protected View oneLine;
        protected LinearLayout twoContainer;
        protected TextView twoText;
        protected View twoLine;
        protected LinearLayout threeContainer;
        protected TextView threeText;
        protected View threeLine;
        protected LinearLayout fourContainer;
        protected TextView fourText;
        protected View fourLine;
        protected LinearLayout fiveContainer;
        protected TextView fiveText;
        protected View fiveLine;

        /**
         * Every id must exist in item_fiscal_types. A missing id leaves a null field that fails
         * later with NullPointerException, and a view of another type fails here with
         * ClassCastException.
         */
        public ViewHolder(View view) {
            super(view);
            oneText = (TextView) view.findViewById(R.id.one_text);
            oneLine = view.findViewById(R.id.one_line);
            oneContainer = (LinearLayout) view.findViewById(R.id.one_container);
            twoText = (TextView) view.findViewById(R.id.two_text);
            twoLine = view.findViewById(R.id.two_line);
            twoContainer = (LinearLayout) view.findViewById(R.id.two_container);
            threeText = (TextView) view.findViewById(R.id.three_text);
            threeLine = view.findViewById(R.id.three_line);
            threeContainer = (LinearLayout) view.findViewById(R.id.three_container);
            fourText = (TextView) view.findViewById(R.id.four_text);
            fourLine = view.findViewById(R.id.four_line);
            fourContainer = (LinearLayout) view.findViewById(R.id.four_container);
            fiveText = (TextView) view.findViewById(R.id.five_text);
            fiveLine = view.findViewById(R.id.five_line);
            fiveContainer = (LinearLayout) view.findViewById(R.id.five_container);
        }
    }

    public FiscalTypeCategoryComponent() {
        super(FiscalTypeCategoryData.class);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = ViewInflater.inflate(R.layout.item_fiscal_types, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        // Declared final so the anonymous listeners below can capture the holder.
        final ViewHolder h = (ViewHolder) holder;
        FiscalTypeCategoryData m = (FiscalTypeCategoryData) o;
        // Restores the highlight from the data first, since a recycled holder may still show the
        // tab chosen for a different row or by an earlier click.
        updateTabs(h, m.category);

        // Listeners are set on every bind and replace the previous ones. Each click restyles the
        // row before posting, so the highlight changes at once. The click does not change
        // m.category, so a later rebind with the same data reselects the tab the data names.
        h.oneContainer.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateTabs(h, "all");
                        // The event carries only the tab key, and that key must match the case
                        // label in updateTabs for the highlight and the event to agree.
                        EventBus.getDefault().post(new UrlEvent("all"));
                    }
                });
        h.twoContainer.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateTabs(h, "7");
                        EventBus.getDefault().post(new UrlEvent("7"));
                    }
                });
        h.threeContainer.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateTabs(h, "14");
                        EventBus.getDefault().post(new UrlEvent("14"));
                    }
                });
        h.fourContainer.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateTabs(h, "28");
                        EventBus.getDefault().post(new UrlEvent("28"));
                    }
                });
        h.fiveContainer.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The last tab uses a word key, "month", unlike the three numeric keys, so
                        // any consumer of UrlEvent sees both kinds of key.
                        updateTabs(h, "month");
                        EventBus.getDefault().post(new UrlEvent("month"));
                    }
                });
    }

    /**
     * Static and driven only by the holder, so both bindViewHolder and the click listeners can
     * call it. For each key, the matching tab gets TabTextBold, text_level1_color and a visible
     * line, and the other four get TabTextNormal, text_level2_color and an invisible line.
     * Example: "14" bolds the third tab and hides the lines under tabs one, two, four and five.
     */
    static void updateTabs(FiscalTypeCategoryComponent.ViewHolder h, String category) {
        // Uses the context of the holder's own views to resolve the style resources.
        Context context = h.oneContainer.getContext();
        // Switching on a String calls its hashCode, so a null category throws
        // NullPointerException. An unmatched key has no default branch and changes nothing.
        switch (category) {
            case "all":
                // setTextAppearance can set the text color from the style, so setTextColor must
                // follow it or the explicit color would be lost whenever the style defines one.
                h.oneText.setTextAppearance(context, R.style.TabTextBold);
                h.oneText.setTextColor(ResourceHelper.getColor(R.color.text_level1_color));
                // Unselected lines use INVISIBLE rather than GONE, so they keep their space and
                // the row does not shift when the selection moves.
                h.oneLine.setVisibility(View.VISIBLE);

                h.twoText.setTextAppearance(context, R.style.TabTextNormal);
                h.twoText.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                h.twoLine.setVisibility(View.INVISIBLE);

                h.threeText.setTextAppearance(context, R.style.TabTextNormal);
                h.threeText.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                h.threeLine.setVisibility(View.INVISIBLE);

                h.fourText.setTextAppearance(context, R.style.TabTextNormal);
                h.fourText.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                h.fourLine.setVisibility(View.INVISIBLE);

                h.fiveText.setTextAppearance(context, R.style.TabTextNormal);
                h.fiveText.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                h.fiveLine.setVisibility(View.INVISIBLE);
                break;
            // Each case writes all fifteen views, not only the one that changed, because a
            // recycled holder can arrive with any tab highlighted.
            case "7":
                h.oneText.setTextAppearance(context, R.style.TabTextNormal);
                h.oneText.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                h.oneLine.setVisibility(View.INVISIBLE);

                h.twoText.setTextAppearance(context, R.style.TabTextBold);
                h.twoText.setTextColor(ResourceHelper.getColor(R.color.text_level1_color));
                h.twoLine.setVisibility(View.VISIBLE);

                h.threeText.setTextAppearance(context, R.style.TabTextNormal);
                h.threeText.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                h.threeLine.setVisibility(View.INVISIBLE);

                h.fourText.setTextAppearance(context, R.style.TabTextNormal);
                h.fourText.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                h.fourLine.setVisibility(View.INVISIBLE);

                h.fiveText.setTextAppearance(context, R.style.TabTextNormal);
                h.fiveText.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                h.fiveLine.setVisibility(View.INVISIBLE);
                break;
            case "14":
                h.oneText.setTextAppearance(context, R.style.TabTextNormal);
                h.oneText.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                h.oneLine.setVisibility(View.INVISIBLE);

                h.twoText.setTextAppearance(context, R.style.TabTextNormal);
                h.twoText.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                h.twoLine.setVisibility(View.INVISIBLE);

                h.threeText.setTextAppearance(context, R.style.TabTextBold);
                h.threeText.setTextColor(ResourceHelper.getColor(R.color.text_level1_color));
                h.threeLine.setVisibility(View.VISIBLE);

                h.fourText.setTextAppearance(context, R.style.TabTextNormal);
                h.fourText.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                h.fourLine.setVisibility(View.INVISIBLE);

                h.fiveText.setTextAppearance(context, R.style.TabTextNormal);
                h.fiveText.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                h.fiveLine.setVisibility(View.INVISIBLE);
                break;
            case "28":
                h.oneText.setTextAppearance(context, R.style.TabTextNormal);
                h.oneText.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                h.oneLine.setVisibility(View.INVISIBLE);

                h.twoText.setTextAppearance(context, R.style.TabTextNormal);
                h.twoText.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                h.twoLine.setVisibility(View.INVISIBLE);

                h.threeText.setTextAppearance(context, R.style.TabTextNormal);
                h.threeText.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                h.threeLine.setVisibility(View.INVISIBLE);

                h.fourText.setTextAppearance(context, R.style.TabTextBold);
                h.fourText.setTextColor(ResourceHelper.getColor(R.color.text_level1_color));
                h.fourLine.setVisibility(View.VISIBLE);

                h.fiveText.setTextAppearance(context, R.style.TabTextNormal);
                h.fiveText.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                h.fiveLine.setVisibility(View.INVISIBLE);
                break;
            // Adding or reordering a tab means changing the case label, the click key and the view
            // ids together.
            case "month":
                h.oneText.setTextAppearance(context, R.style.TabTextNormal);
                h.oneText.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                h.oneLine.setVisibility(View.INVISIBLE);
                h.twoText.setTextAppearance(context, R.style.TabTextNormal);
                h.twoText.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                h.twoLine.setVisibility(View.INVISIBLE);
                h.threeText.setTextAppearance(context, R.style.TabTextNormal);
                h.threeText.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                h.threeLine.setVisibility(View.INVISIBLE);
                h.fourText.setTextAppearance(context, R.style.TabTextNormal);
                h.fourText.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                h.fourLine.setVisibility(View.INVISIBLE);
                h.fiveText.setTextAppearance(context, R.style.TabTextBold);
                h.fiveText.setTextColor(ResourceHelper.getColor(R.color.text_level1_color));
                h.fiveLine.setVisibility(View.VISIBLE);
                break;
        }
    }
}
