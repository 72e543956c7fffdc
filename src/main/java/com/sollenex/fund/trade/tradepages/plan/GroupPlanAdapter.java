/*
 * Backs a ListView of group-plan fund rows, each showing a name, a percent share, an amount field
 * and an alert label. setElementsWithTotal loads elements, records the total, snapshots percents
 * and seeds per-row edit states and done flags. getView builds each row and attaches a
 * DecimalWatcher, and touching a field marks it focused and adds an AmountWatcher. When type is
 * "2", typed amounts update the element, the running total and every percent, and refreshAmounts
 * rewrites the visible rows. updateAlert validates amounts through checkLimit and sets doneFlags,
 * which notifyCompletion reduces into one completion signal for the listener.
 */
package com.sollenex.fund.trade.tradepages.plan;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sollenex.android.foundation.c.Logger2;
import com.rensara.framework.logging.LogManager;
import com.sollenex.android.common.utils.MathUtils;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundutils.FundUiUtils;
import com.sollenex.fund.commonlib.model.PayChannel;
import com.sollenex.fund.commonlib.model.trade.GroupTradeInfo;
import com.sollenex.fund.commonlib.ui.widget.LastInputEditText;
import com.sollenex.fund.djbasiclib.utils.FontUtils;
import com.sollenex.fund.trade.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class GroupPlanAdapter extends BaseAdapter {
    /**
     * Receives total and completion updates. It may be null, because every call site checks it
     * first.
     */
    Listener listener;
    List<GroupTradeInfo.TradeMapBean.TradeElement> elements = new ArrayList<>();
    /**
     * Read only by checkLimit in buy mode, to choose which over-balance message to show.
     */
    String payChannel;
    /**
     * Snapshot of each element's percent, taken when elements are initialised. commitPercents
     * writes it back.
     */
    private List<Double> percents = new ArrayList<>();
    /**
     * Stays -1 until elements are set. getView fills amounts only when it is at least 0, and
     * AmountWatcher moves it by the change in one row's amount.
     */
    private double totalAmount = -1;
    /**
     * Selects the buy or sell rules in checkLimit, the hint text, and whether the all-in button is
     * hidden.
     */
    boolean buyMode = false;
    /**
     * -1 means no row is focused. It is set by a touch or by focus gain, and the watchers ignore
     * edits from other rows while a row holds focus.
     */
    int focusedPosition = -1;
    /**
     * When false, updateAlert hides every alert and marks rows done, so completion no longer
     * depends on the limits.
     */
    boolean alertsEnabled = true;
    /**
     * Keyed by list position, so it stays valid only while the element order is unchanged.
     */
    private HashMap<Integer, EditState> itemStates = new HashMap<>();
    /**
     * Captured from the parent in getView. refreshAmounts dereferences it, so a row must have been
     * built before commitPercents or an amount edit runs.
     */
    private ListView listView;
    /**
     * Only the value "2" makes isSellMode true.
     */
    private final String type;

    /**
     * FOLLOWING rows show an amount derived from the plan, EDITED rows were typed into, UNEDITED
     * rows are blank or zero, and UNABLE rows cannot be traded.
     */
    enum EditState {
        FOLLOWING, EDITED, UNEDITED, UNABLE
    }

    /**
     * Number of suspended rows counted at init. commitPercents skips that many rows at the end of
     * the list.
     */
    private int unableCount;
    /**
     * One flag per element, true when that row has no pending alert. It is allocated only by an
     * init load, so updateAlert needs such a load to have happened first.
     */
    private boolean[] doneFlags;

    public GroupPlanAdapter(boolean buyMode, String type) {
        this.buyMode = buyMode;
        this.type = type;
    }

    /**
     * Status "1" rows become UNEDITED when their percent is zero and FOLLOWING otherwise, and
     * every other status becomes UNABLE. The init path of setElementsWithTotal instead marks only
     * status "2" rows as UNABLE.
     */
    public final void initStates() {
        focusedPosition = -1;
        for (int i = 0; i < elements.size(); i++) {
            if (elements.get(i).getStatus() != null && elements.get(i).getStatus().equalsIgnoreCase("1")) {
                if (elements.get(i).getPercent() == 0) {
                    itemStates.put(i, EditState.UNEDITED);
                } else {
                    itemStates.put(i, EditState.FOLLOWING);
                }
            } else {
                itemStates.put(i, EditState.UNABLE);
            }
        }
    }

    /**
     * Re-runs updateAlert for rows on screen. The child index is position minus first visible plus
     * one, so with first visible 3, position 5 maps to child 3. Off-screen rows return null and
     * are skipped.
     */
    private void refreshRows() {
        for (int i = 0; i < elements.size(); i++) {
            if (listView != null) {
                int index = i - listView.getFirstVisiblePosition() + 1;
                View view = listView.getChildAt(index);
                if (view != null) {
                    ViewHolder holder = (ViewHolder) view.getTag();
                    updateAlert(holder.alertView, i, holder.amountEdit);
                }
            }
        }
    }

    public final void disableAlerts() {
        alertsEnabled = false;
        refreshRows();
    }

    public final void enableAlerts() {
        alertsEnabled = true;
        refreshRows();
    }

    /**
     * Delegates as a full init with a total of zero.
     */
    public final void setElements(List<GroupTradeInfo.TradeMapBean.TradeElement> newElements) {
        setElementsWithTotal(newElements, true, 0);
    }

    /**
     * A null or empty list is ignored and the old state is kept. With init false, only the
     * elements and the total are replaced, while percents, flags and states from the last init
     * stay indexed by position.
     */
    public final void setElementsWithTotal(List<GroupTradeInfo.TradeMapBean.TradeElement> newElements, boolean init, double amount) {
        if (newElements == null || newElements.size() == 0) {
            return;
        }
        totalAmount = amount;
        elements.clear();
        elements.addAll(newElements);

        if (init) {
            percents.clear();
            doneFlags = new boolean[elements.size()];
            unableCount = 0;

            for (int i = 0; i < elements.size(); i++) {
                GroupTradeInfo.TradeMapBean.TradeElement element = elements.get(i);
                percents.add(element.getPercent());
                // Every flag starts true, so the list counts as complete until an alert appears.
                doneFlags[i] = true;

                if (elements.get(i).getStatus() != null && isSuspended(elements.get(i))) {
                    unableCount++;
                    itemStates.put(i, EditState.UNABLE);
                } else {
                    itemStates.put(i, EditState.FOLLOWING);
                }
            }
        }
        notifyDataSetChanged();
    }

    public final boolean isSellMode() {
        if (FundStringUtil.isEmpty(type)) return false;
        return type.equals("2");
    }

    /**
     * Copies the snapshot percents back and derives each amount from totalAmount. It then rebuilds
     * states and rewrites visible rows. With 5 rows and 1 suspended, indexes 0 to 3 are updated.
     */
    public final void commitPercents() {
        for (int i = 0; i < percents.size() - unableCount; i++) {
            elements.get(i).setPercent(percents.get(i));
            elements.get(i).setAmount(MathUtils.calculateAmount(totalAmount, elements.get(i).getPercent()));
        }
        initStates();
        refreshAmounts(elements);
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
    public final View getView(final int position, View view, ViewGroup parent) {
        // The parent must be a ListView, or this cast throws.
        listView = (ListView) parent;
        // Each call inflates a fresh row and builds a holder tagged with this position, so the
        // convert view is not reused.
        View convertView = ViewInflater.inflate(R.layout.group_buy_item, null);
        convertView.setTag(new ViewHolder(convertView, position));
        final GroupTradeInfo.TradeMapBean.TradeElement element = elements.get(position);
        final ViewHolder holder = (ViewHolder) convertView.getTag();

        if (position == holder.position) {
            // A row is editable only when its status is "1" and its state is not UNABLE.
            boolean isEnabled = elements.get(position).getStatus() != null && elements.get(position).getStatus().equalsIgnoreCase("1");
            isEnabled = isEnabled && itemStates.get(position) != EditState.UNABLE;
            if (isEnabled) {
                holder.nameView.setText(element.getFdName());
                // Percent is stored as a fraction, so 0.125 shows as "12.50%".
                String percent = String.format("%.2f", element.getPercent() * 100) + "%";
                holder.percentView.setText(percent);
                holder.allInView.setVisibility(buyMode ? View.GONE : View.VISIBLE);

                holder.allInView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Fills the field with getMax. This fires the attached watchers just as
                        // typing would.
                        holder.amountEdit.setText(String.valueOf(element.getMax()));
                    }
                });

                // Clears watchers left on the field before new ones are added, so listeners do not
                // stack up.
                holder.amountEdit.clearWatchers();
                holder.amountEdit.clearFocus();
                final LastInputEditText amountView = holder.amountEdit;

                if (buyMode) {
                    if (isSellMode()) {
                        String s = String.format("%.2f", elements.get(position).getMin());
                        amountView.setHint("最低" + s + "元");
                    } else {
                        amountView.setHint("0.00");
                    }
                } else {
                    double max = elements.get(position).getMax();
                    if (Double.isNaN(max)) {
                        amountView.setHint(String.format("最多卖出%.2f份", elements.get(position).getMax()));
                    } else {
                        amountView.setHint(FundStringUtil.formatTwoDecimal(max));
                    }
                }
            } else {
                holder.nameView.setText(element.getFdName());
                holder.nameView.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
                holder.percentView.setText("--");
                holder.allInView.setVisibility(View.GONE);
                holder.amountEdit.clearWatchers();
                holder.amountEdit.clearFocus();
                holder.amountEdit.setEnabled(false);
                holder.amountEdit.setText(ResourceHelper.getString(R.string.plan_cannot_buy));
                holder.amountEdit.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
            }

            // Attached to disabled rows too, so touching them still updates focus and states.
            holder.amountEdit.setOnTouchListener(new FocusTouchListener(holder, position));

            // Outside type "2" the field is disabled and greyed, so only that plan type accepts
            // typed amounts.
            if (!isSellMode()) {
                holder.amountEdit.setEnabled(false);
                holder.amountEdit.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
            }
            //监听输入范围
            holder.amountEdit.addTextChangedListener(new DecimalWatcher(position, holder.alertView, holder.amountEdit));
            // On focus gain, records this row as focused. On loss, acts only when another row now
            // holds focus: EDITED rows are reformatted from the stored amount, and UNEDITED rows
            // are reset to the hint and revalidated.
            holder.amountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        focusedPosition = position;
                    } else {
                        if (focusedPosition != position && focusedPosition != -1) {
                            if (itemStates.get(position) != null && itemStates.get(position) == EditState.EDITED) {
                                Logger2.log("交易", "失去焦点的holder.pos = " + holder.position + " 内容：" + holder.amountEdit.getText().toString());
                                try {
                                    holder.amountEdit.setText(String.format("%.2f", elements.get(position).getAmount()));
                                } catch (Exception e) {
                                    Logger2.error(e.toString());
                                }
                            } else {
                                //一次也没输入，还原为提示文本
                                if (itemStates.get(position) != null && itemStates.get(position) == EditState.UNEDITED) {
                                    resetHint(holder.amountEdit, position);
                                    updateAlert(holder.alertView, position, holder.amountEdit);
                                }
                            }
                        }
                    }
                }
            });

            // init views
            if (position != focusedPosition) {
                // Amounts are written only when a total is set, except in the untouched start
                // state. For example, with total 0, nothing focused and a FOLLOWING row, the hint
                // is shown instead.
                if (totalAmount >= 0 && !(focusedPosition == -1 && totalAmount == 0 && itemStates.get(position) != EditState.UNABLE)) {

                    // Rows with no state, blank rows and untradable rows get no text and count as
                    // done.
                    if (itemStates.get(position) == null || itemStates.get(position) == EditState.UNEDITED || itemStates.get(position) == EditState.UNABLE) {
                        doneFlags[position] = true;
                    } else {
                        holder.amountEdit.setText(String.format("%.2f", elements.get(position).getAmount()));
                    }
                } else {
                    resetHint(holder.amountEdit, position);
                }
            }
            // Gives focus back to the focused row after it is rebuilt.
            if (position == focusedPosition) {
                holder.amountEdit.requestFocus();
            }
        }
        return convertView;
    }

    /**
     * Validates the element's stored amount, not the field text. An empty field, disabled alerts
     * or a suspended element hide the alert and mark the row done. Every path ends by re-reporting
     * completion.
     */
    private void updateAlert(TextView alertView, int position, EditText editText) {
        GroupTradeInfo.TradeMapBean.TradeElement element = elements.get(position);
        double amount = element.getAmount();
        String alertText = checkLimit(amount, position);
        if (editText.getText() == null || editText.getText().length() == 0) {
            alertView.setVisibility(View.INVISIBLE);
            doneFlags[position] = true;
            notifyCompletion();
            return;
        }
        if (FundStringUtil.isEmpty(alertText) || !alertsEnabled || isSuspended(element)) {
            alertView.setVisibility(View.INVISIBLE);
            doneFlags[position] = true;
        } else {
            alertView.setVisibility(View.VISIBLE);
            alertView.setText(alertText);
            doneFlags[position] = false;
        }
        notifyCompletion();
    }

    /**
     * Status "2" marks a suspended element. A null element or status is not suspended.
     */
    private static boolean isSuspended(GroupTradeInfo.TradeMapBean.TradeElement element) {
        return element != null && element.getStatus() != null && element.getStatus().equalsIgnoreCase("2");
    }

    /**
     * ANDs every flag, so one pending alert makes the result false, and an empty array gives true.
     */
    private void notifyCompletion() {
        if (listener != null) {
            boolean all = true;
            for (boolean b : doneFlags) {
                all &= b;
            }
            listener.onCompleteChanged(all);
        }
    }

    /**
     * In buy mode the text is cleared before the hint is set. In sell mode the existing text stays
     * and only the hint changes.
     */
    private void resetHint(EditText amountEdit, int position) {
        if (buyMode) {
            if (isSellMode()) {
                String s = String.format("%.2f", elements.get(position).getMin());
                amountEdit.setText(null);
                amountEdit.setHint("最低" + s + "元");
            } else {
                amountEdit.setText(null);
                amountEdit.setHint("0.00");
            }
        } else {
            double max = elements.get(position).getMax();
            if (Double.isNaN(max)) {
                amountEdit.setHint(String.format("最多卖出%.2f份", elements.get(position).getMax()));
            } else {
                amountEdit.setHint(FundStringUtil.formatTwoDecimal(max));
            }
        }
    }

    /**
     * Returns an alert message, or null when the amount passes. The daily cap is the smaller of
     * the daily limit and max. Sell checks run in the order max, daily cap, min, minimum hold. In
     * buy mode, with balance 500, daily cap 1000 and v 600, the pay-channel message is chosen.
     * With balance 2000, daily cap 1000 and v 1500, the daily-max message is chosen.
     */
    private String checkLimit(double v, int position) {
        LogManager.debug("groupplan ---> amount = " + v);

        double max = elements.get(position).getMax();
        double min = elements.get(position).getMin();
        double minHold = elements.get(position).getMinHold();
        double dailyMax = Math.min(elements.get(position).getDailyLimit(), max);
        double balance = elements.get(position).getAmount();

        if (!buyMode) {
            if (v > max) {
                return String.format(ResourceHelper.getString(R.string.sale_over_max), FundStringUtil.formatTwoDecimal(max));
            }
            if (v > dailyMax) {
                return String.format(ResourceHelper.getString(R.string.sale_over_max), FundStringUtil.formatTwoDecimal(dailyMax));
            }
            if (v < min) {
                return String.format(ResourceHelper.getString(R.string.sale_below_min), FundStringUtil.formatTwoDecimal(min));
            }
            // Selling less than max must leave at least minHold behind, e.g. max 1000, minHold 100
            // and v 950 leaves 50 and fails; selling all of max is allowed.
            if (max - v < minHold && v < max) {
                return ResourceHelper.getString(R.string.sale_below_min_hold);
            }
        } else {
            if (v > Math.min(balance, dailyMax)) {
                if (balance < dailyMax) {
                    if (PayChannel.isCashChannel(payChannel)) {
                        return ResourceHelper.getString(R.string.buy_over_xjb);
                    } else {
                        return ResourceHelper.getString(R.string.buy_over_bank);
                    }
                }
                return String.format(ResourceHelper.getString(R.string.buy_over_daily_max), FundStringUtil.formatTwoDecimal(dailyMax));
            }
            if (v < min) {
                return String.format(ResourceHelper.getString(R.string.buy_below_min), FundStringUtil.formatTwoDecimal(min));
            }
        }
        return null;
    }

    /**
     * onTotalChanged carries the new running total, and onCompleteChanged carries whether every
     * row is free of alerts.
     */
    interface Listener {
        void onTotalChanged(double total);

        void onCompleteChanged(boolean complete);
    }

    /**
     * Added when a field is touched. It turns typed amounts into new totals and percents, and acts
     * only for type "2".
     */
    final class AmountWatcher implements TextWatcher {
        int position = -1;
        TextView alertView;
        GroupTradeInfo.TradeMapBean.TradeElement element;
        LastInputEditText editText;

        public AmountWatcher(int position, TextView alert, GroupTradeInfo.TradeMapBean.TradeElement element, LastInputEditText amountEdit) {
            this.position = position;
            this.alertView = alert;
            this.element = element;
            this.editText = amountEdit;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // Edits from a row other than the focused one are ignored, for example text set by
                // refreshAmounts.
                if (position != focusedPosition && focusedPosition >= 0) {
                    return;
                }
                if (isSellMode()) {
                    double oldAmount = element.getAmount();
                    double newAmount;
                    // A cleared field counts as zero and marks the row UNEDITED. UNABLE rows keep
                    // their state.
                    if (s == null || s.length() == 0) {
                        newAmount = 0;

                        if (itemStates.get(position) != EditState.UNABLE) {
                            itemStates.put(position, EditState.UNEDITED);
                        }
                    } else {
                        newAmount = Double.valueOf(s.toString());
                        if (itemStates.get(position) != EditState.UNABLE) {
                            itemStates.put(position, EditState.EDITED);
                        }

                    }
                    // An unchanged amount returns early, leaving the total and the percents alone.
                    if (newAmount == element.getAmount()) return;
                    element.setAmount(newAmount);
                    updateAlert(alertView, position, editText);

                    // The total shifts by the difference. For example, total 1000, old 200 and new
                    // 300 give 1100.
                    totalAmount = totalAmount - oldAmount + newAmount;

                    // recompute percents from amounts; the last non-zero item takes the remainder
                    List<GroupTradeInfo.TradeMapBean.TradeElement> newElements = new ArrayList<>(elements);
                    // Finds the last row with a non-zero amount, stopping at index 0. Amounts 100,
                    // 200, 0, 0 give last = 1.
                    int last = newElements.size() - 1;
                    for (int i = newElements.size() - 1; i > 0; i--) {
                        if (newElements.get(i).getAmount() == 0) {
                            last--;
                        } else {
                            break;
                        }
                    }
                    double percentSum = 0;
                    for (GroupTradeInfo.TradeMapBean.TradeElement e : newElements) {
                        // With a zero total no percent is changed, which avoids dividing by zero.
                        if (totalAmount != 0) {
                            // The last non-zero row takes 1 minus the sum of the earlier rounded
                            // percents, so the shares add to 1. For amounts 100 and 200, the first
                            // row gets 0.333333, adding 0.3333 to the sum, and the last row gets
                            // 0.6667. Zero rows after it get 0.
                            if (elements.indexOf(e) == last) {
                                e.setPercent(1 - percentSum);
                                Logger2.log("交易", "最后一项percent：" + e.getPercent());
                            } else {
                                double percent;
                                BigDecimal biPercent, total;
                                String num, den;
                                num = Double.toString(e.getAmount());
                                den = Double.toString(totalAmount);
                                biPercent = new BigDecimal(num);
                                total = new BigDecimal(den);
                                // Building BigDecimal from Double.toString divides the decimal
                                // text as written, to 6 places rounding half up.
                                percent = biPercent.divide(total, 6, BigDecimal.ROUND_HALF_UP).doubleValue();
                                e.setPercent(percent);
                                percentSum += MathUtils.round(e.getPercent(), 4);
                            }
                        }
                    }
                    // The new list holds the same element objects, so the changes made above are
                    // already in the adapter's data.
                    elements = newElements;
                    refreshAmounts(newElements);
                    // The listener is told the new total only while a row is focused.
                    if (listener != null && focusedPosition >= 0) {
                        listener.onTotalChanged(totalAmount);
                    }
                }
            } catch (Exception e) {
                Logger2.error(e.toString());

            }
        }
    }

    /**
     * Re-checks the row's alert on every change and trims input to two decimal places.
     */
    final class DecimalWatcher implements TextWatcher {
        int position = -1;
        TextView alertView;
        LastInputEditText editText;

        public DecimalWatcher(int position, TextView alert, LastInputEditText amountEdit) {
            this.position = position;
            this.alertView = alert;
            this.editText = amountEdit;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // validate alert
            updateAlert(alertView, position, editText);
            // validate DecimalLimit
            String str = s.toString();
            FundUiUtils.formatEditableInput(s, editText);

            // The position is taken from the text before formatting. No dot, or a dot in the first
            // position, skips trimming.
            int index = str.indexOf(".");
            if (index <= 0) {
                return;
            }
            // For "12.345", the dot is at 2, and 6 - 2 - 1 = 3 exceeds 2, so the character at 5 is
            // removed, leaving "12.34". The delete fires this watcher again.
            if (str.length() - index - 1 > 2) {
                try {
                    s.delete(index + 3, index + 4);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Makes the touched row the focused one and starts tracking its typed amount.
     */
    final class FocusTouchListener implements View.OnTouchListener {
        ViewHolder holder;
        private int position = -1;

        public FocusTouchListener(ViewHolder holder, int position) {
            this.position = position;
            this.holder = holder;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Acts on finger up, placing the caret at the end and adding an AmountWatcher.
            // getView's clearWatchers drops these when the row is rebuilt.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                focusedPosition = position;
                Logger2.log("交易", "触摸 焦点位置：" + position);

                holder.amountEdit.setSelection(holder.amountEdit.getText().toString().length());
                holder.amountEdit.addTextChangedListener(new AmountWatcher(position, holder.alertView, elements.get(position), holder.amountEdit));

                // Zero-amount FOLLOWING rows become UNEDITED, so refreshAmounts leaves them blank
                // instead of writing 0.00.
                for (int i = 0; i < elements.size(); i++) {
                    if (elements.get(i).getAmount() == 0 && itemStates.get(i) == EditState.FOLLOWING) {
                        itemStates.put(i, EditState.UNEDITED);
                    }
                }

                // A non-empty field makes the row EDITED, and an empty one makes it UNEDITED. An
                // UNABLE row takes the first branch and keeps its state.
                if (!FundStringUtil.isEmpty(holder.amountEdit.getText()) || itemStates.get(position) == EditState.UNABLE) {
                    if (itemStates.get(position) != EditState.UNABLE) {
                        itemStates.put(position, EditState.EDITED);
                    }
                } else {
                    Logger2.log("交易", "设置为unedited");
                    itemStates.put(position, EditState.UNEDITED);
                }
            }
            // Returning false lets the EditText still handle the touch for focus and the caret.
            return false;
        }
    }

    /**
     * The parameter hides the field of the same name. A visible row gets its amount text only when
     * it is unfocused, the total is non-zero and it is neither UNEDITED nor UNABLE. Every visible
     * row except UNABLE ones also gets its percent.
     */
    private void refreshAmounts(List<GroupTradeInfo.TradeMapBean.TradeElement> elements) {
        for (int i = 0; i < elements.size(); i++) {
            double percent = elements.get(i).getPercent();
            double amount = elements.get(i).getAmount();

            // Uses the same child offset as refreshRows, so off-screen rows give a null view and
            // are only logged.
            int index = i - listView.getFirstVisiblePosition() + 1;
            View view = listView.getChildAt(index);
            ViewHolder holder = view == null ? null : (ViewHolder) view.getTag();

            if (holder == null) {
                Logger2.log("交易", "pos = " + i + " holder为空");
            } else {

                if (i != focusedPosition && totalAmount != 0 && itemStates.get(i) != EditState.UNEDITED && itemStates.get(i) != EditState.UNABLE) {
                    Logger2.log("交易", "设置 " + i + " 处etAmount内容:" + String.format("%.2f", amount));
                    holder.amountEdit.setText(String.format("%.2f", amount));
                }
                if (itemStates.get(i) != EditState.UNABLE) {
                    // Renders a fraction as a percent, so 0.3333 becomes "33.33%".
                    holder.percentView.setText(String.format("%.2f%%", 100 * percent));
                }
            }
        }
    }

    /**
     * Caches a row's views along with the position it was built for.
     */
    public final class ViewHolder {
        public TextView nameView;
        public LastInputEditText amountEdit;
        public TextView percentView;
        public TextView allInView;
        public TextView alertView;
        public View itemView;
        public int position = -1;

        public ViewHolder(View convertView, int pos) {
            this.itemView = convertView;
            this.position = pos;
            nameView = (TextView) convertView.findViewById(R.id.tv_fd_name);
            amountEdit = (LastInputEditText) convertView.findViewById(R.id.et_amount);
            percentView = (TextView) convertView.findViewById(R.id.tv_percent);
            allInView = (TextView) convertView.findViewById(R.id.tv_all_in);
            alertView = (TextView) convertView.findViewById(R.id.tv_alert);
            // The hint colour is set once here, because getView changes only the hint text.
            amountEdit.setHintTextColor(ResourceHelper.getColor(R.color.text_level4_color));

            FontUtils.setMediumFontEditText(convertView.getContext(), amountEdit);
        }
    }

}
