/*
 * Lists user kinds; removing a SLOT constant would shift each later constant's ordinal().
 */
package com.zalrino.messageplatform.data;

public enum UserType {
    SLOT0,
    NORMAL_USER,
    SLOT2,
    SLOT3,
    SERVICE_ACCOUNT,
    ANONYMOUS_USER
}
