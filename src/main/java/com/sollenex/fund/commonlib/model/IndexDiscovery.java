/*
 * One entry of a discovery feed, holding a type code and the raw JSON item. processDataByType
 * switches on the type and parses the item with Gson, using lower-case-with-underscores naming,
 * into one of the typed fields; the other typed fields are left unchanged. The nested classes are
 * the parse targets, and ItemTopic with its own Fund is also Parcelable. A true result means the
 * type was recognised and parsing raised no exception. Unknown types, a null type and parse
 * failures give false.
 */
package com.sollenex.fund.commonlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.sollenex.android.foundation.c.Logger2;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.util.List;

public class IndexDiscovery {
    public String type;
    public JsonElement item;


    public PlanItem plan;
    public Fund fund;
    public ItemTopic topic;
    public SingleImageItem singleImageItem;
    public PlanMono planMono;
    public TopicsHeader topicsHeader;

    public static final String TYPE_PLAN = "21";
    public static final String TYPE_FUND_TOPIC = "22";
    public static final String TYPE_PLAN_MONO = "23";
    public static final String TYPE_XJB = "15";
    public static final String TYPE_FUND = "10";
    public static final String TYPE_SINGE_IMAGE = "3";
    public static final String TYPE_PLAN_HEADER = "plan_header";
    public static final String TYPE_TOPIC_HEAD = "topic_header";
    public static final String TYPE_LICAI = "licai";
    public static final String TYPE_CASH = "mf";

    // plan type
    public static final int PLAN_TYPE_TOPIC = 0;
    public static final int PLAN_TYPE_DOUNIU = 1;
    public static final int PLAN_TYPE_SLEEP = 2;


    /**
     * Expects type and item to be set first. For example, type "22" stores an ItemTopic in topic
     * and returns true, while "plan_header" and "mf" match no case and return false. A typed field
     * is never cleared, so a value from an earlier call remains if the method runs again with
     * another type.
     */
    public boolean processDataByType() {
        try {
            // Switching on a null type throws NullPointerException, which the catch below logs
            // before the method returns false.
            switch (type) {
                case TYPE_PLAN:
                    plan = getItemAsPlan();
                    return true;
                case TYPE_FUND_TOPIC:
                    topic = getItemAsTopic();
                    return true;
                case TYPE_FUND:
                    fund = getItemAsFund();
                    return true;
                // Types "licai", "15" and "10" all parse into the same Fund class and store it in
                // fund.
                case TYPE_LICAI:
                    fund = getItemAsFund();
                    return true;
                case TYPE_XJB:
                    fund = getItemAsFund();
                    return true;
                case TYPE_SINGE_IMAGE:
                    singleImageItem = getItemAsSingleImage();
                    return true;
                case TYPE_PLAN_MONO:
                    planMono = getItemAsPlanMono();
                    return true;
                // The topic header case returns true without reading item, and topicsHeader is not
                // set here.
                case TYPE_TOPIC_HEAD:
                    return true;
            }
        } catch (Exception e) {
            Logger2.error(e);
        }
        return false;
    }

    public static class TopicsHeader {
        public IndexWrap.ImageWrapper hotbarImage;
        public List<Hotbar> hotbars;
        public List<Banner> banners;


    }

    public static class PlanMono {
        public String news = "";
    }

    /**
     * Topic card parsed from JSON and also Parcelable. Its parcel order differs from the
     * declaration order: detailUrl is written before desc, and funds comes last.
     */
    public static class ItemTopic implements Parcelable {


        public String title = "";
        public String subTitle = "";
        public String coverImg;
        public String type;
        public String detail = "";
        public String desc = "";
        public String detailUrl;
        public int joinCount = 0;
        public String id;
        public String videoUrl;
        /**
         * Inside ItemTopic the simple name Fund means the nested ItemTopic.Fund, not
         * IndexDiscovery.Fund, which is why Fund.CREATOR resolves in the Parcel constructor.
         */
        public List<Fund> funds;
        public long createdAt = 0;
        public boolean isAnimImg = false;
        public int imgX;
        public int imgY;
        public int imgWidth;
        public int imgHeight;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Any change to this order must be matched field by field in the Parcel constructor below.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeString(this.subTitle);
            dest.writeString(this.coverImg);
            dest.writeString(this.type);
            dest.writeString(this.detail);
            dest.writeString(this.detailUrl);
            dest.writeString(this.desc);
            dest.writeInt(this.joinCount);
            dest.writeString(this.id);
            dest.writeString(this.videoUrl);
            dest.writeLong(this.createdAt);
            // The boolean is stored as one byte, 1 or 0, and the reader treats any nonzero byte as
            // true.
            dest.writeByte(this.isAnimImg ? (byte) 1 : (byte) 0);
            dest.writeInt(this.imgX);
            dest.writeInt(this.imgY);
            dest.writeInt(this.imgWidth);
            dest.writeInt(this.imgHeight);
            // writeTypedList stores a count, with -1 for null, and then each fund.
            // createTypedArrayList with Fund.CREATOR reverses this.
            dest.writeTypedList(this.funds);
        }

        public ItemTopic() {
        }

        protected ItemTopic(Parcel in) {
            this.title = in.readString();
            this.subTitle = in.readString();
            this.coverImg = in.readString();
            this.type = in.readString();
            this.detail = in.readString();
            this.detailUrl = in.readString();
            this.desc = in.readString();
            this.joinCount = in.readInt();
            this.id = in.readString();
            this.videoUrl = in.readString();
            this.createdAt = in.readLong();
            this.isAnimImg = in.readByte() != 0;
            this.imgX = in.readInt();
            this.imgY = in.readInt();
            this.imgWidth = in.readInt();
            this.imgHeight = in.readInt();
            this.funds = in.createTypedArrayList(Fund.CREATOR);
        }

        public static final Creator<ItemTopic> CREATOR = new Creator<ItemTopic>() {
            @Override
            public ItemTopic createFromParcel(Parcel source) {
                return new ItemTopic(source);
            }

            @Override
            public ItemTopic[] newArray(int size) {
                return new ItemTopic[size];
            }
        };

        /**
         * Parcelable fund row for a topic. fdStatus is written between fType and elementA in both
         * parcel methods.
         */
        public static class Fund implements Parcelable {
            public String fdName;
            public String fdCode;
            public String yield;
            /**
             * Gson builds the object through the no-arg constructor, so keys missing from the JSON
             * keep these empty-string defaults.
             */
            public String yieldName = "";
            public String sales = "";
            public String deadline = "";
            public String tips = "";
            public String fType;
            public String elementA;
            public String elementB;
            public String elementC;
            public String days;

            public int fdStatus;


            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.fdName);
                dest.writeString(this.fdCode);
                dest.writeString(this.yield);
                dest.writeString(this.yieldName);
                dest.writeString(this.sales);
                dest.writeString(this.deadline);
                dest.writeString(this.tips);
                dest.writeString(this.fType);
                dest.writeInt(this.fdStatus);
                dest.writeString(this.elementA);
                dest.writeString(this.elementB);
                dest.writeString(this.elementC);
                dest.writeString(this.days);
            }

            public Fund() {
            }

            protected Fund(Parcel in) {
                this.fdName = in.readString();
                this.fdCode = in.readString();
                this.yield = in.readString();
                this.yieldName = in.readString();
                this.sales = in.readString();
                this.deadline = in.readString();
                this.tips = in.readString();
                this.fType = in.readString();
                this.fdStatus = in.readInt();
                this.elementA = in.readString();
                this.elementB = in.readString();
                this.elementC = in.readString();
                this.days = in.readString();
            }

            public static final Creator<Fund> CREATOR = new Creator<Fund>() {
                @Override
                public Fund createFromParcel(Parcel source) {
                    return new Fund(source);
                }

                @Override
                public Fund[] newArray(int size) {
                    return new Fund[size];
                }
            };
        }

    }

    public static class SingleImageItem {
        public String coverImg;
        public String url;

    }

    public static class PlanItem {
        public String planName = "";
        public String planCode;
        public String yield;
        public String yieldName = "";
        public String sales = "0";
        public String tips = "";
        /**
         * Refers to IndexDiscovery.Fund.Tag, the tag class also used by Fund below.
         */
        public Fund.Tag[] tagsList;
    }

    /**
     * Parse target for types "10", "licai" and "15".
     */
    public static class Fund {
        public String fdName = "";
        public String fdCode;
        public String yield;
        public String yieldName = "";
        public String tips = "";
        public String sales = "";
        public Tag[] tagsList;

        public static class Tag {
            public String name = "";
            public String category;
        }
    }

    /**
     * LOWER_CASE_WITH_UNDERSCORES maps each Java field to a snake-case key. For example, subTitle
     * reads "sub_title", isAnimImg reads "is_anim_img" and imgWidth reads "img_width". A new Gson
     * is built on every call.
     */
    private ItemTopic getItemAsTopic() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        return gsonBuilder.create().fromJson(item, ItemTopic.class);
    }

    private SingleImageItem getItemAsSingleImage() {
        // Logs the whole item before parsing. A null item throws here, and processDataByType then
        // returns false.
        Logger2.info(String.format("item=%s", item.toString()));
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        // The item must be a JSON array, and only its first element is kept. A non-array makes
        // getAsJsonArray throw IllegalStateException, and an empty array fails on index 0. Both
        // end as false in processDataByType.
        return gsonBuilder.create().fromJson(item.getAsJsonArray(), SingleImageItem[].class)[0];
    }

    private PlanItem getItemAsPlan() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        // planName reads "plan_name" and tagsList reads "tags_list".
        return gsonBuilder.create().fromJson(item, PlanItem.class);
    }

    private PlanMono getItemAsPlanMono() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        return gsonBuilder.create().fromJson(item, PlanMono.class);
    }

    private Fund getItemAsFund() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        // fdName reads "fd_name" and yieldName reads "yield_name".
        return gsonBuilder.create().fromJson(item, Fund.class);
    }
}
