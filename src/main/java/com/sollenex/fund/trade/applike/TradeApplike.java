/*
 * Start-up hook: init creates the route table only while the field is null, registers it as a URL
 * router handler, and publishes a new TradeServiceImpl in the service registry.
 */
package com.sollenex.fund.trade.applike;

import androidx.annotation.Keep;

import com.sollenex.fund.router.TradeRouteTable;
import com.sollenex.fund.commonlib.manager.ServiceRegistry;
import com.sollenex.fund.commonlib.moduleService.trade.ITradeService;
import com.sollenex.fund.commonlib.statemachine.IApplike;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.trade.service.TradeServiceImpl;

@Keep
public class TradeApplike implements IApplike {

    TradeRouteTable feeHelper;

    @Override
    public final void init() {
        if (feeHelper == null) {
            feeHelper = new TradeRouteTable();
        }

        UrlRouter.getInstance().addHandler(feeHelper);
        // The service is keyed by the interface's simple name, so lookups must use
        // ITradeService.class.getSimpleName().
        ServiceRegistry.getInstance().putService(ITradeService.class.getSimpleName(), new TradeServiceImpl());
    }

}
