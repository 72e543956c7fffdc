/*
 * Runs a gesture lock page in one of three modes taken from "key_type": 1 sets a new pattern, 2
 * verifies the stored one and 3 changes it. The constructor builds the whole view and installs one
 * pattern listener whose onPatternDetected branches on lockType. Verify compares the drawn cells,
 * as a column/row string, with the stored value read through LockDaoHelper and TokenCodec. Set and
 * change ask for the pattern twice and then save it. A handler message re-enables and clears the
 * pattern view one second after each rejected or first attempt. onDestroy reports "result" through
 * bundleCallback: 0 on success, 2 when another account logs in, otherwise 1.
 */
package com.sollenex.fund.account.password.lock;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.db.lock.LockDaoHelper;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.LoginManager;
import com.sollenex.fund.commonlib.manager.TokenCodec;
import com.sollenex.fund.commonlib.model.LockData;
import com.sollenex.fund.commonlib.ui.widget.HeadIcon;
import com.sollenex.fund.commonlib.ui.widget.LockPatternView;
import com.sollenex.fund.djbasiclib.utils.ViewUtils;
import com.sollenex.fund.djbasiclib.utils.statusbar.StatusBarUtil;

import java.util.List;

/**
 * 手势解锁页
 */
@DJRouteNode(path = "/gesture/lock", desc = "\u624b\u52bf\u89e3\u9501\u9875", pageId = 32)
public class LockPage extends FunctionPage implements LoginManager.LoginStateListener {

    TextView wrongTimeView;
    LockPatternView patternView;
    View bottomContainer;
    TextView setLockText;
    View topBlank;
    HeadIcon headIcon;
    /**
     * Small preview grid used in set and change modes to show the first pattern while the user
     * confirms it.
     */
    LockPatternView smallPatternView;
    View rootView;
    FrameLayout verifyTitleBar;
    FrameLayout backButton;

    // 状态标识，如果手势密码解锁成功，把这个标识为0
    int result = 1;
    // 重试间隔时间
    final int retryDelay = 1000;
    // 1：设置手势锁屏，2：验证手势锁屏，3：修改手势锁屏
    int lockType = 2;

    final int modeSet = 1;

    /**
     * Message 1 re-enables input and clears the big pattern view. It is sent retryDelay ms after a
     * rejected or first pattern, so the Wrong or Correct colouring stays visible for one second.
     * The no-argument Handler binds to the looper of the thread that builds the page.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                patternView.inputEnabled = true;
                patternView.clearPattern();
            }
        }
    };

    /**
     * Counts down on each wrong verify attempt. Starting at 4, the first four wrong patterns show
     * 4, 3, 2 and 1 and leave 0, so the fifth wrong pattern opens the blocking dialog.
     */
    int remainingTries = 4;
    /**
     * 0 means waiting for the first pattern and 1 means waiting for the confirmation. After a
     * matching confirmation it becomes 2, and further patterns in set or change mode fall through
     * both branches and are ignored.
     */
    int roundCount = 0;
    String firstPattern = null;
    /**
     * pendingUid is the account that was active when this page opened login. loginPending stops
     * onLogout from closing the page during that login.
     */
    String pendingUid;
    boolean loginPending = false;

    public LockPage(WindowController windowController, Bundle bundle) {
        super(windowController, bundle);
        // Without a bundle nothing is inflated or registered, and createView returns null.
        if (bundle == null) return;

        // A missing key reads as 0, which matches no mode: updateLayout leaves the views as
        // inflated, patterns are ignored and no titlebar config is returned.
        lockType = bundle.getInt("key_type");
        rootView = ViewInflater.inflate(R.layout.lock_page, null);
        wrongTimeView = (TextView) rootView.findViewById(R.id.wrong_time);
        patternView = (LockPatternView) rootView.findViewById(R.id.lock_patter_view);
        bottomContainer = rootView.findViewById(R.id.bottom_container);
        setLockText = (TextView) rootView.findViewById(R.id.set_lock);
        topBlank = rootView.findViewById(R.id.top_blank);
        headIcon = (HeadIcon) rootView.findViewById(R.id.header_icon);
        smallPatternView = (LockPatternView) rootView.findViewById(R.id.lock_small_view);
        verifyTitleBar = rootView.findViewById(R.id.verify_title_bar);
        backButton = rootView.findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                windowController.showHome(LockPage.this);
            }
        });

        rootView.findViewById(R.id.forget_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both links start login without clearing the stored lock.
                loginByLoginPage(false);
            }
        });
        rootView.findViewById(R.id.login_with_other_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginByLoginPage(false);
            }
        });

        patternView.onPatternListener = new LockPatternView.OnPatternListener() {

            @Override
            public void onPatternStart() {
                Logger2.info("onPatternStart");
            }

            @Override
            public void onPatternCleared() {
                Logger2.info("onPatternCleared");
            }

            @Override
            public void onPatternCellAdded() {
                Logger2.info("onPatternCellAdded");
            }

            @Override
            public void onPatternDetected(List<LockPatternView.Cell> list) {
                Logger2.info("onPatternDetected");
                if (lockType == 2) {
                    // 必须从数据库得到用户输入密码，然后与用户输入手势对比
                    LockData lockData = LockDaoHelper.getInstance().getLockData(LoginManager.getInstance().uid);
                    if (lockData == null) {
                        Logger2.error("something is erro");
                        return;
                    }
                    TokenCodec.init();
                    // The stored value goes through TokenCodec.decodeBytes and is compared as a
                    // string with patternToString's output; an empty decoded value never matches.
                    String inputPatternStr = TokenCodec.decodeBytes(lockData.getLockpassword());

                    if (!TextUtils.isEmpty(inputPatternStr) && inputPatternStr.equals(patternToString(list))) {
                        // 密码匹配 => 赋值给result并跳转
                        patternView.inputEnabled = false;
                        patternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
                        result = 0;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                windowController.goBack(false);
                            }
                        }, 20);
                        return;
                    } else {
                        // Once the tries are used up, a dialog that cannot be cancelled appears.
                        // Its only button calls loginByLoginPage(true), which deletes this
                        // account's lock and logs out.
                        if (remainingTries == 0) {
                            patternView.inputEnabled = false;
                            patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                            AlertDialog.Builder builder = new AlertDialog.Builder(windowController.getActivity());
                            builder.setCancelable(false);
                            builder.setMessage(ResourceHelper.getString(R.string.lock_wrong_exceed_five));
                            builder.setNegativeButton(ResourceHelper.getString(R.string.lock_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    loginByLoginPage(true);
                                }
                            });
                            AlertDialog dialog = builder.create();
                            dialog.show();
                            return;
                        }
                        // A wrong pattern shows red at once. After retryDelay the remaining count
                        // is displayed and decremented, and message 1 at the same delay re-enables
                        // and clears the view.
                        patternView.inputEnabled = false;
                        patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                wrongTimeView.setVisibility(View.VISIBLE);
                                // The post-decrement shows the value before it drops, so the first
                                // wrong try displays 4.
                                wrongTimeView.setText(String.format(ResourceHelper.getString(R.string.lock_wrong_times), remainingTries--));
                            }
                        }, retryDelay);
                        handler.sendEmptyMessageDelayed(1, retryDelay);
                        return;
                    }
                } else if (lockType == 1 || lockType == 3) {
                    // The mode is copied into a final local so that the delayed runnables see the
                    // mode in force when the pattern was drawn.
                    final int currentType = lockType;
                    if (roundCount == 0) {
                        // A first pattern with fewer than 4 cells is rejected and roundCount stays
                        // 0, so the user starts over.
                        if (list == null || list.size() < 4) {
                            // 图案少于4个点
                            patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                            patternView.inputEnabled = false;
                            // 恢复初始状态
                            handler.sendEmptyMessageDelayed(1, retryDelay);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    wrongTimeView.setVisibility(View.VISIBLE);
                                    wrongTimeView.setText(ResourceHelper.getString(R.string.lock_at_least_four_round));
                                }
                            }, retryDelay);
                            return;
                        }
                        // The first pattern is accepted and kept as a string; after the delay it
                        // is drawn on the small preview and the prompt changes.
                        ++roundCount;
                        patternView.inputEnabled = false;
                        firstPattern = patternToString(list);
                        patternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                wrongTimeView.setVisibility(View.INVISIBLE);
                                setLockText.setText(R.string.lock_again_try);
                                smallPatternView.setPattern(LockPatternView.DisplayMode.Correct, list);
                            }
                        }, retryDelay);
                        handler.sendEmptyMessageDelayed(1, retryDelay);
                    } else if (roundCount == 1) {
                        // roundCount is advanced before comparing. On a mismatch it is put back to
                        // 1 at the else branch, so the next try is checked against the same first
                        // pattern.
                        ++roundCount;
                        if (firstPattern.equals(patternToString(list))) {
                            patternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
                            patternView.inputEnabled = false;
                            // 保存手势密码
                            firstPattern = patternToString(list);
                            // Saves a LockData row for the current uid, with the pattern passed
                            // through TokenCodec.decodeBytes and the lock marked open.
                            LockData lockData = new LockData();
                            TokenCodec.init();
                            lockData.setLockpassword(TokenCodec.decodeBytes(firstPattern));
                            lockData.setUid(LoginManager.getInstance().uid);
                            lockData.setOpen(true);
                            LockDaoHelper.getInstance().saveLockData(lockData);
                            if (currentType == 1) {
                                Toast.makeText(windowController.getActivity(), R.string.lock_set_succ, Toast.LENGTH_SHORT).show();
                            } else if (currentType == 3) {
                                Toast.makeText(windowController.getActivity(), R.string.lock_reset_succ, Toast.LENGTH_SHORT).show();
                            }
                            // 跳转
                            result = 0;
                            // In set mode, pages with id 174 are removed first and goBackDefault
                            // runs 100 ms later, the same sequence onBackPressed uses for mode 1.
                            // Change mode goes back at once.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (currentType == 1) {
                                        windowController.removePagesById(new int[]{174});
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                windowController.goBackDefault();
                                            }
                                        }, 100);
                                    } else {
                                        windowController.goBackDefault();
                                    }
                                }
                            }, 20);
                        } else {
                            // A confirmation that does not match keeps the first pattern. After
                            // the delay the reset button appears, which lets the user drop it and
                            // start again from round 0.
                            roundCount = 1;
                            patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                            patternView.inputEnabled = false;
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    wrongTimeView.setVisibility(View.VISIBLE);
                                    wrongTimeView.setText(R.string.lock_wrong_round_with_last);
                                    showResetButton();
                                }
                            }, retryDelay);
                            handler.sendEmptyMessageDelayed(1, retryDelay);
                        }
                    }
                }
            }
        };

        // Runs after the views are found, so the visibility matches the mode read from the bundle.
        updateLayout();

        // 添加登陆注销事件监听
        LoginManager.getInstance().listeners.add(this);
        // The dark status bar set here is turned off again in onDestroy.
        StatusBarUtil.setStatusBarDarkMode(windowController.getActivity(), true);
    }

    /**
     * 获取标题栏配置
     *
     * @return {@link Titlebar.TitlebarConfig}
     */
    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        // Set and change modes get a titlebar with their own title. Verify mode gets none and
        // shows the verifyTitleBar from the layout instead.
        if (lockType == 1) {
            return Titlebar.createConfig(ResourceHelper.getString(R.string.lock_set_title));
        } else if (lockType == 2) {
            return null;
        } else if (lockType == 3) {
            return Titlebar.createConfig(ResourceHelper.getString(R.string.change_lock_title));
        } else
            return null;
    }

    @Override
    public final int getPageId() {
        return 32;
    }

    @Override
    public final View createView() {
        return rootView;
    }

    /**
     * 页面切换时调用
     */
    @Override
    public void onShow() {
        super.onShow();

        // Swipe is on while this page is shown (except in verify mode), off while it is hidden,
        // and forced back on in onDestroy.
        windowController.setSwipeEnabled(lockType != 2);
    }

    @Override
    public void onHide() {
        super.onHide();
        windowController.setSwipeEnabled(false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Undoes what the constructor did: removes the login listener and restores the status bar.
        // Swipe is also re-enabled after onHide turned it off.
        LoginManager.getInstance().listeners.remove(this);
        StatusBarUtil.setStatusBarDarkMode(windowController.getActivity(), false);
        windowController.setSwipeEnabled(true);
        // Delivers the final result code to the caller, if it registered a callback.
        if (bundleCallback != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("result", result);
            bundleCallback.onBundle(bundle);
        }
    }

    @Override
    public boolean onBackPressed() {
        // In verify mode back goes home and is consumed. Change mode leaves back unhandled. Set
        // mode removes pages with id 174 and goes back after 100 ms, yet still returns false.
        if (lockType == 2) {
            windowController.showHome(LockPage.this);
            return true;
        } else if (lockType == 3) {
            return false;
        } else if (lockType == 1) {
            windowController.removePagesById(new int[]{174});
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    windowController.goBackDefault();
                }
            }, 100);
            return false;
        }
        return false;
    }

    @Override
    public void onLogout(int event) {
        // Any logout not started through loginByLoginPage closes this page.
        if (loginPending) {
            return;
        }
        windowController.goBack(false);
    }

    @Override
    public void onLogin(int event) {
        return;
    }

    // 跳转登录页，登录同一账号后进入修改手势，否则关闭本页
    private void loginByLoginPage(final boolean clearLock) {
        // The uid is captured before the optional logout so that canShowGift can tell whether the
        // same account logged back in.
        pendingUid = LoginManager.getInstance().uid;
        loginPending = true;
        // clearLock is true only on the too-many-tries path; it deletes the stored lock before
        // logging out.
        if (clearLock) {
            LockDaoHelper.getInstance().deleteLock(LoginManager.getInstance().uid);
            LoginManager.getInstance().logout();
        }
        LoginManager.showLogin(windowController, new LoginManager.LoginWindowListener() {
            @Override
            public boolean canShowGift() {
                Logger2.info("loginByLoginPage success");
                // If the same account logs in, this page switches to change mode so the user draws
                // a new pattern. If another account logs in, the page closes with result 2.
                if (pendingUid.equals(LoginManager.getInstance().uid)) {
                    enterResetMode();
                } else {
                    result = 2;
                    windowController.goBack(false);
                }
                return false;
            }

            @Override
            public boolean canShowLogin() {
                // When login is not completed after the lock was cleared, the user is sent home.
                // Both callbacks return false.
                if (clearLock) {
                    windowController.showHome(LockPage.this);
                }
                return false;
            }
        });
    }

    // 两次手势不一致时，在标题栏显示重设按钮
    private void showResetButton() {
        // Edits the page's current titlebar config in place: its right items are replaced by a
        // single reset button. Tapping the button restores round 0, clears the preview and prompt,
        // and removes the button again.
        final Titlebar.TitlebarConfig config = windowController.getPageTitlebarConfig(this);
        config.rightItems.clear();
        Titlebar.TitlebarItem resetButton = Titlebar.createTextItem(ResourceHelper.getString(R.string.lock_reset));
        resetButton.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roundCount = 0;
                wrongTimeView.setVisibility(View.INVISIBLE);
                firstPattern = null;
                smallPatternView.clearPattern();
                setLockText.setText(ResourceHelper.getString(R.string.set_lock));
                config.rightItems.clear();
                windowController.setPageTitlebar(config, LockPage.this);
            }
        };
        config.rightItems.add(resetButton);
        windowController.setPageTitlebar(config, this);
    }

    private void enterResetMode() {
        // Switches a verify page into change mode with the matching layout and title. Message 1
        // re-enables the input that the failed verify had disabled; roundCount is still 0, so
        // drawing starts from the first round.
        lockType = 3;
        updateLayout();
        if (lockType == 1) {
            windowController.setPageTitlebar(Titlebar.createConfig(ResourceHelper.getString(R.string.lock_set_title)), this);
        } else if (lockType == 3) {
            windowController.setPageTitlebar(Titlebar.createConfig(ResourceHelper.getString(R.string.change_lock_title)), this);
        }
        handler.sendEmptyMessage(1);
    }

    /**
     * Toggles views between the set/change layout and the verify layout. Any other lockType leaves
     * them unchanged.
     */
    final void updateLayout() {
        if (lockType == 1 || lockType == 3) {
            // 设置或修改手势页面
            setLockText.setVisibility(View.VISIBLE);
            topBlank.setVisibility(View.GONE);
            bottomContainer.setVisibility(View.GONE);

            wrongTimeView.setVisibility(View.INVISIBLE);
            smallPatternView.setVisibility(View.VISIBLE);
            headIcon.setVisibility(View.GONE);

            smallPatternView.clearPattern();
            // The preview uses small gray and orange dot bitmaps with a transparent line colour,
            // and its cell size is taken from the gray bitmap.
            Bitmap dot_gray = ResourceHelper.getCachedBitmap(R.drawable.account_gesture_image_ciclesmall_gray);
            smallPatternView.bitmapCircleDefault = dot_gray;
            smallPatternView.bitmapCircleSelected = ResourceHelper.getCachedBitmap(R.drawable.account_gesture_image_ciclesmall_orange);
            smallPatternView.bitmapArrowUp = ResourceHelper.getCachedBitmap(R.drawable.indicator_code_lock_drag_direction_green_up);
            smallPatternView.lineColor = ResourceHelper.getColor(R.color.transparent);
            smallPatternView.bitmapHeight = dot_gray.getHeight();
            verifyTitleBar.setVisibility(View.GONE);
            smallPatternView.bitmapWidth = dot_gray.getWidth();
        } else if (lockType == 2) {
            // 验证手势页面
            setLockText.setVisibility(View.GONE);
            wrongTimeView.setVisibility(View.INVISIBLE);
            smallPatternView.setVisibility(View.GONE);
            headIcon.setVisibility(View.VISIBLE);

            bottomContainer.setVisibility(View.VISIBLE);
            topBlank.setVisibility(View.VISIBLE);
            topBlank.setBackgroundColor(Color.WHITE);
            verifyTitleBar.setVisibility(View.VISIBLE);
            // The top spacer is sized to the status bar height so that the verify content starts
            // below it.
            topBlank.getLayoutParams().height = ViewUtils.getStatusBarHeight(windowController.getActivity());
            topBlank.requestLayout();
        }
    }

    // 把密码转换成为一个字符串
    private static String patternToString(List<LockPatternView.Cell> list) {
        // A null list gives "", which the verify path never accepts as a match.
        if (list == null) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        int size = list.size();

        // Each cell adds its column and then its row with no separator. For example, cells at
        // column 0 row 0, column 1 row 0 and column 2 row 1 give "001021".
        for (int i = 0; i < size; i++) {
            LockPatternView.Cell cell = list.get(i);
            stringBuilder.append(cell.column);
            stringBuilder.append(cell.row);
        }

        return stringBuilder.toString();
    }
}
