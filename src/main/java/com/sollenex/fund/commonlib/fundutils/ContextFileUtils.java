/*
 * Resolves a named file through FileUtils.getCacheDir, always passing the application context
 * rather than the given one.
 */
package com.sollenex.fund.commonlib.fundutils;

import android.content.Context;

import com.sollenex.fund.djbasiclib.utils.FileUtils;

import java.io.File;

public final class ContextFileUtils
{
    public static File getAppFile(Context context, String fileName)
    {
        return FileUtils.getCacheDir(context.getApplicationContext(), fileName);
    }
}
