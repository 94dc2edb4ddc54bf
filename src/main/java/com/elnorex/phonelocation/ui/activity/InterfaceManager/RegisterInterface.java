/*
 * Registers a phone number and password by running the request through AppExecutors.runNetworkIO,
 * then reports the outcome on the default EventBus instead of returning it. Success posts a
 * RegisterResponseBean whose head carries result code "0". Code 900 posts a TokenEvent. Any other
 * failure posts a RegisterResponseBean that carries only the server message. Subscribers must
 * therefore be registered before the call completes.
 */
package com.elnorex.phonelocation.ui.activity.InterfaceManager;

import com.elnorex.phonelocation.bean.eventbus.TokenEvent;
import com.elnorex.phonelocation.net.RegisterResponseBean;
import com.elnorex.phonelocation.net.ResponseHeadBean;
import com.elnorex.phonelocation.net.net.ApiResponse;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.RegisterUserDto;

import de.greenrobot.event.EventBus;

public class RegisterInterface {

    public static void loadRegister(String phoneNumber,String passWord) {
        AppExecutors.runNetworkIO(() -> {
            RegisterUserDto registerUserDto = new RegisterUserDto(phoneNumber,passWord);
            ApiResponse apiResponse = HttpUtils.getInstance().getService(CommonApiService.class).register(registerUserDto);
            if(apiResponse.success()) {
                EventBus.getDefault().post(new RegisterResponseBean().setHead(new ResponseHeadBean().setResultCode("0")));
            } else  if(900 == apiResponse.getCode()) {
                EventBus.getDefault().post(new TokenEvent());
            } else {
                EventBus.getDefault().post(new RegisterResponseBean().setHead(new ResponseHeadBean().setResultMsg(apiResponse.getMessage())));
            }
        });
    }
}
