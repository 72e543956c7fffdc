/*
 * Registers the SNS module at startup: init adds a route table to the shared UrlRouter and puts a
 * new SNSServiceImpl into ServiceRegistry, keyed by the simple name of ISNSService.
 */
package com.sollenex.fund.sns.applike;

import androidx.annotation.Keep;

import com.sollenex.fund.commonlib.manager.ServiceRegistry;
import com.sollenex.fund.commonlib.moduleService.sns.ISNSService;
import com.sollenex.fund.commonlib.statemachine.IApplike;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.router.DanjuanRouteTable;
import com.sollenex.fund.sns.service.SNSServiceImpl;

@Keep
public class SNSAppLike implements IApplike
{
    DanjuanRouteTable routeTable;

    @Override
    public final void init()
    {
        // Created once and reused, while addHandler runs on each init.
        if (routeTable == null) {
            routeTable = new DanjuanRouteTable();
        }
        UrlRouter.getInstance().addHandler(routeTable);

        ServiceRegistry.getInstance().putService(ISNSService.class.getSimpleName(), new SNSServiceImpl());
    }
}
