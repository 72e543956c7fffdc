/*
 * Fixed lookup tables for six customer levels, holding a display name, a local drawable and a
 * remote image address for each. The three arrays share indexes, so one level number selects
 * matching entries in all of them.
 */
package com.sollenex.fund.account.analyse;

import com.sollenex.fund.account.R;

public final class CustomerLevelConfig {
    public static String[] levelNames = new String[]{"普卡客户", "银卡客户", "金卡客户", "白金卡客户", "钻石卡客户", "黑金卡客户"};
    public static int[] levelIcons = new int[]{R.drawable.level_0, R.drawable.level_1, R.drawable.level_2, R.drawable.level_3, R.drawable.level_4, R.drawable.level_5};
    public static String[] levelImageUrls = new String[]{"https://images.example/o2017011483438221596.png", "https://images.example/o2017011483438314247.png", "https://images.example/o2017011483438340120.png", "https://images.example/o2017011483438364524.png", "https://images.example/o2017011483438393242.png", "https://images.example/o2017011483438408094.png"};
}
