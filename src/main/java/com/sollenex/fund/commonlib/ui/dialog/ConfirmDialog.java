package com.sollenex.fund.commonlib.ui.dialog;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.sollenex.fund.commonlib.fundwindow.WindowController;

/**
 * Asks the user to take the risk assessment before trading; confirming tells the listener.
 */
public class ConfirmDialog extends AlertDialog {

    /**
     * Told when the user confirms; does nothing unless overridden.
     */
    public static class ConfirmListener {
        public void onConfirm() {
        }
    }

    public ConfirmDialog(WindowController controller, final ConfirmListener listener) {
        super(controller.getActivity());
        setMessage("请先完成风险测评");
        setButton(BUTTON_POSITIVE, "确定", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
    }
}
