/*
 * Groups display data for an order's detail view: titles, holding amount, status steps as
 * ProgressStepModel items, info rows as FormTableModel items, and the undo button's state with its
 * tip.
 */
package com.sollenex.fund.model.db;

import com.sollenex.fund.model.db.voltron.FormTableModel;

public class OrderDetailWrap {
    public String displayTitle;
    public String displaySubTitle;
    public String holdingAmount;
    public String tips;
    public ProgressStepModel.Item[] orderStatus;
    public FormTableModel.Item[] orderInfos;
    public boolean isUndoShowing;
    public String undoTip;
    public boolean undoDisabled;
}
