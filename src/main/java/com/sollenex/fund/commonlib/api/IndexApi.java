package com.sollenex.fund.commonlib.api;

import com.sollenex.fund.commonlib.model.Banner;
import com.sollenex.fund.commonlib.network.ApiClient;
import com.sollenex.fund.commonlib.network.ApiRequestQueue;
import com.sollenex.fund.commonlib.ui.component.index.IndexActivityComponent;
import com.sollenex.fund.commonlib.ui.component.index.IndexFiscalComponent;
import com.sollenex.fund.commonlib.ui.component.index.IndexGiftComponent;
import com.sollenex.fund.commonlib.ui.component.index.IndexHotEventComponent;
import com.sollenex.fund.commonlib.ui.component.index.IndexHotFundComponent;
import com.sollenex.fund.commonlib.ui.component.index.IndexHotZSComponent;
import com.sollenex.fund.commonlib.ui.component.index.IndexMFComponent;
import com.sollenex.fund.commonlib.ui.component.index.IndexPlanComponent;
import com.sollenex.fund.commonlib.ui.component.index.IndexRelatedComponent;
import com.sollenex.fund.commonlib.ui.component.index.IndexSuperRanksComponent;
import com.sollenex.fund.commonlib.ui.component.index.IndexWarbandComponent;
import com.sollenex.fund.commonlib.ui.component.index.IndexXJBComponent;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

import rx.e_2;
import rx.schedulers.Schedulers;

/**
 * Singleton for home screen modules; each getter fetches one module from a caller-given path,
 * parses off the main thread and delivers on the main thread.
 */
public final class IndexApi {
    private static IndexApi instance;
    public ApiClient client;

    private IndexApi(ApiRequestQueue apiRequestQueue) {
        this.client = ApiClient.getInstance(apiRequestQueue);
    }

    /**
     * Only the first caller's queue is used; later arguments are ignored.
     */
    public static synchronized IndexApi getInstance(ApiRequestQueue apiRequestQueue) {
        IndexApi indexApi;
        synchronized (IndexApi.class) {
            if (instance == null) {
                instance = new IndexApi(apiRequestQueue);
            }
            indexApi = instance;
        }
        return indexApi;
    }

    public final void getIndexBanner(e_2 subscriber) {
        // The banner request always sends type "5"; changing it changes which banners come back.
        rx.a_2.a(subscriber, this.client.get("/index/banner", new BasicNameValuePair[]{new BasicNameValuePair("type", "5")}, new ObjectParser(new com.google.gson.b.a_2<ArrayList<Banner>>() {
        }.b)).b(Schedulers.io()).c(Schedulers.io()).a(rx.a.b.a_2.a()));
    }

    /**
     * path is used as given with no query parameters; the caller supplies the full module path.
     */
    public final void getHotEvent(String path, e_2 subscriber) {
        rx.a_2.a(subscriber, this.client.get(path, null, new ObjectParser(IndexHotEventComponent.HotEventModule.class)).b(Schedulers.io()).c(Schedulers.io()).a(rx.a.b.a_2.a()));
    }

    /**
     * Same pattern as getHotEvent; only the parsed module type differs.
     */
    public final void getGift(String path, e_2 subscriber) {
        rx.a_2.a(subscriber, this.client.get(path, null, new ObjectParser(IndexGiftComponent.GiftModule.class)).b(Schedulers.io()).c(Schedulers.io()).a(rx.a.b.a_2.a()));
    }

    public final void getActivity(String path, e_2 subscriber) {
        rx.a_2.a(subscriber, this.client.get(path, null, new ObjectParser(IndexActivityComponent.ActivityModule.class)).b(Schedulers.io()).c(Schedulers.io()).a(rx.a.b.a_2.a()));
    }

    public final void getWarband(String path, e_2 subscriber) {
        rx.a_2.a(subscriber, this.client.get(path, null, new ObjectParser(IndexWarbandComponent.WarbandModule.class)).b(Schedulers.io()).c(Schedulers.io()).a(rx.a.b.a_2.a()));
    }

    public final void getXJB(String path, e_2 subscriber) {
        rx.a_2.a(subscriber, this.client.get(path, null, new ObjectParser(IndexXJBComponent.XjbModule.class)).b(Schedulers.io()).c(Schedulers.io()).a(rx.a.b.a_2.a()));
    }

    public final void getSuperRanks(String path, e_2 subscriber) {
        rx.a_2.a(subscriber, this.client.get(path, null, new ObjectParser(IndexSuperRanksComponent.SuperRanksModule.class)).b(Schedulers.io()).c(Schedulers.io()).a(rx.a.b.a_2.a()));
    }

    public final void getMF(String path, e_2 subscriber) {
        rx.a_2.a(subscriber, this.client.get(path, null, new ObjectParser(IndexMFComponent.MFModule.class)).b(Schedulers.io()).c(Schedulers.io()).a(rx.a.b.a_2.a()));
    }

    public final void getPlan(String path, e_2 subscriber) {
        rx.a_2.a(subscriber, this.client.get(path, null, new ObjectParser(IndexPlanComponent.PlanModule.class)).b(Schedulers.io()).c(Schedulers.io()).a(rx.a.b.a_2.a()));
    }

    public final void getRelated(String path, e_2 subscriber) {
        rx.a_2.a(subscriber, this.client.get(path, null, new ObjectParser(IndexRelatedComponent.RelatedModule.class)).b(Schedulers.io()).c(Schedulers.io()).a(rx.a.b.a_2.a()));
    }

    public final void getHotFund(String path, e_2 subscriber) {
        rx.a_2.a(subscriber, this.client.get(path, null, new ObjectParser(IndexHotFundComponent.HotFundModule.class)).b(Schedulers.io()).c(Schedulers.io()).a(rx.a.b.a_2.a()));
    }

    public final void getHotZS(String path, e_2 subscriber) {
        rx.a_2.a(subscriber, this.client.get(path, null, new ObjectParser(IndexHotZSComponent.ZSModule.class)).b(Schedulers.io()).c(Schedulers.io()).a(rx.a.b.a_2.a()));
    }

    public final void getFiscal(String path, e_2 subscriber) {
        rx.a_2.a(subscriber, this.client.get(path, null, new ObjectParser(IndexFiscalComponent.FiscalModule.class)).b(Schedulers.io()).c(Schedulers.io()).a(rx.a.b.a_2.a()));
    }
}
