/*
 * Startup work for the welcome screen, run on the network thread. newDeviceUser puts the bundled
 * phone.db in place and registers the device; login performs an automatic login and posts its
 * outcome as an AutoLoginEvent.
 */
package com.elnorex.phonelocation.ui.activity.InterfaceManager;

import com.elnorex.phonelocation.MyApplication;
import com.elnorex.phonelocation.bean.eventbus.AutoLoginEvent;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.ApplicationDto;
import com.elnorex.phonelocation.net.net.common.dto.RegisterUserDto;
import com.elnorex.phonelocation.net.net.common.vo.LoginVO;
import com.elnorex.phonelocation.util.AssetsDBHelp;

import de.greenrobot.event.EventBus;

public class WelcomeInterface {

    public static void newDeviceUser() {
        AppExecutors.runNetworkIO(() -> {
            // The database copy runs here, off the main thread; copyDB returns at once when
            // phone.db is already in place.
            AssetsDBHelp.copyDB(MyApplication.appContext, "phone.db");
            ApplicationDto applicationDto = new ApplicationDto();
            // The reply is not used.
            HttpUtils.getInstance().getService(CommonApiService.class).newDeviceUser(applicationDto);
        });
    }

    public static void login(String phoneNumber,String passWord) {
        AppExecutors.runNetworkIO(() -> {
            RegisterUserDto registerUserDto = new RegisterUserDto(phoneNumber,passWord);
            DataResponse<LoginVO > loginDataResponse = HttpUtils.getInstance().getService(CommonApiService.class).login(registerUserDto);
            if(loginDataResponse.success()) {
                CacheUtils.setLoginData(loginDataResponse.getData());
                CacheUtils.setUserNamePassword(phoneNumber, passWord);
                EventBus.getDefault().post(new AutoLoginEvent().setSuccess(true));
            } else {
                // On failure an empty LoginVO is cached, with null token and user name and an
                // empty config, so later getConfig calls return their defaults.
                CacheUtils.setLoginData(new LoginVO());
                EventBus.getDefault().post(new AutoLoginEvent().setSuccess(false));
            }
        });
    }
}
