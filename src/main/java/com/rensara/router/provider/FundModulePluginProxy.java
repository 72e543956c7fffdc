/*
 * Implements IProviderFactory by returning FundModulePlugin as the provider class and the fixed
 * name "Fund" as the module plugin name.
 */
package com.rensara.router.provider;

import com.rensara.router.IProviderFactory;
import com.sollenex.fund.bridge.FundModulePlugin;

public class FundModulePluginProxy implements IProviderFactory {
    @Override
    public Class getPluginProviderClass() {
        return FundModulePlugin.class;
    }

    @Override
    public String getModulePluginName() {
        return "Fund";
    }
}
