package com.sollenex.fund.commonlib.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

import com.rensara.framework.route.PluginRegistry;
import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.gear.common.config.AppConfig;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * Shares a link (title, summary, url) to WeChat, QQ, Weibo, the community app or the system
 * chooser. Each target app gets the text through an ACTION_SEND intent addressed to its package;
 * the result listener hears success once the target app was started, failure when it is missing.
 */
public final class ShareHelper {
    /**
     * Target packages; the Intent is restricted to one of them, so it goes only to that app.
     */
    private static final String PKG_WECHAT = "com.tencent.mm";
    private static final String PKG_QQ = "com.tencent.mobileqq";
    private static final String PKG_QZONE = "com.qzone";
    private static final String PKG_WEIBO = "com.sina.weibo";
    private static final String PKG_XUEQIU = "com.sollenex.android";

    /**
     * Created lazily under the class lock in getInstance.
     */
    private static ShareHelper instance;
    /**
     * The "Fund" module config (WeChat app id); null until the module is registered.
     */
    public static AppConfig appInstance;

    public static class ShareContent {
        public String title;
        public String summary;
        public String targetUrl;
        public String imageUrl;
        public String code;
    }

    public interface ShareResultListener {
        void onSuccess();

        void onFailure();
    }

    public interface ShareTargetListener {
        void onWeChat();

        void onWeChatCircle();

        void onQq();

        void onWeibo();

        void onXueqiu();

        void onMore();
    }

    private ShareHelper() {
    }

    public static synchronized ShareHelper getInstance() {
        if (instance == null) {
            instance = new ShareHelper();
        }
        // Retried on every getInstance until the "Fund" config is registered, so it can still be
        // null after this call.
        if (appInstance == null) {
            appInstance = (AppConfig) PluginRegistry.get("Fund");
        }
        return instance;
    }

    private static boolean isInstalled(Context context, String pkg) {
        try {
            // Flags 0: only presence matters. A missing package throws NameNotFoundException.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isQQInstalled(Context context) {
        return isInstalled(context, PKG_QQ);
    }

    public static boolean isWeiboInstalled(Context context) {
        return isInstalled(context, PKG_WEIBO);
    }

    public static boolean isXueqiuInstalled(Context context) {
        return isInstalled(context, PKG_XUEQIU);
    }

    public static boolean isWeChatAvailable(IWXAPI api) {
        // A null API object counts as not available.
        return api != null && api.isWXAppInstalled();
    }

    public final boolean isWeChatInstalled(Context context) {
        return isInstalled(context, PKG_WECHAT);
    }

    /**
     * Non-empty parts joined by newlines with no leading break: title "A", empty summary, url "u"
     * gives "A\nu". All empty gives "".
     */
    private static String text(ShareContent content) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(content.title)) {
            sb.append(content.title);
        }
        if (!TextUtils.isEmpty(content.summary)) {
            sb.append(sb.length() > 0 ? "\n" : "").append(content.summary);
        }
        if (!TextUtils.isEmpty(content.targetUrl)) {
            sb.append(sb.length() > 0 ? "\n" : "").append(content.targetUrl);
        }
        return sb.toString();
    }

    /**
     * Hands the content to pkg (or to the chooser when pkg is null).
     */
    private static void send(Context context, ShareContent content, String pkg, ShareResultListener listener) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The subject may be null; targets fall back to EXTRA_TEXT.
        intent.putExtra(Intent.EXTRA_SUBJECT, content.title);
        intent.putExtra(Intent.EXTRA_TEXT, text(content));
        if (pkg != null) {
            intent.setPackage(pkg);
        } else {
            // Wrapped in a chooser so the user picks the app even when a default exists.
            intent = Intent.createChooser(intent, "分享到");
        }
        // Starting an activity from a non-activity context needs NEW_TASK, or startActivity
        // throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            // Success means only that the target was started, not that anything was posted.
            context.startActivity(intent);
            if (listener != null) {
                listener.onSuccess();
            }
        } catch (ActivityNotFoundException e) {
            if (listener != null) {
                listener.onFailure();
            }
        }
    }

    /**
     * timeline: WeChat moments instead of a chat.
     */
    public final void shareToWeChat(Context context, ShareContent content, boolean timeline, ShareResultListener listener) {
        send(context, content, PKG_WECHAT, listener);
    }

    /**
     * qzone: QZone instead of a QQ chat.
     */
    public final void shareToQQ(Context context, ShareContent content, boolean qzone, ShareResultListener listener) {
        // qzone picks the QZone package instead of QQ.
        send(context, content, qzone ? PKG_QZONE : PKG_QQ, listener);
    }

    public final void shareToWeibo(Context context, ShareContent content, ShareResultListener listener) {
        send(context, content, PKG_WEIBO, listener);
    }

    public final void shareToXueqiu(Context context, ShareContent content, ShareResultListener listener) {
        send(context, content, PKG_XUEQIU, listener);
    }

    public final void shareMore(Context context, ShareContent content, ShareResultListener listener) {
        send(context, content, null, listener);
    }

    /**
     * The bottom share sheet; a tap closes it and tells the listener which target was chosen.
     */
    public final void showShareDialog(Context context, final ShareTargetListener listener) {
        // Inflated with no parent; the dialog gives it its layout.
        View view = ViewInflater.inflate(R.layout.share_dialog_view, null);
        final Dialog dialog = new AlertDialog.Builder(context).setView(view).create();
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed before dispatch, so a listener that opens another app
                // leaves no sheet behind.
                dialog.dismiss();
                int id = v.getId();
                if (id == R.id.share_weixin) {
                    listener.onWeChat();
                } else if (id == R.id.share_circle) {
                    listener.onWeChatCircle();
                } else if (id == R.id.share_qq) {
                    listener.onQq();
                } else if (id == R.id.share_weibo) {
                    listener.onWeibo();
                } else if (id == R.id.share_xueqiu) {
                    listener.onXueqiu();
                } else if (id == R.id.share_other) {
                    // share_cancel matches no branch, so a cancel tap only dismisses.
                    listener.onMore();
                }
            }
        };
        // share_cancel is in the list only so its tap closes the sheet.
        int[] ids = {R.id.share_weixin, R.id.share_circle, R.id.share_qq, R.id.share_weibo, R.id.share_xueqiu, R.id.share_other, R.id.share_cancel};
        for (int id : ids) {
            View item = view.findViewById(id);
            // Ids missing from the layout are skipped instead of throwing.
            if (item != null) {
                item.setOnClickListener(click);
            }
        }
        dialog.show();
        // getWindow can be null, so the bottom gravity is applied only when a window exists.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * Shares a fund (or plan) detail link: the share sheet, then the chosen target.
     */
    public static void shareFund(final Activity activity, String code, String name, String desc) {
        final ShareContent content = new ShareContent();
        content.code = code;
        content.title = name;
        content.summary = desc;
        // The link is built from code as given; a null code yields ".../fund/null".
        content.targetUrl = "https://fundapp.example/fund/" + code;
        // getInstance also tries to load the "Fund" config.
        final ShareHelper helper = getInstance();
        helper.showShareDialog(activity, new ShareTargetListener() {
            @Override
            public void onWeChat() {
                // false means a WeChat chat.
                helper.shareToWeChat(activity, content, false, null);
            }

            @Override
            public void onWeChatCircle() {
                // true means WeChat moments.
                helper.shareToWeChat(activity, content, true, null);
            }

            @Override
            public void onQq() {
                // false means a QQ chat, not QZone.
                helper.shareToQQ(activity, content, false, null);
            }

            @Override
            public void onWeibo() {
                helper.shareToWeibo(activity, content, null);
            }

            @Override
            public void onXueqiu() {
                helper.shareToXueqiu(activity, content, null);
            }

            @Override
            public void onMore() {
                helper.shareMore(activity, content, null);
            }
        });
    }
}
