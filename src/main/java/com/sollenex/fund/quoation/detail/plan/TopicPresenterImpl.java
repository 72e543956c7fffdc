package com.sollenex.fund.quoation.detail.plan;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.manager.ShareHelper;
import com.sollenex.fund.commonlib.model.IndexDiscovery;
import com.sollenex.fund.commonlib.model.fund.FundTopicResp;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.quoation.topic.component.FiscalCardComponent;
import com.sollenex.fund.quoation.topic.component.FiscalTypeCategoryComponent;
import com.sollenex.fund.quoation.topic.component.FundCardComponent;
import com.sollenex.fund.quoation.topic.component.LicaiCardComponent;
import com.sollenex.fund.quoation.topic.component.TopicCategoryComponent;
import com.sollenex.fund.quoation.topic.component.TopicHeaderComponent;
import com.sollenex.fund.quoation.topic.component.TopicPlanTypeCategoryComponent;
import com.sollenex.fund.quoation.topic.component.TopicTailComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a fund topic and turns it into the rows of the topic list. Topic "4" (short-term products)
 * lists licai cards under a plan type switch, topic "12" lists fiscal cards under a period switch,
 * every other topic lists fund cards.
 */
public final class TopicPresenterImpl extends TopicPresenter {
    final WindowController controller;
    String topicId;

    public TopicPresenterImpl(WindowController controller, Bundle bundle) {
        this.controller = controller;
        if (bundle != null) {
            // A "key_topic" parcelable wins over the plain "id" string. With neither, or no bundle
            // at all, topicId stays null.
            IndexDiscovery.ItemTopic topic = bundle.getParcelable("key_topic");
            topicId = topic != null ? topic.id : bundle.getString("id");
        }
    }

    @Override
    public boolean isTopicMode() {
        // Every topic except the two category pages counts as a real topic.
        return !FundTopicPage.isCategory4(topicId) && !FundTopicPage.isCategory12(topicId);
    }

    @Override
    public void share(Activity activity, IndexDiscovery.ItemTopic topic) {
        if (topic == null) {
            return;
        }
        ShareHelper.ShareContent content = new ShareHelper.ShareContent();
        content.title = topic.title;
        // Falls back to desc when subTitle is null or empty.
        content.summary = TextUtils.isEmpty(topic.subTitle) ? topic.desc : topic.subTitle;
        // E.g. topic id "7" gives the base followed by "/topic/7".
        content.targetUrl = String.format("%s/topic/%s", "https://fundapp.example", topic.id);
        ShareHelper.getInstance().shareToWeChat(activity, content, false, null);
    }

    @Override
    public void loadTopic(String id, final String filter) {
        // Set before the request so buildItems, toCard and isTopicMode already go by the topic
        // being loaded.
        topicId = id;
        ApiSubscriber<FundTopicResp> subscriber = new ApiSubscriber<FundTopicResp>() {
            @Override
            public void onNext(FundTopicResp resp) {
                if (getView() == null || resp == null) {
                    return;
                }
                getView().showTopic(resp, false);
                getView().showItems(buildItems(resp, filter));
            }

            @Override
            public void onError(Throwable e) {
                // super.onError runs first so ApiSubscriber's own handling still happens. The
                // message passed on may be null.
                super.onError(e);
                if (getView() != null) {
                    getView().showError(e.getMessage());
                }
            }
        };
        FundCore.getInstance().getDiscoveryApi().getTopicDetail(subscriber, id, filter);
    }

    /**
     * Row order is: the header, then the switch (topics 4 and 12 only), then the cards, then the
     * tail. An empty response still gives 2 rows, or 3 on topics 4 and 12.
     */
    List<Object> buildItems(FundTopicResp resp, String filter) {
        List<Object> items = new ArrayList<Object>();
        TopicHeaderComponent.HeaderItem header = new TopicHeaderComponent.HeaderItem();
        header.content = resp.content;
        header.detailUrl = resp.detailUrl;
        header.dataSource = resp.srcRemark;
        items.add(header);

        if (FundTopicPage.isCategory4(topicId)) {
            TopicPlanTypeCategoryComponent.PlanTypeItem typeItem = new TopicPlanTypeCategoryComponent.PlanTypeItem();
            // The switch shows filter as its selected value.
            typeItem.type = filter;
            items.add(typeItem);
        } else if (FundTopicPage.isCategory12(topicId)) {
            FiscalTypeCategoryComponent.FiscalTypeCategoryData typeItem = new FiscalTypeCategoryComponent.FiscalTypeCategoryData();
            typeItem.category = filter;
            items.add(typeItem);
        }

        // When any category is present, resp.funds is ignored. A category with null items still
        // gets its title row.
        if (resp.categories != null && resp.categories.size() > 0) {
            for (FundTopicResp.Category category : resp.categories) {
                TopicCategoryComponent.TopicCategoryData title = new TopicCategoryComponent.TopicCategoryData();
                title.title = category.category;
                items.add(title);
                if (category.items != null) {
                    for (IndexDiscovery.ItemTopic.Fund fund : category.items) {
                        items.add(toCard(fund));
                    }
                }
            }
        } else if (resp.funds != null) {
            for (IndexDiscovery.ItemTopic.Fund fund : resp.funds) {
                items.add(toCard(fund));
            }
        }
        items.add(new TopicTailComponent.TailItem());
        return items;
    }

    /**
     * The kind of card follows topicId, and all three take the fund's fields the same way. Fiscal
     * cards link under "/fiscal/", the others under "/fund/", e.g. code "000001" gives the base
     * followed by "/fund/000001".
     */
    Object toCard(IndexDiscovery.ItemTopic.Fund fund) {
        String url = String.format("%s/fund/%s", "https://fundapp.example", fund.fdCode);
        if (FundTopicPage.isCategory4(topicId)) {
            LicaiCardComponent.LicaiCardData card = new LicaiCardComponent.LicaiCardData();
            card.title = fund.fdName;
            card.subtitle = fund.yield;
            card.value = fund.yieldName;
            card.rate = fund.deadline;
            card.desc = fund.tips;
            card.tag = fund.sales;
            card.jumpUrl = url;
            card.type = fund.fType;
            card.status = fund.fdStatus;
            return card;
        }
        if (FundTopicPage.isCategory12(topicId)) {
            FiscalCardComponent.FiscalCardData card = new FiscalCardComponent.FiscalCardData();
            card.title = fund.fdName;
            card.subtitle = fund.yield;
            card.value = fund.yieldName;
            card.rate = fund.deadline;
            card.desc = fund.tips;
            card.tag = fund.sales;
            card.jumpUrl = String.format("%s/fiscal/%s", "https://fundapp.example", fund.fdCode);
            card.type = fund.fType;
            card.status = fund.fdStatus;
            return card;
        }
        FundCardComponent.FundCardData card = new FundCardComponent.FundCardData();
        card.title = fund.fdName;
        card.subtitle = fund.yield;
        card.value = fund.yieldName;
        card.rate = fund.deadline;
        card.desc = fund.tips;
        card.tag = fund.sales;
        card.jumpUrl = url;
        card.type = fund.fType;
        card.status = fund.fdStatus;
        return card;
    }
}
