package com.sollenex.business.community.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sollenex.android.client.json.JsonMapper;

import java.util.Date;

/**
 * A reply under a status. It travels between pages in bundles as its JSON form.
 */
public class Comment implements Parcelable {

    private long id;
    @SerializedName("user_id")
    private long userId;
    private String text;
    @SerializedName("reply_screenName")
    private String replyScreenName;
    /** Milliseconds since the epoch. */
    @SerializedName("created_at")
    private long createdAt;
    @SerializedName("like_count")
    private int likeCount;
    private boolean liked;
    private User user;

    /**
     * Gson uses this constructor when it builds a Comment.
     */
    public Comment() {
    }

    public long getId() {
        return id;
    }

    public long getUserId() {
        return userId;
    }

    public String getText() {
        return text;
    }

    public String getReplyScreenName() {
        return replyScreenName;
    }

    public Date getCreatedAt() {
        return new Date(createdAt);
    }

    public int getLikeCount() {
        return likeCount;
    }

    public boolean isLiked() {
        return liked;
    }

    public User getUser() {
        return user;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object goes into the parcel as one JSON string, so only what Gson serializes
        // survives the trip, including user.
        dest.writeString(JsonMapper.getInstance().toJson(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel in) {
            // Must read exactly what writeToParcel wrote: a single string. Both sides change
            // together.
            return JsonMapper.getInstance().fromJson(in.readString(), Comment.class);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };
}
