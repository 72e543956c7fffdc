/*
 * Static lookup tables that map an integer risk level to a short and a long display string, filled
 * once from string resources when the class is first initialised, so ResourceHelper must be able
 * to resolve strings by then.
 */
package com.sollenex.fund.quoation.constant;

import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.quoation.R;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 风险等级标签
 */
public final class RiskLevelLabels {
  /**
   * Keys run from -1 to 5, and -1, 0 and 1 all map to the level-one text, so shortLabels.get(0)
   * gives the same string as get(1); any other key returns null.
   */
  public static ConcurrentHashMap<Integer, String> shortLabels = new ConcurrentHashMap<>();
  public static ConcurrentHashMap<Integer, String> longLabels = new ConcurrentHashMap<>();

  static {
    shortLabels.put(-1, ResourceHelper.getString(R.string.risk_lv1));
    shortLabels.put(0, ResourceHelper.getString(R.string.risk_lv1));
    shortLabels.put(1, ResourceHelper.getString(R.string.risk_lv1));
    shortLabels.put(2, ResourceHelper.getString(R.string.risk_lv2));
    shortLabels.put(3, ResourceHelper.getString(R.string.risk_lv3));
    shortLabels.put(4, ResourceHelper.getString(R.string.risk_lv4));
    shortLabels.put(5, ResourceHelper.getString(R.string.risk_lv5));

    longLabels.put(-1, ResourceHelper.getString(R.string.risk_lv1_text));
    longLabels.put(0, ResourceHelper.getString(R.string.risk_lv1_text));
    longLabels.put(1, ResourceHelper.getString(R.string.risk_lv1_text));
    longLabels.put(2, ResourceHelper.getString(R.string.risk_lv2_text));
    longLabels.put(3, ResourceHelper.getString(R.string.risk_lv3_text));
    longLabels.put(4, ResourceHelper.getString(R.string.risk_lv4_text));
    longLabels.put(5, ResourceHelper.getString(R.string.risk_lv5_text));
  }
}
