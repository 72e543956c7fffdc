/*
 * Holds a user account's identity, trade flags and masked personal details, and moves them between
 * Android components as a Parcelable or copies them through clone. The Parcel constructor and
 * writeToParcel walk the same field sequence. if_tax and promise are not in that sequence, so they
 * return to false after unparceling. Boolean and Long wrappers go through writeValue so that null
 * survives the trip, except onlineTime, which is written as a primitive long.
 */
package com.sollenex.fund.commonlib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Account implements Parcelable, Cloneable {
    /**
     * Rebuilds an Account from a parcel through the protected constructor.
     */
    public static final Creator<Account> CREATOR = new Creator<Account>() {
        @Override
        public Account createFromParcel(Parcel source) {
            return new Account(source);
        }

        @Override
        public Account[] newArray(int size) {
            return new Account[size];
        }
    };
    /**
     * Neither parceled nor set by any constructor, so it reads false unless setIf_tax is called on
     * this instance.
     */
    private boolean if_tax;
    private String createdAt;
    private Long id;
    private String createdIp;
    private String idcard;
    /**
     * 是否开通交易账号
     */
    private Boolean openTrade = false;
    /**
     * 是否设置交易密码
     */
    private Boolean setTradePwd = false;
    private String password;
    private String realname;
    private String risk;
    private String snow;
    private String telephone;
    private String tradeAccountNo;
    private String tradePassword;
    private String uid;
    private String updatedAt;
    private String mask_idcard;
    private String mask_realname;
    private String mask_telephone;
    private Boolean setPwd = false;
    private Boolean risk_status = false;
    /**
     * 是否是承诺书
     */
    public Boolean promise = false;
    /**
     * The *_save arrays are stored and returned by reference; the setters, getters and full
     * constructor make no copy.
     */
    private byte[] mask_idcard_save;
    private byte[] mask_telephone_save;
    private byte[] mask_realname_save;

    public String risk_msg;


    /**
     * This default applies to every constructor except the Parcel one, which overwrites it with
     * the parceled value.
     */
    private Long onlineTime = 900000L;//default

    public Account() {
    }

    /**
     * Reads in writeToParcel's order. risk_msg sits between mask_telephone_save and
     * mask_realname_save rather than with the other strings, and onlineTime comes last. readValue
     * returns the boxed value or null, mirroring writeValue.
     */
    protected Account(Parcel in) {
        this.createdAt = in.readString();
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.createdIp = in.readString();
        this.idcard = in.readString();
        this.openTrade = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.setTradePwd = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.password = in.readString();
        this.realname = in.readString();
        this.risk = in.readString();
        this.snow = in.readString();
        this.telephone = in.readString();
        this.tradeAccountNo = in.readString();
        this.tradePassword = in.readString();
        this.uid = in.readString();
        this.updatedAt = in.readString();
        this.mask_idcard = in.readString();
        this.mask_realname = in.readString();
        this.mask_telephone = in.readString();
        this.setPwd = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.risk_status = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.mask_idcard_save = in.createByteArray();
        this.mask_telephone_save = in.createByteArray();
        this.risk_msg = in.readString();
        this.mask_realname_save = in.createByteArray();
        this.onlineTime = in.readLong();
    }

    /**
     * Sets every parceled field except risk_msg and onlineTime. Those two, promise and if_tax keep
     * their defaults (null, 900000, false, false). Passing null for a Boolean parameter replaces
     * its false default with null.
     */
    public Account(String createdAt, Long id, String createdIp, String idcard, Boolean openTrade, Boolean setTradePwd, String password,
                   String realname, String risk, String snow, String telephone,
                   String tradeAccountNo, String tradePassword, String uid,
                   String updatedAt, String mask_idcard, String mask_realname, String mask_telephone,
                   Boolean setPwd, Boolean risk_status, byte[] mask_idcard_save, byte[] mask_telephone_save,
                   byte[] mask_realname_save) {
        this.createdAt = createdAt;
        this.id = id;
        this.createdIp = createdIp;
        this.idcard = idcard;
        this.openTrade = openTrade;
        this.setTradePwd = setTradePwd;
        this.password = password;
        this.realname = realname;
        this.risk = risk;
        this.snow = snow;
        this.telephone = telephone;
        this.tradeAccountNo = tradeAccountNo;
        this.tradePassword = tradePassword;
        this.uid = uid;
        this.updatedAt = updatedAt;
        this.mask_idcard = mask_idcard;
        this.mask_realname = mask_realname;
        this.mask_telephone = mask_telephone;
        this.setPwd = setPwd;
        this.risk_status = risk_status;
        this.mask_idcard_save = mask_idcard_save;
        this.mask_telephone_save = mask_telephone_save;
        this.mask_realname_save = mask_realname_save;
    }

    /**
     * Only id is set; every other field keeps its declared default.
     */
    public Account(Long id) {
        this.id = id;
    }

    /**
     * Returns false for a null promise, so callers can use the result without unboxing null.
     */
    public Boolean isPromise() {
        if (promise == null) {
            return false;
        }
        return promise;
    }

    public void setPromise(Boolean promise) {
        this.promise = promise;
    }

    /**
     * Object.clone makes a shallow copy, so the new Account shares the byte arrays and any other
     * referenced objects with this one. The class implements Cloneable, so the exception is not
     * expected; if it were thrown, null would be returned.
     */
    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();

        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    /**
     * May return null if setOnlineTime was given null.
     */
    public Long getOnlineTime() {
        return onlineTime;
    }

    public void setOnlineTime(Long onlineTime) {
        this.onlineTime = onlineTime;
    }

    public boolean isIf_tax() {
        return if_tax;
    }

    public void setIf_tax(boolean if_tax) {
        this.if_tax = if_tax;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCreatedIp() {
        return createdIp;
    }

    public void setCreatedIp(String createdIp) {
        this.createdIp = createdIp;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public Boolean getOpenTrade() {
        return openTrade;
    }

    public void setOpenTrade(Boolean openTrade) {
        this.openTrade = openTrade;
    }

    public Boolean getSetTradePwd() {
        return setTradePwd;
    }

    public void setSetTradePwd(Boolean setTradePwd) {
        this.setTradePwd = setTradePwd;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getRisk() {
        return risk;
    }

    public void setRisk(String risk) {
        this.risk = risk;
    }

    public String getSnow() {
        return snow;
    }

    public void setSnow(String snow) {
        this.snow = snow;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getTradeAccountNo() {
        return tradeAccountNo;
    }

    public void setTradeAccountNo(String tradeAccountNo) {
        this.tradeAccountNo = tradeAccountNo;
    }

    public String getTradePassword() {
        return tradePassword;
    }

    public void setTradePassword(String tradePassword) {
        this.tradePassword = tradePassword;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getMask_idcard() {
        return mask_idcard;
    }

    public void setMask_idcard(String mask_idcard) {
        this.mask_idcard = mask_idcard;
    }

    public String getMask_realname() {
        return mask_realname;
    }

    public void setMask_realname(String mask_realname) {
        this.mask_realname = mask_realname;
    }

    public String getMask_telephone() {
        return mask_telephone;
    }

    public void setMask_telephone(String mask_telephone) {
        this.mask_telephone = mask_telephone;
    }

    public Boolean getSetPwd() {
        return setPwd;
    }

    public void setSetPwd(Boolean setPwd) {
        this.setPwd = setPwd;
    }

    public Boolean getRisk_status() {
        return risk_status;
    }

    public void setRisk_status(Boolean risk_status) {
        this.risk_status = risk_status;
    }

    public byte[] getMask_idcard_save() {
        return mask_idcard_save;
    }

    public void setMask_idcard_save(byte[] mask_idcard_save) {
        this.mask_idcard_save = mask_idcard_save;
    }

    public byte[] getMask_telephone_save() {
        return mask_telephone_save;
    }

    public void setMask_telephone_save(byte[] mask_telephone_save) {
        this.mask_telephone_save = mask_telephone_save;
    }

    public byte[] getMask_realname_save() {
        return mask_realname_save;
    }

    public void setMask_realname_save(byte[] mask_realname_save) {
        this.mask_realname_save = mask_realname_save;
    }


    /**
     * The order here defines the parcel layout and must stay in step with the Parcel constructor.
     * writeByteArray accepts a null array, and createByteArray on the reading side returns null
     * for it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.createdAt);
        dest.writeValue(this.id);
        dest.writeString(this.createdIp);
        dest.writeString(this.idcard);
        dest.writeValue(this.openTrade);
        dest.writeValue(this.setTradePwd);
        dest.writeString(this.password);
        dest.writeString(this.realname);
        dest.writeString(this.risk);
        dest.writeString(this.snow);
        dest.writeString(this.telephone);
        dest.writeString(this.tradeAccountNo);
        dest.writeString(this.tradePassword);
        dest.writeString(this.uid);
        dest.writeString(this.updatedAt);
        dest.writeString(this.mask_idcard);
        dest.writeString(this.mask_realname);
        dest.writeString(this.mask_telephone);
        dest.writeValue(this.setPwd);
        dest.writeValue(this.risk_status);
        dest.writeByteArray(this.mask_idcard_save);
        dest.writeByteArray(this.mask_telephone_save);
        dest.writeString(this.risk_msg);
        dest.writeByteArray(this.mask_realname_save);
        // writeLong unboxes onlineTime, so it must be non-null whenever the account is parceled.
        dest.writeLong(this.onlineTime);
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
