/*
 * Empty service interface, kept by @Keep so code shrinking does not strip it.
 */
package com.sollenex.fund.commonlib.moduleService.app;

import androidx.annotation.Keep;

@Keep
public interface IAppService {
}
