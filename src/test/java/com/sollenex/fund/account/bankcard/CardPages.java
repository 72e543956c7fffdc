package com.sollenex.fund.account.bankcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sollenex.fund.account.R;
import com.sollenex.fund.commonlib.FundMainActivity;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.start.HostApplication;
import com.sollenex.fund.start.StartRunner;
import com.sollenex.gear.common.util.PasswordEncryptor;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Signs in as the data file's first user and opens bank-card pages as the app does. */
abstract class CardPages {
    Activity activity;
    WindowController wc;

    /**
     * Every test starts from a fresh launch. signIn must return 0, or the test fails here.
     */
    @Before
    public void signIn() {
        activity = StartRunner.launch(null);
        assertEquals(0, StartRunner.signIn(activity, "13800000001", "abc12345"));
        wc = ((FundMainActivity) activity).getWindowController();
    }

    FunctionPage open(String path) {
        // Paths are joined to the router's host. Each open waits for settle, so the returned page
        // is the one the route put on top.
        UrlRouter.getInstance().openUrlWithBundle(wc, "https://fundapp.example" + path, new Bundle());
        StartRunner.settle(activity);
        return wc.getTopPage();
    }

    /** A page's view: built by createView, or given by getContentView. */
    static android.view.View root(FunctionPage page) {
        return page.getView() != null ? page.getView() : page.getContentView();
    }

    /**
     * Clicks by id in the top page's view. An id missing from that view throws before any click.
     */
    FunctionPage click(int id) {
        root(wc.getTopPage()).findViewById(id).performClick();
        StartRunner.settle(activity);
        return wc.getTopPage();
    }

    /** Opens the card row whose text names the bank. */
    FunctionPage openCard(BankCardsPage list, String bank) {
        // Rows without a bank_name, such as the add-card row, are skipped.
        for (int i = 0; i < list.cardListLayout.getChildCount(); i++) {
            TextView name = list.cardListLayout.getChildAt(i).findViewById(R.id.bank_name);
            if (name != null && bank.equals(name.getText().toString())) {
                list.cardListLayout.getChildAt(i).performClick();
                StartRunner.settle(activity);
                return wc.getTopPage();
            }
        }
        // The failure message carries the list's view tree, so a renamed or missing bank shows
        // what was listed.
        throw new AssertionError(bank + " not listed:\n" + StartRunner.describe(list.getView()));
    }

    /**
     * The latest dialog must be an AlertDialog, or the cast fails.
     */
    static void press(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
    }

}
