/*
 * Wraps one discovery list entry whose payload arrives as a raw JsonElement and is decoded later
 * by its type code. processDataByType must be called after type and item are set. It picks a
 * target class by type, parses item with a fresh Gson configured for lower_case_with_underscores
 * keys, and stores the result in the matching field, leaving the others null. It returns false for
 * unknown types or any parse failure, so callers can drop the entry.
 */
package com.sollenex.fund.model.db;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.sollenex.android.foundation.c.Logger2;

public class IndexDiscovery {

    public static final String TYPE_TOPIC_HEAD = "topic_header";
    public static final String TYPE_PLAN_HEADER = "plan_header";
    public static final String TYPE_CASH = "mf";
    public static final String TYPE_LICAI = "licai";
    public static final String TYPE_XJB = "15";
    public static final String TYPE_FUND = "10";
    public static final String TYPE_FUND_TOPIC = "22";
    public static final String TYPE_PLAN = "21";
    public static final int PLAN_TYPE_TOPIC = 0;
    public static final int PLAN_TYPE_DOUNIU = 1;
    public static final int PLAN_TYPE_SLEEP = 2;
    public static final String TYPE_PLAN_MONO = "23";
    public static final String TYPE_SINGE_IMAGE = "3";

    public String type;
    public JsonElement item;

    //以下用于存放解构item的对象
    public IndexDiscovery$ItemTopic topic;
    public IndexDiscovery$Fund fund;
    public IndexDiscovery$PlanItem plan;
    public IndexDiscovery$PlanMono planMono;
    public IndexDiscovery$SingleImageItem singleImageItem;
    public IndexDiscovery$TopicsHeader topicsHeader;

    /**
     * Returns true only for a recognised type that parsed; TYPE_TOPIC_HEAD returns true without
     * parsing, while TYPE_CASH and TYPE_PLAN_HEADER fall to default and return false. A null type
     * makes the string switch throw, which the catch turns into false.
     */
    public boolean processDataByType() {
        boolean ret = true;
        try {
            switch (type) {
                case TYPE_FUND_TOPIC: {
                    topic = getItemAsTopic();
                }
                break;
                // TYPE_FUND and TYPE_LICAI, like TYPE_XJB below, all parse into the same fund
                // field.
                case TYPE_FUND:
                case TYPE_LICAI:
                    fund = getItemAsFund();
                    break;
                case TYPE_XJB:
                    fund = getItemAsFund();
                    break;
                case TYPE_PLAN:
                    plan = getItemAsPlan();
                    break;
                case TYPE_PLAN_MONO:
                    planMono = getItemAsPlanMono();
                    break;
                case TYPE_SINGE_IMAGE: {
                    singleImageItem = getItemAsSingleImage();
                }
                break;
                case TYPE_TOPIC_HEAD:
                    break;
                default:
                    ret = false;
            }
        } catch (Exception e) {
            Logger2.d(e);
            ret = false;
        }
        return ret;
    }

    private IndexDiscovery$ItemTopic getItemAsTopic() {
        GsonBuilder builder = new GsonBuilder();
        // Maps a field like fdCode to the JSON key fd_code, so Java names must stay camelCase
        // forms of the JSON keys.
        builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        return builder.create().fromJson(item, IndexDiscovery$ItemTopic.class);
    }

    private IndexDiscovery$SingleImageItem getItemAsSingleImage() {
        Logger2.log("item=" + item.toString());
        GsonBuilder builder = new GsonBuilder();
        builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        // item must be a JSON array; only element 0 is kept, and an empty array throws, which
        // processDataByType reports as false.
        return builder.create().fromJson(item.getAsJsonArray(), IndexDiscovery$SingleImageItem[].class)[0];
    }

    private IndexDiscovery$PlanItem getItemAsPlan() {
        GsonBuilder builder = new GsonBuilder();
        builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        return builder.create().fromJson(item, IndexDiscovery$PlanItem.class);
    }

    private IndexDiscovery$PlanMono getItemAsPlanMono() {
        GsonBuilder builder = new GsonBuilder();
        builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        return builder.create().fromJson(item, IndexDiscovery$PlanMono.class);
    }

    private IndexDiscovery$Fund getItemAsFund() {
        GsonBuilder builder = new GsonBuilder();
        builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        return builder.create().fromJson(item, IndexDiscovery$Fund.class);
    }

}
