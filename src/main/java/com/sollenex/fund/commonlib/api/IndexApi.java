/*
 * Fetches banner data and per-component module data through an ApiClient and delivers each parsed
 * result to a caller's RxJava Subscriber. The banner request uses a fixed path and a query pair.
 * Every other method takes its full path from the caller and sends no pairs, and the method chosen
 * decides which component's module type the reply is parsed into. All requests run on the io
 * scheduler, and results reach the subscriber on the Android main thread. The single instance
 * comes from getInstance, whose first call decides the request queue.
 */
package com.sollenex.fund.commonlib.api;

import rx.android.schedulers.AndroidSchedulers;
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

import rx.Subscriber;
import rx.schedulers.Schedulers;

public final class IndexApi {
    /**
     * Set once by the first getInstance call and never cleared in this class.
     */
    private static IndexApi instance;
    /**
     * Public and assignable, so any code holding the instance can swap the client used by every
     * method below.
     */
    public ApiClient client;

    private IndexApi(ApiRequestQueue apiRequestQueue) {
        this.client = ApiClient.getInstance(apiRequestQueue);
    }

    /**
     * Later calls return the first instance unchanged, so their apiRequestQueue argument has no
     * effect. Both locks are on IndexApi.class, so concurrent first calls still create only one
     * object.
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

    public final void getIndexBanner(Subscriber subscriber) {
        // type is always sent as "5". The reply is parsed into ArrayList<Banner> through an
        // anonymous TypeToken subclass, so the element type is not erased.
        this.client.get("/index/banner", new BasicNameValuePair[]{new BasicNameValuePair("type", "5")}, new ObjectParser(new com.google.gson.reflect.TypeToken<ArrayList<Banner>>() {
        }.getType())).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * path is used exactly as given, with no query pairs, so the caller supplies the whole
     * endpoint. The reply is parsed as the component's HotEventModule.
     */
    public final void getHotEvent(String path, Subscriber subscriber) {
        this.client.get(path, null, new ObjectParser(IndexHotEventComponent.HotEventModule.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * Same shape as getHotEvent; only the parsed model changes, here to GiftModule. Passing a path
     * meant for another component would parse that reply into the wrong model.
     */
    public final void getGift(String path, Subscriber subscriber) {
        this.client.get(path, null, new ObjectParser(IndexGiftComponent.GiftModule.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public final void getActivity(String path, Subscriber subscriber) {
        this.client.get(path, null, new ObjectParser(IndexActivityComponent.ActivityModule.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * Parses into WarbandModule; like its neighbours, the method adds no parameters to the
     * caller's path.
     */
    public final void getWarband(String path, Subscriber subscriber) {
        this.client.get(path, null, new ObjectParser(IndexWarbandComponent.WarbandModule.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * Note the model name is XjbModule in IndexXJBComponent, with different casing from the method
     * name.
     */
    public final void getXJB(String path, Subscriber subscriber) {
        this.client.get(path, null, new ObjectParser(IndexXJBComponent.XjbModule.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public final void getSuperRanks(String path, Subscriber subscriber) {
        this.client.get(path, null, new ObjectParser(IndexSuperRanksComponent.SuperRanksModule.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * The reply from the caller's path is read as MFModule.
     */
    public final void getMF(String path, Subscriber subscriber) {
        this.client.get(path, null, new ObjectParser(IndexMFComponent.MFModule.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public final void getPlan(String path, Subscriber subscriber) {
        this.client.get(path, null, new ObjectParser(IndexPlanComponent.PlanModule.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * Parses into RelatedModule; the path must point at a reply of that shape.
     */
    public final void getRelated(String path, Subscriber subscriber) {
        this.client.get(path, null, new ObjectParser(IndexRelatedComponent.RelatedModule.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public final void getHotFund(String path, Subscriber subscriber) {
        this.client.get(path, null, new ObjectParser(IndexHotFundComponent.HotFundModule.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public final void getHotZS(String path, Subscriber subscriber) {
        // The model here is ZSModule from IndexHotZSComponent, not a type named after the method.
        this.client.get(path, null, new ObjectParser(IndexHotZSComponent.ZSModule.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public final void getFiscal(String path, Subscriber subscriber) {
        // The last of the path-driven readers; parses into FiscalModule and delivers on the main
        // thread like the rest.
        this.client.get(path, null, new ObjectParser(IndexFiscalComponent.FiscalModule.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }
}
