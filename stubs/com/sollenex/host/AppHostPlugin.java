package com.sollenex.host;

import android.content.Intent;

import com.rensara.router.BaseModulePlugin;
import com.rensara.router.RouterModule;
import com.sollenex.b.IntentRoute;
import com.sollenex.fund.bridge.FundModulePlugin;

/**
 * Stand-in for the host app that carries the stock pages: its "App" plugin is the app's own
 * configuration (the "Fund" plugin's) with the host's quote service (QuoteService) named.
 */
public class AppHostPlugin extends BaseModulePlugin {

    private final Host module = new Host();

    @Override
    public RouterModule getModule() {
        return module;
    }

    static class Host extends FundModulePlugin.FundAppConfig implements HostExtension, IntentRoute {
        boolean foreground;

        @Override
        public Intent getServiceIntent() {
            return new Intent(getContext(), QuoteService.class);
        }

        @Override
        public void setForeground(boolean foreground) {
            this.foreground = foreground;
        }
    }
}
