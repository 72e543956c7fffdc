/*
 * Reads the channel text from the installed APK on a background thread, then on the main thread
 * falls back to a default when it is empty, saves it under "key_channel" and hands it to the
 * callback.
 */
package com.sollenex.fund.commonlib.fundutils;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.commonlib.prefs.AppPrefs;
import com.sollenex.fund.djbasiclib.utils.callback.Callback;

import java.io.File;

final class ChannelReadTask extends AsyncTask<Void, Void, String>
{
    final Context context;
    final Callback callback;

    ChannelReadTask(Context context, Callback callback)
    {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected final void onPostExecute(String channel)
    {

        super.onPostExecute(channel);

        if (TextUtils.isEmpty(channel))
        {
            // Null here covers both a missing code path and a failed read.
            channel = "examplefund";
        }

        AppPrefs prefs = AppPrefs.getInstance();
        // Saved before the callback runs, so the value is stored even if the callback fails.
        prefs.prefs.edit().putString("key_channel", channel).apply();

        callback.onSuccess(channel);
    }

    @Override
    protected final String doInBackground(Void... voids)
    {
        String comment = null;
        String sourceDir = null;
        Context applicationContext =
                this.context.getApplicationContext();
        if (applicationContext != null)
        {
            // getPackageCodePath gives the path of the installed APK, whose trailer readApkComment
            // reads.
            sourceDir = applicationContext.getPackageCodePath();
        }

        if (sourceDir == null)
        {
            return null;
        }
        File apk = new File(sourceDir);
        comment = ApkChannelUtils.readApkComment(apk);
        if (!TextUtils.isEmpty(comment))
        {
            Logger2.info("comment= " + comment);
        }
        return comment;
    }
}
