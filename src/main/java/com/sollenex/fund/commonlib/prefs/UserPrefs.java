/*
 * Per-user settings whose preferences file name ends with LoginManager's current uid. initPrefs
 * reopens the file on construction, on lifecycle load and on every login or logout, so later reads
 * and writes go to the current user's file. The instance is created lazily on the first
 * getInstance call. Search history and user config are stored as Gson JSON, and each reader wipes
 * its stored value and returns null when parsing fails.
 */
package com.sollenex.fund.commonlib.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sollenex.gear.common.config.AppConfig;
import com.sollenex.fund.commonlib.manager.LoginManager;
import com.sollenex.fund.commonlib.model.UserConfigRsp;
import com.sollenex.fund.commonlib.model.trade.SearchItemRsp;
import com.sollenex.fund.djbasiclib.lifecycle.LifecycleListener;
import com.rensara.framework.logging.LogManager;
import com.rensara.framework.route.PluginRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class UserPrefs implements LoginManager.LoginStateListener, LifecycleListener {
    
    private static UserPrefs instance;

    /**
     * Replaced whenever initPrefs runs; a reference taken before a login change still points at
     * the old user's file.
     */
    public SharedPreferences prefs;
    private boolean initialized;

    private UserPrefs() {
        if (!this.initialized) {
            initPrefs();
        }
    }

    public static UserPrefs getInstance() {
        if (instance == null) {
            instance = new UserPrefs();
        }
        return instance;
    }

    public final void setResLicaiPos(int pos) {
        this.prefs.edit().putInt("key_res_licai_pos", pos).commit();
    }

    public final void setIndexConfig(Set<String> indexCodes) {
        this.prefs.edit().putStringSet("key_index_config", indexCodes).commit();
    }

    /**
     * The key includes the trade-day string, and a day with no stored value reads as 10800000.
     */
    public final long getOnlineTime(String tradeDay) {
        return this.prefs.getLong("key_online_time_" + tradeDay, 10800000L);
    }

    public final void addSearchHistory(SearchItemRsp searchItemRsp) {
        // Passing null clears the whole history by storing an empty string.
        if (searchItemRsp == null) {
            prefs.edit().putString("key_search_history", "").commit();
            return;
        }
        // serializeNulls keeps null fields in the JSON instead of dropping them.
        GsonBuilder addSerializeNulls = new GsonBuilder();
        addSerializeNulls.serializeNulls();
        Gson create = addSerializeNulls.create();
        List<SearchItemRsp> searchHistory = getSearchHistory();
        // getSearchHistory may return null for an empty or unreadable value, hence this null
        // check.
        if (searchHistory != null && searchHistory.size() > 0) {
            for (int i = 0; i < searchHistory.size(); i++) {
                // A repeated search code is moved to the front and saved at once, without the
                // 50-entry trim below.
                if (searchHistory.get(i).scode.equals(searchItemRsp.scode)) {
                    searchHistory.remove(i);
                    searchHistory.add(0, searchItemRsp);
                    this.prefs.edit().putString("key_search_history", create.toJson(searchHistory)).commit();
                    return;
                }
            }
        } else {
            searchHistory = new ArrayList<>();
        }
        searchHistory.add(0, searchItemRsp);
        // New entries go to the front; for example, 50 stored plus a new one gives 51, and the
        // last (oldest) entry is removed to get back to 50.
        if (searchHistory.size() > 50) {
            searchHistory.remove(searchHistory.size() - 1);
        }
        this.prefs.edit().putString("key_search_history", create.toJson(searchHistory)).commit();
    }

    public final List<SearchItemRsp> getSearchHistory() {
        List<SearchItemRsp> list;
        String string = this.prefs.getString("key_search_history", "");
        try {
            list = (List) new Gson().fromJson(string, new TypeToken<List<SearchItemRsp>>() {
            }.getType());
        } catch (Exception ignored) {
            // Unparseable JSON is wiped through addSearchHistory(null), so the next read finds an
            // empty string.
            addSearchHistory((SearchItemRsp) null);
            list = null;
        }
        return list;
    }

    public final void setBuyFundLastChoose(String buyType) {
        this.prefs.edit().putString("key_buy_fund_last_choose", buyType).commit();
    }

    public final int getSortHolding(String fundCode) {
        // Each fund has its own key, for example fund 000001 uses "key_sort_holding_000001"; the
        // value is 0 when unset.
        return this.prefs.getInt(String.format("key_sort_holding_%s", fundCode), 0);
    }

    public final void setSortHolding(int holding, String fundCode) {
        this.prefs.edit().putInt(String.format("key_sort_holding_%s", fundCode), holding).commit();
    }

    public final boolean hasCheckedCash() {
        return this.prefs.getBoolean("key_has_check_is_cash", false);
    }

    public final void markCheckedCash() {
        this.prefs.edit().putBoolean("key_has_check_is_cash", true).commit();
    }

    public final boolean isHideAssets() {
        return this.prefs.getBoolean("key_hide_assets", false);
    }

    public final boolean isTencentSort() {
        return prefs.getBoolean("key_tencent_sort", false);
    }

    public final void setTencentSort(boolean isTencent) {
        prefs.edit().putBoolean("key_tencent_sort", isTencent).commit();
    }

    // Opens the preferences file of the currently logged-in user
    private void initPrefs() {
        AppConfig appConfig = (AppConfig) PluginRegistry.get("Fund");
        // Without a registered AppConfig only an error is logged: prefs keeps its previous value,
        // which is null on first construction, and initialized is still set.
        if (appConfig == null) {
            LogManager.error("tempAppMethodProvider has not been registered!");
        } else {
            // The uid is joined into the file name, so each user gets a separate file; for
            // example, uid 42 opens "fund_user_settings_42".
            this.prefs = appConfig.getContext().getSharedPreferences("fund_user_settings_" + LoginManager.getInstance().uid, Context.MODE_PRIVATE);
        }
        this.initialized = true;
    }

    public final boolean hasBuyGroup(String fundCode) {
        return prefs.getBoolean(String.format("key_has_buy_group_%s", fundCode), false);
    }

    /**
     * The flag string is used as the key itself, so it shares the key space with every other
     * setting in this file.
     */
    public final void setFlag(String flag) {
        prefs.edit().putBoolean(flag, true).commit();
    }

    /**
     * Returns false for any flag that was never set.
     */
    public final boolean getFlag(String flag) {
        return prefs.getBoolean(flag, false);
    }

    public final void setRemittanceBankName(String bankName) {
        this.prefs.edit().putString("key_remittance_bank_name", bankName).commit();
    }

    public final void setRemittanceBankNo(String bankNo) {
        this.prefs.edit().putString("key_remittance_bank_no", bankNo).commit();
    }

    public final void setRemittanceAccountName(String bankAccountName) {
        this.prefs.edit().putString("key_remittance_account_name", bankAccountName).commit();
    }

    public final void setPeRemittanceBankName(String bankName) {
        this.prefs.edit().putString("key_pe_remittance_bank_name", bankName).commit();
    }

    public final void setPeRemittanceBankNo(String bankNo) {
        this.prefs.edit().putString("key_pe_remittance_bank_no", bankNo).commit();
    }

    public final void setPeRemittanceAccountName(String bankAccountName) {
        this.prefs.edit().putString("key_pe_remittance_account_name", bankAccountName).commit();
    }

    public final String getRemittanceBankName() {
        return this.prefs.getString("key_remittance_bank_name", "");
    }

    public final String getRemittanceBankNo() {
        return this.prefs.getString("key_remittance_bank_no", "");
    }

    public final String getRemittanceAccountName() {
        return this.prefs.getString("key_remittance_account_name", "");
    }

    public final String getPeRemittanceBankName() {
        return this.prefs.getString("key_pe_remittance_bank_name", "");
    }

    public final String getPeRemittanceBankNo() {
        return this.prefs.getString("key_pe_remittance_bank_no", "");
    }

    public final String getPeRemittanceAccountName() {
        return this.prefs.getString("key_pe_remittance_account_name", "");
    }

    public final UserConfigRsp getUserConfig() {
        UserConfigRsp userConfigRsp;
        String string = this.prefs.getString("key_user_config", "");
        try {
            userConfigRsp = (UserConfigRsp) new Gson().fromJson(string, new TypeToken<UserConfigRsp>() {
            }.getType());
        } catch (Exception ignored) {
            // Writing null with serializeNulls stores the JSON text null, so later reads no longer
            // fail on the same bad text.
            setUserConfig((UserConfigRsp) null);
            userConfigRsp = null;
        }
        return userConfigRsp;
    }

    public final void setUserConfig(UserConfigRsp userConfigRsp) {
        GsonBuilder addSerializeNulls = new GsonBuilder();
        addSerializeNulls.serializeNulls();
        this.prefs.edit().putString("key_user_config", addSerializeNulls.create().toJson(userConfigRsp)).commit();
    }

    @Override
    public final void load(Context context) {
        // Lifecycle load reopens the file for whichever uid LoginManager holds at that moment.
        initPrefs();
    }

    @Override
    public final void onLogin(int i) {
        // Login and logout both switch to the file of the uid that is current when they run.
        initPrefs();
    }

    @Override
    public final void onLogout(int i) {
        initPrefs();
    }
}
