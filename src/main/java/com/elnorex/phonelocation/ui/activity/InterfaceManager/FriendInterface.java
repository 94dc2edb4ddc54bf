/*
 * Friend-related server calls, each run on AppExecutors' network thread; results go to the UI as
 * EventBus posts made from that thread. Subscribers choose their own thread mode, as
 * FriendActivity does for FriendListEvent. processRequest discards its reply, requestFriend and
 * isNotFriend post the raw response object, and the other two wrap the result in an event.
 */
package com.elnorex.phonelocation.ui.activity.InterfaceManager;

import com.elnorex.phonelocation.bean.JPushBean;
import com.elnorex.phonelocation.bean.eventbus.FriendListEvent;
import com.elnorex.phonelocation.bean.eventbus.GetRequestAddFriendListEvent;
import com.elnorex.phonelocation.bean.eventbus.TokenEvent;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.PagedList;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.FriendListDto;
import com.elnorex.phonelocation.net.net.common.dto.ProcessRequestFriendDto;
import com.elnorex.phonelocation.net.net.common.dto.RequestFriendDto;
import com.elnorex.phonelocation.net.net.common.vo.UserVO;

import de.greenrobot.event.EventBus;

public class FriendInterface {

    private static CommonApiService service() {
        return HttpUtils.getInstance().getService(CommonApiService.class);
    }

    public static void requestGetAddFriendList(FriendListDto dto) {
        AppExecutors.runNetworkIO(() -> {
            DataResponse<PagedList<JPushBean>> response = service().getRequestAddList(dto);
            if (response.success()) {
                EventBus.getDefault().post(new GetRequestAddFriendListEvent(response.getData().getList()));
            } else if (900 == response.getCode()) {
                EventBus.getDefault().post(new TokenEvent());
            }
        });
    }

    public static void processRequest(ProcessRequestFriendDto dto) {
        AppExecutors.runNetworkIO(() -> service().processRequest(dto));
    }

    public static void requestFriend(RequestFriendDto dto) {
        // The response object itself is the event, so subscribers receive it by its response
        // class.
        AppExecutors.runNetworkIO(() -> EventBus.getDefault().post(service().requestFriend(dto)));
    }

    public static void isNotFriend(RequestFriendDto dto) {
        AppExecutors.runNetworkIO(() -> EventBus.getDefault().post(service().isNotFriend(dto)));
    }

    public static void friendList(FriendListDto dto) {
        AppExecutors.runNetworkIO(() -> {
            DataResponse<PagedList<UserVO>> response = service().friendList(dto);
            // Always posts: the page's list on success, or null with the server message, which
            // FriendActivity treats as failure.
            EventBus.getDefault().post(new FriendListEvent(response.success() ? response.getData().getList() : null, response.getMessage()));
        });
    }
}
