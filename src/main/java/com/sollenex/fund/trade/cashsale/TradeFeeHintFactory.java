/*
 * Chooses the fee hint implementation for a code type and action, passing the four views to its
 * constructor. It returns null for fiscal, licai, mf, pf, unknown types, and plan actions that are
 * neither buy nor transform, so callers must handle null.
 */
package com.sollenex.fund.trade.cashsale;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sollenex.fund.commonlib.model.Action;

public final class TradeFeeHintFactory {

    public static TradeFeeHintBase createHint(String codeType, String action, EditText input, TextView tip, Button confirm, TextView detailView) {
        // Switching on a null codeType throws NullPointerException.
        switch (codeType) {
            case "plan":
                //定投
                if (Action.isBuy(action)) {
                    return new PlanBuyInput(input, tip, confirm, detailView);
                }
                if (Action.isTransform(action)) {
                    return new TransformInput(input, tip, confirm, detailView);
                }
                break;
            case "fiscal":
                break;
            case "xjb":
                if (Action.isBuy(action)) {
                    return new CashBuyInput(input, tip, confirm, detailView);
                }
                // Every non-buy xjb action falls through to CashSaleChecker.
                return new CashSaleChecker(input, tip, confirm, detailView);
            case "fund":
                // The fund type always gets CashChargeHint, whatever the action.
                return new CashChargeHint(input, tip, confirm, detailView);
            case "group":
                if (Action.isTransform(action)) {
                    return new TransformInput(input, tip, confirm, detailView);
                }
                return new GroupFeeHint(input, tip, confirm, detailView);
            case "licai":
            case "mf":
            case "pf":
                return null;
        }

        return null;
    }
}
