/*
 * Registers the name "Fund" with PluginRegistry when init runs through IApplike; @Keep stops code
 * shrinking from removing or renaming the class.
 */
package com.sollenex.fund.applike;

import androidx.annotation.Keep;

import com.rensara.framework.route.PluginRegistry;
import com.sollenex.fund.commonlib.statemachine.IApplike;

@Keep
public class MainAppLike implements IApplike {

    @Override
    public final void init() {
        PluginRegistry pluginRegistry = PluginRegistry.instance;
        PluginRegistry.register("Fund");
    }
}
