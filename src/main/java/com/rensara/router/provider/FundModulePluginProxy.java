package com.rensara.router.provider;

import com.rensara.router.ModulePlugin2;
import com.sollenex.fund.bridge.FundModulePlugin;

public class FundModulePluginProxy implements ModulePlugin2 {
    @Override
    public Class getPluginProviderClass() {
        return FundModulePlugin.class;
    }

    @Override
    public String getModulePluginName() {
        return "Fund";
    }
}
