/*
 * Analytics event whose every constructor first runs the AnalyticsEvent constructor and then
 * attaches the logged-in uid from LoginManager under the dj_uid property key. EventFlowBuilder
 * builds a flow string by prefixing each appended value with an arrow, so appending "a" then "b"
 * yields "->a->b".
 */
package com.sollenex.fund.commonlib.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sollenex.android.analytics.AnalyticsEvent;
import com.sollenex.fund.commonlib.manager.LoginManager;

/**
 * 定向上报数据事件
 *
 * @ClassName DJEvent
 */
public class DJEvent extends AnalyticsEvent {
    public DJEvent(String eventCategory) {
        super(eventCategory);
        setUserIdForDJ();
    }

    public DJEvent(int eventCategory, int action) {
        super(eventCategory, action);
        setUserIdForDJ();
    }

    public DJEvent(int eventCategory, int action, int label) {
        super(eventCategory, action, label);
        setUserIdForDJ();
    }

    /**
     * Shared by all three constructors, so each event carries dj_uid whichever constructor built
     * it.
     */
    private void setUserIdForDJ() {
        addProperty(PARAM_KEY_DJ_UID, LoginManager.getInstance().uid);
    }

    public static class EventFlowBuilder implements Appendable {
        StringBuilder origin = new StringBuilder("");
        @NonNull
        @Override
        public Appendable append(@Nullable CharSequence csq) {
            // String.valueOf writes a null csq as the text "null" after the prefix.
            return origin.append(FLOW_BUILDER_PREFIX + String.valueOf(csq));
        }

        @NonNull
        @Override
        public Appendable append(@Nullable CharSequence csq, int start, int end) {
            return origin.append(FLOW_BUILDER_PREFIX + String.valueOf(csq),start, end);
        }

        @NonNull
        @Override
        public Appendable append(char c) {
            return origin.append(FLOW_BUILDER_PREFIX + String.valueOf(c));
        }
        @NonNull
        @Override
        public String toString() {
            return origin.toString();
        }
    }
    private final static String FLOW_BUILDER_PREFIX = "->";
    public final static String PARAM_KEY_DJ_UID = "dj_uid";

}
