package com.sollenex.fund.start;

import com.sollenex.fund.FundApplication;
import com.sollenex.fund.server.FundServer;
import com.sollenex.fund.server.QuoteServer;

import java.io.File;
import java.io.IOException;

/**
 * FundApplication as the host here starts it: a device gives the app its native library folder,
 * which Fresco's SoLoader reads; Robolectric leaves it unset, so it is set before onCreate.
 * Each start also starts the stand-in fund API server on a free local port, loaded from the data
 * file named by -Dfund.data (stubs/server-data.json by default), with the stand-in quote server
 * beside it, and points the app's host settings (prefs fund_settings: key_api_server, key_https,
 * key_im_server) at them.
 */
public class HostApplication extends FundApplication {
    public static FundServer server;
    public static QuoteServer quoteServer;

    @Override
    public void onCreate() {
        File lib = new File(getApplicationInfo().dataDir, "lib");
        lib.mkdirs();
        getApplicationInfo().nativeLibraryDir = lib.getAbsolutePath();
        // The static fields outlive each test's application, so the previous test's servers are
        // stopped before new ones start.
        if (server != null) {
            server.stop();
            quoteServer.stop();
        }
        try {
            // A relative path, resolved against the working directory.
            server = FundServer.start(new File(System.getProperty("fund.data", "stubs/server-data.json")));
            quoteServer = QuoteServer.start(server);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stand-in server", e);
        }
        // commit, not apply, so the settings are written before super.onCreate reads them. Host
        // lists are JSON arrays of "host:port"; key_https false means plain HTTP.
        getSharedPreferences("fund_settings", MODE_PRIVATE).edit()
                .putString("key_api_server", "[\"127.0.0.1:" + server.port() + "\"]")
                .putBoolean("key_https", false)
                .putString("key_im_server", "[\"127.0.0.1:" + quoteServer.port() + "\"]")
                .commit();
        // A later test in the same JVM starts a new server: the host list is read again.
        if (com.sollenex.fund.commonlib.network.IpManager.getInstance().loaded) {
            com.sollenex.fund.commonlib.network.IpManager.getInstance().loaded = false;
            // Otherwise the prefs singleton keeps the previous application's preferences.
            com.sollenex.fund.commonlib.prefs.AppPrefs.getInstance().prefs = getSharedPreferences("fund_settings", MODE_PRIVATE);
        }
        // Called last, so the app starts with the library folder and host settings above in place.
        super.onCreate();
    }
}
