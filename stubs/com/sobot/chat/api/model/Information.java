// Stand-in for the Sobot chat SDK (com.sobot.chat.api.model.Information): who starts a support chat.
package com.sobot.chat.api.model;

import java.util.Map;

public class Information {
    private String appkey;
    private String uid;
    private String skillSetId;
    private Map<String, String> customInfo;

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSkillSetId() {
        return skillSetId;
    }

    public void setSkillSetId(String skillSetId) {
        this.skillSetId = skillSetId;
    }

    public Map<String, String> getCustomInfo() {
        return customInfo;
    }

    public void setCustomInfo(Map<String, String> customInfo) {
        this.customInfo = customInfo;
    }
}
