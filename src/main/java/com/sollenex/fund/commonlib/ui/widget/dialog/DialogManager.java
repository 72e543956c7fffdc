/*
 * Eagerly built singleton that keeps the BaseActivityDialog instances show adds and dismiss
 * removes; duplicates are kept, and each remove drops only the first matching entry.
 */
package com.sollenex.fund.commonlib.ui.widget.dialog;

import java.util.ArrayList;

public final class DialogManager {
    private DialogManager() {
    }

    private static DialogManager instance = new DialogManager();

    public static DialogManager getInstance() {
        return instance;
    }

    ArrayList<BaseActivityDialog> dialogs = new ArrayList<BaseActivityDialog>();

    public final void addDialog(BaseActivityDialog dialog) {
        dialogs.add(dialog);
    }

    public final void removeDialog(BaseActivityDialog dialog) {
        dialogs.remove(dialog);
    }
}
