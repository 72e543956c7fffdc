/*
 * Maps a user's extended profile onto private fields through Gson SerializedName keys:
 * identity-card data, certification and audit statuses, and contract and investor states. Each
 * field is exposed through a plain getter and setter. Every field is marked Expose, so it stays
 * mapped even when Gson is set to skip fields without that mark. Ids, timestamps and the two
 * completion flags are boxed, so they stay null when their key is absent. The status ints and
 * idcardExpireAt fall back to 0 instead.
 */
package com.sollenex.fund.commonlib.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserExtRsp {
    public static final int HAS_NO_CONTRACT = 0;
    public static final int HAS_CONTRACT = 1;


    /**
     * These accessors appear before the field they read; declaration order has no effect in Java.
     */
    public int getIdcardVerifyStatus() {
        return idcardVerifyStatus;
    }

    public void setIdcardVerifyStatus(int idcardVerifyStatus) {
        this.idcardVerifyStatus = idcardVerifyStatus;
    }

    /**
     * Boxed Long, so it is null when the key is missing; callers must null-check before unboxing.
     */
    @Expose
    @SerializedName("id")
    private Long id;
    @Expose
    @SerializedName("uid")
    private Long uid;
    @Expose
    @SerializedName("realname")
    private String realname;
    @Expose
    @SerializedName("idcard")
    private String idcard;

    @Expose
    @SerializedName("idcard_photo_urls")
    private String idcardPhotoUrls;
    /**
     * Primitive int: a missing key leaves 0, which cannot be told apart from an explicit 0.
     */
    @Expose
    @SerializedName("idcard_info_status")
    private int idcardInfoStatus;
    @Expose
    @SerializedName("asset_certify_urls")
    private String assetCertifyUrls;
    @Expose
    @SerializedName("asset_certify_status")
    private int assetCertifyStatus;

    @Expose
    @SerializedName("idcard_type")
    private int idcardType;
    /**
     * Primitive long, so an absent key yields 0 rather than null.
     */
    @Expose
    @SerializedName("idcard_expire_at")
    private long idcardExpireAt;
    @Expose
    @SerializedName("address")
    private String address;
    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("audit_status")
    private int auditStatus;

    @Expose
    @SerializedName("idcard_verify_status")
    private int idcardVerifyStatus;

    @Expose
    @SerializedName("complete_status")
    private int completeStatus;

    @Expose
    @SerializedName("created_at")
    private Long createdAt;

    @Expose
    @SerializedName("updated_at")
    private Long updatedAt;


    /**
     * Boxed Boolean with three states: true, false, or null when absent.
     */
    @Expose
    @SerializedName("complete_id_card")
    private Boolean completeIdCard;

    /**
     * Same three-state Boolean as completeIdCard.
     */
    @Expose
    @SerializedName("complete_asset")
    private Boolean completeAsset;

    /**
     * Primitive int, 0 when absent, which equals HAS_NO_CONTRACT.
     */
    @Expose
    @SerializedName("contract_status")
    private int contractStatus;


    @Expose
    @SerializedName("invest_experience_status")
    private int investExperienceStatus;//风险等级测评状态

    @Expose
    @SerializedName("investor_status")
    private int investorStatus;//投资人认证状态


    /**
     * Null when the key was absent, and unboxing that into a long throws.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }


    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getIdcardType() {
        return idcardType;
    }

    public void setIdcardType(int idcardType) {
        this.idcardType = idcardType;
    }

    /**
     * Returns 0, not null, when idcard_expire_at was absent.
     */
    public long getIdcardExpireAt() {
        return idcardExpireAt;
    }
    public void setIdcardExpireAt(long idcardExpireAt) {
        this.idcardExpireAt = idcardExpireAt;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }
    public String getIdcardPhotoUrls() {
        return idcardPhotoUrls;
    }

    public void setIdcardPhotoUrls(String idcardPhotoUrls) {
        this.idcardPhotoUrls = idcardPhotoUrls;
    }

    public int getIdcardInfoStatus() {
        return idcardInfoStatus;
    }

    public void setIdcardInfoStatus(int idcardInfoStatus) {
        this.idcardInfoStatus = idcardInfoStatus;
    }
    public String getAssetCertifyUrls() {
        return assetCertifyUrls;
    }

    public void setAssetCertifyUrls(String assetCertifyUrls) {
        this.assetCertifyUrls = assetCertifyUrls;
    }

    public int getAssetCertifyStatus() {
        return assetCertifyStatus;
    }

    public void setAssetCertifyStatus(int assetCertifyStatus) {
        this.assetCertifyStatus = assetCertifyStatus;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public int getCompleteStatus() {
        return completeStatus;
    }

    public void setCompleteStatus(int completeStatus) {
        this.completeStatus = completeStatus;
    }

    /**
     * Boxed, so it may be null when created_at was absent.
     */
    public Long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

    public Long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Long updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Returns the boxed value; using it directly in a condition when the field is null throws
     * NullPointerException.
     */
    public Boolean getCompleteIdCard() {
        return completeIdCard;
    }

    public void setCompleteIdCard(Boolean completeIdCard) {
        this.completeIdCard = completeIdCard;
    }

    /**
     * May return null, just like getCompleteIdCard.
     */
    public Boolean getCompleteAsset() {
        return completeAsset;
    }

    public void setCompleteAsset(Boolean completeAsset) {
        this.completeAsset = completeAsset;
    }

    /**
     * Compare against HAS_CONTRACT or HAS_NO_CONTRACT; a value other than 0 or 1 matches neither.
     */
    public int getContractStatus() {
        return contractStatus;
    }

    public void setContractStatus(int contractStatus) {
        this.contractStatus = contractStatus;
    }

    public int getInvestExperienceStatus() {
        return investExperienceStatus;
    }

    public void setInvestExperienceStatus(int investExperienceStatus) {
        this.investExperienceStatus = investExperienceStatus;
    }

    public int getInvestorStatus() {
        return investorStatus;
    }

    public void setInvestorStatus(int investorStatus) {
        this.investorStatus = investorStatus;
    }
}
