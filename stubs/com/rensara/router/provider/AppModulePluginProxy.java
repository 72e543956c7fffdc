package com.rensara.router.provider;

import com.rensara.router.IProviderFactory;
import com.sollenex.host.AppHostPlugin;

/**
 * Stand-in: the proxy by which PluginRegistry.register("App") finds the host app's plugin.
 */
public class AppModulePluginProxy implements IProviderFactory {
    @Override
    public Class getPluginProviderClass() {
        return AppHostPlugin.class;
    }

    @Override
    public String getModulePluginName() {
        return "App";
    }
}
