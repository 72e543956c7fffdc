/*
 * Gson model of the user's market privileges, with one Level object per market key in the stored
 * JSON.
 */
package com.sollenex.config.privilege;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 用户特权设置
 */

public class PrivilegeConfig {

    /**
     * Every field starts as a fresh Level with level 0 and status 0, so a key missing from the
     * JSON keeps that default.
     */
    @SerializedName("US_L1")
    @Expose
    public Level usLevel1 = new Level();

    @SerializedName("HK_L2")
    @Expose
    public Level hkLevel2 = new Level();

    @SerializedName("CN_L2")
    @Expose
    public Level cnLevel2 = new Level();

    @SerializedName("SH_L2")
    @Expose
    public Level shLevel2 = new Level();

    @SerializedName("SZ_L2")
    @Expose
    public Level szLevel2 = new Level();

    @SerializedName("US_OPTION")
    @Expose
    public Level usOption = new Level();

    @SerializedName("HK_CONNECT")
    @Expose
    public Level hkConnect = new Level();

    @SerializedName("HK_GEM")
    @Expose
    public Level hkGem = new Level();

    @SerializedName("HK_MARKET")
    @Expose
    public Level hkMarket = new Level();

    /**
     * Level is an inner (non-static) class, so each instance is tied to the PrivilegeConfig that
     * created it.
     */
    public final class Level {
        @Expose
        public int level = 0;
        /** 1 when the privilege is in force. */
        @Expose
        public int status = 0;
    }
}
