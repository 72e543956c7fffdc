/*
 * Shows one bank card passed in the page arguments and offers the actions that fit that card. The
 * constructor reads the BankInfo, inflates and binds the layout, then fills in the name, the logo
 * and a tail-number line. The card's master flag decides the mode. A master (safety) card gets a
 * lock icon, a change button and the safety notice, while any other card gets a delete button. The
 * button and title-menu handlers open other pages by numeric id and pass the same BankInfo on
 * under "key_data". The phone-sync flow closes this page once the verify page reports success.
 */
package com.sollenex.fund.setting.bankcard;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.android.analytics.AnalyticsEvent;
import com.sollenex.fund.R;
import com.sollenex.fund.account.verify.VerifyPage;
import com.sollenex.fund.login.LoginCallback;
import com.sollenex.fund.model.BankLogoLoader;
import com.sollenex.fund.model.db.BankListRsp;
import com.sollenex.fund.page.BasePage;
import com.sollenex.fund.page.PageContext;
import com.sollenex.fund.page.PageMenuItem;
import com.sollenex.fund.page.PageTitle;
import com.sollenex.fund.page.PageTitleFactory;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;

/**
 * 银行卡详情页 页面id 105
 */
public class BankCardPage extends BasePage {
    @BindView(R.id.bank_icon)
    SimpleDraweeView mBankIcon;
    @BindView(R.id.bank_name)
    TextView mBankName;
    @BindView(R.id.bank_content)
    TextView mBankContent;
    @BindView(R.id.more)
    ImageView mMore;
    @BindView(R.id.bank_icon_bg)
    ImageView mBankIconBg;
    @BindView(R.id.change_card)
    TextView mChangeCard;
    @BindView(R.id.safety_info)
    LinearLayout mSafetyInfo;
    /**
     * Card shown by this page. It is read once in the constructor and then used by every click
     * handler and by getTitle, none of which check it for null.
     */
    BankListRsp.BankInfo bankInfo;
    View rootView;

    public BankCardPage(PageContext pageContext, Bundle arguments) {
        super(pageContext, arguments);
        // The arguments must carry a BankInfo under "key_data", because the lines below
        // dereference it without a null check.
        bankInfo = arguments.getParcelable("key_data");
        // Inflated with no parent. ButterKnife.bind then fills the @BindView fields from this tree
        // through BankCardPage_ViewBinding, so the fields are usable only after the bind call.
        rootView = ViewInflater.inflate(R.layout.activity_bank_card_page, null);
        ButterKnife.bind(this, rootView);
        mBankName.setText(bankInfo.bank_name);
        // Default tail text, replaced by the last four characters of mask_card_no when that is
        // non-empty. For example, "6222********1234" gives "1234". The substring expects at least
        // four characters.
        String lastCardNum = ResourceHelper.getString(R.string.setting_bankcard_tail);
        if (!TextUtils.isEmpty(bankInfo.mask_card_no)) {
            lastCardNum = bankInfo.mask_card_no.subSequence(bankInfo.mask_card_no.length() - 4, bankInfo.mask_card_no.length()).toString();
        }
        BankLogoLoader.load(bankInfo.bank_serial, mBankIcon);
        // The background image is looked up by bank_serial in BankLogoLoader.logoResources,
        // separately from the logo loaded into mBankIcon.
        mBankIconBg.setImageDrawable(ResourceHelper.getDrawable(BankLogoLoader.logoResources.get(bankInfo.bank_serial)));
        // The label is a resource string, a space and the tail. The span below colors only the
        // tail, from its first index to that index plus its length; for "abc 1234" that is indexes
        // 4 to 8.
        String t = ResourceHelper.getString(2131493398) + " " + lastCardNum;
        SpannableString spannableString = new SpannableString(t);
        spannableString.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.text_normal)), t.indexOf(lastCardNum), t.indexOf(lastCardNum) + lastCardNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mBankContent.setText(spannableString);
        // Master card: the lock drawable needs explicit bounds because setCompoundDrawables draws
        // at the bounds it is given. The button then offers a safety-card change and the safety
        // notice is shown.
        if (bankInfo.master) {
            Drawable drawable = ResourceHelper.getDrawable(R.drawable.bankcard_lock);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mBankName.setCompoundDrawables(null, null, drawable, null);
            mBankName.setCompoundDrawablePadding(ResourceHelper.getDimensionPixelSize(R.dimen.margin_normal));
            mChangeCard.setText(R.string.setting_change_safety2);
            mSafetyInfo.setVisibility(View.VISIBLE);
        } else {
            mChangeCard.setText(R.string.setting_bankcard_del);
            mSafetyInfo.setVisibility(View.GONE);
        }

        mChangeCard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A master card logs the event and opens page 109, the safety-card list, with no
                // arguments. Other cards first ask to confirm deletion. Only the positive button
                // logs the event and opens page 107 with the card under "key_data"; cancel just
                // dismisses.
                if (bankInfo.master) { // 安全卡
                    EventTracker.getInstance().track(new AnalyticsEvent(10531, 1));
                    context.openPage(109, null);
                } else {
                    new AlertDialog.Builder(context.activity)
                            .setMessage("删除卡片后将无法用于交易支付，确定删除银行卡吗？")
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    EventTracker.getInstance().track(new AnalyticsEvent(10531, 2));
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("key_data", bankInfo);
                                    context.openPage(107, bundle);
                                }
                            })
                            .show();
                }
            }
        });
    }

    @Override
    public final int getPageId() {
        return 105;
    }

    @Override
    public final View getView() {
        return rootView;
    }

    /**
     * Builds a new title on each call. The text depends on master, and a sync-phone-number menu
     * item is added for every card type.
     */
    @Override
    public final PageTitle getTitle() {
        PageTitle title;
        if (bankInfo.master)
            title = PageTitleFactory.create("安全卡详情");
        else title = PageTitleFactory.create("银行卡详情");
        PageMenuItem item = PageTitleFactory.createItem("同步手机号");
        item.clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The dialog explains that a changed bank-reserved phone number can be synced.
                // Confirming logs the event and opens page 106 with the card.
                new AlertDialog.Builder(context.activity)
                        .setMessage("如您的银行预留手机号做了变更，请使用本功能将手机号同步到橙果进行信息更新。")
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                EventTracker.getInstance().track(new AnalyticsEvent(10531, 3));
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("key_data", bankInfo);
                                // The openPage result is cast to VerifyPage, so page 106 must
                                // resolve to that class. A null result simply skips attaching the
                                // callback.
                                VerifyPage jumpPage = (VerifyPage) context.openPage(106, bundle);
                                if (jumpPage != null) {
                                    // After successful verification, a long toast reports the
                                    // change and this card page is closed. Cancelling does nothing
                                    // here, and both methods return false.
                                    jumpPage.callback = new LoginCallback() {
                                        @Override
                                        public boolean onLoggedIn() {
                                            Toast.makeText(context.activity, "修改成功", Toast.LENGTH_LONG).show();
                                            context.closePage(BankCardPage.this);
                                            return false;
                                        }

                                        @Override
                                        public boolean onCancelled() {
                                            return false;
                                        }
                                    };

                                }
                            }
                        })
                        .show();

            }
        };
        title.items.add(item);
        return title;
    }
}
