/*
 * Maps the new-version JSON, with @SerializedName binding each snake_case key to a camelCase
 * field. It carries the hasNewVersion flag, id, client OS, version string, showLevel, feature
 * text, upgrade URL, the created and updated times and a comment.
 */
package com.sollenex.fund.commonlib.model.appconf;

import com.google.gson.annotations.SerializedName;

public class NewVersionRsp {

    @SerializedName("has_new_version")
    public boolean hasNewVersion;
    @SerializedName("id")
    public int id;
    @SerializedName("client_os")
    public String clientOs;
    @SerializedName("version")
    public String version;
    @SerializedName("show_level")
    public int showLevel;
    @SerializedName("feature")
    public String feature;
    @SerializedName("upgrade_url")
    public String upgradeUrl;
    @SerializedName("updated_at")
    public long updatedAt;
    @SerializedName("created_at")
    public long createdAt;
    @SerializedName("comment")
    public String comment;
}
