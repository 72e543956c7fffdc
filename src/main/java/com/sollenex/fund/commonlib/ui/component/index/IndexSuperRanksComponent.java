/*
 * Renders a home-feed module of ranking boards. The top part is a header with a title, a subtitle
 * and a change button, and below it sits a vertical RecyclerView of rank rows. bindViewHolder
 * fills the header, falling back to built-in text when the module titles are empty, and then
 * installs a new RankAdapter filled from model.items. The adapter turns each JsonObject row into
 * an IndexRankItemBean with Gson and fills the logo, the texts and the first fund's yield. It also
 * tracks one analytics event per bind and hands a composed URL to bindUrl. The rotating field
 * lives on the component, so every holder this instance binds shares it; the change button's click
 * sets it.
 */
package com.sollenex.fund.commonlib.ui.component.index;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundadapter.ClickableComponent;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.IndexModuleBaseRsp;
import com.sollenex.fund.commonlib.model.IndexRankItemBean;
import com.sollenex.fund.djbasiclib.utils.FormatUtils;
import com.sollenex.fund.djbasiclib.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public final class IndexSuperRanksComponent extends ClickableComponent {


    public IndexSuperRanksComponent() {
        // SuperRanksModule is the model class, and bindViewHolder casts its data to that type, so
        // any other object type throws ClassCastException there.
        super(SuperRanksModule.class);
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // ViewHolder looks up its ids in this layout. Any id the layout lacks leaves the matching
        // field null, because findViewById returns null for a missing id.
        return new ViewHolder(ViewInflater.inflate(R.layout.index_hot_event_component, parent, false));
    }

    @Override
    public final void bindViewHolder(final RecyclerView.ViewHolder holder, Object data) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        SuperRanksModule model = (SuperRanksModule) data;

        // For this module the tag image is hidden on every bind and the change button is shown on
        // every bind.
        viewHolder.tagImage.setVisibility(View.GONE);
        viewHolder.changeContainer.setVisibility(View.VISIBLE);

        viewHolder.title.setText(FundStringUtil.isEmpty(model.module_title) ? "特色榜单" : model.module_title);
        viewHolder.subTitle.setText(FundStringUtil.isEmpty(model.module_sub_title) ? "海量基金，优中选优" : model.module_sub_title);

        // The drawable is set again on every bind because holders are recycled between positions.
        viewHolder.changeIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.icon_change));
        // When no rotation is pending, an animation left on a recycled icon is cancelled. While
        // rotating is true, a running spin is left alone.
        if (!rotating && viewHolder.changeIcon.getAnimation() != null) {
            viewHolder.changeIcon.getAnimation().cancel();
        }
        viewHolder.changeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is ignored while rotating is set or while the icon still carries an
                // animation. This stops repeated taps from starting a second spin or posting a
                // second event.
                if (rotating || viewHolder.changeIcon.getAnimation() != null) {
                    return;
                }
                // The icon spins from 0 to 360 degrees about its own centre (0.5 of its width and
                // height). Each turn takes 500 ms and restarts with no end.
                RotateAnimation ani = new RotateAnimation(0f, 360f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                viewHolder.changeIcon.setAnimation(ani);
                ani.setDuration(500);
                ani.setRepeatMode(Animation.RESTART);
                ani.setRepeatCount(Animation.INFINITE);
                viewHolder.changeIcon.startAnimation(ani);
                // The path ends in componentId, and key_component_id carries the same value. With
                // the default "10", that gives a path ending /10 plus key_component_id=10. The URL
                // goes to postUrlEvent instead of being bound to a view.
                String baseurl = FundStringUtil.appendQueryParam("https://fundapp.example/superrank/" + SuperRanksModule.componentId, "key_component_id", SuperRanksModule.componentId);
                postUrlEvent(baseurl);
                // The flag is set only after the event is posted. Because it sits on the
                // component, it blocks the change button on every holder this instance binds.
                rotating = true;
            }
        });

        // A new adapter is built on every bind, so the rows reflect the current model.items and no
        // adapter state carries over after recycling.
        RankAdapter adapter = new RankAdapter();
        viewHolder.hotEventList.setLayoutManager(new LinearLayoutManager(viewHolder.itemView.getContext()));
        // When items is null, the adapter keeps its empty list and shows its placeholder rows.
        if (model.items != null) {
            adapter.setItems(model.items);
        }

        viewHolder.hotEventList.setAdapter(adapter);

    }
    /**
     * The change-button click sets this to true. While it is true, later clicks return early and
     * bind does not cancel the icon's animation.
     */
    boolean rotating = false;

    /**
     * Response model for this module; its constructor stamps module_id as MODULE_BZB.
     */
    public static class SuperRanksModule extends IndexModuleBaseRsp {
        public SuperRanksModule() {
            module_id = "MODULE_BZB";
        }

        /**
         * This field is static and mutable, so every instance shares it. The change-button URL and
         * each rank row's URL both read it.
         */
        public static String componentId = "10";
    }

    /**
     * Looks each view up once when the holder is created, so later binds reuse the references.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        protected ImageView tagImage;
        protected TextView title;
        protected TextView subTitle;
        protected LinearLayout moreContainer;
        protected TextView moreText;
        protected ImageView moreIcon;

        protected LinearLayout changeContainer;
        protected ImageView changeIcon;
        protected RecyclerView hotEventList;

        public ViewHolder(View itemView) {
            super(itemView);
            tagImage = (ImageView) itemView.findViewById(R.id.iv_tag);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            subTitle = (TextView) itemView.findViewById(R.id.tv_sub_title);
            changeIcon = (ImageView) itemView.findViewById(R.id.iv_change_icon);
            changeContainer = (LinearLayout) itemView.findViewById(R.id.ll_change_container);
            moreText = (TextView) itemView.findViewById(R.id.tv_more);
            moreIcon = (ImageView) itemView.findViewById(R.id.iv_more_icon);
            moreContainer = (LinearLayout) itemView.findViewById(R.id.ll_more);
            hotEventList = (RecyclerView) itemView.findViewById(R.id.rv_hot_event);
        }
    }

    public static class RankAdapter extends RecyclerView.Adapter {
        List<JsonObject> items = new ArrayList<>();


        /**
         * The entries are copied into the adapter's own list, so later changes to the caller's
         * list do not show. Elements must be JsonObject: the raw List type accepts anything, and a
         * wrong element fails with ClassCastException when its row binds. A null list throws on
         * addAll, which is why the caller checks for null first.
         */
        public final void setItems(List items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        // Shows three empty placeholder rows until data arrives
        @Override
        public int getItemCount() {
            if (items.size() > 0) {
                return items.size();
            } else {
                return 3;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row uses index_rank_item and viewType is ignored, so all rows, placeholders
            // included, share one holder type.
            View view = ViewInflater.inflate(R.layout.index_rank_item, parent, false);
            return new RankItemHolder(view);
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final RankItemHolder viewHolder = (RankItemHolder) holder;
            // Placeholder rows hide the logo with INVISIBLE, which keeps its layout space, and
            // blank every text, so a placeholder row keeps the height of a real row.
            if (items.size() == 0) {
                viewHolder.image.setVisibility(View.INVISIBLE);
                viewHolder.title.setText("");
                viewHolder.subtitle.setText("");
                viewHolder.yieldValue.setText("");
                viewHolder.yieldName.setText("");
                return;
            }

            final JsonObject item = items.get(position);
            // A new Gson parses each row on every bind. Fields missing from the JSON keep their
            // Java defaults.
            IndexRankItemBean bean = new Gson().fromJson(item, IndexRankItemBean.class);
            // logo_url must not be null, because Uri.parse throws on a null string.
            viewHolder.image.setImageURI(Uri.parse(bean.logo_url));
            viewHolder.title.setText(bean.title);
            viewHolder.subtitle.setText(bean.sub_title);

            // One event is tracked per bind, so a row that scrolls back into view is tracked
            // again. The symbol property holds the first fund's fd_code when one exists.
            DJEvent djevent = new DJEvent(11700, 18);
            if (bean.items != null && bean.items.size() > 0) {
                djevent.addProperty("symbol", bean.items.get(0).fd_code);
            }
            EventTracker.getInstance().track(djevent);
            // Yield fields are set only when a first fund exists; otherwise they are blanked so a
            // recycled holder does not show another row's values.
            if (bean.items != null && bean.items.size() > 0) {
                // Double.valueOf parses the yield string; for example, "12.34" becomes 12.34 and
                // is then drawn as a percent span. A null or non-numeric yield throws here,
                // because this adapter has no catch around it.
                Double value = Double.valueOf(bean.items.get(0).yield);
                ViewUtils.setPercentSpanText(viewHolder.itemView.getContext(), viewHolder.yieldValue, value);
                String yieldName = bean.items.get(0).yield_name;
                viewHolder.yieldName.setText(yieldName);
            } else {
                viewHolder.yieldValue.setText("");
                viewHolder.yieldName.setText("");
            }

            // The path ends in bean.id. Two query parameters follow, key_component_id from
            // componentId and then key_rank_id. For example, id 7 gives a path ending /7 with
            // key_component_id=10 and key_rank_id=7.
            String baseurl = FormatUtils.appendQueryParam("https://fundapp.example/superrank/" + bean.id, "key_component_id", SuperRanksModule.componentId);
            baseurl = FormatUtils.appendQueryParam(baseurl, "key_rank_id", String.valueOf(bean.id));
            // The whole row view receives the composed URL through the inherited bindUrl.
            bindUrl(viewHolder.itemView, baseurl);
        }
    }

    /**
     * Caches the five views of one rank row. Both adapters in this package look them up by the
     * same ids.
     */
    public static class RankItemHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView image;
        TextView title;
        TextView subtitle;
        TextView yieldName;
        TextView yieldValue;

        public RankItemHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.iv_rank_tag);
            title = (TextView) itemView.findViewById(R.id.tv_rank_title);
            subtitle = (TextView) itemView.findViewById(R.id.tv_rank_subtitle);
            yieldName = (TextView) itemView.findViewById(R.id.tv_yeild_name);
            yieldValue = (TextView) itemView.findViewById(R.id.tv_yeild);
        }
    }
}
