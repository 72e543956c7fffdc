/*
 * Module start-up hook: init registers the module's route table with the shared URL router and
 * publishes a quotation service implementation in the service registry under the interface's
 * simple name.
 */
package com.sollenex.fund.quoation.applike;

import androidx.annotation.Keep;

import com.sollenex.fund.commonlib.manager.ServiceRegistry;
import com.sollenex.fund.commonlib.moduleService.quotation.IQuotationService;
import com.sollenex.fund.commonlib.statemachine.IApplike;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.quoation.service.QuotationServiceImpl;
import com.sollenex.fund.router.QuotationRouteTable;

@Keep
public class QuotationApplike implements IApplike {
  QuotationRouteTable callbacks;
  
  @Override
  public final void init() {
    // Keeps the existing table on repeated init calls, so the router is always handed the same
    // handler object.
    if (callbacks == null) {
      callbacks = new QuotationRouteTable();
    }
    // 添加本module内部路由表
    UrlRouter.getInstance().addHandler(callbacks);
    ServiceRegistry.getInstance().putService(IQuotationService.class.getSimpleName(), new QuotationServiceImpl());
  }
}
