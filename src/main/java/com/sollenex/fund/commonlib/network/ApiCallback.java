/*
 * Adapts Volley's listener pair for API calls: a successful response goes through onResponse to
 * the overridable onSuccess hook, and failures go through the errorListener field. An ApiError is
 * logged. For code 300001, when the user is logged in and an unfinished current activity exists,
 * the user is logged out and a dialog with two choices is shown; otherwise the error's code and
 * message go to showError. Any other VolleyError goes to the subclass's handleError. Subclasses
 * must supply handleError and may override onSuccess, onResponse or showError.
 */
package com.sollenex.fund.commonlib.network;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.fundwindow.FundWindowManager;
import com.sollenex.fund.commonlib.manager.LoginManager;

public abstract class ApiCallback<T> implements Response.Listener<T> {
    /**
     * Each callback instance owns one error listener, and as an inner class it calls back into
     * that instance, so a subclass's overrides of showError and handleError take effect here.
     */
    public final Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            if (error instanceof ApiError) {
                ApiError apiError = (ApiError) error;
                int code = apiError.code;
                Logger2.log(code + " : " + apiError.message);

                if (code == 300001) {
                    //登录失效
                    final String message = apiError.message;
                    // Becomes true only once the dialog has been shown; if the user was not logged
                    // in or no usable activity exists, control falls through to showError with the
                    // same message.
                    boolean proceed = false;
                    if (LoginManager.getInstance().isLoggedIn()) {
                        // Logout happens before the activity check, so the session is cleared even
                        // when no dialog can be shown.
                        LoginManager.getInstance().logout();
                        AppCompatActivity context = FundWindowManager.getInstance().currentActivity;
                        if (context != null && !context.isFinishing()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle("下线通知");
                            builder.setMessage(message);
                            // With cancel turned off, the dialog is closed only through one of its
                            // two buttons.
                            builder.setCancelable(false);
                            builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Refreshes the page of the host activity's window controller,
                                    // which need not be the currentActivity the dialog was built
                                    // on.
                                    FundWindowManager.getInstance().hostActivity.getWindowController().refreshCurrentPage();
                                }
                            });

                            builder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    LoginManager.showLogin(FundWindowManager.getInstance().hostActivity.getWindowController(), null);
                                }
                            });
                            builder.show();
                            proceed = true;
                        }
                    }
                    if (proceed) {
                        return;
                    }
                }

                showError(code, apiError.message);
            } else {
                // Volley's own failures, such as timeouts, connection and parse errors, carry no
                // API code and are left entirely to the subclass.
                handleError(error);
            }
        }
    };

    public abstract void handleError(VolleyError error);

    /**
     * Default does nothing; it is reached only through onResponse, so a subclass that overrides
     * onResponse without calling super never reaches it.
     */
    public void onSuccess(T ret) {
    }

    @Override
    public void onResponse(T response) {
        onSuccess(response);
    }

    public void showError(int code, String message) {
        AppCompatActivity context = FundWindowManager.getInstance().currentActivity;
        // A dialog appears only for codes at most 10000 other than -999, and only with an
        // unfinished current activity. For example, code 500 shows the message with one button,
        // while code 20001 shows nothing.
        if (code <= 10000 && code != -999 && context != null && !context.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(message);
            builder.setNegativeButton(ResourceHelper.getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }
}
