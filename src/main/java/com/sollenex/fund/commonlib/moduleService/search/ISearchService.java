/*
 * Service contract for reaching the search screen. Callers can either get it as a FunctionPage
 * built for a WindowController to manage themselves, or have it opened from a Context or
 * controller. Each form can optionally take a starting keyword.
 */
package com.sollenex.fund.commonlib.moduleService.search;

import android.content.Context;

import androidx.annotation.Keep;

import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.WindowController;

@Keep
public interface ISearchService {

    @Keep
    FunctionPage getSearchPage(WindowController controller);

    @Keep
    FunctionPage getSearchPage(WindowController controller, String keyword);

    @Keep
    void openSearchPage(Context context);

    @Keep
    void openSearchPage(WindowController controller);

    @Keep
    void openSearchPage(WindowController controller, String keyword);
}
