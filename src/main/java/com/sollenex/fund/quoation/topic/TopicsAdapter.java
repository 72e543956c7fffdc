/*
 * Adapter for the topics list, built on FundBaseAdapter with two components registered in order:
 * one for topic entries and one for the tail item that ends the list.
 */
package com.sollenex.fund.quoation.topic;

import com.sollenex.fund.commonlib.fundadapter.FundBaseAdapter;
import com.sollenex.fund.quoation.topic.component.TopicComponent;
import com.sollenex.fund.quoation.topic.component.TopicsTailComponent;

public class TopicsAdapter extends FundBaseAdapter {

    public TopicsAdapter() {
        addComponent(new TopicComponent());
        addComponent(new TopicsTailComponent());
    }
}
