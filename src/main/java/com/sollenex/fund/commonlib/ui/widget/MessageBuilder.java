package com.sollenex.fund.commonlib.ui.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Builds and shows a short message (a toast). Duration 0 is the short length, any other value the
 * long one.
 */
public class MessageBuilder {
    private final Context context;
    private CharSequence message;
    /**
     * 0, the default, means short; any other value means long.
     */
    private long duration;

    public MessageBuilder(Context context) {
        this.context = context;
    }

    public static MessageBuilder with(Context context) {
        return new MessageBuilder(context);
    }

    public MessageBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public MessageBuilder setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public void show() {
        // A missing context or message shows nothing.
        if (context == null || message == null) {
            return;
        }
        Toast.makeText(context, message, duration == 0L ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }
}
