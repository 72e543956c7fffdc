/*
 * Moves focus into the search view's input field and asks the input method service to show the
 * soft keyboard for it; SearchView.showKeyboard posts it.
 */
package com.sollenex.fund.search;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class SearchFocusRunnable implements Runnable {

    final SearchView searchView;

    SearchFocusRunnable(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void run() {
        searchView.searchInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) searchView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchView.searchInput, 0);
    }
}
