/*
 * Lists verified kinds; DEFAULT0 takes ordinal 0, so DEFAULT's ordinal is 1.
 */
package com.zalrino.messageplatform.data;

public enum VerifiedType {
    DEFAULT0,
    DEFAULT,
    PROFESSIONAL,
    REPRESENTATIVE,
    STAFF
}
