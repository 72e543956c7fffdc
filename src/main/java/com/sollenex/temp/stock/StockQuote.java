/*
 * Holds one stock quote as a set of mutable fields that Gson fills from JSON and that Android
 * passes between components as a Parcelable. Gson reads the @Expose fields under their
 * @SerializedName names, and also accepts the alternate names when reading. The Parcel constructor
 * and writeToParcel copy the fields in one fixed order, which both must keep in step. updateFrom
 * overwrites some of the fields from a QuoteSnapshot, turning absent values into zeros or a "--"
 * placeholder. Market and Tag are nested Parcelables carried inside a quote through
 * writeParcelable and writeTypedList.
 */
package com.sollenex.temp.stock;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;

public class StockQuote implements Parcelable {

    //create Parcelable
    public static final Creator<StockQuote> CREATOR = new Creator<StockQuote>() {
        @Override
        public StockQuote createFromParcel(Parcel source) {
            return new StockQuote(source);
        }

        @Override
        public StockQuote[] newArray(int size) {
            return new StockQuote[size];
        }
    };

    @Expose
    public String symbol;
    @Expose
    public String name;
    @Expose
    public String fullName;
    @Expose
    public String exchange;
    /**
     * When the JSON omits type it stays -1, because Gson builds the object through the no-argument
     * constructor, which keeps field initializers.
     */
    @Expose
    public int type = -1;
    @Expose
    @SerializedName("sub_type")
    public String subType;
    /**
     * Gson writes this field as "status" and accepts either "status" or "flag" when reading.
     * Without either key it keeps the StockStatus.LISTED default.
     */
    @Expose
    @SerializedName(value = "status", alternate = {"flag"})
    public int status = StockStatus.LISTED.value;
    @Expose
    public double currentPrice;
    @Expose
    @SerializedName(value = "currency", alternate = {"currency_unit"})
    public String currency;
    @Expose
    @SerializedName(value = "percent", alternate = {"percentage"})
    public float percent;
    @Expose
    @SerializedName(value = "chg", alternate = {"change"})
    public double change;
    @Expose
    public String formattedPercent;
    @Expose
    public long volume;
    @Expose
    public int tradeCount;
    @Expose
    public double open;
    @Expose
    public double high;
    @Expose
    public double low;
    @Expose
    public double turnover;
    @Expose
    public double turnoverRate;
    @Expose
    public double amount;
    @Expose
    public double amplitude;
    @Expose
    public double ratio;
    @Expose
    public float volumeRatio;
    @Expose
    public double eps;
    @Expose
    public double bps;
    @Expose
    public String industry;
    @Expose
    public String region;
    @Expose
    public String remark;
    /**
     * 涨停价
     */
    @Expose
    @SerializedName(value = "limit_up", alternate = {"rise_stop"})
    public double limitUp;
    /**
     * 跌停价
     */
    @Expose
    @SerializedName(value = "limit_down", alternate = {"fall_stop"})
    public double limitDown;
    @Expose
    public Market market;
    @Expose
    public ArrayList<Tag> tags;
    @Expose
    public String source;
    @Expose
    public double sourceScore;
    @Expose
    public double marketValue;
    @Expose
    public String notice;
    @Expose
    public String extra;
    @Expose
    public int tradeStatus;
    @Expose
    private int lotSize;
    @Expose
    private double bidPrice;
    @Expose
    private double askPrice;
    @Expose
    private double bidVolume;
    @Expose
    private long tradeTime;
    @Expose
    private long updateTime;
    @Expose
    private double openPrice;
    @Expose
    private double closePrice;
    /**
     * 昨收价
     */
    @Expose
    private double preClose;
    @Expose
    private double dayHigh;
    @Expose
    private double dayLow;
    @Expose
    private double dayAmount;
    /**
     * The depth fields are boxed so that an absent value can be told apart from zero. In the
     * Parcel, null is encoded as Double.MAX_VALUE because writeDouble has no null form.
     */
    @Expose
    private Double depthBid1;
    @Expose
    private Double depthBid2;
    @Expose
    private Double depthBid3;
    @Expose
    private Double depthBid4;
    @Expose
    private Double depthBid5;
    @Expose
    private Double depthAsk1;
    @Expose
    private Double depthAsk2;
    @Expose
    private Double depthAsk3;
    @Expose
    private Double depthAsk4;
    @Expose
    private Double depthAsk5;
    @Expose
    private Double depthAvg;
    @Expose
    private Double depthTotal;
    @Expose
    @SerializedName(value = "timestamp_ext")
    public long extTimestamp;
    @Expose
    @SerializedName(value = "current_ext")
    public double currentExt;
    @Expose
    @SerializedName(value = "percent_ext")
    public float percentExt;
    @Expose
    @SerializedName(value = "chg_ext")
    public float changeExt;
    public boolean trading;
    /**
     * 交易时间
     */
    @Expose
    public Date date = null;
    /**
     * date is parcelled as its millisecond time, with -1 standing for null.
     */
    @Expose
    public boolean suspended = false;
    @Expose
    private double marketCap;
    @Expose
    private double floatMarketCap;


    private boolean locked = false;

    @Expose
    public String unit;

    @Expose
    private double volumeRate;

    @Expose
    private double turnoverRatio;

    @Expose
    private double avgPrice;


    /**
     * Only symbol is set here; every other field keeps its default until Gson, updateFrom or
     * direct assignment fills it.
     */
    public StockQuote(String symbol) {
        this.symbol = symbol;
    }

    /**
     * Gson can use this constructor, so initializers such as type = -1 and the LISTED status
     * survive any keys missing from the JSON.
     */
    public StockQuote() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Parcel values carry no names,
     * so adding, removing or reordering a field on only one side shifts every later read and
     * scrambles the rebuilt quote.
     */
    protected StockQuote(Parcel in) {
        symbol = in.readString();
        name = in.readString();
        fullName = in.readString();
        exchange = in.readString();
        type = in.readInt();
        subType = in.readString();
        status = in.readInt();
        currentPrice = in.readDouble();
        currency = in.readString();
        percent = in.readFloat();
        change = in.readDouble();
        formattedPercent = in.readString();
        volume = in.readLong();
        tradeCount = in.readInt();
        open = in.readDouble();
        high = in.readDouble();
        low = in.readDouble();
        turnover = in.readDouble();
        turnoverRate = in.readDouble();
        amount = in.readDouble();
        amplitude = in.readDouble();
        ratio = in.readDouble();
        volumeRatio = in.readFloat();
        eps = in.readDouble();
        bps = in.readDouble();
        industry = in.readString();
        region = in.readString();
        remark = in.readString();
        limitUp = in.readDouble();
        limitDown = in.readDouble();
        // Market's class loader is passed so the nested Parcelable class can be resolved. A null
        // market written by writeParcelable comes back as null.
        this.market = in.readParcelable(Market.class.getClassLoader());
        // Tags are rebuilt through Tag.CREATOR. A null list written by writeTypedList comes back
        // as null, and an empty list comes back as an empty list.
        this.tags = in.createTypedArrayList(Tag.CREATOR);
        this.extTimestamp = in.readLong();
        this.currentExt = in.readDouble();
        this.percentExt = in.readFloat();
        this.changeExt = in.readFloat();
        // trading is read here and again near the end, because writeToParcel writes its byte at
        // both positions. The later read sets the final value.
        this.trading = in.readByte() != 0;
        this.marketValue = in.readDouble();
        this.notice = in.readString();
        this.extra = in.readString();
        this.tradeStatus = in.readInt();
        lotSize = in.readInt();
        bidPrice = in.readDouble();
        askPrice = in.readDouble();
        bidVolume = in.readDouble();
        tradeTime = in.readLong();
        updateTime = in.readLong();
        openPrice = in.readDouble();
        closePrice = in.readDouble();
        preClose = in.readDouble();
        dayHigh = in.readDouble();
        dayLow = in.readDouble();
        dayAmount = in.readDouble();

        // Double.MAX_VALUE marks a null value
        double depthValue = in.readDouble();
        if (depthValue == Double.MAX_VALUE) {
            depthBid1 = null;
        } else {
            depthBid1 = depthValue;
        }

        depthValue = in.readDouble();
        if (depthValue == Double.MAX_VALUE) {
            depthBid2 = null;
        } else {
            depthBid2 = depthValue;
        }

        depthValue = in.readDouble();
        if (depthValue == Double.MAX_VALUE) {
            depthBid3 = null;
        } else {
            depthBid3 = depthValue;
        }

        depthValue = in.readDouble();
        if (depthValue == Double.MAX_VALUE) {
            depthBid4 = null;
        } else {
            depthBid4 = depthValue;
        }

        depthValue = in.readDouble();
        if (depthValue == Double.MAX_VALUE) {
            depthBid5 = null;
        } else {
            depthBid5 = depthValue;
        }

        depthValue = in.readDouble();
        if (depthValue == Double.MAX_VALUE) {
            depthAsk1 = null;
        } else {
            depthAsk1 = depthValue;
        }

        depthValue = in.readDouble();
        if (depthValue == Double.MAX_VALUE) {
            depthAsk2 = null;
        } else {
            depthAsk2 = depthValue;
        }

        depthValue = in.readDouble();
        if (depthValue == Double.MAX_VALUE) {
            depthAsk3 = null;
        } else {
            depthAsk3 = depthValue;
        }

        depthValue = in.readDouble();
        if (depthValue == Double.MAX_VALUE) {
            depthAsk4 = null;
        } else {
            depthAsk4 = depthValue;
        }

        depthValue = in.readDouble();
        if (depthValue == Double.MAX_VALUE) {
            depthAsk5 = null;
        } else {
            depthAsk5 = depthValue;
        }

        depthValue = in.readDouble();
        if (depthValue == Double.MAX_VALUE) {
            depthAvg = null;
        } else {
            depthAvg = depthValue;
        }

        depthValue = in.readDouble();
        if (depthValue == Double.MAX_VALUE) {
            depthTotal = null;
        } else {
            depthTotal = depthValue;
        }

        // -1 marks a null date, so a Date whose getTime() is exactly -1 would also come back as
        // null.
        long tmDate = in.readLong();
        date = tmDate != -1 ? new Date(tmDate) : null;
        suspended = in.readByte() != 0;
        source = in.readString();
        sourceScore = in.readDouble();
        // locked is restored only here, since JSON never carries it.
        locked = in.readByte() != 0;
        marketCap = in.readDouble();
        floatMarketCap = in.readDouble();
        // This second trading byte sits at the matching slot of the second write in writeToParcel;
        // removing it from only one side misaligns unit and the fields after it.
        trading = in.readByte() != 0;
        unit = in.readString();
        volumeRate = in.readDouble();
        turnoverRatio = in.readDouble();
        avgPrice = in.readDouble();
    }

    /**
     * Copies values from a quote snapshot.
     *
     * @param quoteSnapshot quoteSnapshot
     */
    public final void updateFrom(QuoteSnapshot quoteSnapshot) {
        // Throws NullPointerException if quoteSnapshot is null. Each nullable snapshot field is
        // unboxed only after its null check, and a null becomes 0, so a value from an earlier
        // update does not linger in these fields.
        this.symbol = quoteSnapshot.symbol;
        this.updateTime = quoteSnapshot.timestamp;
        this.currentPrice = quoteSnapshot.price == null ? 0 : quoteSnapshot.price;
        this.percent = quoteSnapshot.ratio == null ? 0 : quoteSnapshot.ratio.floatValue();
        this.change = quoteSnapshot.change == null ? 0 : quoteSnapshot.change;
        this.turnover = quoteSnapshot.high == null ? 0 : quoteSnapshot.high;
        this.turnoverRate = quoteSnapshot.low == null ? 0 : quoteSnapshot.low;
        this.amplitude = quoteSnapshot.turnover == null ? 0 : quoteSnapshot.turnover;
        this.ratio = quoteSnapshot.amount == null ? 0 : quoteSnapshot.amount;
        // String.format with %.2f%% rounds to two decimals and appends a percent sign: 12.5 gives
        // "12.50%". The decimal separator follows the default locale, and a null value gives "--".
        this.formattedPercent = quoteSnapshot.prevClose == null ? "--" :
                String.format("%.2f%%", quoteSnapshot.prevClose);
        // amount changes only when the snapshot's amount and open are both present; otherwise its
        // previous value stays.
        if (quoteSnapshot.amount != null && quoteSnapshot.open != null) {
            this.amount = quoteSnapshot.open;
        }
        // Unlike the fields above, high and low keep their previous values when the snapshot lacks
        // them, rather than dropping to 0.
        if (quoteSnapshot.high != null) {
            this.high = quoteSnapshot.high;
        }
        if (quoteSnapshot.low != null) {
            this.low = quoteSnapshot.low;
        }
        // A null dividend resets marketValue to 0, matching the zero-on-null rule used above.
        this.marketValue = quoteSnapshot.dividend == null ? 0 : quoteSnapshot.dividend;
    }


    /**
     * The field order here is the contract the Parcel constructor reads back. flags is passed on
     * only to the nested Market.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.symbol);
        dest.writeString(this.name);
        dest.writeString(this.fullName);
        dest.writeString(this.exchange);
        dest.writeInt(this.type);
        dest.writeString(this.subType);
        dest.writeInt(this.status);
        dest.writeDouble(this.currentPrice);
        dest.writeString(this.currency);
        dest.writeFloat(this.percent);
        dest.writeDouble(this.change);
        dest.writeString(this.formattedPercent);
        dest.writeLong(this.volume);
        dest.writeInt(this.tradeCount);
        dest.writeDouble(this.open);
        dest.writeDouble(this.high);
        dest.writeDouble(this.low);
        dest.writeDouble(this.turnover);
        dest.writeDouble(this.turnoverRate);
        dest.writeDouble(this.amount);
        dest.writeDouble(this.amplitude);
        dest.writeDouble(this.ratio);
        dest.writeFloat(this.volumeRatio);
        dest.writeDouble(this.eps);
        dest.writeDouble(this.bps);
        dest.writeString(this.industry);
        dest.writeString(this.region);
        dest.writeString(this.remark);
        dest.writeDouble(this.limitUp);
        dest.writeDouble(this.limitDown);
        // writeParcelable records the Market's class name before its fields, and it also accepts a
        // null market.
        dest.writeParcelable(this.market, flags);
        // Each Tag is written through its own writeToParcel, preceded by a count that lets
        // createTypedArrayList rebuild the list.
        dest.writeTypedList(this.tags);
        dest.writeLong(this.extTimestamp);
        dest.writeDouble(this.currentExt);
        dest.writeFloat(this.percentExt);
        dest.writeFloat(this.changeExt);
        dest.writeByte(this.trading ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.marketValue);
        dest.writeString(this.notice);
        dest.writeString(this.extra);
        dest.writeInt(this.tradeStatus);
        dest.writeInt(lotSize);
        dest.writeDouble(bidPrice);
        dest.writeDouble(askPrice);
        dest.writeDouble(bidVolume);
        dest.writeLong(tradeTime);
        dest.writeLong(updateTime);
        dest.writeDouble(openPrice);
        dest.writeDouble(closePrice);
        dest.writeDouble(preClose);
        dest.writeDouble(dayHigh);
        dest.writeDouble(dayLow);
        dest.writeDouble(dayAmount);
        // Double.MAX_VALUE replaces null here, and the constructor turns that marker back into
        // null. The twelve depth writes must stay in the same bid, ask, avg, total order as the
        // reads.
        dest.writeDouble(depthBid1 == null ? Double.MAX_VALUE : depthBid1);
        dest.writeDouble(depthBid2 == null ? Double.MAX_VALUE : depthBid2);
        dest.writeDouble(depthBid3 == null ? Double.MAX_VALUE : depthBid3);
        dest.writeDouble(depthBid4 == null ? Double.MAX_VALUE : depthBid4);
        dest.writeDouble(depthBid5 == null ? Double.MAX_VALUE : depthBid5);
        dest.writeDouble(depthAsk1 == null ? Double.MAX_VALUE : depthAsk1);
        dest.writeDouble(depthAsk2 == null ? Double.MAX_VALUE : depthAsk2);
        dest.writeDouble(depthAsk3 == null ? Double.MAX_VALUE : depthAsk3);
        dest.writeDouble(depthAsk4 == null ? Double.MAX_VALUE : depthAsk4);
        dest.writeDouble(depthAsk5 == null ? Double.MAX_VALUE : depthAsk5);
        dest.writeDouble(depthAvg == null ? Double.MAX_VALUE : depthAvg);
        dest.writeDouble(depthTotal == null ? Double.MAX_VALUE : depthTotal);
        // A null date is written as -1 because writeLong cannot hold null.
        dest.writeLong(date != null ? date.getTime() : -1);
        dest.writeByte(this.suspended ? (byte) 1 : (byte) 0);
        dest.writeString(this.source);
        dest.writeDouble(this.sourceScore);
        dest.writeByte(this.locked ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.marketCap);
        dest.writeDouble(this.floatMarketCap);
        // trading is written a second time here, in the slot the constructor's second trading read
        // expects.
        dest.writeByte(this.trading ? (byte) 1 : (byte) 0);
        dest.writeString(unit);
        dest.writeDouble(volumeRate);
        dest.writeDouble(turnoverRatio);
        dest.writeDouble(avgPrice);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Exchange details embedded in a quote, both in JSON and in the Parcel. writeToParcel and the
     * Parcel constructor share the order code, displayName, kind, shortName.
     */
    public static class Market implements Parcelable {
        @Expose
        public String code;
        @Expose
        public String displayName;
        @Expose
        public int kind;
        @Expose
        public String shortName;

        /**
         * Gson uses this empty constructor, so kind stays 0 when the JSON omits it.
         */
        public Market() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.code);
            dest.writeString(this.displayName);
            dest.writeInt(this.kind);
            dest.writeString(this.shortName);
        }

        /**
         * Must read in the same order as writeToParcel above; a change on one side alone misreads
         * kind and the strings around it.
         */
        protected Market(Parcel in) {
            this.code = in.readString();
            this.displayName = in.readString();
            this.kind = in.readInt();
            this.shortName = in.readString();
        }

        /**
         * Used by the quote's readParcelable and by Android to rebuild a Market on its own.
         */
        public static final Creator<Market> CREATOR = new Creator<Market>() {
            @Override
            public Market createFromParcel(Parcel source) {
                return new Market(source);
            }

            @Override
            public Market[] newArray(int size) {
                return new Market[size];
            }
        };
    }

    /**
     * A name and weight pair; a quote holds a list of these in tags. It is parcelled as a string
     * followed by an int.
     */
    public static class Tag implements Parcelable {
        @Expose
        public String name;
        @Expose
        public int weight;

        public Tag() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeInt(this.weight);
        }

        /**
         * Reads name then weight, the order writeToParcel writes them.
         */
        protected Tag(Parcel in) {
            this.name = in.readString();
            this.weight = in.readInt();
        }

        /**
         * StockQuote passes this CREATOR to createTypedArrayList, so every entry in tags is
         * rebuilt through createFromParcel.
         */
        public static final Creator<Tag> CREATOR = new Creator<Tag>() {
            @Override
            public Tag createFromParcel(Parcel source) {
                return new Tag(source);
            }

            @Override
            public Tag[] newArray(int size) {
                return new Tag[size];
            }
        };
    }
}
