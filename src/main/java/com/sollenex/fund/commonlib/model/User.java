package com.sollenex.fund.commonlib.model;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in fund user as the login answers it and as it is kept in the user table.
 */
public class User {
    private Long id;
    private String uid;
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("refresh_token")
    private String refreshToken;
    /**
     * Null if absent. Check it before unboxing.
     */
    @SerializedName("expires_in")
    private Long expiresIn;

    public User() {
    }

    public User(Long id, String uid, String accessToken, String refreshToken, Long expiresIn) {
        this.id = id;
        this.uid = uid;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expiresIn = expiresIn;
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

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public Long getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(Long expiresIn) {
        this.expiresIn = expiresIn;
    }
}
