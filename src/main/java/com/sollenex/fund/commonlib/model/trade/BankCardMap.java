/*
 * Resolves bank info and bank logos from a bank serial. Two static maps give bundled drawables for
 * a fixed set of serials. All other serials are resolved through sBanks, a static cache of
 * supported banks filled by the first reply from getSupportedBanks. Both public entry points check
 * the cache first and fetch only while it is null or empty, then repeat their lookup on the reply.
 */
package com.sollenex.fund.commonlib.model.trade;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.fundwindow.BaseWindow;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.SupportBank;
import com.sollenex.fund.commonlib.network.ApiSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BankCardMap {
    /**
     * Shared across callers and never cleared here; an empty reply leaves it empty, so the next
     * call fetches again.
     */
    private static List<SupportBank> sBanks;

    /**
     * Small logos keyed by three-digit serial; setBankIcon checks this before the cache, so these
     * banks need no network. BANK_CARDS_BIG holds the same keys with larger drawables.
     */
    public static HashMap<String, Integer> BANK_CARDS = new HashMap<>();

    public static HashMap<String, Integer> BANK_CARDS_BIG = new HashMap<>();

    public interface getBankInfoCallBack {
        void callBack(SupportBank supportBank);
    }

    /**
     * The callback runs at once when the cache is filled, or later from onNext after a fetch. It
     * receives null when no bank matches. window is used only when a fetch is needed.
     */
    public static void getBankInfo(final String serial, final getBankInfoCallBack callBack, BaseWindow window) {

        if (sBanks == null || sBanks.size() == 0) {
            ApiSubscriber<ArrayList<SupportBank>> subscriber = new ApiSubscriber<ArrayList<SupportBank>>() {
                @Override
                public void onNext(ArrayList<SupportBank> supportBanks) {
                    // The reply is stored even when empty, and the lookup runs anyway, so the
                    // callback still fires, with null.
                    sBanks = supportBanks;
                    if (callBack != null) {
                        callBack.callBack(getBankInfo(serial));
                    }
                }

            };
            // The subscriber is handed to the window before the request is sent.
            window.addSubscriber(subscriber);
            FundCore.getInstance().getAppConfApi().getSupportedBanks(subscriber);
        } else {
            if (callBack != null) {
                callBack.callBack(getBankInfo(serial));
            }
        }
    }

    /**
     * Linear, case-insensitive scan that returns the first match, for example "abc" matching a
     * bank with serial "ABC". Returns null for an empty serial, an empty cache or no match.
     */
    static SupportBank getBankInfo(String serial) {
        if (!TextUtils.isEmpty(serial) && sBanks != null && sBanks.size() != 0) {
            for (int i = 0; i < sBanks.size(); i++) {
                SupportBank supportBank = sBanks.get(i);
                if (supportBank != null && serial.equalsIgnoreCase(supportBank.serial)) {
                    return supportBank;
                }
            }
            return null;
        }
        return null;
    }

    static {
        // Must stay below the map declarations: static initializers run in source order, so a
        // later = new HashMap<>() would replace these filled maps.
        BANK_CARDS.put("002", R.drawable.logo_bank_gs);
        BANK_CARDS.put("003", R.drawable.logo_bank_ny);
        BANK_CARDS.put("004", R.drawable.logo_bank_zg);
        BANK_CARDS.put("005", R.drawable.logo_bank_js);
        BANK_CARDS.put("006", R.drawable.logo_bank_jt);
        BANK_CARDS.put("007", R.drawable.logo_bank_zs);
        BANK_CARDS.put("008", R.drawable.logo_bank_bj);
        BANK_CARDS.put("009", R.drawable.logo_bank_gd);
        BANK_CARDS.put("011", R.drawable.logo_bank_pf);
        BANK_CARDS.put("012", R.drawable.logo_bank_hx);
        BANK_CARDS.put("014", R.drawable.logo_bank_ms);
        BANK_CARDS.put("015", R.drawable.logo_bank_zx);
        BANK_CARDS.put("016", R.drawable.logo_bank_gf);
        BANK_CARDS.put("017", R.drawable.logo_bank_sh);
        BANK_CARDS.put("021", R.drawable.logo_bank_xy);
        BANK_CARDS.put("920", R.drawable.logo_bank_pa);
        BANK_CARDS.put("934", R.drawable.logo_bank_yz);

        BANK_CARDS_BIG.put("002", R.drawable.logo_bank_big_gs);
        BANK_CARDS_BIG.put("003", R.drawable.logo_bank_big_ny);
        BANK_CARDS_BIG.put("004", R.drawable.logo_bank_big_zg);
        BANK_CARDS_BIG.put("005", R.drawable.logo_bank_big_js);
        BANK_CARDS_BIG.put("006", R.drawable.logo_bank_big_jt);
        BANK_CARDS_BIG.put("007", R.drawable.logo_bank_big_zs);
        BANK_CARDS_BIG.put("008", R.drawable.logo_bank_big_bj);
        BANK_CARDS_BIG.put("009", R.drawable.logo_bank_big_gd);
        BANK_CARDS_BIG.put("011", R.drawable.logo_bank_big_pf);
        BANK_CARDS_BIG.put("012", R.drawable.logo_bank_big_hx);
        BANK_CARDS_BIG.put("014", R.drawable.logo_bank_big_ms);
        BANK_CARDS_BIG.put("015", R.drawable.logo_bank_big_zx);
        BANK_CARDS_BIG.put("016", R.drawable.logo_bank_big_gf);
        BANK_CARDS_BIG.put("017", R.drawable.logo_bank_big_sh);
        BANK_CARDS_BIG.put("021", R.drawable.logo_bank_big_xy);
        BANK_CARDS_BIG.put("920", R.drawable.logo_bank_big_pa);
        BANK_CARDS_BIG.put("934", R.drawable.logo_bank_big_yz);
    }

    /**
     * Tries three sources in order: a bundled drawable (for example, "002" shows logo_bank_gs),
     * then the cached icon URL, then a fetch followed by a second call. A serial found nowhere
     * leaves the view unchanged.
     */
    public static void setBankIcon(final String serial, final SimpleDraweeView icon) {
        if (BANK_CARDS.get(serial) != null) {
            icon.setImageDrawable(ResourceHelper.getDrawable(BANK_CARDS.get(serial)));
        } else {
            if (sBanks == null || sBanks.size() == 0) {
                // Unlike getBankInfo, this subscriber is not registered with any window, and each
                // call made while the cache is empty sends its own request.
                ApiSubscriber subscriber = new ApiSubscriber<ArrayList<SupportBank>>() {

                    @Override
                    public void onNext(ArrayList<SupportBank> supportBanks) {
                        sBanks = supportBanks;
                        // Recurse only when the reply filled the cache; an empty reply leaves it empty,
                        // so a later call fetches again.
                        if (supportBanks != null && !supportBanks.isEmpty()) {
                            setBankIcon(serial, icon);
                        }
                    }
                };
                FundCore.getInstance().getAppConfApi().getSupportedBanks(subscriber);
            } else {
                // An empty URL means no match, so the image is left as it was.
                String iconUrl = getBankIconUrl(serial);
                if (!TextUtils.isEmpty(iconUrl)) {
                    icon.setImageURI(Uri.parse(iconUrl));
                }
            }
        }
    }

    /**
     * Same search as getBankInfo(String), but it returns "" instead of null when nothing matches.
     * isEmpty also covers a matched bank whose icon is null.
     */
    private static String getBankIconUrl(String serial) {
        if (TextUtils.isEmpty(serial) || sBanks == null || sBanks.size() == 0) {
            return "";
        } else {
            for (int i = 0; i < sBanks.size(); i++) {
                SupportBank supportBank = sBanks.get(i);
                if (supportBank != null && serial.equalsIgnoreCase(supportBank.serial)) {
                    return supportBank.icon;
                }
            }
            return "";
        }
    }
}
