/*
 * Helpers tied to the app's own package: reading its name, joining its signing certificates into
 * one string, and opening a named bank app or, when that app is not installed, telling the user in
 * a dialog.
 */
package com.sollenex.fund.djbasiclib.utils.cypher;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.Signature;

import com.sollenex.fund.djbasiclib.utils.AppLauncher;
import com.sollenex.fund.djbasiclib.utils.FormatUtils;

public class PacekageUtil {
    public static String getPackageName(Context ctx) {
        return ctx.getApplicationContext().getPackageName();
    }

    public static String getPackageSignatures(Context context) {
        String packageName = getPackageName(context);
        try {
            Signature[] signArr = context.getApplicationContext().getPackageManager().getPackageInfo(packageName, 64).signatures;
            StringBuilder sb = new StringBuilder();
            // Signatures are concatenated in their character form with no separator, so two
            // certificates give one long string.
            for (Signature signature : signArr) {
                sb.append(signature.toCharsString());
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void invokeBankApp(Context ctx, String pkg, String name) {
        if (AppLauncher.isAppInstalled(ctx, pkg)) {
            AppLauncher.launchApp(ctx, pkg);
            return;
        }
        // The message names the bank when name is non-empty and falls back to a generic text
        // otherwise; the dialog only offers a dismiss button.
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx).setMessage(!FormatUtils.isEmpty(name) ? String.format("没有检测到%s手机客户端，请先安装手机银行或使用其他方式完成汇款。", new Object[]{name}) : "没有检测到手机银行客户端，请先安装手机银行或使用其他方式完成汇款。");
        builder.setPositiveButton("好的，知道啦", new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).show();
    }
}
