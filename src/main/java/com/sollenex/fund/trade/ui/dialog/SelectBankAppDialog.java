/*
 * Shows a cancelable list of bank apps, one row per Scheme, and each row shows the bank name, the
 * last four card digits and a bank icon. Tapping a row's open button passes that row's Scheme to
 * the OnBankAppSelectListener. The dialog does not dismiss itself on selection, so closing it is
 * left to the caller or to the cancel icon. The dialog and its adapter share the same schemes list
 * and listener reference.
 */
package com.sollenex.fund.trade.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.model.Scheme;
import com.sollenex.fund.commonlib.model.trade.BankCardMap;
import com.sollenex.fund.commonlib.ui.widget.dialog.BaseActivityDialog;
import com.sollenex.fund.trade.R;

import java.util.List;

/**
 * 选择银行APP
 *
 */

public final class SelectBankAppDialog extends BaseActivityDialog {

    ImageView cancelView;
    RecyclerView appListView;
    /**
     * May be null. The adapter checks it at click time, and then a tap on open does nothing.
     */
    OnBankAppSelectListener listener;
    LinearLayout rootLayout;
    private final List<Scheme> schemes;

    public SelectBankAppDialog(Activity activity, List<Scheme> schemes, OnBankAppSelectListener listener) {
        super(activity, R.style.NormalDialogTheme);
        this.schemes = schemes;
        this.listener = listener;
        setCancelable(true);
        setContentView(R.layout.dialog_select_bank_app);
        cancelView = (ImageView) findViewById(R.id.image_cancel);
        appListView = (RecyclerView) findViewById(R.id.rv_app);
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        appListView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter gets the same list reference and has no copy of it, so schemes must be
        // non-null and must not change without the adapter being notified.
        appListView.setAdapter(new BankAppAdapter(getContext(), schemes, listener));
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Called with the Scheme of the row whose open button was pressed, while this dialog stays
     * open.
     */
    public interface OnBankAppSelectListener {
        void onBankAppSelected(Scheme scheme);
    }

    /**
     * Binds each position of schemes to an ItemHolder row.
     */
    public static class BankAppAdapter extends RecyclerView.Adapter {

        private final Context context;
        private final List<Scheme> schemes;
        private final OnBankAppSelectListener listener;

        public BankAppAdapter(Context context, List<Scheme> schemes, OnBankAppSelectListener listener) {
            this.schemes = schemes;
            this.context = context;
            this.listener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row uses the same item layout, so viewType is ignored.
            return new ItemHolder(ViewInflater.inflate(R.layout.item_bank_app, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final Scheme scheme = schemes.get(position);
            final ItemHolder itemHolder = (ItemHolder) holder;
            // For example, a bank name "Bank" with last4CardNo "1234" shows as "Bank(1234)".
            itemHolder.nameView.setText(scheme.bankName + "(" + scheme.last4CardNo + ")");
            // The icon is chosen from the scheme's serial through BankCardMap.
            BankCardMap.setBankIcon(scheme.serial, itemHolder.iconView);
            // The click listener is replaced on every bind, so a recycled holder always reports
            // the scheme of its current position. The final local scheme is what the closure
            // captures.
            itemHolder.openButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (listener != null) {
                        listener.onBankAppSelected(scheme);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count comes straight from the shared list, and schemes.get(position) in
            // onBindViewHolder relies on it.
            return schemes.size();
        }

        /**
         * Keeps the three child views that are looked up once per inflated row, so binding does
         * not search the view tree again.
         */
        public static class ItemHolder extends RecyclerView.ViewHolder {

            TextView nameView;
            SimpleDraweeView iconView;
            Button openButton;
            public ItemHolder(View itemView) {
                super(itemView);
                nameView = (TextView) itemView.findViewById(R.id.tv_name);
                iconView = (SimpleDraweeView) itemView.findViewById(R.id.icon);
                openButton = (Button) itemView.findViewById(R.id.btn_open);
            }
        }

    }

}
