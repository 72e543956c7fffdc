/*
 * Builds the topic list adapter by registering ten components with the FundBaseAdapter base class,
 * all inside the constructor, so the adapter is complete once it is built. Only the three card
 * components take the Context. The header, tail, category and empty-data components are created
 * without one. How a row is matched to a component is decided in the base class, not here.
 */
package com.sollenex.fund.quoation.detail.plan.adapter;

import android.content.Context;

import com.sollenex.fund.commonlib.fundadapter.EmptyDataComponent;
import com.sollenex.fund.commonlib.fundadapter.FundBaseAdapter;
import com.sollenex.fund.quoation.topic.component.FiscalCardComponent;
import com.sollenex.fund.quoation.topic.component.FiscalTypeCategoryComponent;
import com.sollenex.fund.quoation.topic.component.FundCardComponent;
import com.sollenex.fund.quoation.topic.component.LicaiCardComponent;
import com.sollenex.fund.quoation.topic.component.TopicCategoryComponent;
import com.sollenex.fund.quoation.topic.component.TopicHeaderComponent;
import com.sollenex.fund.quoation.topic.component.TopicMarginCategoryComponent;
import com.sollenex.fund.quoation.topic.component.TopicPlanTypeCategoryComponent;
import com.sollenex.fund.quoation.topic.component.TopicTailComponent;

/**
 * 话题适配器
 */

public class FundTopicAdapter extends FundBaseAdapter {

    /**
     * Every component is added once, here, and this class has no other place that adds components.
     */
    public FundTopicAdapter(Context context) {
        addComponent(new FundCardComponent(context));
        addComponent(new LicaiCardComponent(context));
        addComponent(new FiscalCardComponent(context));
        addComponent(new TopicHeaderComponent());
        addComponent(new TopicTailComponent());
        addComponent(new TopicCategoryComponent());
        addComponent(new TopicPlanTypeCategoryComponent());
        addComponent(new EmptyDataComponent());
        addComponent(new FiscalTypeCategoryComponent());
        addComponent(new TopicMarginCategoryComponent());
    }

}
