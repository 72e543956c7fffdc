// Stand-in for SmartRefreshLayout 1.1.0 (com.scwang.smartrefresh.layout.constant.SpinnerStyle).
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate, Scale, FixedBehind, FixedFront, MatchLayout
}
