/*
 * Builds the list view used to sort the watchlist and to stop following funds. items backs the
 * adapter and holds the order the parent page saves, and selectedItems holds the checked rows. The
 * select-all checkbox and the row checkboxes update each other: ticking select-all fills or
 * empties the selection, and each row change re-checks whether all rows are selected. Rows move by
 * dragging through an ItemTouchHelper or by a move-to-top button. The cancel-follow button asks
 * for confirmation, sends the selected codes to the server, and on success removes them from items
 * and the cache. setItems fills the view whenever the parent page has data.
 */
package com.sollenex.fund.quoation.selfselect;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.sollenex.android.foundation.c.Logger2;
import com.google.gson.JsonObject;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.manager.AccountManager;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.PortfolioRsp;
import com.sollenex.fund.commonlib.model.SelfSelectFundItem;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.widget.DJTipsView;
import com.sollenex.fund.commonlib.ui.widget.RecyclerViewWithEmpty;
import com.sollenex.fund.djbasiclib.model.PagedGroup;
import com.sollenex.fund.djbasiclib.utils.CacheManager;
import com.sollenex.fund.djbasiclib.utils.ViewUtils;
import com.sollenex.fund.quoation.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SortPortfolioView extends LinearLayout implements View.OnClickListener {
    /**
     * Filled by copying in setItems rather than by replacing the reference, so the parent page's
     * reference to this list stays current.
     */
    PagedGroup<SelfSelectFundItem> items = new PagedGroup<>();
    /**
     * Membership is checked with contains and remove, so it relies on SelfSelectFundItem equality.
     */
    List<SelfSelectFundItem> selectedItems = new ArrayList<>();
    CheckBox selectAllCheck;
    RecyclerViewWithEmpty recyclerView;
    SortSelfSelectAdapter adapter;
    boolean binding = false;
    /**
     * Mirrors the select-all checkbox; the select-all row click flips it.
     */
    boolean allChecked;
    LinearLayout selectAllLayout;
    TextView selectAllText;
    TextView cancelButton;
    final FunctionPage page;
    Activity activity;
    private View emptyView;

    public SortPortfolioView(@NonNull Context context, FunctionPage page) {
        super(context);
        this.page = page;
        activity = (Activity) context;
        ViewInflater.inflate(R.layout.layout_sort_self_select, this);
        selectAllLayout = findViewById(R.id.ll_select_all);
        selectAllText = findViewById(R.id.tv_sel_all);
        selectAllCheck = findViewById(R.id.cb_check_all);
        // The label switches even when the list is empty; the early return only skips selection
        // changes.
        selectAllCheck.setOnCheckedChangeListener((v, isChecked) -> {
            selectAllText.setText(ResourceHelper.getString(isChecked ? R.string.cancel_select_all : R.string.select_all));
            if (items == null || items.size() == 0) {
                return;
            }
            allChecked = isChecked;
            if (allChecked) {
                DJEvent e = new DJEvent(10302, 5);
                EventTracker.getInstance().track(e);
                selectedItems.clear();
                selectedItems.addAll(items);
                // RecyclerView throws if notified while computing layout. This listener can fire
                // from a row checkbox during binding, so the refresh is skipped then, and rows
                // redraw on their next bind.
                if (recyclerView.getScrollState() == recyclerView.SCROLL_STATE_IDLE && !recyclerView.isComputingLayout()) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                // Clears only when every row was selected. This separates the user unticking
                // select-all from a row listener unticking it after one row was deselected.
                // Example: with 5 of 5 selected, unchecking one row leaves 4, and 4 < 5 keeps
                // those 4 selected.
                if (selectedItems.size() >= items.size()) {
                    selectedItems.clear();
                    if (recyclerView.getScrollState() == recyclerView.SCROLL_STATE_IDLE && !recyclerView.isComputingLayout()) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        cancelButton = findViewById(R.id.tv_cancel_follow);
        recyclerView = findViewById(R.id.rv_self_select);
        adapter = new SortSelfSelectAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // dragCallback is built by its field initializer, which runs before this constructor body,
        // so it is non-null here even though it is declared further down.
        itemTouchHelper = new ItemTouchHelper(dragCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        emptyView = this.findViewById(R.id.self_select_empty_has_login);
        TextView msgText = emptyView.findViewById(R.id.tv_empty_msg);
        msgText.setText(ResourceHelper.getString(R.string.no_follow_fund));
        // Weight 1 with wrap-content height lets the empty view take the remaining space of this
        // LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) emptyView.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.weight = 1;
        recyclerView.setEmptyView(emptyView);
        cancelButton.setOnClickListener(this);
        selectAllLayout.setOnClickListener(this);
    }

    private void showSortTips() {
        // No tip is shown for an empty list.
        if (items.size() == 0) {
            return;
        }
        DJTipsView.Builder tipsBuilder = new DJTipsView.Builder(activity);
        tipsBuilder.textPosition = DJTipsView.TextPosition.TEXT_ON_LEFT;
        tipsBuilder.parent = findViewById(R.id.fl_sort_view_container);
        tipsBuilder.direction = DJTipsView.Direction.RIGHT;
        tipsBuilder.text = "长按拖动进行排序";
        tipsBuilder.tipsKey = "key_feature_sort_portfolio";
        // Places the tip about 50dp in from the right edge of the screen. offsetY is 1.5 × 50dp,
        // which is 75dp, both in pixels.
        tipsBuilder.offsetX = (int) (ViewUtils.getScreenWidthSafe(getContext()) - ViewUtils.dpToPx(getContext(), 50.0F));
        tipsBuilder.offsetY = (int) ((ViewUtils.dpToPx(getContext(), 50.0F) * 1.5f));
        DJTipsView tips = tipsBuilder.build();
        tips.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel_follow) {
            // Tracked before the empty-selection check, so a tap with nothing selected is still
            // counted.
            DJEvent e = new DJEvent(10302, 6);
            EventTracker.getInstance().track(e);
            if (selectedItems == null || selectedItems.size() == 0) {
                Toast.makeText(getContext(), "请选择至少一只基金", Toast.LENGTH_SHORT).show();
                return;
            }
            AlertDialog.Builder cancelSelectDialog = new AlertDialog.Builder(getContext());
            // More than one selected fund uses the counted message; exactly one uses the
            // single-fund message.
            if (selectedItems != null && selectedItems.size() > 1) {
                cancelSelectDialog.setMessage(String.format(ResourceHelper.getString(R.string.cancel_follow_x_funds), selectedItems.size()));
            } else {
                cancelSelectDialog.setMessage(ResourceHelper.getString(R.string.cancel_follow_this_fund));
            }
            cancelSelectDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    StringBuffer stringBuffer = new StringBuffer();
                    // Same comma join as the page's finish action. Two selected codes A and B give
                    // "A,B".
                    for (SelfSelectFundItem item : selectedItems) {
                        stringBuffer.append(item.code);
                        if (selectedItems.indexOf(item) < selectedItems.size() - 1) {
                            stringBuffer.append(",");
                        }
                    }
                    String s = stringBuffer.toString();
                    Logger2.info(s);
                    ApiSubscriber<JsonObject> subscriber = new ApiSubscriber<JsonObject>() {
                        @Override
                        public void onNext(JsonObject obj) {
                            try {
                                boolean success = obj.get("success").getAsBoolean();
                                if (success) {
                                    PortfolioRsp portfolioRsp = new PortfolioRsp();
                                    // Removes the funds from the shown list before clearing the
                                    // selection, because this loop reads selectedItems.
                                    for (SelfSelectFundItem item : selectedItems) {
                                        items.remove(item);
                                    }
                                    portfolioRsp.items = items;
                                    selectedItems.clear();
                                    // Caches the remaining list under the per-user key the manage
                                    // page reads, so a later cache load does not bring the removed
                                    // funds back.
                                    CacheManager.getInstance(getContext()).put("selectfund" + String.valueOf(AccountManager.getInstance().getUserId()), portfolioRsp);
                                    adapter.notifyDataSetChanged();
                                    Toast.makeText(getContext(), ResourceHelper.getString(R.string.cancel_follow_succ), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getContext(), ResourceHelper.getString(R.string.cancel_follow_fail), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Logger2.error(e.toString());
                                Toast.makeText(getContext(), ResourceHelper.getString(R.string.cancel_follow_fail), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onRspError(int code, String msg) {
                            super.onRspError(code, msg);
                        }

                        @Override
                        public void onHttpError(VolleyError error) {
                            super.onHttpError(error);
                        }
                    };
                    // Registered with the parent page rather than with this view.
                    page.addSubscriber(subscriber);
                    FundCore.getInstance().getStoreApi().cancelStore(s, String.valueOf(AccountManager.getInstance().getUserId()), subscriber);
                }
            });
            cancelSelectDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            AlertDialog alertDialog = cancelSelectDialog.create();
            alertDialog.show();
        } else if (id == R.id.ll_select_all) {
            if (items == null || items.size() == 0) {
                return;
            }
            // Pushes the flipped state into the checkbox, whose listener does the selecting.
            // CompoundButton calls that listener only when the checked state changes.
            allChecked = !allChecked;
            selectAllCheck.setChecked(allChecked);
        }
    }

    /**
     * Copies into the existing list instead of keeping the argument, then refreshes the rows and
     * shows the sort tip when the list is not empty.
     */
    public final void setItems(PagedGroup<SelfSelectFundItem> items) {
        this.items.clear();
        this.items.addAll(items);
        adapter.notifyDataSetChanged();
        showSortTips();
    }

    public class SortSelfSelectAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            SortSelfSelectHolder holder = (SortSelfSelectHolder) viewHolder;
            binding = true;
            // The item is captured by the listeners below, so they act on this fund even after its
            // position changes.
            SelfSelectFundItem item = items.get(position);
            holder.nameText.setText(item.name);
            holder.codeText.setText(item.code);
            // The last row hides its bottom divider; every other row shows it, because recycled
            // holders may carry either state.
            if (position == items.size()-1) {
                holder.itemView.findViewById(R.id.v_bottom_line).setVisibility(View.GONE);
            } else {
                holder.itemView.findViewById(R.id.v_bottom_line).setVisibility(View.VISIBLE);
            }
            // The listener is replaced before setChecked below. That setChecked therefore runs
            // this listener with the new item, and the contains guard stops a duplicate entry.
            holder.checkBox.setOnCheckedChangeListener((v, isChecked) -> {
                if (isChecked) {
                    DJEvent e = new DJEvent(10302, 2);
                    EventTracker.getInstance().track(e);
                    if (!selectedItems.contains(item)) {
                        selectedItems.add(item);
                    }
                } else {
                    selectedItems.remove(item);
                }
                Logger2.info("自选", "选中：" + selectedItems.size());
                Logger2.info("自选", "所有：" + items.size());
                // Syncs select-all after every row change. Through the select-all listener, this
                // can run during binding.
                if (selectedItems.size() >= items.size()) {
                    selectAllCheck.setChecked(true);
                } else {
                    selectAllCheck.setChecked(false);
                }
            });
            holder.dragImage.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        DJEvent e = new DJEvent(10302, 4);
                        EventTracker.getInstance().track(e);
                    }
                    // Touching the handle starts a drag at once, without a long press. Returning
                    // false leaves the touch event unconsumed.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        itemTouchHelper.startDrag(holder);
                    }
                    return false;
                }
            });
            holder.topImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DJEvent e = new DJEvent(10302, 3);
                    EventTracker.getInstance().track(e);
                    // Removing and reinserting at index 0 moves the fund to the top. A full
                    // refresh follows because every row above it shifts down by one.
                    items.remove(item);
                    items.add(0, item);
                    adapter.notifyDataSetChanged();
                }
            });
            // A fund that is not in the selection is unchecked, which clears state left in a
            // recycled row.
            if (selectedItems != null) {
                holder.checkBox.setChecked(selectedItems.contains(item));
            }
            binding = false;
        }

        @Override
        public int getItemCount() {
            if (items != null) {
                return items.size();
            }
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = ViewInflater.inflate(R.layout.layout_sort_fund_item, parent, false);
            return new SortSelfSelectHolder(inflate);
        }
    }

    public class SortSelfSelectHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView codeText;
        public TextView tagText;
        public ImageView topImage;
        public ImageView dragImage;
        public CheckBox checkBox;
        public View topLine;

        public SortSelfSelectHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_fd_name);
            codeText = itemView.findViewById(R.id.tv_fd_code);
            tagText = itemView.findViewById(R.id.tv_tag);
            topImage = itemView.findViewById(R.id.iv_top);
            dragImage = itemView.findViewById(R.id.iv_drag);
            checkBox = itemView.findViewById(R.id.cb_select);
            topLine = itemView.findViewById(R.id.v_top_line);
        }
    }

    ItemTouchHelper itemTouchHelper;

    public ItemTouchHelper.Callback dragCallback = new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // Vertical drags only; the swipe flags are 0, so rows cannot be swiped away.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            // Each call swaps the dragged row with the target in items to match the animated move.
            // For neighbouring moves, dragging A down two places through [A,B,C] gives [B,A,C],
            // then [B,C,A].
            adapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            Collections.swap(items, viewHolder.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

        }

        @Override
        public boolean isLongPressDragEnabled() {
            // A long press anywhere on a row also starts a drag, not only the handle touch.
            return true;
        }

        @Override
        public boolean canDropOver(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder current, @NonNull RecyclerView.ViewHolder target) {
            // Any row may be a drop target.
            return true;
        }
    };
}
