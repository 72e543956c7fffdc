package com.sollenex.host;

import com.sollenex.gear.common.config.AppConfig;

/**
 * What the host app's "App" plugin offers to the stock pages besides its AppConfig part.
 */
public interface HostExtension extends AppConfig {

    void setForeground(boolean foreground);
}
