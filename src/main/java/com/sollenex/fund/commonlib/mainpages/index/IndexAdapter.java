/*
 * Sets up the home-page list adapter. The constructor registers sixteen index components with the
 * FundBaseAdapter base, creating one new instance of each, and the class holds no other state or
 * behaviour. Each adapter instance therefore owns its own component objects, and no component
 * instance is shared between two adapters. The calls run in a fixed order, from the hotbar through
 * market, gift, funds and ranks down to the tail and activity components.
 */
package com.sollenex.fund.commonlib.mainpages.index;

import com.sollenex.fund.commonlib.fundadapter.FundBaseAdapter;
import com.sollenex.fund.commonlib.ui.component.index.BannerComponent;
import com.sollenex.fund.commonlib.ui.component.index.HotbarComponent;
import com.sollenex.fund.commonlib.ui.component.index.IndexActivityComponent;
import com.sollenex.fund.commonlib.ui.component.index.IndexFiscalComponent;
import com.sollenex.fund.commonlib.ui.component.index.IndexGiftComponent;
import com.sollenex.fund.commonlib.ui.component.index.IndexHotEventComponent;
import com.sollenex.fund.commonlib.ui.component.index.IndexHotFundComponent;
import com.sollenex.fund.commonlib.ui.component.index.IndexHotZSComponent;
import com.sollenex.fund.commonlib.ui.component.index.IndexMFComponent;
import com.sollenex.fund.commonlib.ui.component.index.IndexMarketComponent;
import com.sollenex.fund.commonlib.ui.component.index.IndexPlanComponent;
import com.sollenex.fund.commonlib.ui.component.index.IndexRelatedComponent;
import com.sollenex.fund.commonlib.ui.component.index.IndexSuperRanksComponent;
import com.sollenex.fund.commonlib.ui.component.index.IndexTailComponent;
import com.sollenex.fund.commonlib.ui.component.index.IndexTopicComponent;
import com.sollenex.fund.commonlib.ui.component.index.IndexXJBComponent;

/****************************************
 *              首页布局
 ****************************************/
public class IndexAdapter extends FundBaseAdapter {
    /**
     * The addComponent calls run in source order, so where a component's call sits in this list
     * sets where it is registered relative to the others.
     */
    public IndexAdapter() {
        addComponent(new HotbarComponent());
        addComponent(new IndexMarketComponent());
        addComponent(new IndexGiftComponent());
        addComponent(new IndexHotEventComponent());
        addComponent(new IndexXJBComponent());
        addComponent(new IndexMFComponent());
        addComponent(new IndexFiscalComponent());
        addComponent(new IndexHotZSComponent());
        addComponent(new IndexTopicComponent());
        addComponent(new IndexSuperRanksComponent());
        addComponent(new IndexHotFundComponent());
        addComponent(new IndexPlanComponent());
        addComponent(new IndexRelatedComponent());
        addComponent(new BannerComponent());
        addComponent(new IndexTailComponent());
        addComponent(new IndexActivityComponent());
    }
}
