/*
 * Serialises LoginVO to JSON with Gson under one preferences key and reads it back without ever
 * returning null, a missing entry giving an empty LoginVO. canUse reads the login data afresh on
 * each call and compares each feature's validity end with the current time.
 */
package com.elnorex.phonelocation.net.net;

import com.elnorex.phonelocation.net.net.common.dto.RegisterUserDto;
import com.elnorex.phonelocation.net.net.common.vo.LoginVO;
import com.elnorex.phonelocation.net.net.common.vo.UserFeatureVO;
import com.elnorex.phonelocation.net.net.constants.FeatureEnum;
import com.elnorex.phonelocation.util.SharePreferenceUtils;
import com.google.gson.Gson;

/**
 * The login data and the saved name and password, kept in the preferences.
 */
public class CacheUtils {
    private static final String LOGIN_DATA = "login_data";
    private static final String USER_NAME = "user_name";
    private static final String PASSWORD = "password";

    public static void setLoginData(LoginVO loginVO) {
        SharePreferenceUtils.put(LOGIN_DATA, new Gson().toJson(loginVO));
    }

    public static LoginVO getLoginData() {
        // The default "" makes Gson return null, which is replaced by new LoginVO(), so callers
        // such as the HTTP token interceptor always get an object.
        LoginVO loginVO = new Gson().fromJson((String) SharePreferenceUtils.get(LOGIN_DATA, ""), LoginVO.class);
        return loginVO == null ? new LoginVO() : loginVO;
    }

    public static void setUserNamePassword(String userName, String password) {
        SharePreferenceUtils.put(USER_NAME, userName);
        SharePreferenceUtils.put(PASSWORD, password);
    }

    public static RegisterUserDto getUserPassword() {
        // Missing entries come back as empty strings, not null.
        return new RegisterUserDto((String) SharePreferenceUtils.get(USER_NAME, ""), (String) SharePreferenceUtils.get(PASSWORD, ""));
    }

    /**
     * True when the logged-in user holds the feature and its validity has not ended.
     */
    public static boolean canUse(FeatureEnum feature) {
        for (UserFeatureVO userFeature : getLoginData().getUserFeatures()) {
            // getValidEnd is compared with System.currentTimeMillis, so it must be epoch
            // milliseconds; a feature whose end equals the current instant is already unusable.
            if (userFeature.getFeature() == feature && userFeature.getValidEnd() > System.currentTimeMillis()) {
                return true;
            }
        }
        return false;
    }
}
