package com.sollenex.fund.commonlib.model;

/**
 * Entity mapped to table "LOCK_DATA": the gesture lock of one user. The pattern is kept as
 * encoded bytes (see TokenCodec), and open tells whether the lock is switched on.
 */
public class LockData {

    private Long id;
    private String uid;
    /**
     * Encrypted through TokenCodec, not plain text.
     */
    private byte[] lockpassword;
    /**
     * May be null, so unboxing with getOpen() in a condition throws.
     */
    private Boolean open;

    public LockData() {
    }

    public LockData(Long id) {
        this.id = id;
    }

    public LockData(Long id, String uid, byte[] lockpassword, Boolean open) {
        this.id = id;
        this.uid = uid;
        this.lockpassword = lockpassword;
        this.open = open;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Returns the held array itself. Changes to it change this entity.
     */
    public byte[] getLockpassword() {
        return lockpassword;
    }

    public void setLockpassword(byte[] lockpassword) {
        this.lockpassword = lockpassword;
    }

    public Boolean getOpen() {
        return open;
    }

    public void setOpen(Boolean open) {
        this.open = open;
    }
}
