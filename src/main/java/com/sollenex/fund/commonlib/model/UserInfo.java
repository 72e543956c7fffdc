/*
 * Holds a user's account profile, risk, tax, identity and password-setup fields, mapped from keys
 * by Gson and passed between Android components as a Parcelable. All thirty-five fields use boxed
 * or String types and travel through writeValue and readValue. Those calls tag each value with its
 * type, so a null field stays null after unparcelling. The Parcel constructor must read the fields
 * in the same sequence that writeToParcel writes them. CREATOR hands that constructor to the
 * framework.
 */
package com.sollenex.fund.commonlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserInfo implements Parcelable {

    @Expose
    @SerializedName("uid")
    public Long uid;
    /**
     * Boxed Long, so a missing risk key leaves null rather than 0; read it with a null check.
     */
    @Expose
    @SerializedName("risk")
    public Long risk;
    /**
     * This Boolean field, like the others, has three states: true, false, and null when the key is
     * absent. Unboxing null in a condition throws NullPointerException.
     */
    @Expose
    @SerializedName("risk_status")
    public Boolean riskStatus;
    @Expose
    @SerializedName("risk_ts")
    public Long riskTs;
    @Expose
    @SerializedName("cer_type")
    public String cerType;
    @Expose
    @SerializedName("flavor")
    public String flavor;
    @Expose
    @SerializedName("status")
    public String status;
    @Expose
    @SerializedName("created_at")
    public Long createdAt;
    @Expose
    @SerializedName("updated_at")
    public Long updatedAt;
    @Expose
    @SerializedName("client_id")
    public String clientId;
    @Expose
    @SerializedName("route")
    public String route;
    @Expose
    @SerializedName("tax_ts")
    public Long taxTs;
    @Expose
    @SerializedName("reg_date")
    public String regDate;
    @Expose
    @SerializedName("open_date")
    public String openDate;
    @Expose
    @SerializedName("profession")
    public String profession;
    @Expose
    @SerializedName("sex")
    public Boolean sex;
    @Expose
    @SerializedName("nationality")
    public String nationality;
    @Expose
    @SerializedName("address")
    public String address;
    @Expose
    @SerializedName("id_card_type")
    public Long idCardType;
    /**
     * Long, so it is null when absent, unlike UserExtRsp's primitive idcardExpireAt, which falls
     * back to 0.
     */
    @Expose
    @SerializedName("id_card_validity_date")
    public Long idCardValidityDate;
    @Expose
    @SerializedName("promise")
    public Boolean promise;
    @Expose
    @SerializedName("open_trade")
    public Boolean openTrade;
    @Expose
    @SerializedName("abnormal")
    public Boolean abnormal;
    @Expose
    @SerializedName("freeze")
    public Boolean freeze;
    /**
     * Holds the string as received; nothing in this class masks or unmasks it.
     */
    @Expose
    @SerializedName("mask_realname")
    public String maskRealname;
    @Expose
    @SerializedName("set_trade_pwd")
    public Boolean setTradePwd;
    @Expose
    @SerializedName("set_pwd")
    public Boolean setPwd;
    /**
     * Also kept exactly as received, like maskRealname.
     */
    @Expose
    @SerializedName("mask_idcard")
    public String maskIdcard;

    @Expose
    @SerializedName("mask_telephone")
    public String maskTelephone;

    @Expose
    @SerializedName("risk_expired")
    public Boolean riskExpired;

    @Expose
    @SerializedName("if_tax")
    public Boolean ifTax;

    /**
     * A String here, while UserExtRsp maps the same key to an int.
     */
    @Expose
    @SerializedName("idcard_verify_status")
    public String idcardVerifyStatus;

    @Expose
    @SerializedName("idcard_verify_status_msg")
    public String idcardVerifyStatusMsg;

    @Expose
    @SerializedName("live_address")
    public String liveAddress;

    @Expose
    @SerializedName("email")
    public String email;

    /**
     * Reads values in the exact sequence of writeToParcel. Swapping two lines, say riskStatus and
     * riskTs, would hand a Long to a Boolean cast and throw ClassCastException.
     */
    protected UserInfo(Parcel in) {
        // A value written as null by writeValue comes back as null, and the cast keeps it null.
        uid = (Long) in.readValue(Long.class.getClassLoader());
        risk = (Long) in.readValue(Long.class.getClassLoader());
        riskStatus = (Boolean) in.readValue(Boolean.class.getClassLoader());
        riskTs = (Long) in.readValue(Long.class.getClassLoader());
        cerType = (String) in.readValue(String.class.getClassLoader());
        flavor = (String) in.readValue(String.class.getClassLoader());
        status = (String) in.readValue(String.class.getClassLoader());
        createdAt = (Long) in.readValue(Long.class.getClassLoader());
        updatedAt = (Long) in.readValue(Long.class.getClassLoader());
        clientId = (String) in.readValue(String.class.getClassLoader());
        route = (String) in.readValue(String.class.getClassLoader());
        taxTs = (Long) in.readValue(Long.class.getClassLoader());
        regDate = (String) in.readValue(String.class.getClassLoader());
        openDate = (String) in.readValue(String.class.getClassLoader());
        profession = (String) in.readValue(String.class.getClassLoader());
        sex = (Boolean) in.readValue(Boolean.class.getClassLoader());
        nationality = (String) in.readValue(String.class.getClassLoader());
        address = (String) in.readValue(String.class.getClassLoader());
        idCardType = (Long) in.readValue(Long.class.getClassLoader());
        idCardValidityDate = (Long) in.readValue(Long.class.getClassLoader());
        promise = (Boolean) in.readValue(Boolean.class.getClassLoader());
        openTrade = (Boolean) in.readValue(Boolean.class.getClassLoader());
        abnormal = (Boolean) in.readValue(Boolean.class.getClassLoader());
        freeze = (Boolean) in.readValue(Boolean.class.getClassLoader());
        maskRealname = (String) in.readValue(String.class.getClassLoader());
        setTradePwd = (Boolean) in.readValue(Boolean.class.getClassLoader());
        setPwd = (Boolean) in.readValue(Boolean.class.getClassLoader());
        maskIdcard = (String) in.readValue(String.class.getClassLoader());
        maskTelephone = (String) in.readValue(String.class.getClassLoader());
        riskExpired = (Boolean) in.readValue(Boolean.class.getClassLoader());
        ifTax = (Boolean) in.readValue(Boolean.class.getClassLoader());
        idcardVerifyStatus = (String) in.readValue(String.class.getClassLoader());
        idcardVerifyStatusMsg = (String) in.readValue(String.class.getClassLoader());
        liveAddress = (String) in.readValue(String.class.getClassLoader());
        // email is the last value, so a field added to the class must be appended here and in
        // writeToParcel at the same position.
        email = (String) in.readValue(String.class.getClassLoader());
    }

    public UserInfo() {
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each writeValue stores a type tag before the value, so a null field is written as a null
        // tag rather than failing.
        dest.writeValue(uid);
        dest.writeValue(risk);
        dest.writeValue(riskStatus);
        dest.writeValue(riskTs);
        dest.writeValue(cerType);
        dest.writeValue(flavor);
        dest.writeValue(status);
        dest.writeValue(createdAt);
        dest.writeValue(updatedAt);
        dest.writeValue(clientId);
        dest.writeValue(route);
        dest.writeValue(taxTs);
        dest.writeValue(regDate);
        dest.writeValue(openDate);
        dest.writeValue(profession);
        dest.writeValue(sex);
        dest.writeValue(nationality);
        dest.writeValue(address);
        dest.writeValue(idCardType);
        dest.writeValue(idCardValidityDate);
        dest.writeValue(promise);
        dest.writeValue(openTrade);
        dest.writeValue(abnormal);
        dest.writeValue(freeze);
        dest.writeValue(maskRealname);
        dest.writeValue(setTradePwd);
        dest.writeValue(setPwd);
        dest.writeValue(maskIdcard);
        dest.writeValue(maskTelephone);
        dest.writeValue(riskExpired);
        dest.writeValue(ifTax);
        dest.writeValue(idcardVerifyStatus);
        dest.writeValue(idcardVerifyStatusMsg);
        dest.writeValue(liveAddress);
        dest.writeValue(email);
    }

    /**
     * The framework finds this by reflection, so it must be public static final and named exactly
     * CREATOR.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
