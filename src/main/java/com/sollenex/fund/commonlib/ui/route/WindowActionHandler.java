/*
 * Contract for routing a window request by name or by numeric id. Each key kind has a check method
 * and a dispatch method. The dispatch method receives the window controller, a parameter Bundle, a
 * result callback and whether the request came from a URL.
 */
package com.sollenex.fund.commonlib.ui.route;

import android.os.Bundle;

import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.WindowController;

public interface WindowActionHandler {
    boolean canHandleName(String windowName);
    boolean dispatchByName(WindowController windowController,
                           String windowName,
                           Bundle parameters,
                           FunctionPage.BundleCallback callback,
                           boolean isFromUrl);

    boolean canHandleId(Integer windowId);
    boolean dispatchById(WindowController windowController,
                         Integer windowId,
                         Bundle parameters,
                         FunctionPage.BundleCallback callback,
                         boolean isFromUrl);
}
