package com.sollenex.fund.commonlib.manager;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.commonlib.moduleService.quotation.IQuotationService;
import com.sollenex.fund.commonlib.moduleService.search.ISearchService;
import com.sollenex.fund.commonlib.moduleService.sns.ISNSService;
import com.sollenex.fund.commonlib.moduleService.trade.ITradeService;
import com.sollenex.fund.commonlib.moduleService.windowop.ModuleWindowHandler;
import com.sollenex.fund.commonlib.statemachine.IApplike;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Module services, keyed by the simple name of their interface. Each module's applike is
 * loaded by class name; its init() adds its route table to the UrlRouter and puts its service
 * here.
 */
public final class ServiceRegistry {
    private static final ServiceRegistry instance = new ServiceRegistry();
    /**
     * Registration and lookup need no outer lock. Null names or services throw.
     */
    private final Map<String, Object> services = new ConcurrentHashMap<>();

    private ServiceRegistry() {
    }

    public static ServiceRegistry getInstance() {
        return instance;
    }

    /**
     * Instantiates the applike by reflection and runs its init(). A module that cannot be
     * loaded is only logged, so the app starts without it.
     */
    public static void loadApplike(String className) {
        try {
            // Needs a public no-arg constructor. Reflection errors and a class that is not an
            // IApplike both land in the catch.
            IApplike applike = (IApplike) Class.forName(className).newInstance();
            applike.init();
        } catch (Exception e) {
            // Only logged; the module's routes and service stay absent, so its getters below
            // return null.
            Logger2.error("load applike failed: " + className + " " + e);
        }
    }

    public final void putService(String name, Object service) {
        // Putting the same name again replaces the earlier service.
        services.put(name, service);
    }

    public final Object getService(String name) {
        // Null when nothing is registered under that name.
        return services.get(name);
    }

    public final ModuleWindowHandler getAccountService() {
        // Looked up under ModuleWindowHandler's simple name, so the account module must register
        // with exactly that key. Null if absent.
        return (ModuleWindowHandler) services.get(ModuleWindowHandler.class.getSimpleName());
    }

    public final ISearchService getSearchService() {
        return (ISearchService) services.get(ISearchService.class.getSimpleName());
    }

    public final ISNSService getSnsService() {
        return (ISNSService) services.get(ISNSService.class.getSimpleName());
    }

    public final ITradeService getTradeService() {
        return (ITradeService) services.get(ITradeService.class.getSimpleName());
    }

    public final IQuotationService getQuotationService() {
        return (IQuotationService) services.get(IQuotationService.class.getSimpleName());
    }
}
