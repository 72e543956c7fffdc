// Stand-in for SmartRefreshLayout 1.1.0 (obfuscated com.scwang.smartrefresh.layout.constant.SpinnerStyle).
package com.scwang.smartrefresh.layout.b;

public enum c_2 {
    Translate, Scale, FixedBehind, FixedFront, MatchLayout
}
