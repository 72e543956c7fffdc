/*
 * Holds one plan investment order for the trade screens. It combines JSON fields mapped by their
 * Gson names, in-memory status flags for the first-buy and sale checks, and Android Parcel support
 * so the order can pass between components. The Parcel constructor and writeToParcel handle the
 * parent Order's fields first through super, then this class's fields in one fixed sequence that
 * both sides must share. fromAipInfo builds an order from an AIPInfoRsp response and turns its
 * string amounts and ids into numbers. The buy status starts as unchecked, and three predicates
 * read it to decide which buy flow applies.
 */
package com.sollenex.fund.commonlib.model.trade;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.model.AIPInfoRsp;

public class PeOrder extends Order {

    /**
     * Starts as an empty string, not null; it crosses the parcel right after unfinishedBuyStatus.
     */
    public String unfinishOrderId = "";
    /**
     * Takes one of the five buy-status constants below; it starts at UNCHECK_UNFINISH_ORDER, so
     * needCheckUnfinishOrder returns true until some caller stores a checked result.
     */
    public int unfinishedBuyStatus = UNCHECK_UNFINISH_ORDER;
    /**
     * Starts at UNCHECK_UNFINISH_ORDER (0), which differs from both sale constants 1 and 2.
     */
    public int unfinishedSaleStatus = UNCHECK_UNFINISH_ORDER;
    public boolean hasCheckReserveSaleOrder = false;
    public boolean hasUnfinishedSaleOrder = false;

    /**
     * Buy-status values for unfinishedBuyStatus: 0 is unchecked, 1 to 3 are the first-buy cases
     * that needContinueFinishOrder accepts, and 4 is the only value isAddOrder accepts.
     */
    public static final int UNCHECK_UNFINISH_ORDER = 0;
    public static final int FIRST_BUY_WITHOUT_UNFINISHED_ORDER = 1;
    public static final int FIRST_BUY_WITH_UNFINISHED_ORDER = 2;
    public static final int FIRST_BUY_WITH_FINISHED_CONTRACT = 3;
    public static final int NOT_FIRST_BUY = 4;

    /**
     * Both sale values are non-zero, so neither can be confused with the unchecked default of 0.
     */
    public static final int HAS_UNFINISH_SALE_ORDER = 1;
    public static final int HAS_NO_UNFINISH_SALE_ORDER = 2;

    /**
     * True only while the buy status still holds its initial value 0.
     */
    public boolean needCheckUnfinishOrder() {
        return unfinishedBuyStatus == UNCHECK_UNFINISH_ORDER;
    }

    public boolean isAddOrder() {
        return unfinishedBuyStatus == NOT_FIRST_BUY;
    }

    /**
     * Accepts exactly the three first-buy values: status 2 returns true, while 0 (unchecked) and 4
     * (not first buy) return false.
     */
    public boolean needContinueFinishOrder() {
        return (unfinishedBuyStatus == FIRST_BUY_WITHOUT_UNFINISHED_ORDER
                || unfinishedBuyStatus == FIRST_BUY_WITH_UNFINISHED_ORDER
                || unfinishedBuyStatus == FIRST_BUY_WITH_FINISHED_CONTRACT);
    }

    public static final String ACTION_BUY = "buy";
    public static final String ACTION_SALE = "sale";
    public static final String ACTION_MODIFY = "modify";
    public static final String ACTION_NEW = "new";
    public static final String ACTION_REBUY = "rebuy";

    @SerializedName(value = "invest_id")
    @Expose
    public String investId;

    @SerializedName(value = "uid")
    @Expose
    public Long uid;

    @SerializedName(value = "plan_code")
    @Expose
    public String planCode;

    @SerializedName(value = "atype")
    @Expose
    public String atype;

    @SerializedName(value = "plan_name")
    @Expose
    public String planName;

    /**
     * Primitive, so it is 0.0 rather than null when absent; fromAipInfo overwrites it only when
     * the source string is non-empty.
     */
    @SerializedName(value = "amount")
    @Expose
    public double amount;

    @SerializedName(value = "volume")
    @Expose
    public double volume;

    @SerializedName(value = "scope_amount")
    @Expose
    public String scopeAmount;

    @SerializedName(value = "run_mode")
    @Expose
    public String runMode;

    @SerializedName(value = "cycle")
    @Expose
    public String cycle;

    @SerializedName(value = "invest_interval")
    @Expose
    public Long investInterval;

    @SerializedName(value = "next_invest_date")
    @Expose
    public String nextInvestDate;

    @SerializedName(value = "next_invest_date_ts")
    @Expose
    public Long nextInvestDateTs;


    @SerializedName(value = "next_execute_date_ts")
    @Expose
    public Long nextExecuteDateTs;

    @SerializedName(value = "status")
    @Expose
    public String status;


    public String warn_msg;

    @SerializedName(value = "bank_name")
    @Expose
    public String bankName;

    @SerializedName(value = "created_at")
    @Expose
    public Long createdAt;

    @SerializedName(value = "updated_at")
    @Expose
    public Long updatedAt;

    /**
     * 执行次数
     */
    @SerializedName(value = "invest_count")
    @Expose
    public Long investCount;


    @SerializedName(value = "invest_total_amount")
    @Expose
    public Long investTotalAmount;

    /**
     * 浮动范围
     */
    @SerializedName(value = "scope")
    @Expose
    public Long scope;

    /**
     * 每期递增（减）
     */
    @SerializedName(value = "inflation")
    @Expose
    public Long inflation;


    @SerializedName(value = "channel_view")
    @Expose
    public String channelView;

    @SerializedName(value = "invest_type")
    @Expose
    public String investType;

    /**
     * Primitive, so writeToParcel always boxes a non-null Boolean and the unboxing cast in the
     * Parcel constructor never meets null.
     */
    @Expose
    @SerializedName("if_open")
    public boolean ifOpen;

    /**
     * 银行卡号
     */
    @Expose
    @SerializedName("bankcard_no")
    public String bankCardNo;

    public PeOrder() {
    }

    /**
     * Reads each field in exactly the order writeToParcel writes it, after super(in) has consumed
     * the parent's part. If a field is added or moved on one side only, every later read lands on
     * the wrong value. The casts must match each field's written type, because readValue returns
     * the boxed object that was written.
     */
    protected PeOrder(Parcel in) {
        super(in);
        this.investId = (String) in.readValue(String.class.getClassLoader());
        this.uid = (Long) in.readValue(Long.class.getClassLoader());
        this.planCode = (String) in.readValue(String.class.getClassLoader());
        this.atype = (String) in.readValue(String.class.getClassLoader());
        this.planName = (String) in.readValue(String.class.getClassLoader());
        // writeValue boxed the primitive double, so a non-null Double always comes back here and
        // unboxes.
        this.amount = (Double) in.readValue(Long.class.getClassLoader());
        this.volume = (Double) in.readValue(Long.class.getClassLoader());
        this.scopeAmount = (String) in.readValue(String.class.getClassLoader());
        this.runMode = (String) in.readValue(String.class.getClassLoader());
        this.cycle = (String) in.readValue(String.class.getClassLoader());
        this.investInterval = (Long) in.readValue(Long.class.getClassLoader());
        this.nextInvestDate = (String) in.readValue(String.class.getClassLoader());
        this.nextInvestDateTs = (Long) in.readValue(Long.class.getClassLoader());
        this.nextExecuteDateTs = (Long) in.readValue(Long.class.getClassLoader());
        this.status = (String) in.readValue(String.class.getClassLoader());
        this.bankName = (String) in.readValue(String.class.getClassLoader());
        this.warn_msg = (String) in.readValue(String.class.getClassLoader());
        this.createdAt = (Long) in.readValue(Long.class.getClassLoader());
        this.updatedAt = (Long) in.readValue(Long.class.getClassLoader());
        this.investCount = (Long) in.readValue(Long.class.getClassLoader());
        this.investTotalAmount = (Long) in.readValue(Long.class.getClassLoader());
        this.scope = (Long) in.readValue(Long.class.getClassLoader());
        this.inflation = (Long) in.readValue(Long.class.getClassLoader());
        this.channelView = (String) in.readValue(String.class.getClassLoader());
        this.investType = (String) in.readValue(String.class.getClassLoader());
        // Of the status fields, only the buy status and unfinishOrderId are read here; the sale
        // status and the two sale flags keep their initial values in an object rebuilt from a
        // parcel.
        this.unfinishedBuyStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        this.unfinishOrderId = (String) in.readValue(String.class.getClassLoader());
        this.bankCardNo = (String) in.readValue(String.class.getClassLoader());
        this.ifOpen = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields go first so that super(in) in the Parcel constructor reads them back
        // before this class's fields.
        super.writeToParcel(dest, flags);
        dest.writeValue(this.investId);
        dest.writeValue(this.uid);
        dest.writeValue(this.planCode);
        dest.writeValue(this.atype);
        dest.writeValue(this.planName);
        dest.writeValue(this.amount);
        dest.writeValue(this.volume);
        dest.writeValue(this.scopeAmount);
        dest.writeValue(this.runMode);
        dest.writeValue(this.cycle);
        dest.writeValue(this.investInterval);
        dest.writeValue(this.nextInvestDate);
        dest.writeValue(this.nextInvestDateTs);
        dest.writeValue(this.nextExecuteDateTs);
        dest.writeValue(this.status);
        dest.writeValue(this.bankName);
        dest.writeValue(this.warn_msg);
        dest.writeValue(this.createdAt);
        dest.writeValue(this.updatedAt);
        dest.writeValue(this.investCount);
        dest.writeValue(this.investTotalAmount);
        dest.writeValue(this.scope);
        dest.writeValue(this.inflation);
        dest.writeValue(this.channelView);
        dest.writeValue(this.investType);
        dest.writeValue(this.unfinishedBuyStatus);
        dest.writeValue(this.unfinishOrderId);
        dest.writeValue(this.bankCardNo);
        dest.writeValue(this.ifOpen);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field to rebuild PeOrder objects; createFromParcel hands the
     * parcel to the protected constructor.
     */
    public static final Parcelable.Creator<PeOrder> CREATOR = new Parcelable.Creator<PeOrder>() {
        @Override
        public PeOrder createFromParcel(Parcel in) {
            return new PeOrder(in);
        }

        @Override
        public PeOrder[] newArray(int size) {
            return new PeOrder[size];
        }
    };

    /**
     * Returns null for a null response; otherwise it copies plan, bank and schedule fields onto a
     * fresh PeOrder. Numeric strings are converted only when FundStringUtil.isEmpty reports them
     * non-empty, so empty values keep the defaults (0.0 amount, null uid and updatedAt). For
     * example, amount "100.5" becomes 100.5. A non-numeric string makes Double.parseDouble or
     * Long.valueOf throw NumberFormatException, which is not caught here. Fields not set here,
     * including the buy status, keep their defaults.
     */
    public static PeOrder fromAipInfo(AIPInfoRsp order) {
        if (order == null) {
            return null;
        }
        PeOrder peOrder = new PeOrder();
        peOrder.nextInvestDate = order.nextInvestDate;
        peOrder.nextExecuteDateTs = order.next_execute_date_ts;
        peOrder.nextInvestDate = order.nextInvestDate;
        if (!FundStringUtil.isEmpty(order.amount)) {
            peOrder.amount = Double.parseDouble(order.amount);
        }
        peOrder.volume = order.volume;
        // count and fd_name belong to the parent Order and are filled alongside this class's own
        // fields.
        peOrder.count = order.invest_count;
        peOrder.fd_name = order.fdName;

        // Falls back to the product name when the plan has none: an empty planName with fdName set
        // gives fdName.
        peOrder.planName = FundStringUtil.isEmpty(order.planName) ? order.fdName : order.planName;
        peOrder.bankCardNo = order.bankcard_no;
        peOrder.bankName = order.bank_name;
        // The plan code goes into the inherited fd_code, while this class's planCode stays null.
        peOrder.fd_code = order.planCode;
        peOrder.channelView = order.channel_view;
        peOrder.investId = order.invest_id;
        if (!FundStringUtil.isEmpty(order.uid)) {
            peOrder.uid = Long.valueOf(order.uid);
        }
        peOrder.status = order.status;
        if (!FundStringUtil.isEmpty(order.updatedAt)) {
            peOrder.updatedAt = Long.valueOf(order.updatedAt);
        }
        return peOrder;
    }
}
