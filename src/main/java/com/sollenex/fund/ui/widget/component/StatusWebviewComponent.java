/*
 * Renders a WebviewItem as a list row. createViewHolder inflates the status layout into a
 * ViewHolder, whose constructor binds both TextViews through ButterKnife, so they are set before
 * bindViewHolder reads them. bindViewHolder turns the item's content and htmlExtra into styled
 * text through SNBHtmlUtil, using the app context, and shows the title only when it has one.
 */
package com.sollenex.fund.ui.widget.component;

import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollenex.fund.R;
import com.sollenex.fund.app.FundNavigator;
import com.sollenex.fund.fundadapter.ComponentBase;
import com.sollenex.fund.commonlib.ViewInflater;

import butterknife.BindView;
import butterknife.ButterKnife;

public final class StatusWebviewComponent extends ComponentBase<WebviewItem> {

    public StatusWebviewComponent() {
        super(WebviewItem.class);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        View v = ViewInflater.inflate(R.layout.item_status_webview_component, viewGroup,false);
        return new ViewHolder(v);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, WebviewItem item) {
        // The cast holds because this holder came from createViewHolder above.
        ViewHolder vHolder = (ViewHolder) viewHolder;
        FundNavigator.getInstance();
        vHolder.content.setText(SNBHtmlUtil.fromHtml(item.content,FundNavigator.getContext(), vHolder.content, item.htmlExtra));
        // A null or empty title collapses the view with GONE. The other branch sets VISIBLE again,
        // so a recycled holder that hid the title for an earlier item shows it for this one.
        if(TextUtils.isEmpty(item.title)) {
            vHolder.title.setVisibility(View.GONE);
        }else {
            vHolder.title.setVisibility(View.VISIBLE);
            vHolder.title.setText(item.title);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title)
        public TextView title;

        @BindView(R.id.content)
        public TextView content;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // LinkMovementMethod lets clickable spans in the converted content respond to taps. It
            // is set once per holder, so every later bind reuses it.
            content.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
