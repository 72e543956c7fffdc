/*
 * Module start-up hook: init registers the account route table with the URL router and stores an
 * AccountModuleServiceImpl in the service registry under ModuleWindowHandler's simple class name.
 */
package com.sollenex.fund.account.applike;

import androidx.annotation.Keep;

import com.sollenex.fund.account.service.AccountModuleServiceImpl;
import com.sollenex.fund.commonlib.manager.ServiceRegistry;
import com.sollenex.fund.commonlib.moduleService.windowop.ModuleWindowHandler;
import com.sollenex.fund.commonlib.statemachine.IApplike;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.router.AccountRouteTable;

@Keep
public class AccountApplike implements IApplike {
    AccountRouteTable module;

    @Override
    public final void init() {
        // The route table is built once and reused if init runs again.
        if (this.module == null) {
            this.module = new AccountRouteTable();
        }
        UrlRouter.getInstance().addHandler(this.module);
        ServiceRegistry.getInstance().putService(ModuleWindowHandler.class.getSimpleName(), new AccountModuleServiceImpl());
    }
}
