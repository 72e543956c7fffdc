/*
 * Holds a full quote and company profile for one security, filled by Gson from JSON keys (field
 * names or the @SerializedName keys) and carried between Android components as a Parcelable.
 * CREATOR.readQuote and writeToParcel share one positional layout: each field is read with the
 * same type and in the same order it was written. Adding, removing or reordering a field therefore
 * means changing both methods together. Only extraJson needs conversion, travelling as a JSON
 * string, and time has no place in the layout.
 */
package com.sollenex.temp.stock;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.rensara.framework.logging.LogManager;
import com.sollenex.android.common.utils.ParcelUtils;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class StockQuoteV4 implements Parcelable {
	@Expose private String symbol;
	@Expose private String name;
	@Expose private String type;
	@Expose private String currency;
	@Expose private String exchange;

	/**
	 * Prices are primitive doubles, so a key missing from the JSON leaves 0.0, indistinguishable
	 * from a real zero.
	 */
	@Expose private double current;
	@Expose private double open;
	@Expose private double high;

	@Expose private double low;
	@Expose private double prevClose;
	@Expose private double volume;

	@Expose private double amount;
	@Expose private double turnoverRate;
	@Expose private double peRatio;

	@Expose private double pbRatio;
	@Expose private double floatMarketCap;
	@Expose private double changePercent;

	@Expose private double change;
	@Expose private double amplitude;
	@Expose private double bidPrice;

	/**
	 * Bound to the JSON key lot_volume, so renaming the Java field does not change what Gson reads
	 * or writes.
	 */
	@Expose
	@SerializedName("lot_volume")
	private double lotVolume;

	/**
	 * The annotation repeats the field name, pinning the key volumeAverage even if the field is
	 * renamed.
	 */
	@Expose
	@SerializedName("volumeAverage")
	private double volumeAverage;

	@Expose private double bidVolume;
	@Expose private double askVolume;

	@Expose
	@SerializedName("afterHours")
	private double afterHours;
	@Expose
	@SerializedName("afterHoursChg")
	private double afterHoursChg;
	@Expose
	@SerializedName("afterHoursPct")
	private double afterHoursPct;
	@Expose
	@SerializedName("marketCapital")
	private double marketCapital;

	@Expose private double dividendYield;
	@Expose private double eps;
	@Expose private double bookValuePerShare;

	@Expose
	@SerializedName("totalShares")
	private double totalShares;

	@Expose private double floatShares;
	@Expose private double netAssets;

	/**
	 * Filled from the key instOwn rather than from the field name.
	 */
	@Expose
	@SerializedName("instOwn")
	private double instOwnRatio;

	@Expose private double pledgeRatio;
	@Expose private double shortRatio;
	@Expose private String industry;

	@Expose private double forecastPe;
	/**
	 * Defaults to -1, which Gson keeps when the key is absent because the class has a no-argument
	 * constructor; an unparcelled quote takes the written value instead.
	 */
	@Expose private int tradeStatus = -1;
	@Expose private int marketType;
	@Expose private String board;
	@Expose private String region = null;
	@Expose private String sector = null;

	@Expose private double askPrice;
	@Expose private double bidAmount;
	@Expose private double askAmount;
	@Expose private double avgPrice;

	@Expose private double limitUp;
	@Expose private String market;
	@Expose private double limitDown;
	@Expose private double suspendPrice;
	@Expose private String listingStatus;
	@Expose
	@SerializedName("release_date")
	private String releaseDate;
	@Expose private double dividendPerShare;
	@Expose private String website;
	@Expose private String phone;
	@Expose private String address;
	@Expose private String chairman;
	@Expose private double ipoPrice;
	@Expose private String auditor;
	@Expose private String registrar;
	@Expose private String securities;
	@Expose private String sponsor;

	@Expose private String keyword;
	/**
	 * Filled from the key sale_rrg.
	 */
	@Expose
	@SerializedName("sale_rrg")
	private String saleRrg;
	@Expose private String category;

	/**
	 * Key hasexist; it travels in the parcel through the ParcelUtils boolean helpers rather than a
	 * raw write.
	 */
	@Expose
	@SerializedName("hasexist")
	private boolean hasExist = false;
	@Expose private String tags;
	@Expose private double ma5;
	@Expose private String lastUpdater;
	@Expose private double pledgeAmount;
	@Expose private String ceoName;
	@Expose private String secretary;
	@Expose private String founder;
	@Expose private String employees;
	@Expose private String foundedDate;
	@Expose private String listingDate;
	@Expose private String mainBusiness;
	@Expose private String productLine;
	@Expose private String indexName;
	/**
	 * Gson fills it from the key time, but neither parcel method touches it, so a quote rebuilt
	 * from a parcel has time null.
	 */
	@Expose @SerializedName("time") private Calendar time = null;
	@Expose private String notes;

	@Expose private int rank;
	@Expose private int upCount;
	@Expose private int downCount;
	@Expose private int flatCount;

	/**
	 * Written and read with the ParcelUtils date helpers, which must stay paired at the same
	 * position.
	 */
	@Expose private Date updatedAt = null;
	@Expose private boolean isSuspended = false;

	@Expose private double ma10;

	@Expose private int level;

	private JSONObject extraJson;

	@Expose private String remark;

	@Expose private String source;

	/**
	 * Public unlike most fields, so callers can set it directly; it is parcelled right after
	 * source.
	 */
	@SerializedName("sub_type")
	@Expose public String subType;

	/**
	 * Public int read from the key delayed; an absent key leaves 0.
	 */
	@Expose
	@SerializedName("delayed")
	public int delayed;

	@Expose private double ma20;

	@Expose private double ma60;

	@Expose private double ma120;

	@Expose private long tradeTime;

	@Expose private long volumeTime;

	@Expose private double rsi;
	@Expose private double macd;
	@Expose private double kdjK;
	@Expose private double kdjD;

	@Expose private double kdjJ;
	@Expose private double boll;
	@Expose private double wr;
	@Expose private double obv;
	@Expose private double cci;
	@Expose private double dmi;
	@Expose private double roc;
	@Expose private double psy;

	/**
	 * No-argument constructor used by readQuote to build an empty quote before filling it, and by
	 * Gson through reflection.
	 */
	public StockQuoteV4() {}

	/**
	 * Android rebuilds parcelled quotes through this field, which must be public, static and named
	 * CREATOR for Parcelable.
	 */
	public static final Creator<StockQuoteV4> CREATOR = new Creator<StockQuoteV4>() {
		public StockQuoteV4 createFromParcel(Parcel parcel) {
			return readQuote(parcel);
		}

		// Returns an array of nulls for Android to fill with createFromParcel results.
		public StockQuoteV4[] newArray(int size) {
			return new StockQuoteV4[size];
		}

		// Reads values in exactly the order writeToParcel wrote them; one skipped or mistyped read
		// shifts every later field, for example reading an int where a double was written misreads
		// everything that follows.
		private StockQuoteV4 readQuote(Parcel parcel) {
			StockQuoteV4 quote = new StockQuoteV4();

			// Five strings come first, matching the first five writeString calls.
			quote.symbol = parcel.readString();
			quote.name = parcel.readString();
			quote.type = parcel.readString();
			quote.currency = parcel.readString();
			quote.exchange = parcel.readString();

			// Price and volume block, read as doubles in write order.
			quote.current = parcel.readDouble();
			quote.open = parcel.readDouble();
			quote.high = parcel.readDouble();

			quote.low = parcel.readDouble();
			quote.prevClose = parcel.readDouble();
			quote.volume = parcel.readDouble();

			quote.amount = parcel.readDouble();
			quote.turnoverRate = parcel.readDouble();
			quote.peRatio = parcel.readDouble();

			quote.pbRatio = parcel.readDouble();
			quote.floatMarketCap = parcel.readDouble();
			quote.changePercent = parcel.readDouble();

			quote.change = parcel.readDouble();
			quote.amplitude = parcel.readDouble();
			quote.bidPrice = parcel.readDouble();

			quote.lotVolume = parcel.readDouble();
			quote.volumeAverage = parcel.readDouble();
			quote.bidVolume = parcel.readDouble();

			quote.askVolume = parcel.readDouble();
			quote.afterHours = parcel.readDouble();
			quote.afterHoursChg = parcel.readDouble();
			quote.afterHoursPct = parcel.readDouble();

			quote.marketCapital = parcel.readDouble();
			quote.dividendYield = parcel.readDouble();
			quote.eps = parcel.readDouble();
			quote.bookValuePerShare = parcel.readDouble();

			quote.totalShares = parcel.readDouble();
			quote.floatShares = parcel.readDouble();
			quote.netAssets = parcel.readDouble();

			quote.instOwnRatio = parcel.readDouble();
			quote.pledgeRatio = parcel.readDouble();
			quote.shortRatio = parcel.readDouble();

			// Types alternate from here, with the industry string, the forecastPe double and the
			// tradeStatus int; each read method must match its writer.
			quote.industry = parcel.readString();
			quote.forecastPe = parcel.readDouble();
			quote.tradeStatus = parcel.readInt();

			quote.marketType = parcel.readInt();
			quote.board = parcel.readString();
			quote.region = parcel.readString();
			quote.sector = parcel.readString();

			quote.askPrice = parcel.readDouble();
			quote.bidAmount = parcel.readDouble();
			quote.askAmount = parcel.readDouble();
			quote.avgPrice = parcel.readDouble();

			quote.limitUp = parcel.readDouble();
			// market is a string sitting between two doubles; moving either read breaks the
			// layout.
			quote.market = parcel.readString();
			quote.limitDown = parcel.readDouble();
			quote.suspendPrice = parcel.readDouble();

			quote.listingStatus = parcel.readString();
			quote.releaseDate = parcel.readString();
			quote.dividendPerShare = parcel.readDouble();
			quote.website = parcel.readString();

			quote.phone = parcel.readString();
			quote.address = parcel.readString();
			quote.chairman = parcel.readString();
			quote.ipoPrice = parcel.readDouble();

			quote.auditor = parcel.readString();
			quote.registrar = parcel.readString();
			quote.securities = parcel.readString();
			quote.sponsor = parcel.readString();

			quote.keyword = parcel.readString();
			quote.saleRrg = parcel.readString();
			quote.category = parcel.readString();
			// Read through ParcelUtils to match ParcelUtils.writeBoolean on the writing side.
			quote.hasExist = ParcelUtils.readBoolean(parcel);
			quote.tags = parcel.readString();

			quote.ma5 = parcel.readDouble();
			quote.lastUpdater = parcel.readString();

			quote.pledgeAmount = parcel.readDouble();
			quote.ceoName = parcel.readString();
			quote.secretary = parcel.readString();
			quote.founder = parcel.readString();
			quote.employees = parcel.readString();
			quote.foundedDate = parcel.readString();

			quote.listingDate = parcel.readString();
			quote.mainBusiness = parcel.readString();
			quote.productLine = parcel.readString();
			quote.indexName = parcel.readString();
			// notes follows indexName directly because time is never written.
			quote.notes = parcel.readString();

			quote.rank = parcel.readInt();
			quote.upCount = parcel.readInt();
			quote.downCount = parcel.readInt();
			quote.flatCount = parcel.readInt();

			// The date and boolean helpers mirror the writes at the same position.
			quote.updatedAt = ParcelUtils.readDate(parcel);
			quote.isSuspended = ParcelUtils.readBoolean(parcel);

			quote.ma10 = parcel.readDouble();

			quote.level = parcel.readInt();

			quote.remark = parcel.readString();

			// extraJson arrives as a string, with the empty string standing for null.
			String tmp = parcel.readString();
			// An empty string means the writer had no JSON object, so extraJson stays null.
			if (!TextUtils.isEmpty(tmp)) {
				try {
					quote.extraJson = new JSONObject(tmp);
				} catch (JSONException e) {

					// Malformed JSON is logged and leaves extraJson null; its string is already
					// consumed, so the remaining reads stay aligned.
					LogManager.instance.exception(e);
				}
			}

			// Fields from source onward follow extraJson in the layout; fields appended to both
			// methods in matching order leave earlier positions unchanged.
			quote.source = parcel.readString();

			quote.subType = parcel.readString();

			quote.delayed = parcel.readInt();

			quote.ma20 = parcel.readDouble();
			quote.ma60 = parcel.readDouble();
			quote.ma120 = parcel.readDouble();

			// Two longs; readDouble here would misread them and everything after them.
			quote.tradeTime = parcel.readLong();
			quote.volumeTime = parcel.readLong();

			quote.rsi = parcel.readDouble();
			quote.macd = parcel.readDouble();
			quote.kdjK = parcel.readDouble();
			quote.kdjD = parcel.readDouble();

			quote.kdjJ = parcel.readDouble();
			quote.boll = parcel.readDouble();
			quote.wr = parcel.readDouble();
			quote.obv = parcel.readDouble();
			quote.cci = parcel.readDouble();
			quote.dmi = parcel.readDouble();
			quote.roc = parcel.readDouble();
			// psy is the final value, so its read ends the layout.
			quote.psy = parcel.readDouble();
			return quote;
		}
	};

	/**
	 * Returns 0 because the parcel holds no file descriptors.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * The flags argument is unused; the sequence of writes alone defines the layout readQuote
	 * expects.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// The same five strings that readQuote reads first.
		parcel.writeString(symbol);
		parcel.writeString(name);
		parcel.writeString(type);
		parcel.writeString(currency);
		parcel.writeString(exchange);

		parcel.writeDouble(current);
		parcel.writeDouble(open);
		parcel.writeDouble(high);

		parcel.writeDouble(low);
		parcel.writeDouble(prevClose);
		parcel.writeDouble(volume);

		parcel.writeDouble(amount);
		parcel.writeDouble(turnoverRate);
		parcel.writeDouble(peRatio);

		parcel.writeDouble(pbRatio);
		parcel.writeDouble(floatMarketCap);
		parcel.writeDouble(changePercent);

		parcel.writeDouble(change);
		parcel.writeDouble(amplitude);
		parcel.writeDouble(bidPrice);

		parcel.writeDouble(lotVolume);
		parcel.writeDouble(volumeAverage);
		parcel.writeDouble(bidVolume);

		parcel.writeDouble(askVolume);
		parcel.writeDouble(afterHours);
		parcel.writeDouble(afterHoursChg);
		parcel.writeDouble(afterHoursPct);

		parcel.writeDouble(marketCapital);
		parcel.writeDouble(dividendYield);
		parcel.writeDouble(eps);
		parcel.writeDouble(bookValuePerShare);

		parcel.writeDouble(totalShares);
		parcel.writeDouble(floatShares);
		parcel.writeDouble(netAssets);

		parcel.writeDouble(instOwnRatio);
		parcel.writeDouble(pledgeRatio);
		parcel.writeDouble(shortRatio);

		// Mixed types resume; the type of each write must match the read at the same position.
		parcel.writeString(industry);
		parcel.writeDouble(forecastPe);
		parcel.writeInt(tradeStatus);

		parcel.writeInt(marketType);
		parcel.writeString(board);
		parcel.writeString(region);
		parcel.writeString(sector);

		parcel.writeDouble(askPrice);
		parcel.writeDouble(bidAmount);
		parcel.writeDouble(askAmount);
		parcel.writeDouble(avgPrice);

		parcel.writeDouble(limitUp);
		parcel.writeString(market);
		parcel.writeDouble(limitDown);
		parcel.writeDouble(suspendPrice);

		parcel.writeString(listingStatus);
		parcel.writeString(releaseDate);
		parcel.writeDouble(dividendPerShare);
		parcel.writeString(website);

		parcel.writeString(phone);
		parcel.writeString(address);
		parcel.writeString(chairman);
		parcel.writeDouble(ipoPrice);

		parcel.writeString(auditor);
		parcel.writeString(registrar);
		parcel.writeString(securities);
		parcel.writeString(sponsor);

		parcel.writeString(keyword);
		parcel.writeString(saleRrg);
		parcel.writeString(category);
		// hasExist goes through ParcelUtils, paired with readBoolean on the other side.
		ParcelUtils.writeBoolean(parcel, hasExist);
		parcel.writeString(tags);

		parcel.writeDouble(ma5);
		parcel.writeString(lastUpdater);

		parcel.writeDouble(pledgeAmount);
		parcel.writeString(ceoName);
		parcel.writeString(secretary);
		parcel.writeString(founder);
		parcel.writeString(employees);
		parcel.writeString(foundedDate);

		parcel.writeString(listingDate);
		parcel.writeString(mainBusiness);
		parcel.writeString(productLine);
		parcel.writeString(indexName);
		parcel.writeString(notes);

		parcel.writeInt(rank);
		parcel.writeInt(upCount);
		parcel.writeInt(downCount);
		parcel.writeInt(flatCount);
		// ParcelUtils encodes updatedAt here, and readDate at the same position restores it.
		ParcelUtils.writeDate(parcel, updatedAt);
		ParcelUtils.writeBoolean(parcel, isSuspended);

		parcel.writeDouble(ma10);

		parcel.writeInt(level);

		parcel.writeString(remark);

		// A null extraJson is written as the empty string, which readQuote turns back into null;
		// otherwise its JSON text, such as {"a":1}, is parsed again into a new JSONObject.
		parcel.writeString(extraJson == null? "" : extraJson.toString());

		parcel.writeString(source);

		parcel.writeString(subType);

		parcel.writeInt(delayed);

		parcel.writeDouble(ma20);
		parcel.writeDouble(ma60);
		parcel.writeDouble(ma120);

		// tradeTime and volumeTime are longs, and the reader uses readLong for both.
		parcel.writeLong(tradeTime);
		parcel.writeLong(volumeTime);
		parcel.writeDouble(rsi);
		parcel.writeDouble(macd);
		parcel.writeDouble(kdjK);
		parcel.writeDouble(kdjD);

		parcel.writeDouble(kdjJ);
		parcel.writeDouble(boll);
		parcel.writeDouble(wr);
		parcel.writeDouble(obv);
		parcel.writeDouble(cci);
		parcel.writeDouble(dmi);
		parcel.writeDouble(roc);
		// The last write, which must also stay last in readQuote.
		parcel.writeDouble(psy);
	}

}
