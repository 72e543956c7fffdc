package com.sollenex.android.account.model;

import com.google.gson.annotations.SerializedName;

/**
 * The OAuth token response of /provider/oauth/token (login, sign-up, refresh) with the signed-in
 * user; AccountManager keeps it in prefs as JSON.
 */
public class LoginResult {

    /**
     * Gson fills these from the snake_case keys; scope and user match their JSON keys as written.
     */
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("refresh_token")
    private String refreshToken;
    /** Minutes, as StateLoadTask reads it. */
    @SerializedName("expires_in")
    private long expiresIn;
    private String scope;
    @SerializedName("user_state")
    private int userState;
    /**
     * This field has no setter, so only the parsed JSON fills it.
     */
    @SerializedName("third_party_profile_image_url")
    private String thirdPartyProfileImageUrl;
    /**
     * Null when the response carries no user object.
     */
    private User user;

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

    public long getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public int getUserState() {
        return userState;
    }

    public void setUserState(int userState) {
        this.userState = userState;
    }

    public String getThirdPartyProfileImageUrl() {
        return thirdPartyProfileImageUrl;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
