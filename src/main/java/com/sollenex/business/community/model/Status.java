package com.sollenex.business.community.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.sollenex.android.client.json.JsonMapper;

import java.util.Date;

/**
 * A community post as the status endpoints return it. It travels between pages in bundles as
 * its JSON form.
 */
public class Status implements Parcelable {

    /**
     * The JSON key is "id", so the field keeps its own name only in Java.
     */
    @SerializedName("id")
    private long statusId;
    @SerializedName("user_id")
    private long userId;
    private String title;
    private String text;
    private String description;
    private String source;
    /** Milliseconds since the epoch. */
    @SerializedName("created_at")
    private long createdAt;
    @SerializedName("comments_count")
    private int commentsCount;
    private String pic;
    @SerializedName("original_pic")
    private String originalPic;
    @SerializedName("topic_title")
    private String topicTitle;
    @SerializedName("topic_desc")
    private String topicDesc;
    private User user;
    @SerializedName("retweeted_status")
    private Status retweetedStatus;
    /**
     * No SerializedName on the card fields, so any JSON key is the field name itself. They are
     * filled through the setters below, e.g. with cards from RecommendCardParser.
     */
    private JsonObject recommendUserCard;
    private JsonObject recommendStatusCard;
    private JsonObject recommendStockCard;
    private JsonObject recommendCubeCard;

    public Status() {
    }

    public long getStatusId() {
        return statusId;
    }

    public long getUserId() {
        return userId;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getDescription() {
        return description;
    }

    public String getSource() {
        return source;
    }

    /**
     * A new Date is built on each call. When created_at is missing this gives the epoch itself,
     * not null.
     */
    public Date getCreatedAt() {
        return new Date(createdAt);
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public String getPic() {
        return pic;
    }

    public String getOriginalPic() {
        return originalPic;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public String getTopicDesc() {
        return topicDesc;
    }

    public User getUser() {
        return user;
    }

    public Status getRetweetedStatus() {
        return retweetedStatus;
    }

    public void setRecommendUserCard(JsonObject card) {
        this.recommendUserCard = card;
    }

    public void setRecommendStatusCard(JsonObject card) {
        this.recommendStatusCard = card;
    }

    public void setRecommendStockCard(JsonObject card) {
        this.recommendStockCard = card;
    }

    public void setRecommendCubeCard(JsonObject card) {
        this.recommendCubeCard = card;
    }

    /**
     * The parcel holds a single JSON string. createFromParcel reads it back with the same mapper,
     * so both sides must change together and nothing else may be written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JsonMapper.getInstance().toJson(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Status> CREATOR = new Creator<Status>() {
        @Override
        public Status createFromParcel(Parcel in) {
            // Reads exactly the one string writeToParcel wrote. The nested user and retweeted
            // status come back from the same JSON.
            return JsonMapper.getInstance().fromJson(in.readString(), Status.class);
        }

        @Override
        public Status[] newArray(int size) {
            return new Status[size];
        }
    };
}
