// Stand-in for MiPush (com.xiaomi.mipush.sdk.MiPushClient). Xiaomi's push service is an outside service:
// setting an alias is a no-op here.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static void setAlias(Context context, String alias, String category) {
    }
}
