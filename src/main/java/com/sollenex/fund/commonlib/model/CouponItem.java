/*
 * Describes one coupon as returned in JSON, with Gson's SerializedName mapping snake_case keys
 * onto the fields and Expose marking each of them. A coupon can travel between Android components
 * as a Parcelable. writeToParcel writes all twenty-five fields through writeValue, and the Parcel
 * constructor reads them back in the same order with readValue, so the two lists must change
 * together. isAipCoupon compares type against COUPON_TYPE_AIP. The three COUPON_STATE constants
 * give integer codes for the usable, used and greyed-out states.
 */
package com.sollenex.fund.commonlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;

/**
 * Coupon数据
 *
 * @ClassName CouponItem
 */

public class CouponItem implements Parcelable {
    @Expose
    @SerializedName("coupon_id")
    public String couponId;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("active")
    public Boolean active;
    @Expose
    @SerializedName("selected")
    public Boolean selected; // 加用于UI显示已选
    @Expose
    @SerializedName("status")
    public String status; // 状态: 是否可用
    @Expose
    @SerializedName("real_status")
    public String realStatus;
    @Expose
    @SerializedName("real_status_desc")
    public String realStatusDesc;
    /**
     * This is a boxed Long, so a missing amount stays null rather than 0, and unboxing it without
     * a check would throw.
     */
    @Expose
    @SerializedName("value1")
    public Long value1; // 金额
    @Expose
    @SerializedName("value2")
    public Long value2;
    @Expose
    @SerializedName("restrict_desc")
    public String restrictDesc;
    @Expose
    @SerializedName("expired_at")
    public String expiredAt; // 到期时间
    @Expose
    @SerializedName("coupon_desc")
    public String couponDesc;
    @Expose
    @SerializedName("type")
    public String type; // 类型: cash:赎回券,buy:申购券,expresscash:快速赎回,autoinvest:定投券
    @Expose
    @SerializedName("coupon_limit_desc")
    public String couponLimitDesc; // 最小可用金额
    @Expose
    @SerializedName("value1_unit")
    public String value1Unit;
    @Expose
    @SerializedName("value2_unit")
    public String value2Unit;
    @Expose
    @SerializedName("cycle_times")
    public Long cycleTimes;
    @Expose
    @SerializedName("cycle_values_desc")
    public String cycleValuesDesc;
    @Expose
    @SerializedName("cycle_values")
    public String cycleValues;
    /**
     * The JSON key is channelRequests while the field is channels, so renaming either side breaks
     * the mapping.
     */
    @Expose
    @SerializedName("channelRequests")
    public String channels; // 适用渠道
    @Expose
    @SerializedName("autoinvest_cycle")
    public String autoinvestCycle; // 定投频率: monthly/weekly
    /**
     * This is a primitive int, so a missing value reads as 0 rather than null, unlike boxed
     * counters such as cycleTimes.
     */
    @Expose
    @SerializedName("cycle_left_times")
    public int cycleLeftTimes; // 剩余定投次数
    @Expose
    @SerializedName("rule_detail")
    public String ruleDetail; // 规则详情说明
    @Expose
    @SerializedName("display_status")
    public String displayStatus; // 显示状态: 前端传回服务端做订单校验
    @Expose
    @SerializedName("cycle_time_unit")
    public String cycleTimeUnit; // 定投单位：月 周

    /**
     * Integer codes for UI display state; the coupon's own status and displayStatus fields are
     * strings, so these codes are not stored in them.
     */
    public static int COUPON_STATE_USABLE = 0;      // 可用
    public static int COUPON_STATE_USED = 1;        // 已用
    public static int COUPON_STATE_DISABLE = 2;     // 置灰

    /**
     * True only when type is non-empty and equals COUPON_TYPE_AIP ignoring case: a type of
     * "AutoInvest" gives true, while "buy" gives false.
     */
    public boolean isAipCoupon() {
        return !FundStringUtil.isEmpty(type) && type.equalsIgnoreCase(COUPON_TYPE_AIP);
    }

    /**
     * Fields are read in the exact writeToParcel order; a boxed field written as null comes back
     * as null because writeValue tags null values.
     */
    protected CouponItem(Parcel in) {
        couponId = (String) in.readValue(String.class.getClassLoader());
        name = (String) in.readValue(String.class.getClassLoader());
        active = (Boolean) in.readValue(Boolean.class.getClassLoader());
        selected = (Boolean) in.readValue(Boolean.class.getClassLoader());
        status = (String) in.readValue(String.class.getClassLoader());
        realStatus = (String) in.readValue(String.class.getClassLoader());
        realStatusDesc = (String) in.readValue(String.class.getClassLoader());
        value1 = (Long) in.readValue(Long.class.getClassLoader());
        value2 = (Long) in.readValue(Long.class.getClassLoader());
        restrictDesc = (String) in.readValue(String.class.getClassLoader());
        expiredAt = (String) in.readValue(String.class.getClassLoader());
        couponDesc = (String) in.readValue(String.class.getClassLoader());
        type = (String) in.readValue(String.class.getClassLoader());
        couponLimitDesc = (String) in.readValue(String.class.getClassLoader());
        value1Unit = (String) in.readValue(String.class.getClassLoader());
        value2Unit = (String) in.readValue(String.class.getClassLoader());
        cycleTimes = (Long) in.readValue(Long.class.getClassLoader());
        cycleValuesDesc = (String) in.readValue(String.class.getClassLoader());
        cycleValues = (String) in.readValue(String.class.getClassLoader());
        channels = (String) in.readValue(String.class.getClassLoader());
        autoinvestCycle = (String) in.readValue(String.class.getClassLoader());
        // writeValue boxed the int as an Integer, so the Integer cast matches and unboxing
        // restores it; the class loader has no effect for this built-in type.
        cycleLeftTimes = (Integer) in.readValue(Long.class.getClassLoader());
        ruleDetail = (String) in.readValue(String.class.getClassLoader());
        displayStatus = (String) in.readValue(String.class.getClassLoader());
        cycleTimeUnit = (String) in.readValue(String.class.getClassLoader());
    }

    public CouponItem() {
    }

    /**
     * Defines the Parcel layout that the constructor above reads, so any new field goes at the
     * same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(couponId);
        dest.writeValue(name);
        dest.writeValue(active);
        dest.writeValue(selected);
        dest.writeValue(status);
        dest.writeValue(realStatus);
        dest.writeValue(realStatusDesc);
        dest.writeValue(value1);
        dest.writeValue(value2);
        dest.writeValue(restrictDesc);
        dest.writeValue(expiredAt);
        dest.writeValue(couponDesc);
        dest.writeValue(type);
        dest.writeValue(couponLimitDesc);
        dest.writeValue(value1Unit);
        dest.writeValue(value2Unit);
        dest.writeValue(cycleTimes);
        dest.writeValue(cycleValuesDesc);
        dest.writeValue(cycleValues);
        dest.writeValue(channels);
        dest.writeValue(autoinvestCycle);
        dest.writeValue(cycleLeftTimes);
        dest.writeValue(ruleDetail);
        // read back with readValue, so written with writeValue
        dest.writeValue(displayStatus);
        dest.writeValue(cycleTimeUnit);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android calls createFromParcel to rebuild a coupon through the protected constructor, and
     * newArray to size typed arrays.
     */
    public static final Parcelable.Creator<CouponItem> CREATOR = new Parcelable.Creator<CouponItem>() {
        @Override
        public final CouponItem createFromParcel(Parcel in) {
            return new CouponItem(in);
        }

        @Override
        public final CouponItem[] newArray(int size) {
            return new CouponItem[size];
        }
    };

    /**
     * Compared case-insensitively by isAipCoupon; static initialisation sets it before any
     * instance method runs.
     */
    public static String COUPON_TYPE_AIP = "autoinvest";
}
