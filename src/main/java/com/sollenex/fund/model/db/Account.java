/*
 * Holds one account's fields and lets Android pass it between components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the fields in exactly the same sequence. In
 * that sequence risk_msg sits between mask_telephone_save and mask_realname_save, and moving it on
 * only one side would shift every later field. clone gives a shallow copy, so the copy shares its
 * byte arrays with the source. Fields are set through the constructors or the plain getters and
 * setters.
 */
package com.sollenex.fund.model.db;

import android.os.Parcel;
import android.os.Parcelable;

public class Account implements Parcelable, Cloneable{
    /**
     * Android looks up this static field to rebuild instances; it hands each Parcel to the
     * protected Account(Parcel) constructor via AccountCreator.
     */
    public static final Creator<Account> CREATOR = new AccountCreator();

    private String createdAt;

    private Long id;

    private String createdIp;

    private String idcard;

    /**
     * The four Boolean flags start as false only for the no-argument and id-only constructors. The
     * full constructor assigns whatever it is given, including null.
     */
    private Boolean openTrade = false;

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
    
    private byte[] mask_idcard_save;
    
    private byte[] mask_telephone_save;

	private byte[] mask_realname_save;
    
    /**
     * Public and absent from the full constructor, but it is written to and read from the Parcel.
     */
    public String risk_msg;    //风险提示语

    public Account() {
    }

    /**
     * Sets only the id; strings and arrays stay null and the Boolean flags stay false.
     */
    public Account(Long id) {
        this.id = id;
    }

    /**
     * Assigns each argument directly; the three byte arrays are stored by reference, so later
     * changes to the caller's arrays show through this object.
     */
    public Account(String createdAt, Long id, String createdIp, String idcard, Boolean openTrade, Boolean setTradePwd, String password, String realname, String risk, String snow, String telephone, String tradeAccountNo, String tradePassword, String uid, String updatedAt, String mask_idcard, String mask_realname, String mask_telephone, Boolean setPwd, Boolean risk_status, byte[] mask_idcard_save, byte[] mask_telephone_save, byte[] mask_realname_save) {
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
     * super.clone copies the field values only: strings, boxed values and byte arrays are shared
     * with the source, and changing the contents of an array changes both objects. Because the
     * class implements Cloneable the catch branch is not reached, so the result is not null.
     */
    @Override
    public Object clone() {
        Object o=null;
        try{
            o=(Account)super.clone();
        }catch(CloneNotSupportedException e){
        }
        return o;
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

    /**
     * Stores the caller's array itself, not a copy.
     */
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
     * Zero declares that the parcel contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(createdAt);
        // writeValue is used for the Long and Boolean fields so that null survives the trip;
        // readValue returns null for it.
        dest.writeValue(id);
        dest.writeString(createdIp);
        dest.writeString(idcard);
        dest.writeValue(openTrade);
        dest.writeValue(setTradePwd);
        dest.writeString(password);
        dest.writeString(realname);
        dest.writeString(risk);
        dest.writeString(snow);
        dest.writeString(telephone);
        dest.writeString(tradeAccountNo);
        dest.writeString(tradePassword);
        dest.writeString(uid);
        dest.writeString(updatedAt);
        dest.writeString(mask_idcard);
        dest.writeString(mask_realname);
        dest.writeString(mask_telephone);
        dest.writeValue(setPwd);
        dest.writeValue(risk_status);
        // writeByteArray accepts a null array, and createByteArray on the reading side gives null
        // back for it.
        dest.writeByteArray(mask_idcard_save);
        dest.writeByteArray(mask_telephone_save);
        // Written here, between two byte arrays; the constructor reads it at the same point.
        dest.writeString(risk_msg);
        dest.writeByteArray(mask_realname_save);
    }

    /**
     * Reads fields in the exact order writeToParcel wrote them, since a Parcel holds no field
     * names; any reordering on one side only misassigns every later field.
     */
    protected Account(Parcel in) {
        createdAt = in.readString();
        id = (Long) in.readValue(Long.class.getClassLoader());
        createdIp = in.readString();
        idcard = in.readString();
        openTrade = (Boolean) in.readValue(Boolean.class.getClassLoader());
        setTradePwd = (Boolean) in.readValue(Boolean.class.getClassLoader());
        password = in.readString();
        realname = in.readString();
        risk = in.readString();
        snow = in.readString();
        telephone = in.readString();
        tradeAccountNo = in.readString();
        tradePassword = in.readString();
        uid = in.readString();
        updatedAt = in.readString();
        mask_idcard = in.readString();
        mask_realname = in.readString();
        mask_telephone = in.readString();
        setPwd = (Boolean) in.readValue(Boolean.class.getClassLoader());
        risk_status = (Boolean) in.readValue(Boolean.class.getClassLoader());
        mask_idcard_save = in.createByteArray();
        mask_telephone_save = in.createByteArray();
        risk_msg = in.readString();
        mask_realname_save = in.createByteArray();
    }

}
