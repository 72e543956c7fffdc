/*
 * Reads the app's own package name and signing certificates through the Context held by
 * FundNavigator. Each method calls FundNavigator.init() before it uses that Context.
 */
package com.sollenex.fund.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.sollenex.fund.navigation.FundNavigator;

public class PacekageUtil {
    public static String getPackageName() {
        FundNavigator.init();
        return FundNavigator.getContext().getPackageName();
    }

    /**
     * Joins the hex character form of every signature with no separator. Any exception, such as a
     * missing package, is printed and yields an empty string.
     */
    public static String getPackageSignatures() {
        String result = "";
        String packageName = getPackageName();
        try {
            FundNavigator.init();
            PackageInfo info = FundNavigator.getContext().getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signs = info.signatures;
            StringBuilder builder = new StringBuilder();
            for (Signature sign : signs) {
                builder.append(sign.toCharsString());
            }
            result = builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
