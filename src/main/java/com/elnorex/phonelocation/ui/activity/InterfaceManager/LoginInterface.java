/*
 * Logs in with phone number and password on the network thread and reports through EventBus. On
 * success the login data and credentials are cached before a LoginResponseBean with result code
 * "0" is posted. On failure a LoginResponseBean carrying the server message is posted, except for
 * code 900, which posts a TokenEvent.
 */
package com.elnorex.phonelocation.ui.activity.InterfaceManager;

import com.elnorex.phonelocation.bean.eventbus.TokenEvent;
import com.elnorex.phonelocation.net.LoginResponseBean;
import com.elnorex.phonelocation.net.ResponseHeadBean;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.RegisterUserDto;
import com.elnorex.phonelocation.net.net.common.vo.LoginVO;

import de.greenrobot.event.EventBus;

public class LoginInterface {

    public static void login(String phoneNumber, String passWord) {
        AppExecutors.runNetworkIO(() -> {
            RegisterUserDto registerUserDto = new RegisterUserDto(phoneNumber, passWord);
            DataResponse<LoginVO> loginDataResponse = HttpUtils.getInstance().getService(CommonApiService.class).login(registerUserDto);
            if (loginDataResponse.success()) {
                CacheUtils.setLoginData(loginDataResponse.getData());
                // Nothing is cached on a failed login, so the values from an earlier login stay as
                // they were.
                CacheUtils.setUserNamePassword(phoneNumber, passWord);
                // Caching comes before the post, so a subscriber reacting to the event already
                // finds the new login data.
                EventBus.getDefault().post(new LoginResponseBean().setHead(new ResponseHeadBean().setResultCode("0")));
            } else if (900 == loginDataResponse.getCode()) {
                EventBus.getDefault().post(new TokenEvent());
            } else {
                EventBus.getDefault().post(new LoginResponseBean().setHead(new ResponseHeadBean().setResultMsg(loginDataResponse.getMessage())));
            }
        });
    }
}
