/*
 * Gives other modules the search page. The build and push variants pass the caller's origin to
 * SearchPage as "key_from_page" in a Bundle. The Context variant starts XQFundActivity with a
 * "key_open_url" extra instead.
 */
package com.sollenex.fund.search.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sollenex.fund.commonlib.XQFundActivity;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.moduleService.search.ISearchService;
import com.sollenex.fund.search.SearchPage;

public final class SearchServiceImpl implements ISearchService
{
    @Override
    public final FunctionPage getSearchPage(WindowController windowController, String fromPage)
    {
        Bundle _args = new Bundle();
        _args.putString("key_from_page", fromPage);
        // Returns the page unshown; the caller decides when to display it.
        return new SearchPage(windowController, _args);
    }

    @Override
    public final FunctionPage getSearchPage(WindowController windowController)
    {
        // Delegates with a null origin, so the Bundle holds the key mapped to null.
        return getSearchPage(windowController, null);
    }

    @Override
    public final void openSearchPage(WindowController windowController)
    {
        openSearchPage(windowController, null);
    }

    @Override
    public final void openSearchPage(WindowController windowController, String fromPage)
    {
        final Bundle _args = new Bundle();
        _args.putString("key_from_page", fromPage);
        // Pushes onto the caller's window stack instead of returning the page.
        windowController.pushPage(new SearchPage(windowController, _args));
    }

    @Override
    public final void openSearchPage(Context context)
    {
        // Needs no WindowController, so it works from any Context that can start an activity.
        Intent intent = new Intent(context, XQFundActivity.class);
        intent.putExtra("key_open_url", "url_open_search");
        context.startActivity(intent);
    }
}
