/*
 * Lists the user's non-master bank cards so that one can be chosen as the new safety card. onShow
 * requests the card list every time the page appears, rebuilds the rows and restores the earlier
 * choice by id. Clicking a row marks it through selectCardView and stores its card in
 * selectedBank, which the Next button hands to page 108 under "key_data". The new-card row opens
 * page 104 instead.
 */
package com.sollenex.fund.setting.bankcard;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.fund.R;
import com.sollenex.fund.api.ApiClient;
import com.sollenex.fund.model.BankLogoLoader;
import com.sollenex.fund.model.db.BankListRsp;
import com.sollenex.fund.model.db.BankListRsp.BankInfo;
import com.sollenex.fund.net.ResponseCallback;
import com.sollenex.fund.page.BasePage;
import com.sollenex.fund.page.PageContext;
import com.sollenex.fund.page.PageTitle;
import com.sollenex.fund.page.PageTitleFactory;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;

/**
 * 更换安全卡 页面id 109
 */
public class ChangeSafetyCardListPage extends BasePage {
    /**
     * Inflated in the field initializer, which runs before the constructor body, so the bind call
     * in the constructor already has the view tree.
     */
    View rootView = ViewInflater.inflate(R.layout.change_safety_card_list_fragment, null);
    @BindView(R.id.content)
    LinearLayout mContent;
    @BindView(R.id.new_card)
    LinearLayout mNewCard;
    @BindView(R.id.next)
    Button mNext;
    /**
     * Current choice. It is kept across onShow calls and set only by row clicks. It stays null
     * until the first click, and while it is null Next does nothing.
     */
    BankInfo selectedBank;

    public ChangeSafetyCardListPage(PageContext pageContext, Bundle arguments) {
        super(pageContext, arguments);
        ButterKnife.bind(this, rootView);
        mNewCard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                context.openPage(104, null);
            }
        });
        mNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (selectedBank != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("key_data", selectedBank);
                    context.openPage(108, bundle);
                }

            }
        });

    }

    @Override
    public final int getPageId() {
        return 109;
    }

    @Override
    public final View getView() {
        return rootView;
    }

    @Override
    public final PageTitle getTitle() {
        return PageTitleFactory.create("更换安全卡");
    }

    /**
     * Each appearance reloads the list. A null result leaves the old rows in place. Otherwise the
     * rows are cleared and rebuilt, so a null or empty list leaves the container empty.
     */
    @Override
    public final void onShow() {
        super.onShow();
        ApiClient.getInstance().getService().request(new ResponseCallback<BankListRsp>() {

            @Override
            public void onSuccess(final BankListRsp result) {
                if (result == null) return;
                mContent.removeAllViews();
                if (result.list != null && result.list.size() > 0) {

                    for (int i = 0; i < result.list.size(); i++) {
                        final BankInfo b = result.list.get(i);
                        // Master cards are skipped, so only other cards can be chosen.
                        if (!b.master) {
                            View v = ViewInflater.inflate(R.layout.setting_bankcard_item_layout, mContent, false);
                            SimpleDraweeView imageView = (SimpleDraweeView) v.findViewById(R.id.icon);
                            BankLogoLoader.load(b.bank_serial, imageView);
                            // The row label is the bank name plus the last four characters in
                            // parentheses; for example, mask_card_no "6222****1234" gives "name
                            // (1234)".
                            String lastCardNum = ResourceHelper.getString(R.string.setting_bankcard_tail);
                            if (!TextUtils.isEmpty(b.mask_card_no)) {
                                lastCardNum = b.mask_card_no.subSequence(b.mask_card_no.length() - 4, b.mask_card_no.length()).toString();
                            }
                            lastCardNum = " (" + lastCardNum + ")";
                            ((TextView) v.findViewById(R.id.name)).setText(b.bank_name + lastCardNum);
                            v.findViewById(R.id.des).setVisibility(View.GONE);
                            if (b.master) {//安全卡
                                Drawable drawable = ResourceHelper.getDrawable(R.drawable.bankcard_lock);
                                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                                ((TextView) v.findViewById(R.id.name)).setCompoundDrawables(null, null, drawable, null);
                                ((TextView) v.findViewById(R.id.name)).setCompoundDrawablePadding(ResourceHelper.getDimensionPixelSize(R.dimen.margin_normal));
                            }
                            final View item = v;
                            // A click highlights this row and remembers its card. Both the row and
                            // the card are captured per iteration through the final locals.
                            v.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    selectCardView(v);
                                    selectedBank = b;
                                }
                            });
                            v.findViewById(R.id.select_bank).setVisibility(View.VISIBLE);
                            if (v != null) {
                                mContent.addView(v);
                            }
                            // The row is added before this check because selectCardView marks rows
                            // by scanning mContent's children. A row whose id matches the previous
                            // choice, ignoring case, is marked again after a reload.
                            if (selectedBank != null && b != null && item != null
                                    && !TextUtils.isEmpty(selectedBank.id)
                                    && selectedBank.id.equalsIgnoreCase(b.id)) {
                                selectCardView(item);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
            }

            // Beyond the default handling, a toast with the server message appears only for status
            // code 100000. Network errors reaching onError are ignored.
            @Override
            public void onFailure(int statusCode, String errorMsg) {
                super.onFailure(statusCode, errorMsg);
                if (statusCode == 100000) {
                    Toast.makeText(context.activity, errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Enables Next, shows the img_select mark on the given row and hides it on every other child.
     * Every child of mContent must contain an img_select view.
     */
    final void selectCardView(View v) {
        mNext.setEnabled(true);
        if (mContent.getChildCount() > 0) {
            for (int i = 0; i < mContent.getChildCount(); i++) {
                View child = mContent.getChildAt(i);
                if (child == v) {
                    child.findViewById(R.id.img_select).setVisibility(View.VISIBLE);
                } else {
                    child.findViewById(R.id.img_select).setVisibility(View.GONE);
                }
            }
        }
    }
}
