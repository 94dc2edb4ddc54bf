package com.elnorex.phonelocation.bean.eventbus;

import com.elnorex.phonelocation.net.net.common.vo.UserVO;

import java.util.List;

/**
 * The friend list, or null with the server's message when it could not be had.
 */
public class FriendListEvent {
    private final List<UserVO> friends;
    private final String message;

    public FriendListEvent(List<UserVO> friends, String message) {
        this.friends = friends;
        this.message = message;
    }

    public List<UserVO> getFriends() {
        return friends;
    }

    public String getMessage() {
        return message;
    }
}
