/*
 * Single init contract; @Keep preserves it from code shrinking.
 */
package com.sollenex.fund.commonlib.statemachine;

import androidx.annotation.Keep;

@Keep
public interface IApplike {
    void init();
}
