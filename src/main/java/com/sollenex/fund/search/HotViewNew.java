/*
 * Builds the search landing content as a vertical stack: a titled two-column grid of hot searches
 * on top, and the saved search history list below it. `refresh` drives both sections. It reloads
 * history from `UserPrefs`, asks the store API for each history code's store status before handing
 * the list to the history adapter, and then fills the grid. The grid is filled from the cached
 * `hotItems` when present; otherwise one `/search/hot` request is made, guarded by `subscription`.
 * Grid and history taps go to the `HotItemListener`. History rows can also add or cancel a store
 * entry, updating the row in place, and the title's delete button clears history after a
 * confirmation dialog.
 */
package com.sollenex.fund.search;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.analytics.AnalyticsHelper;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundutils.FundUiUtils;
import com.sollenex.fund.commonlib.fundwindow.FundWindowManager;
import com.sollenex.fund.commonlib.manager.AccountManager;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.trade.SearchItemRsp;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.api.SearchApi;
import com.sollenex.fund.commonlib.prefs.UserPrefs;
import com.sollenex.fund.djbasiclib.parser.PagedGroupParser;
import com.sollenex.fund.djbasiclib.model.PagedGroup;
import com.sollenex.fund.djbasiclib.model.RequestResult;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HotViewNew extends LinearLayout {

    /**
     * May be null; every click path checks it before forwarding.
     */
    HotItemListener listener;
    Paint paint;

    LinearLayout contentLayout;

    private GridView gridView;

    /**
     * Starts empty so a grid tap before any data loads reads from an empty group. `setItems`
     * replaces it with the same object the adapter holds, so tap positions match the cells shown.
     */
    private PagedGroup<SearchItemRsp> gridItems = new PagedGroup<>();
    private HotGridAdapter gridAdapter;
    

    int spacing20 = ResourceHelper.getDimensionPixelSize(R.dimen.common_20dp);
    int spacing10 = ResourceHelper.getDimensionPixelSize(R.dimen.common_10dp);
    int spacing6 = ResourceHelper.getDimensionPixelSize(R.dimen.common_6dp);
    int textSize14 = ResourceHelper.getDimensionPixelSize(R.dimen.common_fontsize_14);
    int marginCommon = ResourceHelper.getDimensionPixelSize(R.dimen.common_margin);

    int spacing8 = ResourceHelper.getDimensionPixelSize(R.dimen.common_8dp);
    int textSizeSmall = ResourceHelper.getDimensionPixelSize(R.dimen.common_fontsize_14);
    int spacing3 = ResourceHelper.getDimensionPixelSize(R.dimen.common_3dp);

    boolean firstDraw = true;

    /**
     * Assigned later in the constructor than the delete-button listener that uses it; that
     * listener only runs on a tap, by which time the field is set.
     */
    SearchResultAdapter historyAdapter;
    /**
     * Cache of the first hot-search response; once it holds items, `refresh` reuses it and sends
     * no request.
     */
    PagedGroup<SearchItemRsp> hotItems;


    /**
     * Hidden whenever stored history is empty, so only the hot grid shows.
     */
    LinearLayout historyLayout;


    public HotViewNew(Context context, HotItemListener listener) {
        super(context);
        this.listener = listener;
        setOrientation(LinearLayout.VERTICAL);
        paint = new Paint();
        paint.setTextSize(textSize14);

        historyLayout = new LinearLayout(getContext());

        LinearLayout.LayoutParams historyLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        historyLayoutParams.topMargin = (int) FundUiUtils.getFontSizeScale(8);
        historyLayout.setLayoutParams(historyLayoutParams);

        historyLayout.setBackgroundColor(ResourceHelper.getColor(R.color.background_white));
        historyLayout.setOrientation(LinearLayout.VERTICAL);

        contentLayout = new LinearLayout(getContext());
        contentLayout.setBackgroundColor(ResourceHelper.getColor(R.color.background_white));
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        {
            TextView title = new TextView(getContext());
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimensionPixelSize(R.dimen.common_fontsize_14));
            title.setTextColor(ResourceHelper.getColor(R.color.text_level1_color));
            title.setPadding(ResourceHelper.getDimensionPixelSize(R.dimen.activity_horizontal_margin), marginCommon, 0, marginCommon);
            title.setText("大家都在搜");
            contentLayout.addView(title);
        }
        {
            View view = ViewInflater.inflate(R.layout.dj_search_grid, null);
            gridView = (GridView) view.findViewById(R.id.gridview);
            gridAdapter = new HotGridAdapter();
            gridView.setAdapter(gridAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Padding cells added by `setItems` are fresh `SearchItemRsp` objects, and the
                    // `scode` check skips any item without a code.
                    SearchItemRsp item = gridItems.get(position);
                    if (HotViewNew.this.listener != null && item != null && !FundStringUtil.isEmpty(item.scode)) {
                        HotViewNew.this.listener.onGridClick(item);
                    }
                }
            });
            contentLayout.addView(view);
        }
        // `contentLayout` is added before `historyLayout`, which places the hot grid above the
        // history.
        addView(contentLayout);
        {
            // Title row with the delete button; the history list is added to the same layout after
            // it.
            View title = ViewInflater.inflate(R.layout.history_item_title, historyLayout);

            title.findViewById(R.id.delete).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The dialog is built on the window manager's current activity.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(FundWindowManager.getInstance().currentActivity);
                    alertDialogBuilder.setMessage("确认删除全部历史记录？");
                    alertDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    alertDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // After passing null, history is read back rather than assumed empty,
                            // so the section hides only when storage reports no entries.
                            UserPrefs.getInstance().addSearchHistory(null);
                            List<SearchItemRsp> data = UserPrefs.getInstance().getSearchHistory();
                            if (data != null && data.size() > 0) {
                                historyAdapter.setItems(data);
                                historyLayout.setVisibility(VISIBLE);
                            } else {
                                historyLayout.setVisibility(GONE);
                            }
                            dialog.dismiss();
                        }
                    });
                    alertDialogBuilder.show();
                }
            });
        }

        View dj_search_history_list = ViewInflater.inflate(R.layout.dj_search_history_list, null);

        ListView list = (ListView) dj_search_history_list.findViewById(R.id.lv_history);
        historyAdapter =  new SearchResultAdapter();
        list.setAdapter(historyAdapter);

        historyLayout.addView(dj_search_history_list);

        // A history tap is recorded again in `UserPrefs` before being forwarded, and only when the
        // item has a code.
        historyAdapter.itemListener = new SearchResultAdapter.ResultItemListener() {
            @Override
            public void onItemClick(SearchItemRsp item) {
                if (HotViewNew.this.listener != null && item != null && !FundStringUtil.isEmpty(item.scode)) {
                    UserPrefs.getInstance().addSearchHistory(item);
                    HotViewNew.this.listener.onHistoryClick(item);
                }
            }

            @Override
            public void onLikeClick(SearchItemRsp item, boolean isLike) {
                // The tracking event fires only when adding a store entry, not when cancelling
                // one.
                if (!isLike) {
                    EventTracker.getInstance().track(new DJEvent(10700, 11));
                }
                AnalyticsHelper.getInstance();
                AnalyticsHelper.getContext();
                final String likeSuccToast = ResourceHelper.getString(R.string.dj_like_succ_toast);
                AnalyticsHelper.getInstance();
                AnalyticsHelper.getContext();
                final String cancelLikeSuccToast = ResourceHelper.getString(R.string.dj_cancel_like_succ_toast);
                // `isLike` false adds the entry and `isLike` true cancels it. A successful add
                // sets `storeStatus` to 0 and a successful cancel sets it to 1; either then
                // redraws the list and shows a toast. A failed result changes nothing.
                if (!isLike) {
                    FundCore.getInstance().getStoreApi().addStore(item.scode, AccountManager.getInstance().getAccessToken(),
                            new ApiSubscriber<RequestResult>(){
                        @Override
                        public void onNext(RequestResult result) {
                            if (result.isSuccess()) {
                                item.storeStatus = 0;
                                historyAdapter.notifyDataSetChanged();
                                Toast.makeText(getContext(), likeSuccToast, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    FundCore.getInstance().getStoreApi().cancelStoreResult(item.scode, AccountManager.getInstance().getAccessToken(),
                            new ApiSubscriber<RequestResult>() {
                                @Override
                                public void onNext(RequestResult result) {
                                    if (result.isSuccess()) {
                                        item.storeStatus = 1;
                                        historyAdapter.notifyDataSetChanged();
                                        Toast.makeText(getContext(), cancelLikeSuccToast, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }
            }

        };
        addView(historyLayout);
    }

    /**
     * Pads the group passed in, so padding the cached `hotItems` is permanent. For example, 5
     * items become 6 on the first call, and later calls see an even size and add nothing more.
     */
    private void setItems(PagedGroup<SearchItemRsp> items) {
        // the grid shows two columns, so pad odd counts with an empty cell
        if (items.size() % 2 != 0) {
            items.add(new SearchItemRsp());
        }

        gridItems = items;
        gridAdapter.items = items;
        gridAdapter.notifyDataSetChanged();
    }

    /**
     * History is handled first and then hot items; the two requests are independent, and either
     * may finish first.
     */
    final void refresh() {
        List<SearchItemRsp> list = UserPrefs.getInstance().getSearchHistory();
        if (list != null && list.size() > 0) {
            historyLayout.setVisibility(VISIBLE);
            // Joins codes with commas and no trailing comma; for example, codes "001" and "002"
            // give "001,002".
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                SearchItemRsp item = list.get(i);
                if (i < list.size() - 1) {
                    sb.append(item.scode + ",");
                } else {
                    sb.append(item.scode);
                }
            }
            ApiSubscriber<JsonObject> apiRequestSubscriber = new ApiSubscriber<JsonObject>() {
                @Override
                public void onNext(JsonObject obj) {
                    // Only codes present in the response get a new status; other items keep their
                    // previous value. The adapter receives the reloaded list only inside this
                    // callback.
                    for (SearchItemRsp item : list) {
                        String code = item.scode;
                        if (obj.has(code)) {
                            int status = obj.get(code).getAsInt();
                            item.storeStatus = status;
                        }
                    }
                    historyAdapter.setItems(list);
                }
            };
            FundCore.getInstance().getStoreApi().getStoreStatus(sb.toString(), AccountManager.getInstance().getAccessToken(), apiRequestSubscriber);
        } else {
            historyLayout.setVisibility(GONE);
        }

        // A cached non-empty result is shown without touching the network.
        if (hotItems != null && hotItems.size() > 0) {
            setItems(hotItems);
            return;
        }
        
        // `subscription` is set before the first request and never cleared in this class, so at
        // most one hot-search request is issued per view.
        if (subscription != null) {
            return;
        }

        final ApiSubscriber<PagedGroup<SearchItemRsp>> hotItemsSubscriber = new ApiSubscriber<PagedGroup<SearchItemRsp>>() {
            @Override
            public void onNext(PagedGroup<SearchItemRsp> data) {
                // Keeps only the first response, so the cache is never overwritten.
                if (hotItems == null) {
                    hotItems = data;
                    setItems(data);
                }
            }
        };
        // Stored before subscribing, so a `refresh` call made while the request is in flight
        // returns at the guard above.
        subscription = hotItemsSubscriber;
        // The request runs on the IO scheduler and delivers on the main thread, so `onNext` can
        // update the grid directly. The response's "items" array is parsed as a list of
        // `SearchItemRsp`.
        SearchApi searchApi = FundCore.getInstance().getSearchApi();
        (searchApi.client.get("/search/hot", null, new PagedGroupParser(
                "items", new com.google.gson.reflect.TypeToken<java.util.List<SearchItemRsp>>() {}.getType())).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()))
                .subscribe(subscription);
    }

    private Subscriber subscription;

    /**
     * Clears `firstDraw` after the first child dispatch; later draws leave it false.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (firstDraw) {
            firstDraw = false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * `onGridClick` handles hot-grid taps. `onHistoryClick` handles history taps, after the item
     * has been saved back into history.
     */
    public interface HotItemListener {
        public void onGridClick(SearchItemRsp item);

        public void onHistoryClick(SearchItemRsp item);
    }

}
