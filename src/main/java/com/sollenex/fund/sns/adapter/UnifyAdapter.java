/*
 * Preconfigured SNSAdapter that registers eight components in its constructor, covering essays,
 * follow items, status web views, comments, comment titles, profile details, an empty-comment
 * state and a loading footer. appendItems grows the list by building a new list from the current
 * items plus the new ones and handing it to setItems.
 */
package com.sollenex.fund.sns.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.sollenex.fund.commonlib.ui.component.common.FooterLoaderComponent;
import com.sollenex.fund.commonlib.ui.component.common.NoCommentComponent;
import com.sollenex.fund.sns.widget.component.CommentComponent;
import com.sollenex.fund.sns.widget.component.CommentTitleComponent;
import com.sollenex.fund.sns.widget.component.EssayItemComponent;
import com.sollenex.fund.sns.widget.component.FollowItemComponent;
import com.sollenex.fund.sns.widget.component.ProfileDetailComponent;
import com.sollenex.fund.sns.widget.component.StatusWebviewComponent;

import java.util.ArrayList;
import java.util.List;

public class UnifyAdapter extends SNSAdapter
{
    private FooterLoaderComponent.FooterItem footerState = new FooterLoaderComponent.FooterItem();

    /**
     * Registration order sets priority: if two components share a dataClass or item type, the
     * earlier one wins.
     */
    public UnifyAdapter()
    {
        addAdapter(new EssayItemComponent());
        addAdapter(new FollowItemComponent());
        addAdapter(new StatusWebviewComponent());
        addAdapter(new CommentComponent());
        addAdapter(new CommentTitleComponent());
        addAdapter(new ProfileDetailComponent());
        addAdapter(new NoCommentComponent());
        addAdapter(new FooterLoaderComponent());
    }

    public final void appendItems(List<Object> appendItems)
    {
        // A fresh list is needed because setItems clears items before copying, so passing items
        // itself would empty it. Example: 3 current items plus 2 appended gives 5, and all are
        // redrawn.
        ArrayList allItems = new ArrayList();
        allItems.addAll(items);
        allItems.addAll(appendItems);
        setItems(allItems);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i, List<Object> list)
    {
        super.onBindViewHolder(viewHolder, i, list);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView)
    {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
