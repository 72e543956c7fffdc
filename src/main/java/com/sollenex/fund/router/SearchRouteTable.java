/*
 * Routes the search page under the shared host by path "/search" and page ID "65", after running
 * the base router's setup.
 */
package com.sollenex.fund.router;

import com.sollenex.fund.search.SearchPage;
import com.sollenex.fund.commonlib.ui.route.AbstractPageRouter;

/**
 * 路由表
 */
public final class SearchRouteTable extends AbstractPageRouter {
    @Override
    public final String getHost() {
        return "fundapp.example";
    }

    @Override
    public final void init() {
        super.init();

        pathRoutes.put("/search", SearchPage.class);
        pageIdRoutes.put("65", SearchPage.class);

    }

}
