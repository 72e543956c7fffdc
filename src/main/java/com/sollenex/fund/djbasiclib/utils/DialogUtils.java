/*
 * Builds simple dialogs: progress dialogs inflated from the progress_view layout inside a
 * transparent window, and a one-button alert.
 */
package com.sollenex.fund.djbasiclib.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sollenex.fund.djbasiclib.R;

public final class DialogUtils
{
    static Dialog progressDialog;
    
    public static Dialog createProgressDialog(final Context context, final String s) {
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        // A transparent window background leaves only the inflated layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        // Must come before setContentView, because Android rejects a window feature requested
        // after content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final View inflate = View.inflate(context, R.layout.progress_view, null);
        ((TextView)inflate.findViewById(R.id.load_more_text)).setText(s);
        dialog.setContentView(inflate);
        return dialog;
    }
    
    public static Dialog createActivityProgressDialog(final Activity activity) {
        // Returns null for a missing or finishing activity, since a dialog cannot attach to a
        // window that is going away; callers must check for null before showing it.
        if (activity != null) {
            if (!activity.isFinishing()) {
                final Dialog dialog = new Dialog(activity);
                dialog.setCancelable(true);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                final View inflate = View.inflate(activity, R.layout.progress_view, null);
                ((TextView)inflate.findViewById(R.id.load_more_text)).setText(null);
                dialog.setContentView(inflate);
                return dialog;
            }
        }
        return null;
    }
    
    public static void showAlert(final Activity activity, final String message, final String positiveButton) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(final DialogInterface dialogInterface, final int n) {
                // The button only dismisses the dialog; no other action is attached.
                dialogInterface.dismiss();
            }
        });
        // show() both creates and displays the dialog, so the activity must still be running.
        builder.show();
    }
}
