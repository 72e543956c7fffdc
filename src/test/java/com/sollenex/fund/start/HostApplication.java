package com.sollenex.fund.start;

import com.sollenex.fund.FundApplication;

import java.io.File;

/**
 * FundApplication as the host here starts it: a device gives the app its native library folder,
 * which Fresco's SoLoader reads; Robolectric leaves it unset, so it is set before onCreate.
 */
public class HostApplication extends FundApplication {
    @Override
    public void onCreate() {
        File lib = new File(getApplicationInfo().dataDir, "lib");
        lib.mkdirs();
        getApplicationInfo().nativeLibraryDir = lib.getAbsolutePath();
        super.onCreate();
    }
}
