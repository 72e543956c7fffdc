/*
 * Red-envelope dialog owned by a FunctionPage: it fetches an order's award while a progress dialog
 * shows, then displays the amount and text. The envelope stays closed until tapped. Closing it
 * from the bottom image, or cancelling it, also closes the owning page through the page's window
 * controller.
 */
package com.sollenex.fund.commonlib.ui.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.binaryfork.spanny.Spanny;
import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.ShareTrade;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;
import com.sollenex.fund.djbasiclib.utils.DialogUtils;

import org.apache.http.message.BasicNameValuePair;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class RedEnvelopeDialog extends BaseActivityDialog {

    private TextView contentText;
    private ImageView bottomImage;
    private TextView valueText;
    private ViewGroup openLayout;
    private ImageView closedImage;

    public RedEnvelopeDialog(FunctionPage layer) {
        // The page's window controller supplies the activity this dialog attaches to.
        super(layer.windowController.getActivity(), R.style.NormalDialogTheme);
        page = layer;
        setContentView(R.layout.dialog_redenvelope);
        closedImage = (ImageView) findViewById(R.id.img_red_envelope_closed);
        openLayout = (ViewGroup) findViewById(R.id.vg_red_envelope_open);
        valueText = (TextView) findViewById(R.id.tv_value);
        bottomImage = (ImageView) findViewById(R.id.img_bottom);
        contentText = (TextView) findViewById(R.id.tv_text);
        // Starts closed; tapping the closed image switches to the open view, and nothing switches
        // it back.
        closedImage.setVisibility(View.VISIBLE);
        openLayout.setVisibility(View.GONE);
        closedImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closedImage.setVisibility(View.GONE);
                openLayout.setVisibility(View.VISIBLE);
            }
        });
        bottomImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
                page.windowController.closePage(page);
            }
        });
        // Because the dialog is not cancelable, back and outside taps never reach this listener;
        // it runs only when cancel() is called.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                page.windowController.closePage(page);
            }
        });
        setCancelable(false);
    }

    public final void showTrade(ShareTrade trade) {
        Spanny spannable = new Spanny();
        // AbsoluteSizeSpan(16, true) sets the currency sign to 16 dp; the formatted amount after
        // it keeps the TextView's own size.
        spannable.append("￥", new AbsoluteSizeSpan(16, true));
        spannable.append(FundStringUtil.formatNumber(trade.amount));
        valueText.setText(spannable);
        contentText.setText(trade.text);
        // Shown only once data has arrived; the base show skips it if the activity is finishing.
        this.show();

    }

    /**
     * Fetches the envelope the order earned and shows it, with a progress dialog meanwhile.
     */
    public final void shareTradeFromOrder(String orderId) {
        // progressDialog must be set before subscribing, since TradeSubscriber reads and dismisses
        // it in each callback.
        progressDialog = DialogUtils.createProgressDialog(getContext(), null);
        progressDialog.show();
        TradeSubscriber subscriber = new TradeSubscriber(this);
        page.addSubscription(subscriber);
        // The request runs and unsubscribes on the io scheduler, and results arrive on the main
        // thread so the subscriber can update views.
        FundCore.getInstance().getApiClient()
                .get("/award/trade", new BasicNameValuePair[]{new BasicNameValuePair("order_id", orderId)},
                        new ObjectParser(ShareTrade.class))
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public Dialog progressDialog;
    public FunctionPage page;

}
