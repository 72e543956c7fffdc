/*
 * Holds one user's profile as Gson reads it from JSON and as Android passes it between components
 * as a Parcelable. Most members are plain accessors. The avatar URLs are the exception: the
 * comma-separated profileImageUrls string is parsed lazily, together with photoDomain, into the
 * default, large and original URLs the first time one of their getters finds its field null.
 * Identity for equals and hashCode rests on userId alone. writeToParcel and the Parcel constructor
 * must handle the same fields in the same order, with enums stored as ordinals and null enums or
 * dates stored as -1.
 */
package com.sollenex.android.account.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * 用户信息
 */
public class User implements Parcelable {

    /**
     * Numeric id read from the JSON key id. It is the only field equals and hashCode look at, so
     * two instances with the same id but different profile data are equal.
     */
    @Expose
    @SerializedName("id")
    private long userId;

    /**
     * 用户类型
     * {@link User.Type}
     */
    @Expose
    private int type;

    /**
     * 是否实名认证
     */
    @Expose
    @SerializedName("verified_realname")
    private boolean verifiedRealName;
    @Expose
    @SerializedName("screen_name")
    private String screenName;
    @Expose
    private String description;
    @Expose
    private String domain;
    /**
     * Starts as UNKNOW, so a user parsed through the no-arg constructor whose JSON has no gender
     * key still has a gender; the JSON keys m, f and n map onto the constants.
     */
    @Expose
    private Gender gender = Gender.UNKNOW;
    @Expose
    private String province;
    @Expose
    private String city;
    @Expose
    private String location;
    @Expose
    private String blogUrl;
    /**
     * Prepended to relative avatar paths by parseProfileImageUrl. In the multi-entry case an entry
     * that already looks like an absolute URL skips it, but a single entry always gets it.
     */
    @Expose
    private String photoDomain; //all profile image prefix

    /**
     * Raw source for the three avatar fields below. Only parseProfileImageUrl reads it, and it is
     * parceled as is, so the lazy parse can still run after a round trip.
     */
    @Expose
    @SerializedName("profile_image_url")
    private String profileImageUrls; //多个头像链接 逗号隔开

    /**
     * Filled either by setProfileImageUrl or by the lazy parse; its getter treats null as not yet
     * parsed.
     */
    @Expose
    private String profileDefaultImageUrl;
    @Expose
    private String profileLargeImageUrl;
    @Expose
    private String profileOriginImageUrl;

    @Expose
    private int followersCount;
    @Expose
    private int friendsCount;
    @Expose
    private int statusesCount;
    @Expose
    private int stocksCount;
    @Expose
    private Date createdAt;

    @Expose
    private int favouritesCount;

    @Expose
    private int cubeCount;

    @Expose
    private boolean verified;
    /**
     * 用户认证的类型
     */
    @Expose
    @SerializedName("verified_type")
    private UserVerifyType verifyType;
    @Expose
    private String verifiedDescription;

    @Expose
    private String step = null;

    @Expose
    private boolean following = false;

    @Expose
    private boolean followMe = false;

    @Expose
    private String recommend;
    @Expose
    @SerializedName("recommend_reason")
    private String recommendReason;
    @Expose
    private int commonCount;

    @Expose
    @SerializedName("stock_status_count")
    private int stockStatusCount;

    /**
     * 备注信息
     */
    @Expose
    private String remark = null;

    /**
     * 是否被当前登录用户拉黑
     */
    @Expose
    private boolean blocking = false;

    /**
     * 拉黑状态
     */
    @Expose
    @SerializedName("block_status")
    private int blockStatus = 0;

    @Expose
    @SerializedName("name_pinyin")
    private String pinyinRemark = null;

    @Expose
    @SerializedName("screenname_pinyin")
    private String pinyinScreenName = null;

    /**
     * 手机号码
     */
    @Expose
    private String telephone = null;

    /**
     * 是否匿名
     */
    @Expose
    public boolean anonymous;

    public String getPinyinScreenName() {
        return pinyinScreenName;
    }

    public void setPinyinScreenName(String pinyinScreenName) {
        this.pinyinScreenName = pinyinScreenName;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getPinyinRemark() {
        return pinyinRemark;
    }

    public void setPinyinRemark(String pinyinRemark) {
        this.pinyinRemark = pinyinRemark;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Returns an empty string instead of null so callers can show or compare the name without a
     * check; the field itself may still be null, and toString and the parcel carry it that way.
     */
    public String getScreenName() {
        return screenName == null ? "" : screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getBlogUrl() {
        return blogUrl;
    }

    public void setBlogUrl(String blogUrl) {
        this.blogUrl = blogUrl;
    }

    public String getPhotoDomain() {
        return photoDomain;
    }

    public void setPhotoDomain(String photoDomain) {
        this.photoDomain = photoDomain;
    }

    /**
     * Fills the default, large and original avatar fields from the comma-separated list and
     * replaces whatever they held, so running it after a setter discards the set value for any
     * size it finds. A string of only commas splits into an empty array, and nothing is set.
     */
    private void parseProfileImageUrl(String profileImageUrls) {
        String[] urls = profileImageUrls.split(",");
        if (urls.length == 1) {
            setProfileImageUrl(String.format("%s%s!50x50.png", photoDomain, urls[0]));
            setProfileLargeImageUrl(String.format("%s%s!180x180.png", photoDomain, urls[0]));
            setProfileOriginImageUrl(String.format("%s%s", photoDomain, urls[0]));
        } else if (urls.length > 0) {
            // Each entry is sorted by its text. One containing 50x50 becomes the default URL,
            // otherwise one containing 180x180 becomes the large URL, otherwise one with no !
            // becomes the original. Any other entry is dropped, and a later entry of the same kind
            // replaces an earlier one.
            for (String url : urls) {
                String domain = photoDomain;
                if (url.matches("(?:ftp://|https://|http://|www\\.)[a-zA-Z0-9?%&=#./_!+:\\-\\[\\]~,@;\\*]*\\.[a-zA-Z0-9?%&=#./_!+:\\-\\[\\]~,@;\\*]*?")) {
                    domain = "";
                }
                // The 50x50 test runs first, so an entry holding both size markers becomes the
                // default URL.
                if (url.contains("50x50")) {
                    setProfileImageUrl(domain + url);
                } else if (url.contains("180x180")) {
                    setProfileLargeImageUrl(domain + url);
                } else if (!url.contains("!")) {
                    setProfileOriginImageUrl(domain + url);
                }
            }
        }
    }

    /**
     * Sets the small avatar URL. The name differs from the field it writes, and toString labels
     * that field profileImageUrl.
     */
    public void setProfileImageUrl(String profileDefaultImageUrl) {
        this.profileDefaultImageUrl = profileDefaultImageUrl;
    }

    /**
     * Parses only while the field is still null, so a value set directly or parsed earlier wins.
     * Because the parse fills the sibling fields too, one getter call usually fills all three. If
     * the list has no entry of this size, the parse runs again on every call.
     */
    public String getProfileDefaultImageUrl() {
        if (profileDefaultImageUrl == null) {
            if (profileImageUrls != null) {
                parseProfileImageUrl(profileImageUrls);
            }
        }
        // A URL on the shared default avatar path is reported as null so callers can tell the user
        // has no picture of their own; the field keeps the URL.
        if (profileDefaultImageUrl != null && profileDefaultImageUrl.contains("community/default/avatar.png")) {
            return null;
        }
        return profileDefaultImageUrl;
    }

    /**
     * Same lazy parse and default-avatar filter as the default getter, applied to the 180x180
     * size.
     */
    public String getProfileLargeImageUrl() {
        if (profileLargeImageUrl == null) {
            if (profileImageUrls != null) {
                parseProfileImageUrl(profileImageUrls);
            }
        }
        if (profileLargeImageUrl != null && profileLargeImageUrl.contains("community/default/avatar.png")) {
            return null;
        }
        return profileLargeImageUrl;
    }

    public void setProfileLargeImageUrl(String profileLargeImageUrl) {
        this.profileLargeImageUrl = profileLargeImageUrl;
    }

    /**
     * Same pattern for the original image, which is the entry carrying no ! size suffix.
     */
    public String getProfileOriginImageUrl() {
        if (profileOriginImageUrl == null) {
            if (profileImageUrls != null) {
                parseProfileImageUrl(profileImageUrls);
            }
        }
        if (profileOriginImageUrl != null && profileOriginImageUrl.contains("community/default/avatar.png")) {
            return null;
        }
        return profileOriginImageUrl;
    }

    public void setProfileOriginImageUrl(String profileOriginImageUrl) {
        this.profileOriginImageUrl = profileOriginImageUrl;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public boolean isFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public boolean isVerifiedRealName() {
        return verifiedRealName;
    }

    public void setVerifiedRealName(boolean verifiedRealName) {
        this.verifiedRealName = verifiedRealName;
    }

    public String getVerifiedDescription() {
        return verifiedDescription;
    }

    public void setVerifiedDescription(String verifiedDescription) {
        this.verifiedDescription = verifiedDescription;
    }

    public int getFollowersCount() {
        return followersCount;
    }

    public void setFollowersCount(int followersCount) {
        this.followersCount = followersCount;
    }

    public int getFriendsCount() {
        return friendsCount;
    }

    public void setFriendsCount(int friendsCount) {
        this.friendsCount = friendsCount;
    }

    public int getStatusesCount() {
        return statusesCount;
    }

    public void setStatusesCount(int statusesCount) {
        this.statusesCount = statusesCount;
    }

    public int getStocksCount() {
        return stocksCount;
    }

    public void setStocksCount(int stocksCount) {
        this.stocksCount = stocksCount;
    }

    public int getFavouritesCount() {
        return favouritesCount;
    }

    public void setFavouritesCount(int favouritesCount) {
        this.favouritesCount = favouritesCount;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getStep() {
        return step;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public String getRecommendReason() {
        return recommendReason;
    }

    public void setRecommendReason(String recommendReason) {
        this.recommendReason = recommendReason;
    }

    public int getCommonCount() {
        return commonCount;
    }

    public void setCommonCount(int commonCount) {
        this.commonCount = commonCount;
    }

    public int getStockStatusCount() {
        return stockStatusCount;
    }

    public void setStockStatusCount(int stockStatusCount) {
        this.stockStatusCount = stockStatusCount;
    }

    public String getProfileImageWidth_100() {
        String defaultImage = getProfileDefaultImageUrl();
        return defaultImage != null ? defaultImage.replace("50x50", "100x100") : null;
    }

    public UserVerifyType getVerifyType() {
        return verifyType;
    }

    public void setVerifyType(UserVerifyType verifyType) {
        this.verifyType = verifyType;
    }

    public void setBlocking(boolean blocking) {
        this.blocking = blocking;
    }

    public boolean isBlocking() {
        return blocking;
    }

    public int getBlockStatus() {
        return blockStatus;
    }

    public void setBlockStatus(int blockStatus) {
        this.blockStatus = blockStatus;
    }

    public boolean isFollowMe() {
        return followMe;
    }

    public void setFollowMe(boolean followMe) {
        this.followMe = followMe;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCubeCount() {
        return cubeCount;
    }

    public void setCubeCount(int cubeCount) {
        this.cubeCount = cubeCount;
    }

    @Override
    public boolean equals(Object o) {
        // Compares only userId, which keeps it consistent with hashCode; screenName and every
        // other field are ignored.
        if (o != null && o instanceof User) {
            return userId == ((User) o).userId;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its halves, then multiplies by 37. For
        // example, userId 1 gives 1 * 37 = 37; equal ids always give equal hashes.
        return (int) (userId ^ (userId >>> 32)) * 37;
    }

    @Override
    public String toString() {
        // Leaves out photoDomain, profileImageUrls, profileOriginImageUrl and anonymous. It prints
        // the avatar fields directly without triggering the lazy parse, so they can show null
        // before any getter has run.
        return "User{" +
                "userId=" + userId +
                ", type=" + type +
                ", verifiedRealName=" + verifiedRealName +
                ", screenName='" + screenName + '\'' +
                ", description='" + description + '\'' +
                ", domain='" + domain + '\'' +
                ", gender=" + gender +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", location='" + location + '\'' +
                ", blogUrl='" + blogUrl + '\'' +
                ", profileImageUrl='" + profileDefaultImageUrl + '\'' +
                ", profileLargeImageUrl='" + profileLargeImageUrl + '\'' +
                ", followersCount=" + followersCount +
                ", friendsCount=" + friendsCount +
                ", statusesCount=" + statusesCount +
                ", stocksCount=" + stocksCount +
                ", createdAt=" + createdAt +
                ", favouritesCount=" + favouritesCount +
                ", cubeCount=" + cubeCount +
                ", verified=" + verified +
                ", verifyType=" + verifyType +
                ", verifiedDescription='" + verifiedDescription + '\'' +
                ", step='" + step + '\'' +
                ", following=" + following +
                ", followMe=" + followMe +
                ", recommend='" + recommend + '\'' +
                ", recommendReason='" + recommendReason + '\'' +
                ", commonCount=" + commonCount +
                ", stockStatusCount=" + stockStatusCount +
                ", remark='" + remark + '\'' +
                ", blocking=" + blocking +
                ", blockStatus=" + blockStatus +
                ", pinyinRemark='" + pinyinRemark + '\'' +
                ", pinyinScreenName='" + pinyinScreenName + '\'' +
                ", telephone='" + telephone + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, so no content flags are reported.
        return 0;
    }

    /**
     * The no-arg constructor lets field initializers such as the UNKNOW gender and the false flags
     * apply to users that Gson builds from JSON.
     */
    public User() {

    }

    /**
     * Must read in exactly the order writeToParcel writes. Adding, dropping or swapping a field on
     * one side only shifts every later value.
     */
    protected User(Parcel in) {
        this.userId = in.readLong();
        this.type = in.readInt();
        // Booleans travel as one byte, and any non-zero byte reads as true.
        this.verifiedRealName = in.readByte() != 0;
        this.screenName = in.readString();
        this.description = in.readString();
        this.domain = in.readString();
        int tmpGender = in.readInt();
        // -1 stands for null. Any other value indexes Gender's declaration order, so reordering
        // the constants changes what a stored int means.
        this.gender = tmpGender == -1 ? null : Gender.values()[tmpGender];
        this.province = in.readString();
        this.city = in.readString();
        this.location = in.readString();
        this.blogUrl = in.readString();
        this.photoDomain = in.readString();
        this.profileImageUrls = in.readString();
        this.profileDefaultImageUrl = in.readString();
        this.profileLargeImageUrl = in.readString();
        this.profileOriginImageUrl = in.readString();
        this.followersCount = in.readInt();
        this.friendsCount = in.readInt();
        this.statusesCount = in.readInt();
        this.stocksCount = in.readInt();
        long tmpCreatedAt = in.readLong();
        // -1 marks a null date; any other value is milliseconds since the epoch.
        this.createdAt = tmpCreatedAt == -1 ? null : new Date(tmpCreatedAt);
        this.favouritesCount = in.readInt();
        this.cubeCount = in.readInt();
        this.verified = in.readByte() != 0;
        int tmpVerifyType = in.readInt();
        // Uses the same -1-or-ordinal scheme as gender: the enum's position, not UserVerifyType's
        // own value.
        this.verifyType = tmpVerifyType == -1 ? null : UserVerifyType.values()[tmpVerifyType];
        this.verifiedDescription = in.readString();
        this.step = in.readString();
        this.following = in.readByte() != 0;
        this.followMe = in.readByte() != 0;
        this.recommend = in.readString();
        this.recommendReason = in.readString();
        this.commonCount = in.readInt();
        this.stockStatusCount = in.readInt();
        this.remark = in.readString();
        this.blocking = in.readByte() != 0;
        this.blockStatus = in.readInt();
        this.pinyinRemark = in.readString();
        this.pinyinScreenName = in.readString();
        this.telephone = in.readString();
        // anonymous is read last, matching its write at the end of writeToParcel.
        this.anonymous = in.readByte() != 0;
    }

    /**
     * Android's Parcel machinery looks up this field by name to rebuild single users and arrays of
     * them.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.userId);
        dest.writeInt(this.type);
        dest.writeByte(verifiedRealName ? (byte)1 : (byte)0);
        dest.writeString(this.screenName);
        dest.writeString(this.description);
        dest.writeString(this.domain);
        // Nullable enums are written as their ordinal, or -1 when null.
        dest.writeInt(this.gender == null ? -1 : this.gender.ordinal());
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.location);
        dest.writeString(this.blogUrl);
        dest.writeString(this.photoDomain);
        dest.writeString(this.profileImageUrls);
        dest.writeString(this.profileDefaultImageUrl);
        dest.writeString(this.profileLargeImageUrl);
        dest.writeString(this.profileOriginImageUrl);
        dest.writeInt(this.followersCount);
        dest.writeInt(this.friendsCount);
        dest.writeInt(this.statusesCount);
        dest.writeInt(this.stocksCount);
        // A null date is written as -1L so the reader can restore null.
        dest.writeLong(this.createdAt != null ? this.createdAt.getTime() : -1L);
        dest.writeInt(this.favouritesCount);
        dest.writeInt(this.cubeCount);
        dest.writeByte(verified ? (byte) 1 : (byte) 0);
        dest.writeInt(this.verifyType == null ? -1 : this.verifyType.ordinal());
        dest.writeString(this.verifiedDescription);
        dest.writeString(this.step);
        dest.writeByte(following ? (byte) 1 : (byte) 0);
        dest.writeByte(followMe ? (byte) 1 : (byte) 0);
        dest.writeString(this.recommend);
        dest.writeString(this.recommendReason);
        dest.writeInt(this.commonCount);
        dest.writeInt(this.stockStatusCount);
        dest.writeString(this.remark);
        dest.writeByte(blocking ? (byte) 1 : (byte) 0);
        dest.writeInt(this.blockStatus);
        dest.writeString(this.pinyinRemark);
        dest.writeString(this.pinyinScreenName);
        dest.writeString(this.telephone);
        dest.writeByte(anonymous ? (byte) 1 : (byte) 0);
    }

    /**
     * Known values for the int type field. The field accepts any int, so codes other than these
     * pass through unchanged.
     */
    public static class Type {
        public static final int COMMON = 2;
        public static final int PUB = 4;
    }

    /**
     * Gson reads m, f and n into these constants through their serialized names, while the parcel
     * stores their ordinals.
     */
    public enum Gender {
        /**
         * 男
         */
        @SerializedName("m")
        MALE,

        /**
         * 女
         */
        @SerializedName("f")
        FEMALE,

        /**
         * 未知
         */
        @SerializedName("n")
        UNKNOW;
    }

    /**
     * Calls equals on the constant, so a null gender gives false instead of an exception; isMale
     * works the same way.
     */
    public boolean isFemale() {
        return Gender.FEMALE.equals(gender);
    }

    public boolean isMale() {
        return Gender.MALE.equals(gender);
    }
}
