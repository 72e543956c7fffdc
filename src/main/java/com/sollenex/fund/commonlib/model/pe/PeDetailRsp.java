/*
 * Describes one fund's details as Gson parses them from snake_case JSON and as they travel between
 * Android components in a Parcel. Most status fields stay raw strings. The boolean helpers turn
 * them into purchase decisions by parsing them as integers, and canBuy chains those helpers
 * according to the fund's stage in fdStatus. The Parcel constructor and writeToParcel must list
 * every field in the same order, and CREATOR links the two for the platform.
 */
package com.sollenex.fund.commonlib.model.pe;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;

public class PeDetailRsp implements Parcelable {
    @SerializedName(value = "symbol")
    public String symbol;
    @SerializedName(value = "name")
    public String name;
    /**
     * Boxed Double so a missing rate stays null rather than 0; it is parceled with
     * writeValue/readValue so that null survives.
     */
    @SerializedName(value = "rate")
    public Double rate;
    @SerializedName(value = "status")
    public String status;
    @SerializedName(value = "strategy")
    public String strategy;
    @SerializedName(value = "end_date")
    public String endDate;
    @SerializedName(value = "net_value")
    public double netValue;
    @SerializedName(value = "ac_net_value")
    public double acNetValue;
    @SerializedName(value = "rate_type")
    public String rateType;
    @SerializedName(value = "purchase_amount")
    public String purchaseAmount;
    @SerializedName(value = "manager_xueqiu_id")
    public String managerXueqiuId;
    @SerializedName(value = "manager_name")
    public String managerName;
    @SerializedName(value = "manager_nick_name")
    public String managerNickName;
    @SerializedName(value = "manager_photo_url")
    public String managerPhotoUrl;
    @SerializedName(value = "follows_num")
    public int followsNum;
    @SerializedName(value = "say_count")
    public int sayCount;
    @SerializedName(value = "comment_count")
    public int commentCount;
    @SerializedName(value = "full_name")
    public String fullName;
    @SerializedName(value = "status_name")
    public String statusName;
    @SerializedName(value = "strut_type")
    public String strutType;
    @SerializedName(value = "launch_date")
    public String launchDate;
    @SerializedName(value = "security_broker")
    public String securityBroker;
    @SerializedName(value = "trust_comp_name")
    public String trustCompName;
    @SerializedName(value = "add_amount")
    public String addAmount;
    @SerializedName(value = "close_period")
    public String closePeriod;
    @SerializedName(value = "close_period_is_open")
    public String closePeriodIsOpen;
    @SerializedName(value = "open_day")
    public String openDay;
    @SerializedName(value = "risk_rating")
    public String riskRating;
    @SerializedName(value = "risk_rating_level")
    public String riskRatingLevel;
    @SerializedName(value = "performance_fee_rate")
    public String performanceFeeRate;
    @SerializedName(value = "redeem_fee_rate")
    public String redeemFeeRate;
    @SerializedName(value = "subscribe_fee_rate")
    public String subscribeFeeRate;
    @SerializedName(value = "management_fee_rate")
    public String managementFeeRate;
    @SerializedName(value = "adviser_fee_rate")
    public String adviserFeeRate;
    @SerializedName(value = "investment_adviser_manager")
    public String investmentAdviserManager;
    @SerializedName(value = "investment_adviser")
    public String investmentAdviser;
    /**
     * Parceled as a single byte, 1 for true and 0 for false, and read back as readByte() != 0.
     */
    @SerializedName(value = "has_select")
    public boolean hasSelect;
    @SerializedName(value = "stop_line")
    public String stopLine;
    @SerializedName(value = "warning_line")
    public String warningLine;
    @SerializedName(value = "purchase_fee_rate")
    public String purchaseFeeRate;
    @SerializedName(value = "performance_benchmark")
    public String performanceBenchmark;
    @SerializedName(value = "float_adviser_feerate")
    public String floatAdviserFeerate;
    @SerializedName(value = "fd_code")
    public String fdCode;
    // 托管费率
    @SerializedName(value = "trusteeship_rate")
    public String trusteeshipRate;
    @SerializedName(value = "fd_status")
    public String fdStatus;
    // 报单状态 0 已开放申购，需预约 1 已开放申购，可直接申购 2 未开放申购
    @SerializedName(value = "declare_status")
    public String declareStatus;
    // 募集期限 0 不能认购 1 可认购/参与募集
    @SerializedName(value = "subscribe_status")
    public String subscribeStatus;
    @SerializedName(value = "withdraw_status")
    public String withdrawStatus;
    @SerializedName(value = "auto_invest_status")
    public String autoInvestStatus;

    //是否在募集期
    public boolean onCollection() {
        // A blank fdStatus gives false. Otherwise the string must be a plain decimal integer,
        // because Integer.valueOf throws NumberFormatException on text such as "4a" and the
        // exception reaches the caller. Every status helper below follows the same
        // blank-then-parse pattern.
        if (FundStringUtil.isEmpty(fdStatus)) {
            return false;
        }
        return Integer.valueOf(fdStatus) == 4;
    }

    //是否未募集
    public boolean stopCollection() {
        // True only when fdStatus parses to 11; "011" also parses to 11 and counts.
        if (FundStringUtil.isEmpty(fdStatus)) {
            return false;
        }
        return Integer.valueOf(fdStatus) == 11;
    }

    //是否存续
    public boolean onMarket() {
        if (FundStringUtil.isEmpty(fdStatus)) {
            return false;
        }
        return Integer.valueOf(fdStatus) == 1;
    }

    //是否可以参加募集
    public boolean canSubscribeNow() {
        // Reads subscribeStatus rather than fdStatus; true only when it parses to 1.
        if (FundStringUtil.isEmpty(subscribeStatus)) {
            return false;
        }
        return Integer.valueOf(subscribeStatus) == 1;
    }

    //是否需要预约,已募集，不可参与募集时，需要先预约
    public boolean needReserve() {
        // needReserve and canDirectBuy read the same declareStatus and are never both true: 0
        // means reserve first and 1 means buy directly. Any other value, such as 2, makes both
        // false.
        if (FundStringUtil.isEmpty(declareStatus)) {
            return false;
        }
        return Integer.valueOf(declareStatus) == 0;
    }

    //存续期是否可以申购
    public boolean canDirectBuy() {
        if (FundStringUtil.isEmpty(declareStatus)) {
            return false;
        }
        return Integer.valueOf(declareStatus) == 1;
    }

    //基金正常状态，可以预约或者购买
    public boolean canBuyNowOrReserve() {
        // Reads the general status field; canBuy reaches it only when fdStatus is blank or parses
        // to something other than 4 or 1.
        if (FundStringUtil.isEmpty(status)) {
            return false;
        }
        return Integer.valueOf(status) == 1;
    }

    //募集期
    public boolean beforeSale() {
        // True when fdStatus parses to 4 or 11; e.g. "11" fails onCollection and then passes
        // stopCollection.
        if (FundStringUtil.isEmpty(fdStatus)) {
            return false;
        }
        return onCollection() || stopCollection();
    }

    /**
     * Picks the flag that governs buying from the fund's stage. During collection (fdStatus 4)
     * subscribeStatus decides, and on the market (fdStatus 1) declareStatus decides. For a blank
     * fdStatus or any other value, including 11 and 12, the general status decides. Example:
     * fdStatus "1" with declareStatus "0" gives false even when status is "1", because the
     * on-market branch returns before the fallback.
     */
    public boolean canBuy() {
        if (onCollection()) {
            return canSubscribeNow();
        }
        if (onMarket()) {
            return canDirectBuy();
        }
        return canBuyNowOrReserve();
    }

    /**
     * True only when fdStatus parses to 12; canBuy does not call this, and for 12 it falls through
     * to the status check.
     */
    public boolean closed() {
        if (FundStringUtil.isEmpty(fdStatus)) {
            return false;
        }
        return Integer.valueOf(fdStatus) == 12;
    }


    /**
     * Used by CREATOR to rebuild an instance. It reads the fields in exactly the order
     * writeToParcel writes them, so a field added on one side must go at the same position on the
     * other, or every later value shifts.
     */
    protected PeDetailRsp(Parcel in) {
        symbol = in.readString();
        name = in.readString();
        rate = (Double) in.readValue(Double.class.getClassLoader());
        status = in.readString();
        strategy = in.readString();
        endDate = in.readString();
        netValue = in.readDouble();
        acNetValue = in.readDouble();
        rateType = in.readString();
        purchaseAmount = in.readString();
        managerXueqiuId = in.readString();
        managerName = in.readString();
        managerNickName = in.readString();
        managerPhotoUrl = in.readString();
        followsNum = in.readInt();
        sayCount = in.readInt();
        commentCount = in.readInt();
        fullName = in.readString();
        statusName = in.readString();
        strutType = in.readString();
        launchDate = in.readString();
        securityBroker = in.readString();
        trustCompName = in.readString();
        addAmount = in.readString();
        closePeriod = in.readString();
        closePeriodIsOpen = in.readString();
        openDay = in.readString();
        riskRating = in.readString();
        riskRatingLevel = in.readString();
        performanceFeeRate = in.readString();
        redeemFeeRate = in.readString();
        subscribeFeeRate = in.readString();
        managementFeeRate = in.readString();
        adviserFeeRate = in.readString();
        investmentAdviserManager = in.readString();
        investmentAdviser = in.readString();
        hasSelect = in.readByte() != 0;
        stopLine = in.readString();
        warningLine = in.readString();
        purchaseFeeRate = in.readString();
        performanceBenchmark = in.readString();
        floatAdviserFeerate = in.readString();
        fdCode = in.readString();
        trusteeshipRate = in.readString();
        fdStatus = in.readString();
        declareStatus = in.readString();
        subscribeStatus = in.readString();
        withdrawStatus = in.readString();
        autoInvestStatus = in.readString();
    }

    /**
     * Writes every field in the order the Parcel constructor reads them; flags is not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(symbol);
        dest.writeString(name);
        dest.writeValue(rate);
        dest.writeString(status);
        dest.writeString(strategy);
        dest.writeString(endDate);
        dest.writeDouble(netValue);
        dest.writeDouble(acNetValue);
        dest.writeString(rateType);
        dest.writeString(purchaseAmount);
        dest.writeString(managerXueqiuId);
        dest.writeString(managerName);
        dest.writeString(managerNickName);
        dest.writeString(managerPhotoUrl);
        dest.writeInt(followsNum);
        dest.writeInt(sayCount);
        dest.writeInt(commentCount);
        dest.writeString(fullName);
        dest.writeString(statusName);
        dest.writeString(strutType);
        dest.writeString(launchDate);
        dest.writeString(securityBroker);
        dest.writeString(trustCompName);
        dest.writeString(addAmount);
        dest.writeString(closePeriod);
        dest.writeString(closePeriodIsOpen);
        dest.writeString(openDay);
        dest.writeString(riskRating);
        dest.writeString(riskRatingLevel);
        dest.writeString(performanceFeeRate);
        dest.writeString(redeemFeeRate);
        dest.writeString(subscribeFeeRate);
        dest.writeString(managementFeeRate);
        dest.writeString(adviserFeeRate);
        dest.writeString(investmentAdviserManager);
        dest.writeString(investmentAdviser);
        dest.writeByte((byte) (hasSelect ? 1 : 0));
        dest.writeString(stopLine);
        dest.writeString(warningLine);
        dest.writeString(purchaseFeeRate);
        dest.writeString(performanceBenchmark);
        dest.writeString(floatAdviserFeerate);
        dest.writeString(fdCode);
        dest.writeString(trusteeshipRate);
        dest.writeString(fdStatus);
        dest.writeString(declareStatus);
        dest.writeString(subscribeStatus);
        dest.writeString(withdrawStatus);
        dest.writeString(autoInvestStatus);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Platform hook that rebuilds instances from a Parcel; newArray only allocates a typed array
     * of nulls.
     */
    public static final Creator<PeDetailRsp> CREATOR = new Creator<PeDetailRsp>() {
        @Override
        public PeDetailRsp createFromParcel(Parcel in) {
            return new PeDetailRsp(in);
        }

        @Override
        public PeDetailRsp[] newArray(int size) {
            return new PeDetailRsp[size];
        }
    };
}
