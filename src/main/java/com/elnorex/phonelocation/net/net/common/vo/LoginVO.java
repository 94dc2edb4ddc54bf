/*
 * Login result holding the token, the user name, a string config map and the user's features, read
 * through typed config getters that fall back to defaults.
 */
package com.elnorex.phonelocation.net.net.common.vo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginVO {
    private String token;
    private String userName;
    private Map<String, String> config = new HashMap<>();
    private List<UserFeatureVO> userFeatures = new ArrayList<>();

    public String getToken() {
        return token;
    }

    public String getUserName() {
        return userName;
    }

    public String getConfig(String key, String defaultValue) {
        String value = config == null ? null : config.get(key);
        return value == null ? defaultValue : value;
    }

    /**
     * parseBoolean gives true only for "true", in any letter case; a stored "yes" reads false
     * whatever the default, and a missing key with default true reads "true", so true.
     */
    public boolean getConfigBoolean(String key, boolean defaultValue) {
        return Boolean.parseBoolean(getConfig(key, String.valueOf(defaultValue)));
    }

    public List<UserFeatureVO> getUserFeatures() {
        return userFeatures;
    }

    public void setUserFeatures(List<UserFeatureVO> userFeatures) {
        this.userFeatures = userFeatures;
    }
}
