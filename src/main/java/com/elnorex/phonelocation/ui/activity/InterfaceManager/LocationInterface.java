/*
 * Location server calls run on AppExecutors' network thread. addLocation and updateLocationTime
 * fire and forget, and their replies go unused; lastLocation reports back through a
 * LastLocationEvent that LocationActivity subscribes to.
 */
package com.elnorex.phonelocation.ui.activity.InterfaceManager;

import com.elnorex.phonelocation.bean.eventbus.LastLocationEvent;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.AddLocationDto;
import com.elnorex.phonelocation.net.net.common.dto.LastLocationDto;
import com.elnorex.phonelocation.net.net.common.vo.LocationHistory;

import de.greenrobot.event.EventBus;

public class LocationInterface {

    public static void addLocation(AddLocationDto dto) {
        AppExecutors.runNetworkIO(() -> HttpUtils.getInstance().getService(CommonApiService.class).addLocation(dto));
    }

    public static void updateLocationTime(LastLocationDto dto) {
        AppExecutors.runNetworkIO(() -> HttpUtils.getInstance().getService(CommonApiService.class).updateLocationTime(dto));
    }

    public static void lastLocation(LastLocationDto dto) {
        AppExecutors.runNetworkIO(() -> {
            DataResponse<LocationHistory> response = HttpUtils.getInstance().getService(CommonApiService.class).lastLocation(dto);
            // Posted on success and failure alike; a null location with the server message marks
            // failure, and LocationActivity shows that message.
            EventBus.getDefault().post(new LastLocationEvent(response.success() ? response.getData() : null, response.getMessage()));
        });
    }
}
