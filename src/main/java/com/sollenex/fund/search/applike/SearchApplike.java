/*
 * Registers the search module at startup: init adds a route table to the shared UrlRouter, then
 * puts a new SearchServiceImpl into ServiceRegistry under the simple name of ISearchService, the
 * key other modules use to look it up.
 */
package com.sollenex.fund.search.applike;

import androidx.annotation.Keep;

import com.sollenex.fund.commonlib.manager.ServiceRegistry;
import com.sollenex.fund.commonlib.moduleService.search.ISearchService;
import com.sollenex.fund.commonlib.statemachine.IApplike;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.router.SearchRouteTable;
import com.sollenex.fund.search.service.SearchServiceImpl;

@Keep
public class SearchApplike implements IApplike
{
    SearchRouteTable routeTable;

    @Override
    public final void init()
    {
        // The table is created once and reused, but addHandler runs on every init call.
        if (routeTable == null) {
            routeTable = new SearchRouteTable();
        }
        UrlRouter.getInstance().addHandler(routeTable);

        ServiceRegistry.getInstance().putService(ISearchService.class.getSimpleName(), new SearchServiceImpl());
    }
}
