/*
 * Backs a list of funds to sell: a header row followed by one editable row per fund, where the
 * user types a quantity or taps the all-in button. setElements prepends a blank header element to
 * both the working and original lists and sizes errorFlags to match, so every index lines up.
 * getView builds each row and attaches an AmountWatcher. The watcher parses the text, updates the
 * element's amount and percent, checks it with saleError and records the result in errorFlags.
 * After each change the AllocationListener is told whether the selection is non-empty and
 * error-free; selectAll drives the same state for every row at once.
 */
package com.sollenex.fund.trade.tradepages.plan;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.model.trade.GroupTradeInfo;
import com.sollenex.fund.commonlib.ui.widget.LastInputEditText;
import com.sollenex.fund.djbasiclib.utils.FontUtils;
import com.sollenex.fund.djbasiclib.utils.ViewUtils;
import com.sollenex.fund.trade.R;

import java.util.ArrayList;
import java.util.List;

public final class GroupSaleAdapter extends BaseAdapter {
    /**
     * Working rows: after setElements, index 0 is a placeholder header element, and index i
     * matches index i of originalElements and errorFlags.
     */
    List<GroupTradeInfo.TradeMapBean.TradeElement> elements = new ArrayList<>();
    /**
     * A separate list holding the same element objects, used for each row's maximum when computing
     * percent and when selecting all.
     */
    private List<GroupTradeInfo.TradeMapBean.TradeElement> originalElements = new ArrayList<>();
    private double totalAmount;
    /**
     * Row last lifted on by touch, or -1 before any touch; a row that loses focus is reformatted
     * only if it is not this one.
     */
    int focusedPosition = -1;
    private int lastFocusedPosition = -1;
    AllocationListener listener;
    String label;
    /**
     * When false, sale rule violations are neither shown nor flagged, so they never stop the
     * listener from getting true.
     */
    boolean alertEnabled = true;
    /**
     * One flag per row of elements, with index 0 for the header staying false; any true entry
     * makes the listener get false.
     */
    List<Boolean> errorFlags = new ArrayList<>();
    private final String tag;
    public GroupSaleAdapter(String tag) {
        this.tag = tag;
    }

    public final void setElements(List<GroupTradeInfo.TradeMapBean.TradeElement> list) {
        // Null or empty input leaves the current rows untouched.
        if (list == null || list.size() == 0) {
            return;
        }
        // Keeps the caller's list itself, so the header inserted below also lands in that list.
        this.elements = list;      // 待赎回基金列表
        originalElements.clear();
        originalElements.addAll(list);  // 可赎回基金列表
        totalAmount = 0;
        errorFlags.clear();
        // One extra false slot for the header row gives list.size() + 1 flags, matching elements
        // after the insert.
        errorFlags.add(0, false);
        for (int i = 0; i < list.size(); i++) {
            errorFlags.add(false);
        }
        for (GroupTradeInfo.TradeMapBean.TradeElement e : elements) {
            // The starting quantity comes from the preset ratio; for example, max 200 and percent
            // 0.25 give amount 50.
            e.setAmount(e.getMax() * e.getPercent());
        }
        // The header is inserted after the amount loop, so the placeholder never gets a computed
        // amount; both lists get one so positions stay aligned.
        elements.add(0, new GroupTradeInfo.TradeMapBean.TradeElement());
        originalElements.add(0, new GroupTradeInfo.TradeMapBean.TradeElement());
        notifyDataSetChanged();
    }

    public final void selectAll(boolean b) {
        boolean hasError = false;
        // Starts at 1 to skip the header row.
        for (int i = 1; i < elements.size(); i++) {
            GroupTradeInfo.TradeMapBean.TradeElement item = elements.get(i);
            // Rows with status "2" are never sold and are reset to 0, matching their disabled
            // field in getView.
            boolean sell = b && !"2".equals(item.getStatus());
            double amount = sell ? originalElements.get(i).getMax() : 0;
            item.setAmount(amount);
            item.setPercent(sell ? 1.0 : 0.0);
            // Selecting the full maximum can still break the daily limit or minimum rules, so each
            // row is rechecked.
            boolean error = alertEnabled && saleError(item, amount) != null;
            errorFlags.set(i, error);
            hasError |= error;
        }
        notifyDataSetChanged();
        if (listener != null) {
            // Reports b only when some redeemable amount is selected and no row has an error.
            listener.onAllSelectedChanged(b && !hasError && sumAmounts() > 0 && elements != null && elements.size() >0);
        }

    }

    @Override
    public final int getCount() {
        return elements.size();
    }

    @Override
    public final Object getItem(int i) {
        return elements.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call instead of reusing convertView, so each call binds
        // fresh listeners to fresh views.
        View itemView = ViewInflater.inflate(R.layout.group_sale_item, null);
        final ViewHolder holder = new ViewHolder(itemView);
        itemView.setTag(holder);
        final GroupTradeInfo.TradeMapBean.TradeElement item = elements.get(position);
        // Position 0 is the column header; the disabled amount field holds the column title.
        if (position == 0) {
            //表头
            holder.nameView.setText("基金");
            holder.amountEdit.setText("卖出份额(份)");
            holder.percentView.setText("比例");

            holder.nameView.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
            holder.amountEdit.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
            holder.percentView.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
            holder.amountEdit.setEnabled(false);
            holder.amountEdit.clearFocus();
            holder.allInView.setVisibility(View.INVISIBLE);
            holder.alertView.setVisibility(View.INVISIBLE);
        } else {
            holder.nameView.setText(item.getFdName());
            // Rows with status "2" show no percent and no all-in button, and their field cannot be
            // edited.
            if("2".equals(item.getStatus())){
                holder.percentView.setText("--");
                holder.allInView.setVisibility(View.INVISIBLE);
                holder.amountEdit.setEnabled(false);
                holder.amountEdit.setHint("暂不支持赎回");
            }else {
                // Percent is a 0–1 fraction; for example, 0.256 displays as 25.60%.
                holder.percentView.setText(String.format("%.2f", (item.getPercent()*100)) + "%");
                holder.allInView.setVisibility(View.VISIBLE);

                // A zero amount leaves the field empty so the hint with the sellable quantity
                // shows.
                if (0 == item.getAmount()) {
                    holder.amountEdit.setText("");
                } else {
                    holder.amountEdit.setText(String.format("%.2f", item.getAmount()));
                }
                holder.allInView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //全仓
                        item.setAmount(item.getMax());
                        holder.percentView.setText("100%");
                        // Writing the text also fires this row's AmountWatcher, which recomputes
                        // the percent and checks the sale rules.
                        holder.amountEdit.setText(String.format("%.2f", item.getMax()));
                    }
                });
                double maxAmount = item.getMax();
                // A NaN maximum shows a sellable quantity of zero in the hint.
                if (Double.isNaN(maxAmount)) {
                    holder.amountEdit.setHint("可卖0.00");
                } else {
                    holder.amountEdit.setHint("可卖" + FundStringUtil.formatTwoDecimal(maxAmount));
                }
                holder.amountEdit.clearWatchers();
                holder.amountEdit.addTextChangedListener(new AmountWatcher(position, holder.percentView, holder.amountEdit, holder.alertView));
                holder.amountEdit.setOnTouchListener(new ItemTouchListener(position));
                holder.amountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (position == 0) {
                            return;
                        }
                        if (hasFocus) {
                            // Moves the caret to the end of the text on focus.
                            holder.amountEdit.setSelection(holder.amountEdit.getText().toString().length());
                        } else {
                            if (null == holder.amountEdit.getText() || holder.amountEdit.getText().length() == 0) {
                                holder.amountEdit.setText("");
                            } else {
                                // Reformats to two decimals only when focus leaves a row other
                                // than the last one touched; for example, 12.5 becomes 12.50.
                                if (focusedPosition != position) {
                                    try {
                                        holder.amountEdit.setText(String.format("%.2f", elements.get(position).getAmount()));
                                    } catch (Exception e) {
                                        Logger2.d(e.toString());
                                    }
                                }
                            }
                        }
                    }
                });
            }
            holder.amountEdit.clearFocus();
        }
        return itemView;
    }

    /**
     * The message of the first sale rule that inputAmount breaks for item, or null when it breaks
     * none or is 0. A leftover balance that is positive but below minHold is rejected; selling
     * everything is allowed.
     */
    private static String saleError(GroupTradeInfo.TradeMapBean.TradeElement item, double inputAmount) {
        String error = null;
        // With max 100, min 10, minHold 5 and a daily limit of 200, input 97 leaves 3 and fails
        // the minimum-hold rule, while input 100 leaves 0 and passes.
        double maxAmount = item.getMax();
        double minAmount = item.getMin();
        double minHold = item.getMinHold();
        double dailyLimit = item.getDailyLimit();
        if (0 != inputAmount) {
            // Checks run in order and only the first failing rule is shown.
            if (inputAmount > maxAmount) {
                //超过最大份额
                error = String.format(ResourceHelper.getString(R.string.sale_over_max), maxAmount);
            } else if (inputAmount > dailyLimit){
                // 超过当日限额
                error = String.format(ResourceHelper.getString(R.string.sale_over_max), dailyLimit);
            }else if (inputAmount < minAmount) {
                //小于最小卖出份额
                error = String.format(ResourceHelper.getString(R.string.sale_below_min), minAmount);
            } else if (maxAmount - inputAmount > 0 && maxAmount - inputAmount < minHold) {
                //剩余份额小于最小持有额
                error = ResourceHelper.getString(R.string.sale_below_min_hold);
            }
        }
        return error;
    }

    /**
     * Adds every row's amount, including the header placeholder; callers treat a positive total as
     * something being selected.
     */
    public final double sumAmounts() {
        double sumAmount = 0;
        for (int i = 0; i < elements.size(); i++) {
            sumAmount += elements.get(i).getAmount();
        }
        return sumAmount;
    }

    /**
     * Watches one row's field, with the position fixed when getView builds the row.
     */
    final class AmountWatcher implements TextWatcher {
        //金额输入监听
        int position;
        TextView alertView;
        TextView percentView;
        LastInputEditText amountEdit;

        public AmountWatcher(int position, TextView percentView, LastInputEditText amountEdit, TextView alertView) {
            this.position = position;
            this.alertView = alertView;
            this.percentView = percentView;
            this.amountEdit = amountEdit;
        }
        @Override
        public final void afterTextChanged(Editable s) {
            String newStr = s.toString();
            GroupTradeInfo.TradeMapBean.TradeElement item = elements.get(position);

            if (!FundStringUtil.isEmpty(newStr)) {
                // 限制输入的小数位数
                ViewUtils.limitDecimalInput(s, amountEdit);

                try {
                    // Text that does not parse, such as a lone ".", throws and is ignored, which
                    // leaves the previous amount and percent.
                    double newAmount = Double.parseDouble(newStr);
                    item.setAmount(newAmount);
                    // Percent is the amount over the row's original maximum, capped at 1: max 200
                    // and input 50 give 0.25, and input 250 gives 1.0 while saleError still
                    // rejects it.
                    double percent = item.getAmount() / originalElements.get(position).getMax();
                    if(percent > 1) {
                        item.setPercent(1.0);
                    } else {
                        item.setPercent(percent);
                    }
                } catch (Exception ignore) {
                }
            } else {
                item.setAmount(0.0);
                item.setPercent(0.0);
            }
            percentView.setText(String.format("%.2f", (item.getPercent()*100)) + "%");

            //错误提示
            String error = saleError(item, item.getAmount());

            //设置错误提示
            if (!FundStringUtil.isEmpty(error) && alertEnabled) {
                // A failing row flags itself; with a listener set, it falls through to report
                // false.
                errorFlags.set(position, true);
                alertView.setText(error);
                alertView.setVisibility(View.VISIBLE);
                if (listener == null) {
                    return;
                }
            } else {
                alertView.setVisibility(View.INVISIBLE);
                errorFlags.set(position, false);
                // True is reported only when something is selected and no row, this one or
                // another, is flagged; a zero total falls through to report false.
                if (listener != null && sumAmounts() > 0) {
                    boolean hasError = false;
                    for (boolean b : errorFlags) {
                        if (b) {
                            hasError = true;
                            break;
                        }
                    }
                    listener.onAllSelectedChanged(!hasError);
                    return;
                }
            }

            if (listener != null) {
                listener.onAllSelectedChanged(false);
            }
        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    final class ItemTouchListener implements View.OnTouchListener {
        private int position;

        public ItemTouchListener(int position) {
            this.position = position;
        }

        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            // Records the row when the finger lifts; returning false lets the field still handle
            // the touch for focus and caret.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                focusedPosition = position;
                lastFocusedPosition = focusedPosition;
            }
            return false;
        }
    }

    /**
     * Called after each edit and after selectAll with whether the selection may proceed; true
     * needs a positive total and no flagged row.
     */
    interface AllocationListener {
        void onAllSelectedChanged(boolean isAllSeleted);

    }

    public final class ViewHolder {
        public TextView nameView, percentView, allInView, alertView;
        public LastInputEditText amountEdit;
        public View itemView;

        /**
         * The row layout must hold these ids, with et_amount being a LastInputEditText, or the
         * cast fails.
         */
        public ViewHolder(View view) {
            itemView = view;
            nameView = (TextView) view.findViewById(R.id.tv_fd_name);
            amountEdit = (LastInputEditText)view.findViewById(R.id.et_amount);
            FontUtils.setMediumFontEditText(view.getContext(), amountEdit);
            percentView = (TextView)view.findViewById(R.id.tv_percent);
            allInView = (TextView) view.findViewById(R.id.tv_all_in);
            alertView = (TextView) view.findViewById(R.id.tv_alert);
            amountEdit.setHintTextColor(ResourceHelper.getColor(R.color.text_level4_color));
        }

    }
}
