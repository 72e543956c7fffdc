/*
 * Defines the system event kinds as enum constants: group membership and refresh changes, follow
 * and block state, device and channel connections, and message or push signals.
 */
package com.zalrino.messageplatform.data;

public enum SystemEventType {
    SYSTEM,
    INTERVIEW,
    UNREAD,
    FOLLOWED,
    COMMENT,
    ATME,
    DM,
    HOLDING,
    REPORTS,
    CALENDAR,
    CLOSE,
    JOIN_GROUP,
    LEAVE_GROUP,
    UPDATE_GROUP,
    DISMISS_GROUP,
    UNFOLLOWED,
    BLOCKED,
    UNBLOCKED,
    REFRESH_GROUP_IMAGE,
    DEVICE_CONNECTED,
    USER_CHANNEL_CONNECTED,
    REQUEST_JOIN_GROUP,
    REFRESH_GROUP,
    REFRESH_USER,

    SYSTEM_MESSAGE,

    SYSTEM_PUSH;

}
