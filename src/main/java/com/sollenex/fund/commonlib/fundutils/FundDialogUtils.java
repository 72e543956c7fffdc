package com.sollenex.fund.commonlib.fundutils;

import android.app.Dialog;

import com.sollenex.fund.commonlib.fundwindow.FundWindowManager;
import com.sollenex.fund.djbasiclib.utils.DialogUtils;

/**
 * Dialogs bound to the activity currently hosting the fund windows.
 */
public final class FundDialogUtils {

    /**
     * A "requesting" progress dialog over the host activity.
     */
    public static Dialog createRequestingDialog() {
        // Bound to the manager's hostActivity as it is at call time, not to any caller's context.
        return DialogUtils.createActivityProgressDialog(FundWindowManager.getInstance().hostActivity);
    }
}
