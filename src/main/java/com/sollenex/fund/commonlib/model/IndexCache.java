/*
 * Groups cached module data for the index page. There is one public field per index component,
 * each typed as that component's nested module class. Nothing is assigned here, so every field is
 * null until something fills it.
 */
package com.sollenex.fund.commonlib.model;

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
import com.sollenex.fund.commonlib.ui.component.index.IndexUserInfoCheckComponent;
import com.sollenex.fund.commonlib.ui.component.index.IndexXJBComponent;

/**
 * Index module 缓存数据
 */
public class IndexCache {

    public HotbarComponent.HotbarModule module_hotbar;
    public BannerComponent.BannerModule module_banner;
    /**
     * The field name does not follow the component name: module_bzb holds the SuperRanksModule, so
     * find fields by their type rather than by their name.
     */
    public IndexSuperRanksComponent.SuperRanksModule module_bzb;
    public IndexFiscalComponent.FiscalModule module_fiscal;
    public IndexXJBComponent.XjbModule module_xjb;
    public IndexPlanComponent.PlanModule module_plan;
    public IndexUserInfoCheckComponent.UserInfoCheckModule module_user_info_check;
    public IndexTopicComponent.TopicModule module_topic;
    /**
     * module_star holds the HotFundModule, another field whose name differs from its component.
     */
    public IndexHotFundComponent.HotFundModule module_star;
    public IndexMarketComponent.MarketModule module_market;
    public IndexRelatedComponent.RelatedModule module_related;
    public IndexHotEventComponent.HotEventModule module_event;
    public IndexTailComponent.TailModule module_tail;
    public IndexActivityComponent.ActivityModule module_activity;
    public IndexGiftComponent.GiftModule module_gift;
    /**
     * module_zs holds the ZSModule of IndexHotZSComponent.
     */
    public IndexHotZSComponent.ZSModule module_zs;
    public IndexMFComponent.MFModule module_mf;

}
