/*
 * Shows the quick-pay channels for one bank card (page 134), each with an open button. The
 * constructor inflates the view and takes the card from key_data. It then requests
 * /user-bankcard/show with that card's id, running on the IO scheduler and delivering on the main
 * thread, and attaches PayChannelAdapter. When the reply's bankcard object holds a non-empty
 * pay_capital_modes list, the adapter's channels are replaced and redrawn. Tapping open routes to
 * page 135 with the card and the chosen channel.
 */
package com.sollenex.fund.account.bankcard;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sollenex.fund.account.R;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.api.AppConfApi;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.bankcard.BankListRsp;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.WrapContentListView;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@DJRouteNode(path = "/quick/pay",
        desc = "快捷支付说明页",
        pageId = 134)
public class QuickPayPage extends FunctionPage {

    View pageView;

    WrapContentListView channelList;

    BankListRsp.BankInfo bankInfo;
    PayChannelAdapter channelAdapter;

    public QuickPayPage(WindowController wc, Bundle data) {
        super(wc, data);
        pageView = ViewInflater.inflate(R.layout.page_quick_pay, null);
        channelList = (WrapContentListView) pageView.findViewById(R.id.lv_channel);
        bankInfo = data.getParcelable("key_data");

        ApiSubscriber<JsonObject> subscriber = new ApiSubscriber<JsonObject>() {
            @Override
            public void onNext(JsonObject jsonObject) {
                // The local bankInfo parsed here shadows the field. The page's own bankInfo from
                // key_data is left unchanged, and that is what the open button passes on.
                JsonObject bankObj = jsonObject.getAsJsonObject("bankcard");
                Gson gson = new Gson();
                BankListRsp.BankInfo bankInfo = gson.fromJson(bankObj, BankListRsp.BankInfo.class);
                List<BankListRsp.BankInfo.PayCapitalMode> list = bankInfo.pay_capital_modes;
                // A null or empty channel list keeps the current rows, which start out empty.
                if (list != null && list.size() > 0) {
                    // Removing the list's own contents clears it, so the new channels replace the
                    // old ones instead of being appended.
                    channelAdapter.channels.removeAll(channelAdapter.channels);
                    channelAdapter.channels.addAll(list);
                    channelAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onHttpError(VolleyError e) {
                // Only HTTP errors get a toast; response errors fall through to ApiSubscriber's
                // default handling.
                Toast.makeText(windowController.getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
            }
        };
        addSubscriber(subscriber);
        AppConfApi appConfApi = FundCore.getInstance().getAppConfApi();
        String cardId = bankInfo.id;
        // The request carries one query parameter, card_id, taken from the card passed in
        // key_data.
        BasicNameValuePair[] params = {new BasicNameValuePair("card_id", cardId)};
        // The request runs and unsubscribes on the IO scheduler, and results are observed on the
        // main thread, because onNext touches the adapter.
        appConfApi.client.get("/user-bankcard/show", params, new ObjectParser(JsonObject.class)).subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);

        channelAdapter = new PayChannelAdapter();
        channelList.setAdapter(channelAdapter);
    }

    @Override
    public int getPageId() {
        return 134;
    }

    @Override
    public View createView() {
        return pageView;
    }

    @Override
    public Titlebar.TitlebarConfig createTitlebar() {
        return Titlebar.createConfig(ResourceHelper.getString(R.string.bank_card_quick_pay));
    }

    /**
     * Caches a row's subviews in the convertView tag, so recycled rows skip findViewById.
     */
    static final class ViewHolder {
        public TextView channelName;
        public TextView limitText;
        public View divider;
        public Button openButton;
        public ImageView icon;
    }

    final class PayChannelAdapter extends BaseAdapter {

        /**
         * Starts empty and is filled only by the show-request callback.
         */
        List<BankListRsp.BankInfo.PayCapitalMode> channels = new ArrayList<>();

        @Override
        public int getCount() {
            return channels.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final BankListRsp.BankInfo.PayCapitalMode channel = channels.get(position);
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = ViewInflater.inflate(R.layout.pay_channel_item, parent, false);
                holder = new ViewHolder();
                holder.divider = convertView.findViewById(R.id.v_divider);
                holder.icon = (ImageView) convertView.findViewById(R.id.pay_channel_icon);
                holder.channelName = (TextView) convertView.findViewById(R.id.tv_channel_name);
                holder.limitText = (TextView) convertView.findViewById(R.id.tv_limit);
                holder.openButton = (Button) convertView.findViewById(R.id.btn_open);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The icon is set by parsing channel.icon as a URI, and only when that string is
            // non-empty.
            if (channel != null && !FundStringUtil.isEmpty(channel.icon)) {
                Uri uri = Uri.parse(channel.icon);
                holder.icon.setImageURI(uri);
            }
            holder.channelName.setText(channel.capital_mode_name);
            holder.limitText.setText(channel.comment);

            // An opened channel gets a disabled button; otherwise the button is enabled so the
            // user can start opening it.
            if (channel.if_open) {
                holder.openButton.setEnabled(false);
                holder.openButton.setText("已开通");
            } else {
                holder.openButton.setEnabled(true);
                holder.openButton.setText("开通");
            }

            // A new listener is set on every bind so that it captures this position's channel; a
            // recycled row therefore never keeps a previous row's channel.
            holder.openButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle data = new Bundle();
                    data.putParcelable("key_data", bankInfo);
                    data.putParcelable("key_select_channel", channel);
                    UrlRouter.getInstance().openPageId(windowController, 135, data);
                }
            });

            // The last row hides its divider but keeps its space; for example, with 3 channels,
            // position 2 is INVISIBLE and positions 0 and 1 are VISIBLE.
            if (position == channels.size() - 1) {
                holder.divider.setVisibility(View.INVISIBLE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }

            return convertView;
        }
    }
}
