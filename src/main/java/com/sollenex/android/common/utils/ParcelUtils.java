package com.sollenex.android.common.utils;

import android.os.Parcel;

import java.util.Date;

/**
 * 处理parcel 的工具类
 */
public final class ParcelUtils {

    /**
     * 自定义封装过的String type 序列化, 读取时 , 可以通过 readString(Parcel)读出..
     * 
     * @param dest 目标序列
     * @param str 字符串对象
     */
    public static void writeString(Parcel dest,String str) {
        if(str != null) {
            // A leading int flag marks presence; readString must be called at the same spot to
            // keep the reads aligned.
            dest.writeInt(1);
            dest.writeString(str);
        } else {
            dest.writeInt(0);
        }
    }
    
    /**
     * 自定义的String type序列化的反序列化, 解决null reference 问题.
     * 
     * @param src 源序列
     */
    public static String readString(Parcel src) {
        int notNull = src.readInt();
        
        // Any flag other than 1 reads as null without consuming a string.
        if(notNull == 1) {
            return src.readString();
        } else {
            return null;
        }
    }
    
    /**
     * 自定义封装过的boolean type 序列化, 读取时 , 可以通过 readBoolean(Parcel)读出..
     * 
     * @param dest 目标序列
     * @param bool 标识
     */
    public static void writeBoolean(Parcel dest,boolean bool) {
    	dest.writeByte((byte) (bool ? 1 : 0));
    }
    
    /**
     * 自定义的boolean type序列化的反序列化.
     * 
     * @param src 源序列
     */
    public static boolean readBoolean(Parcel src) {
    	return src.readByte() != 0;
    }

    /**
     * 写入时间戳
     *
     * @param dest Parcel 对象
     * @param date 要写入的时间
     */
    public static void writeDate(Parcel dest, Date date) {
        // Null is written as 0, so it cannot be told apart from the epoch.
        dest.writeLong(date == null ? 0 : date.getTime());
    }

    /**
     * 读取时间戳
     * @param src Parcel 对象
     * @return 返回时间
     */
    public static Date readDate(Parcel src) {
        // Never returns null; a stored null comes back as the epoch date, 1970-01-01 UTC.
        return new Date(src.readLong());
    }
    
}
