// Stand-in for the channel reader (com.channel.info.reader.ChannelHelper). The real reader takes the
// channel written into the signed APK; this one takes the application's manifest meta-data (every
// string entry), with channelId "default" when the manifest names none.
package com.channel.info.reader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ChannelHelper {

    public static ChannelInfo getChannelInfo(Context context) {
        ChannelInfo info = new ChannelInfo();
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            if (metaData != null) {
                for (String key : metaData.keySet()) {
                    Object value = metaData.get(key);
                    if (value != null) {
                        info.channelParams.put(key, String.valueOf(value));
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no meta-data: only the default channel below
        }
        if (!info.channelParams.containsKey("channelId")) {
            info.channelParams.put("channelId", "default");
        }
        return info;
    }
}
