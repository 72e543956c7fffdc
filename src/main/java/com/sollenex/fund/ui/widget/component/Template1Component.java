/*
 * Renders a Template1Item as a clickable list row. createViewHolder inflates the template-1 layout
 * into a ViewHolder whose fields ButterKnife fills. bindViewHolder writes the item's content, fund
 * name, income and optional income description into that holder. It then stores item.target on the
 * row view and passes the view and target to the inherited bindUrl.
 */
package com.sollenex.fund.ui.widget.component;

import com.sollenex.fund.commonlib.fundadapter.ClickableComponent;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.binaryfork.spanny.Spanny;
import com.sollenex.fund.R;
import com.sollenex.fund.app.FundNavigator;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.utils.StringUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

public final class Template1Component extends ClickableComponent<RecyclerView.ViewHolder, Template1Item> {

    public Template1Component() {
        super(Template1Item.class);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        View v = ViewInflater.inflate(R.layout.item_template1_component, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, Template1Item item) {
        ViewHolder vh = (ViewHolder) holder;

        Spanny sb = new Spanny();
        FundNavigator.getInstance();
        Context context = FundNavigator.getContext();
        // The content text begins with a LinkClickListener span built from this component and the
        // app context, followed by two spaces and then item.content.
        sb.append("", new LinkClickListener(this, context));
        sb.append("  ");
        sb.append(item.content);
        vh.content.setText(sb);
        vh.fundName.setText(item.fundName);
        // Income is not set with plain setText; StringUtil.setChangeTextSize receives it with size
        // 16, against 24 in Template2Component.
        StringUtil.setChangeTextSize(item.income, vh.income, 16);
        // The description is hidden when empty and made visible again otherwise, so a recycled
        // holder does not keep an earlier item's visibility.
        if(TextUtils.isEmpty(item.incomeDesc)) {
            vh.incomeDesc.setVisibility(View.GONE);
        }else {
            vh.incomeDesc.setVisibility(View.VISIBLE);
            vh.incomeDesc.setText(item.incomeDesc);
        }
        // The target is also kept on the row view under a fixed tag key, so it can be read back
        // from the view itself.
        vh.itemView.setTag(2131493087, item.target);
        bindUrl(vh.itemView, item.target, -1);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

      @BindView(R.id.content) TextView content;
      @BindView(R.id.income) TextView income;
      @BindView(R.id.income_desc) TextView incomeDesc;
      @BindView(R.id.fund_name)
      TextView fundName;

      public ViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
      }
    }
}
