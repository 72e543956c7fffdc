/*
 * Holds an order-book snapshot for one symbol: totals, buy ratio, spread, depth levels and buy and
 * sell level lists filled by Gson, plus a list of PankouTradeItem rows that carries no @Expose.
 * Both classes are Parcelable, each with a writeToParcel and a CREATOR that must read fields in
 * the same order and type. Nullable numbers go through writeValue and readValue, so a null
 * survives the round trip.
 */
package com.sollenex.temp.stock;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class StockTradePankou implements Parcelable {

	/**
	 * One book row pairing buy and sell price, volume and count; every field is boxed and may be
	 * null.
	 */
	public static class PankouTradeItem implements Parcelable{
		private Double buyPrice;
		private Double sellPrice;

		private Long buyVolume;
		private Long sellVolume;

		private Integer buyNumber;
		private Integer sellNumber;

		/**
		 * Prints every field, with null ones shown as null, for logging.
		 */
		@Override
		public String toString() {
			return "PankouTradeItem{" +
					"buyPrice=" + buyPrice +
					", sellPrice=" + sellPrice +
					", buyVolume=" + buyVolume +
					", sellVolume=" + sellVolume +
					", buyNumber=" + buyNumber +
					", sellNumber=" + sellNumber +
					'}';
		}

		public PankouTradeItem(){};

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// writeValue records a type tag with each value, so both null and present numbers
			// round-trip.
			dest.writeValue(buyPrice);
			dest.writeValue(sellPrice);
			dest.writeValue(buyVolume);
			dest.writeValue(sellVolume);
			dest.writeValue(buyNumber);
			dest.writeValue(sellNumber);
		}

		public static final Creator<PankouTradeItem> CREATOR = new Creator<PankouTradeItem>(){

			@Override
			public PankouTradeItem createFromParcel(Parcel source) {
				PankouTradeItem result = new PankouTradeItem();
				// readValue returns the tagged value; the casts follow the write order and throw
				// ClassCastException if a written type changes.
				result.buyPrice = (Double) source.readValue(Double.class.getClassLoader());
				result.sellPrice = (Double) source.readValue(Double.class.getClassLoader());
				result.buyVolume = (Long) source.readValue(Long.class.getClassLoader());
				result.sellVolume = (Long) source.readValue(Long.class.getClassLoader());
				result.buyNumber = (Integer) source.readValue(Integer.class.getClassLoader());
				result.sellNumber = (Integer) source.readValue(Integer.class.getClassLoader());

				return result;
			}

			@Override
			public PankouTradeItem[] newArray(int size) {
				return new PankouTradeItem[size];
			}
		};
	}

	@Expose
	private String symbol;

	@Expose
	private long timestamp;

	/**
	 * Boxed so an absent key stays null instead of 0.0.
	 */
	@Expose
	private Double totalBuy;

	@Expose
	private Double totalSell;

	@Expose
	private Double buyRatio;

	@Expose
	private long sequence;

	@Expose
	private Double spread;

	@Expose
	private int levels;

	@Expose
	private List<String> buyItems;

	@Expose
	private List<String> sellItems;

	private List<PankouTradeItem> tradeItems;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(symbol);
		dest.writeLong(timestamp);
		// Boxed fields use writeValue so a null is kept, while primitives use writeLong and
		// writeInt directly.
		dest.writeValue(totalBuy);
		dest.writeValue(totalSell);
		dest.writeValue(buyRatio);
		dest.writeLong(sequence);
		dest.writeValue(spread);
		dest.writeInt(levels);
		dest.writeList(buyItems);
		dest.writeList(sellItems);
		// writeList stores each PankouTradeItem through its Parcelable writer.
		dest.writeList(tradeItems);
	}

	public static final Creator<StockTradePankou> CREATOR = new Creator<StockTradePankou>() {

		@Override
		public StockTradePankou createFromParcel(Parcel source) {
			StockTradePankou result = new StockTradePankou();
			result.symbol = source.readString();
			result.timestamp = source.readLong();
			result.totalBuy = (Double) source.readValue(Double.class.getClassLoader());
			result.totalSell = (Double) source.readValue(Double.class.getClassLoader());
			result.buyRatio = (Double) source.readValue(Double.class.getClassLoader());
			result.sequence = source.readLong();
			result.spread = (Double) source.readValue(Double.class.getClassLoader());
			result.levels = source.readInt();
			// Each list is created before readList fills it, so all three lists are non-null after
			// unparceling.
			result.buyItems = new ArrayList<>();
			source.readList(result.buyItems,String.class.getClassLoader());
			result.sellItems = new ArrayList<>();
			source.readList(result.sellItems,String.class.getClassLoader());
			result.tradeItems = new ArrayList<>();
			// PankouTradeItem's class loader lets readList find its CREATOR.
			source.readList(result.tradeItems, PankouTradeItem.class.getClassLoader());
			return result;
		}

		@Override
		public StockTradePankou[] newArray(int size) {
			return new StockTradePankou[size];
		}
	};

}
