/*
 * Declares a stepped selection view: set the step index, list or clear items, show an item result
 * or error, and expose the submit button and chosen item.
 */
package com.sollenex.fund.trade.tradepages.plan;

import android.widget.Button;

import com.sollenex.fund.commonlib.model.TransformTypeRsp;

import java.util.List;

/**
 * 定投换仓视图
 */
public interface TransformView {
    void setStepIndex(int index);
    void showResultItem(Object o);
    void setItems(List<TransformTypeRsp.ItemsBean> items);
    void clearItems();
    void showItemError(Object o);
    Button getSubmitButton();
    TransformTypeRsp.ItemsBean getSelectedItem();
}
