/*
 * Renders the fixed footer of the home feed: one support line built from HTML markup and linked to
 * a page bundled in the app's assets. It reads nothing from its data object. TailModule only
 * supplies the module_id MODULE_TAIL.
 */
package com.sollenex.fund.commonlib.ui.component.index;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundadapter.ClickableComponent;
import com.sollenex.fund.commonlib.model.IndexModuleBaseRsp;

public final class IndexTailComponent extends ClickableComponent {
    public IndexTailComponent() {
        super(TailModule.class);
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = ViewInflater.inflate(R.layout.item_index_fund_tail_v3, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder vh, Object data) {
        final ViewHolder viewHolder = (ViewHolder) vh;
        // Html.fromHtml turns the font tags into styled spans, giving the separator and the
        // trailing label their own colours. The text is the same on every bind.
        viewHolder.supportText.setText(Html.fromHtml("示例机构 <font color='#aaaaaa'>|</font> <font size='10px' color='#00C0FF'>安全保障</font>"));
        // The support text is linked to a page in the app's assets. The third argument is -1, as
        // in the other components here that pass one.
        bindUrl(viewHolder.supportText, "file:///android_asset/h5/safe/index.html", -1);
    }

    public static class TailModule extends IndexModuleBaseRsp {
        public TailModule() {
            module_id = "MODULE_TAIL";
        }

        /**
         * An instance field with a fixed value; no code in this file reads it.
         */
        public int supportCode = 15537;

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView supportText;
        TextView tipsText;

        public ViewHolder(View itemView) {
            super(itemView);
            supportText = (TextView) itemView.findViewById(R.id.tv_fund_support);
            tipsText = (TextView) itemView.findViewById(R.id.tv_fund_tail_tips);
        }
    }
}
