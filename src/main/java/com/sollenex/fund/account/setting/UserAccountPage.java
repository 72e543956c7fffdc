/*
 * Builds the account settings page: the constructor inflates the layout, wires every row's click
 * handler, seeds the account and bank card from the local database, and then applies either the
 * logged-in or the logged-out layout. Each onResume repeats the fingerprint lock check, refetches
 * the account with its cards and the app config when LoginManager reports a login, and refreshes
 * the community user header through AccountManager. showAccountDetails chooses which rows to show
 * from the account's trading flag, then starts the risk info and user level requests. The fields
 * account, accountAndCards, userLevel and hasReconciliationModule are shared state. Asynchronous
 * callbacks overwrite them, and click handlers and later redraws read them at that later time.
 */
package com.sollenex.fund.account.setting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.VolleyError;
import com.sollenex.android.foundation.c.Logger2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rensara.framework.route.PluginRegistry;
import com.sollenex.gear.common.config.AppConfig;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.android.foundation.b.Callback;
import com.sollenex.android.foundation.b.FoundationException;
import com.sollenex.business.community.CommunityApi;
import com.sollenex.business.community.model.User;
import com.sollenex.fund.account.R;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.analytics.AnalyticsHelper;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.db.account.AccountDaoHelper;
import com.sollenex.fund.commonlib.db.bankcard.BankCardDaoHelper;
import com.sollenex.fund.commonlib.fingerprint.lock.FingerprintLockChecker;
import com.sollenex.fund.commonlib.fundutils.FundRouter;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundutils.FundUiUtils;
import com.sollenex.fund.commonlib.fundutils.download.UpdateChecker;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.AccountManager;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.manager.H5Updater;
import com.sollenex.fund.commonlib.manager.LoginManager;
import com.sollenex.fund.commonlib.model.Account;
import com.sollenex.fund.commonlib.model.AccountAndCards;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.RiskInfoRsp;
import com.sollenex.fund.commonlib.model.UserLevel;
import com.sollenex.fund.commonlib.model.appconf.APPConf;
import com.sollenex.fund.commonlib.model.appconf.NewVersionRsp;
import com.sollenex.fund.commonlib.model.bankcard.BankCard;
import com.sollenex.fund.commonlib.model.trade.Order;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.dialog.UpgradeDialog;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The path and pageId given here match the value getPageId returns, so change both together.
 */
@DJRouteNode(desc = "账户设置页", path = "/setting/account", pageId = 3)
public class UserAccountPage extends FunctionPage {

    /**
     * Root of the inflated layout. Every view lookup in this class goes through it, and
     * getContentView hands it to the page host.
     */
    View rootView;
    private View userLevelContainer;
    View updateContainer;
    View shareListView;
    ImageView updateNewIcon;
    ProgressBar updateProgressBar;
    View redPacketView;
    View h5UpdateView;
    /**
     * Written only by the app config callback in onResume, and read only there to show or hide the
     * red packet row.
     */
    boolean hasCouponModule;
    private View taxAnnounceView;
    private View peAuthView;
    View statementAccountView;
    /**
     * Starts false and is set only when the app config response arrives. If showAccountDetails
     * runs before that response, the statement row stays hidden even for a trading account.
     */
    boolean hasReconciliationModule;
    private View assetAuthView;
    View riskItemView;

    /**
     * Comes from the opening bundle when the caller already has it. Otherwise it is filled by the
     * first successful level fetch, and after that loadUserLevel skips the network.
     */
    private UserLevel userLevel;

    /**
     * Result of the plugin registry lookup. It may be null, so the service chat option checks it
     * before use.
     */
    AppConfig accountService;

    public UserAccountPage(WindowController controller, Bundle bundle) {
        super(controller, bundle);

        if (bundle != null) {
            userLevel = bundle.getParcelable("key_user_level");
        }

        // A null lookup result casts to null without error. Only an object of another type would
        // make the cast throw.
        accountService = (AppConfig) PluginRegistry.get("Fund");

        // Inflated without a parent. The page host attaches it later through getContentView.
        rootView = LayoutInflater.from(windowController.getActivity()).inflate(R.layout.user_account, null, false);
        userLevelContainer = rootView.findViewById(R.id.ll_user_level_container);
        updateContainer = rootView.findViewById(R.id.vg_update);
        shareListView = rootView.findViewById(R.id.share_list);
        updateNewIcon = rootView.findViewById(R.id.iv_update_new);
        updateProgressBar = rootView.findViewById(R.id.pb_update);
        redPacketView = rootView.findViewById(R.id.my_redpkg);
        h5UpdateView = rootView.findViewById(R.id.update_h5);
        taxAnnounceView = rootView.findViewById(R.id.ll_tax_announce);
        peAuthView = rootView.findViewById(R.id.ll_pe_auth);
        statementAccountView = rootView.findViewById(R.id.ll_statement_account);
        assetAuthView = rootView.findViewById(R.id.ll_asset_auth);

        // Records the tracking event before routing, so the event is logged even if the target
        // page fails to open.
        peAuthView.setOnClickListener(v -> {
            EventTracker.getInstance().track(new DJEvent(10500, 15));
            UrlRouter.getInstance().openPageInt(windowController, 168);
        });
        // Does nothing while no account is known. With a trade password set, it opens the
        // statement web page directly. Without one, a dialog offers to route the user to trade
        // password setup first.
        statementAccountView.setOnClickListener(v -> {
                    if (account != null) {
                        if (account.getSetTradePwd() == true) {
                            UrlRouter.getInstance().openWebUrl(windowController, "https://fundapp.example/ccount/get-bill");
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(windowController.getActivity());
                            builder.setMessage("您还未设置交易密码，请先设置交易密码。");
                            // The builder and the created dialog are both made non-cancelable, so
                            // back or an outside touch cannot close it; the user must tap OK or
                            // cancel.
                            builder.setCancelable(false);

                            builder.setPositiveButton(ResourceHelper.getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int i) {
                                    dialog.dismiss();

                                    // A fixed Order marked open_account, with both risk fields at
                                    // 1 and accountType 2, is passed under key_order to the routed
                                    // page. The asset proof handler below builds the same order.
                                    Order order = new Order();
                                    order.fd_code = "open_account";
                                    order.orderRisk = 1;
                                    order.userRisk = 1;
                                    order.accountType = 2;
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("key_order", order);
                                    UrlRouter.getInstance().openPageId(windowController, 26, bundle);
                                }

                            });
                            builder.setNegativeButton(ResourceHelper.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int i) {
                                    dialog.dismiss();
                                }
                            });

                            AlertDialog dialog = builder.create();
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                    }
                }
        );
        // Same flow as the statement row: no account means no action, a set trade password opens
        // the asset proof web page, and otherwise the same setup dialog appears with its own
        // message.
        assetAuthView.setOnClickListener(v -> {
                    if (account != null) {
                        if (account.getSetTradePwd() == true) {
                            UrlRouter.getInstance().openWebUrl(windowController, "https://fundapp.example/ccount/get-prove-assets");
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(windowController.getActivity());
                            builder.setMessage("您还没有设置交易密码，请设置后再申请资产证明");
                            builder.setCancelable(false);

                            builder.setPositiveButton(ResourceHelper.getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int i) {
                                    dialog.dismiss();
                                    Order order = new Order();
                                    order.fd_code = "open_account";
                                    order.orderRisk = 1;
                                    order.userRisk = 1;
                                    order.accountType = 2;
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("key_order", order);
                                    UrlRouter.getInstance().openPageId(windowController, 26, bundle);
                                }

                            });
                            builder.setNegativeButton(ResourceHelper.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int i) {
                                    dialog.dismiss();
                                }
                            });

                            AlertDialog dialog = builder.create();
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                    }
                }
        );
        h5UpdateView.setOnClickListener(v -> {
            H5Updater.getInstance().checkUpdate(windowController.getActivity(), true);
        });
        // AnalyticsHelper.enabled also hides the app update row further down, so both update
        // entries appear or disappear together.
        if (AnalyticsHelper.enabled) {
            h5UpdateView.setVisibility(View.GONE);
        }
        // LoginManager decides between the account page and the login flow. The user header below
        // uses AccountManager's login state instead.
        rootView.findViewById(R.id.fund_trade_account).setOnClickListener(v -> {
            if (LoginManager.getInstance().isLoggedIn()) {
                Bundle accountBundle = new Bundle();
                // This reads the field at click time, so it passes the locally cached data (or null
                // without one) if the account fetch in onResume has not succeeded yet.
                accountBundle.putParcelable("key_account_and_bankcards", accountAndCards);
                UrlRouter.getInstance().openPageId(windowController, 4, accountBundle);
            } else {
                DJEvent event = new DJEvent("login_page_view");
                event.addProperty("entrance", "setting_page");
                event.addProperty("channel_id", "android_market");
                EventTracker.getInstance().track(event);
                // The listener returns false from both canShowGift and canShowLogin, which are the
                // only two callbacks it overrides.
                LoginManager.getInstance().showLogin(windowController, new LoginManager.LoginWindowListener() {
                    @Override
                    public boolean canShowGift() {
                        return false;
                    }

                    @Override
                    public boolean canShowLogin() {
                        return false;
                    }
                });
            }
        });
        redPacketView.setOnClickListener(v -> {
            UrlRouter.getInstance().openWebUrl(windowController, "https://fundapp.example/redpacket/packet-list");
        });
        // As with the other tracked rows, the event is sent first and the web page opened second.
        taxAnnounceView.setOnClickListener(v -> {
            EventTracker.getInstance().track(new DJEvent(10500, 12));
            UrlRouter.getInstance().openWebUrl(windowController, "https://fundapp.example/choice/identity");
        });
        riskItemView = rootView.findViewById(R.id.risk_item);
        riskItemView.setOnClickListener(v -> {
            EventTracker.getInstance().track(new DJEvent(10500, 10));
            UrlRouter.getInstance().openWebUrl(windowController, "https://fundapp.example/risk-assessment");
        });
        rootView.findViewById(R.id.commom_question).setOnClickListener(v -> {
            UrlRouter.getInstance().openWebUrl(windowController, "https://fundapp.example/app/qa/index.html");
        });
        // Builds a bottom sheet dialog from a custom layout with three choices: service chat,
        // phone, and cancel.
        rootView.findViewById(R.id.contact_helper).setOnClickListener(v -> {
            View accountServiceView = ViewInflater.inflate(R.layout.dialog_account_service, null);
            AlertDialog dialog = new AlertDialog.Builder(windowController.getActivity(), R.style.BottomDialogStyle).create();
            // show() runs before the window is configured because AlertDialog installs its own
            // content when first shown. Setting the content view afterwards replaces that content
            // with the service layout.
            dialog.show();

            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setContentView(accountServiceView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            window.setWindowAnimations(R.style.slidedialogWindowAnim);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Widens the sheet to the app display width so it spans the screen instead of using
            // the style's default width.
            lp.width = FundUiUtils.getAppDisplayWidth(windowController.getActivity());
            window.setAttributes(lp);

            // Dismisses the sheet first. Chat then opens only when the plugin lookup in the
            // constructor returned an object.
            accountServiceView.findViewById(R.id.vg_service_message).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (accountService != null) {
                        accountService.openServiceChat();
                    }
                }
            });
            // Closes the sheet and asks for a second confirmation. ACTION_DIAL only opens the
            // dialer with the number filled in; it does not place the call.
            accountServiceView.findViewById(R.id.vg_service_phone).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(windowController.getActivity());
                    builder.setTitle("联系客服").setMessage("确认联系400-000-0000?");
                    builder.setPositiveButton(ResourceHelper.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Uri uri = Uri.parse("tel:4000000000");
                            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                            windowController.getActivity().startActivity(intent);
                        }
                    }).setNegativeButton(ResourceHelper.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
                }
            });
            accountServiceView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        });

        rootView.findViewById(R.id.vg_about).setOnClickListener(v -> {
            UrlRouter.getInstance().openPageInt(windowController, 54);
        });
        shareListView.setOnClickListener(v -> {
            EventTracker.getInstance().track(
                    new DJEvent(10500, 11));
            UrlRouter.getInstance().openPageInt(windowController, 119);
        });
        // bindUserContainer, called at the end of the constructor, makes these same two tracking
        // calls again.
        AnalyticsHelper.trackPageView();
        AnalyticsHelper.trackExposure();
        // With the flag set, the update row is hidden and gets no click handler and no new-version
        // badge.
        if (AnalyticsHelper.enabled) {
            updateContainer.setVisibility(View.GONE);
        } else {
            // Called before the static version getters below; its return value is not used.
            UpdateChecker.getInstance(windowController.getActivity());
            // A cached code of 126 or less counts as no cache. Example: cached 130 with latest 128
            // shows the badge; cached 130 with latest 130, or cached 120 with any latest, hides
            // it.
            boolean hasCache = UpdateChecker.getCachedVersionCode() > 126;
            if (hasCache && UpdateChecker.getLatestVersionCode()
                    < UpdateChecker.getCachedVersionCode()) {
                updateNewIcon.setVisibility(View.VISIBLE);
            } else {
                updateNewIcon.setVisibility(View.INVISIBLE);
            }
            updateContainer.setOnClickListener(v -> {
                // The progress bar appears in onStart and is hidden again on a response error, an
                // HTTP error, or completion, so it does not stay visible after a failure.
                ApiSubscriber listener = new ApiSubscriber() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        updateProgressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onRspError(int code, String msg) {
                        super.onRspError(code, msg);
                        updateProgressBar.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onHttpError(VolleyError error) {
                        super.onHttpError(error);
                        updateProgressBar.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onCompleted() {
                        updateProgressBar.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onNext(Object result) {
                        Logger2.info("version check succ");
                        NewVersionRsp newVersionObj = (NewVersionRsp) result;
                        // A null result is ignored. A result without hasNewVersion produces only
                        // the "already latest" toast.
                        if (newVersionObj != null) {
                            if (newVersionObj.hasNewVersion) {
                                UpgradeDialog dialog = new UpgradeDialog(windowController.getActivity(),
                                        newVersionObj.version, newVersionObj.feature, newVersionObj.upgradeUrl, null);
                                // A showLevel of 4 makes the upgrade dialog impossible to dismiss
                                // without acting on it. Any other level leaves it cancelable.
                                dialog.setCancelable(newVersionObj.showLevel != 4);
                                dialog.show();
                            } else {
                                Toast.makeText(windowController.getActivity(), "已经是最新版本", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                };
                // Every request in this class registers its subscriber through addSubscriber
                // before the call starts.
                addSubscriber(listener);
                FundCore.getInstance().getAppConfApi().getNewVersion(listener);
            });
        }

        // Runs before the cached account is read because it depends only on AccountManager, not on
        // account.
        bindUserContainer();
        // The accountAndCards field starts from the locally cached account and card until the
        // onResume fetch delivers data; with no cached account it stays null, as the account page
        // reads its user.
        accountAndCards = new AccountAndCards();
        accountAndCards.bankcards = new ArrayList<>();
        accountAndCards.user = AccountDaoHelper.getInstance().getAccount(LoginManager.getInstance().uid);
        // Only a single card is stored locally. onResume saves just the first card of each
        // response, so this list holds at most one entry.
        BankCard bankCard = BankCardDaoHelper.getInstance().getBankCard(LoginManager.getInstance().uid);
        if (bankCard != null) {
            accountAndCards.bankcards.add(bankCard);
        }
        this.account = accountAndCards.user;
        if (account == null) accountAndCards = null;
        // With no cached account, a logged-in user still gets nothing from showAccountDetails
        // until the onResume fetch, because it returns early on null.
        boolean isLoggedIn = LoginManager.getInstance().isLoggedIn();
        updateLoginState(isLoggedIn);

    }

    /**
     * Logged in calls showAccountDetails, which does nothing for a null account and so leaves the
     * layout's default visibility. Logged out calls showLoggedOutState.
     */
    private void updateLoginState(boolean isLoggedIn) {
        if (isLoggedIn) {
            showAccountDetails(account);
            return;
        }
        showLoggedOutState();
    }

    /**
     * Hides every row that needs a login or an open trading account, including the red packet row
     * that the config callback may have shown, and makes the has_login view visible.
     */
    private void showLoggedOutState() {
        rootView.findViewById(R.id.iv_login_logo).setVisibility(View.GONE);
        rootView.findViewById(R.id.line2).setVisibility(View.GONE);
        rootView.findViewById(R.id.iv_arrow_right).setVisibility(View.GONE);
        redPacketView.setVisibility(View.GONE);
        userLevelContainer.setVisibility(View.GONE);
        riskItemView.setVisibility(View.GONE);
        shareListView.setVisibility(View.GONE);

        View hasLoginView = rootView.findViewById(R.id.has_login);
        hasLoginView.setVisibility(View.VISIBLE);

        taxAnnounceView.setVisibility(View.GONE);
        peAuthView.setVisibility(View.GONE);
        statementAccountView.setVisibility(View.GONE);
        assetAuthView.setVisibility(View.GONE);
    }

    /**
     * Called from the constructor and from each onResume while AccountManager reports no login, so
     * each call redraws the header and replaces the click listener.
     */
    private void bindUserContainer() {
        View userContainer = rootView.findViewById(R.id.xueqiu_user_container);
        AnalyticsHelper.trackPageView();
        AnalyticsHelper.trackExposure();
        refreshUserHeader();
        // A logged-in user with a screen name goes to the profile page. A logged-in user without
        // one is sent through requireLogin, whose callback only logs. A logged-out user goes
        // through requireLoginFor.
        userContainer.setOnClickListener(v -> {
            if (AccountManager.getInstance().isLoggedIn()) {
                if (!FundStringUtil.isEmpty(AccountManager.getInstance().getScreenName())) {
                    UrlRouter.getInstance().openPageInt(windowController, 86);
                } else {
                    AccountManager.getInstance().requireLogin(windowController, new AccountManager.LoginCheckCallback() {
                        @Override
                        public void onResult(boolean isComplete) {
                            Logger2.info(" checkUserInfoIsComplete   isComplete   : " + isComplete);
                        }
                    });
                }
                return;
            }
            AccountManager.requireLoginFor(windowController, new AccountManager.ChooseCallback() {
                @Override
                public void onLoginSuccess() {
                    Logger2.info(" has  loginSucc ");
                }

                @Override
                public void onLoginFailed() {
                }
            });
        });
    }

    /**
     * Produces three header states. A login with a screen name shows that name and the avatar in
     * the darker text color. A login without a screen name hides the avatar and shows the prompt
     * to complete the profile. No login shows the not-logged-in text.
     */
    void refreshUserHeader() {
        SimpleDraweeView header = (SimpleDraweeView) rootView.findViewById(R.id.xueqiu_header_icon);
        TextView name = (TextView) rootView.findViewById(R.id.xueqiu_name);
        // The color is reset first so that a header redrawn after logout does not keep the darker
        // color from an earlier logged-in draw.
        name.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
        if (AccountManager.getInstance().isLoggedIn()) {
            if (!FundStringUtil.isEmpty(AccountManager.getInstance().getScreenName())) {
                name.setText(AccountManager.getInstance().getScreenName());
                name.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                header.setVisibility(View.VISIBLE);
                header.setImageURI(AccountManager.getInstance().getProfileImageUrl());
            } else {
                header.setVisibility(View.GONE);
                name.setText("完善资料");
            }
            return;
        }
        name.setText("未登录");
        header.setVisibility(View.GONE);
    }


    /**
     * Seeded from the local database in the constructor and replaced by each successful account
     * response in onResume. Click handlers read them only when clicked.
     */
    Account account;
    AccountAndCards accountAndCards;

    /**
     * Runs from the constructor and from every account response. Each call on a trading account
     * therefore starts fresh risk info and user level requests.
     */
    private void showAccountDetails(Account account) {
        if (account == null) return;
        rootView.findViewById(R.id.iv_login_logo).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.line2).setVisibility(View.VISIBLE);
        View hasLoginView = rootView.findViewById(R.id.has_login);
        hasLoginView.setVisibility(View.GONE);
        rootView.findViewById(R.id.iv_arrow_right).setVisibility(View.VISIBLE);

        // An account that has not opened trading hides every trading row. This includes the user
        // level row, which loadUserLevel would also hide.
        if (account.getOpenTrade() == false) {
            riskItemView.setVisibility(View.GONE);
            shareListView.setVisibility(View.GONE);
            userLevelContainer.setVisibility(View.GONE);
            taxAnnounceView.setVisibility(View.GONE);
            peAuthView.setVisibility(View.GONE);
            assetAuthView.setVisibility(View.GONE);
            statementAccountView.setVisibility(View.GONE);
        } else {
            //登录并且已经开户
            taxAnnounceView.setVisibility(View.VISIBLE);
            shareListView.setVisibility(View.VISIBLE);
            riskItemView.setVisibility(View.VISIBLE);
            peAuthView.setVisibility(View.VISIBLE);
            assetAuthView.setVisibility(View.VISIBLE);
            // The app config callback in onResume also sets this row, without checking the trading
            // flag. The row's final visibility is decided by whichever of the two runs last.
            statementAccountView.setVisibility(hasReconciliationModule ? View.VISIBLE : View.GONE);
            userLevelContainer.setVisibility(View.VISIBLE);
            // Example: isIf_tax true shows the confirmed text in the level 2 color; false shows
            // the unconfirmed text in the dj_fund_up color.
            if (account.isIf_tax()) {
                ((TextView) rootView.findViewById(R.id.tv_tax_status)).setText(ResourceHelper.getString(R.string.tax_confirmed));
                ((TextView) rootView.findViewById(R.id.tv_tax_status)).setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
            } else {
                ((TextView) rootView.findViewById(R.id.tv_tax_status)).setText(ResourceHelper.getString(R.string.tax_unconfirmed));
                ((TextView) rootView.findViewById(R.id.tv_tax_status)).setTextColor(ResourceHelper.getColor(R.color.dj_fund_up));
            }
            rootView.findViewById(R.id.tv_tax_status).setVisibility(View.VISIBLE);

            loadRiskInfo();
            loadUserLevel();

        }
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    @Override
    public Titlebar.TitlebarConfig createTitlebar() {
        // The title bar carries only the page title string.
        Titlebar.TitlebarConfig config = Titlebar.createConfig(ResourceHelper.getString(R.string.user_account_account_title));
        return config;
    }


    @Override
    public void onFirstShow() {
        super.onFirstShow();
    }

    /**
     * Runs the same lock check as onResume, but only state 0 is handled here. A result of 1 does
     * not send the user home from this path.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        FingerprintLockChecker.getInstance().checkLock(new FingerprintLockChecker.LockCallback() {
            @Override
            public void onResult(int currentState) {
                if (currentState == 0) {
                    // 通过之后
                    Logger2.info("lock_lg", "activity resume");
                    FingerprintLockChecker.getInstance().needCheckLock = false;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // State 0 clears needCheckLock so the check is not repeated. State 1 returns to home
        // instead of leaving this page visible.
        FingerprintLockChecker.getInstance().checkLock(new FingerprintLockChecker.LockCallback() {
            @Override
            public void onResult(int currentState) {
                if (currentState == 0) {
                    // 通过之后
                    Logger2.info("lock_lg", "set need check : false");
                    FingerprintLockChecker.getInstance().needCheckLock = false;
                } else if (currentState == 1) {
                    windowController.showHome(UserAccountPage.this);
                }
            }
        });
        // A logout here redraws the logged-out layout at once and skips both the account and the
        // config requests.
        if (LoginManager.getInstance().isLoggedIn()) {
            ApiSubscriber listener = new ApiSubscriber() {
                @Override
                public void onNext(Object result) {
                    AccountAndCards data = (AccountAndCards) result;
                    // A null response keeps the earlier account. A non-null one replaces both
                    // fields, redraws, and then writes the user and only the first card back to
                    // the database for the next construction.
                    if (data != null) {
                        accountAndCards = data;
                        account = accountAndCards.user;
                        showAccountDetails(account);
                        AccountDaoHelper.getInstance().saveAccount(data.user);
                        if (data.bankcards != null && data.bankcards.size() > 0) {
                            BankCardDaoHelper.getInstance().saveBankCard(data.bankcards.get(0));
                        }
                    }
                }
            };

            addSubscriber(listener);
            FundCore.getInstance().getAccountApi().getAccountAndCards(listener);

            // 请求是否有优惠券
            ApiSubscriber confSubscriber = new ApiSubscriber() {
                @Override
                public void onNext(Object result) {
                    // Both flags come from the same config response, so the red packet and
                    // statement rows are updated together.
                    APPConf conf = (APPConf) result;
                    hasCouponModule = conf.openCouponModule;
                    redPacketView.setVisibility(hasCouponModule ? View.VISIBLE : View.GONE);
                    hasReconciliationModule = conf.openReconciliationModule;
                    statementAccountView.setVisibility(hasReconciliationModule ? View.VISIBLE : View.GONE);
                }
            };
            addSubscriber(confSubscriber);
            // Built directly on the API client: a GET to the config path with no parameters,
            // parsed as APPConf. It subscribes and unsubscribes on the IO scheduler and delivers
            // on the main thread so the callback can change views.
            FundCore.getInstance().getAppConfApi().client
                    .get("/app/conf", null, new ObjectParser(APPConf.class))
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(confSubscriber);
        } else {
            updateLoginState(false);
        }
        // Checked separately from the LoginManager branch above. A login fetches the community
        // user, stores it in AccountManager, and redraws the header; no login rebinds the header
        // container.
        if (AccountManager.getInstance().isLoggedIn()) {
            Logger2.info("  uid  : " + AccountManager.getInstance().getUserId());
            CommunityApi.getInstance().getUser(AccountManager.getInstance().getUserId(), new Callback<User>() {
                @Override
                public void onSuccess(User user) {
                    AccountManager.getInstance().updateUser(user);
                    refreshUserHeader();
                }

                @Override
                public void onError(FoundationException error) {
                    Logger2.error(error);
                }
            });
        } else {
            bindUserContainer();
        }
    }

    /**
     * The risk text turns the error color when no assessment exists (if_risk false) or it has
     * expired. Example: if_risk true with if_expired true still shows the error color. A null
     * response or a missing risk row leaves the view unchanged.
     */
    private void loadRiskInfo() {
        ApiSubscriber listener = new ApiSubscriber() {
            @Override
            public void onNext(Object result) {
                RiskInfoRsp rsp = (RiskInfoRsp) result;
                if (rsp != null && riskItemView != null) {
                    TextView riskExplain = riskItemView.findViewById(R.id.risk_explain);
                    if (!rsp.if_risk || rsp.if_expired) {
                        riskExplain.setTextColor(ResourceHelper.getColor(R.color.text_wrong));
                    } else {
                        riskExplain.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                    }
                    riskExplain.setText(rsp.risk_msg);
                }
            }
        };
        addSubscriber(listener);
        FundCore.getInstance().getUserApi().getRiskInfo(listener);
    }

    /**
     * For an account without open trading, the level row is hidden and nothing is fetched.
     */
    private void loadUserLevel() {
        if (!account.getOpenTrade()) {
            userLevelContainer.setVisibility(View.GONE);
            return;
        }

        // With a known level, the title becomes the level title followed by the customer suffix,
        // but only when the title is non-empty. The row's click then opens the level page.
        if (userLevel != null) {
            TextView titleView = (TextView) rootView.findViewById(R.id.iv_user_level);
            if (!TextUtils.isEmpty(userLevel.levelTitle)) {
                titleView.setText(String.format("%s客户", userLevel.levelTitle));
            }
            userLevelContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FundRouter.openUserLevelPage(windowController);
                }
            });
            return;
        }
        // Stores the fetched level and calls this method again. That second call takes the
        // known-level branch above, so it recurses only once. A null response hides the row.
        ApiSubscriber listener = new ApiSubscriber() {
            @Override
            public void onNext(Object result) {
                UserLevel userLevel = (UserLevel) result;
                if (userLevel != null) {
                    UserAccountPage.this.userLevel = userLevel;
                    loadUserLevel();
                } else {
                    userLevelContainer.setVisibility(View.GONE);
                }
            }
        };
        addSubscriber(listener);
        FundCore.getInstance().getUserApi().getUserLevel(listener);
    }

    /**
     * Must stay equal to the pageId in the route annotation on this class.
     */
    @Override
    public int getPageId() {
        return 3;
    }
}
