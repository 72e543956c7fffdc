/*
 * Reads a service value from the plugin registered under "Fund" and extracts a text trailer stored
 * at the end of an APK file, which ChannelReadTask uses as the channel.
 */
package com.sollenex.fund.commonlib.fundutils;

import com.rensara.framework.route.PluginRegistry;
import com.sollenex.gear.common.config.AppConfig;
import com.sollenex.android.foundation.c.Logger2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ApkChannelUtils {

    /**
     * 从 Fund 插件读取配置值，取不到插件时返回空串
     * @return String
     */
    public static String getFundServiceValue(){
        // A missing registry entry yields an empty string, never null.
        AppConfig appConfig = (AppConfig) PluginRegistry.instance.get("Fund");
        if(appConfig != null){
            String value = appConfig.getServiceValue();
            return value;
        }
        return "";
    }


    /**
     * 读取 APK 末尾的注释：最后两个字节是小端的长度，其前为注释内容
     */
    static String readApkComment(File apk) {
        RandomAccessFile in = null;

        try {
            in = new RandomAccessFile(apk, "r");

            long index = in.length() - 2;
            in.seek(index);

            byte[] commentLengthBytes = new byte[2];
            in.readFully(commentLengthBytes);
            ByteBuffer buf = ByteBuffer.allocate(2);
            buf.order(ByteOrder.LITTLE_ENDIAN);
            buf.put(commentLengthBytes[0]);
            buf.put(commentLengthBytes[1]);

            // Read as a signed little-endian short: bytes 0x0C 0x00 give 12, so the text starts 12
            // bytes before the length field.
            int contentLen = buf.getShort(0);
            byte[] byteContent = new byte[contentLen];

            index -= contentLen;
            in.seek(index);

            in.readFully(byteContent);

            return new String(byteContent, "utf-8");
        } catch (FileNotFoundException e) {
            Logger2.error(e);
        } catch (IOException e) {
            Logger2.error(e);
        }

        // Any I/O failure is logged and returns null, which the caller treats like an empty
        // comment.
        return null;
    }


}
