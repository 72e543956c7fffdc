package com.sollenex.stock;

import com.rensara.framework.ApplicationHolder;
import com.sollenex.android.foundation.d.BasePrefs;

/**
 * Preferences of the stock pages (option list layout, closed tips), in "sp_file_stock_settings".
 */
public final class StockSettings extends BasePrefs {

    /**
     * Created on the first getInstance. The method is synchronized so two threads cannot create
     * two instances.
     */
    private static StockSettings instance;

    private StockSettings() {
        // The application context, so the singleton never holds an activity.
        super(ApplicationHolder.application);
    }

    public static synchronized StockSettings getInstance() {
        if (instance == null) {
            instance = new StockSettings();
        }
        return instance;
    }

    @Override
    protected String getFileSuffix() {
        return "stock_settings";
    }
}
