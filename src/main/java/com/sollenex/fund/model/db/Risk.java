/*
 * Builds two lookup tables from an integer risk level to a localized label, and fills both once
 * from string resources when the class is first loaded.
 */
package com.sollenex.fund.model.db;

import com.sollenex.fund.R;
import com.sollenex.fund.commonlib.ResourceHelper;

import java.util.concurrent.ConcurrentHashMap;

public class Risk {
    public static ConcurrentHashMap<Integer, String> RISK_LEVEL;  //风险等级名称 低、中、高
    public static ConcurrentHashMap<Integer, String> RISK;      //风险等级名称  低风险、中风险、高风险

    static {
        // Levels -1, 0 and 1 all map to the same string, and 2 to 5 each get their own; a level
        // outside -1 to 5 has no key, so get returns null. ResourceHelper must be able to resolve
        // strings when the class loads. ConcurrentHashMap rejects null values, so a null string
        // here makes put throw and class initialization fail.
        RISK_LEVEL = new ConcurrentHashMap<>();
        RISK_LEVEL.put(-1, ResourceHelper.getString(R.string.btn_trade_risk_none));
        RISK_LEVEL.put(0, ResourceHelper.getString(R.string.btn_trade_risk_none));
        RISK_LEVEL.put(1, ResourceHelper.getString(R.string.btn_trade_risk_none));
        RISK_LEVEL.put(2, ResourceHelper.getString(R.string.btn_trade_risk_low));
        RISK_LEVEL.put(3, ResourceHelper.getString(R.string.btn_trade_risk_middle));
        RISK_LEVEL.put(4, ResourceHelper.getString(R.string.btn_trade_risk_high));
        RISK_LEVEL.put(5, ResourceHelper.getString(R.string.btn_trade_risk_very_high));

        // RISK uses the same keys with a second set of labels, and levels -1, 0 and 1 again share
        // one label.
        RISK = new ConcurrentHashMap<>();
        RISK.put(-1, ResourceHelper.getString(R.string.hdp_fund_detail_risk_normal));
        RISK.put(0, ResourceHelper.getString(R.string.hdp_fund_detail_risk_normal));
        RISK.put(1, ResourceHelper.getString(R.string.hdp_fund_detail_risk_normal));
        RISK.put(2, ResourceHelper.getString(R.string.hdp_fund_detail_risk_middle));
        RISK.put(3, ResourceHelper.getString(R.string.hdp_fund_detail_risk_middle_level));
        RISK.put(4, ResourceHelper.getString(R.string.hdp_fund_detail_risk_middle_high));
        RISK.put(5, ResourceHelper.getString(R.string.hdp_fund_detail_risk_high));
    }
}
