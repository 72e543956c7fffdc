package com.sollenex.fund.commonlib.fundutils;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.sollenex.fund.djbasiclib.utils.callback.Callback;

import java.io.File;

/**
 * Reads the fund service value written in the installed APK's comment off the main thread and
 * hands a non-empty value to the callback on the UI thread.
 */
final class GetFundServiceAsyncTask extends AsyncTask<Void, Void, String> {
    final Context context;
    final Callback callback;

    GetFundServiceAsyncTask(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected final String doInBackground(Void... voids) {
        // The application context's package code path is the installed APK file whose comment
        // holds the value.
        Context applicationContext = context.getApplicationContext();
        String sourceDir = applicationContext == null ? null : applicationContext.getPackageCodePath();
        // With no context or no path the result is null, and onPostExecute then skips the
        // callback.
        if (sourceDir == null) {
            return null;
        }
        return ApkChannelUtils.readApkComment(new File(sourceDir));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected final void onPostExecute(String value) {
        super.onPostExecute(value);
        // Null or empty never reaches the callback, and no failure call exists, so callers hear
        // nothing.
        if (!TextUtils.isEmpty(value)) {
            callback.onSuccess(value);
        }
    }
}
