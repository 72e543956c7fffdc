/*
 * Renders a Template2Item as a clickable list row. createViewHolder inflates the template-2
 * layout, and ButterKnife binds its five TextViews in the ViewHolder constructor. bindViewHolder
 * copies the item's texts into those views and passes the row and item.target to the inherited
 * bindUrl.
 */
package com.sollenex.fund.ui.widget.component;

import com.sollenex.fund.commonlib.fundadapter.ClickableComponent;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollenex.fund.R;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.utils.StringUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

public final class Template2Component extends ClickableComponent<RecyclerView.ViewHolder, Template2Item> {

    public Template2Component() {
        super(Template2Item.class);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        View v = ViewInflater.inflate(R.layout.item_template2_component, viewGroup,false);
        return new ViewHolder(v);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, Template2Item item) {
        ViewHolder vh = (ViewHolder) holder;

        // Unlike Template1Component, no view is hidden here. Each text is set directly, so a
        // missing value leaves an empty TextView rather than a collapsed one.
        vh.title.setText(item.title);
        vh.subtitle.setText(item.subtitle);
        vh.content.setText(item.content);
        // Income goes through StringUtil.setChangeTextSize with size 24 instead of plain setText.
        StringUtil.setChangeTextSize(item.income, vh.income, 24);
        vh.incomeDesc.setText(item.incomeDesc);
        // Called on each bind, so the row is handed the target of the item it now shows, along
        // with -1 as in Template1Component.
        bindUrl(vh.itemView, item.target, -1);

    }

    static class ViewHolder extends RecyclerView.ViewHolder {

      @BindView(R.id.title) TextView title;
      @BindView(R.id.subtitle) TextView subtitle;
      @BindView(R.id.content) TextView content;
      @BindView(R.id.income) TextView income;
      @BindView(R.id.income_desc) TextView incomeDesc;

      public ViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
      }
    }
}
