/*
 * Plain data record for one invite entry, keeping the invited phone number only in masked form.
 */
package com.sollenex.fund.model.db;

public class InviteRecord {
    public String id;
    public String maskInvitedTelephone;
    public String award;
    public String invitedUid;
    public String inviterUid;
    public String ttype;

    public boolean ifDraw;
    public long createdAt;
}
