/*
 * A friend entry: the user name and the remark FriendActivity shows under it.
 */
package com.elnorex.phonelocation.net.net.common.vo;

public class UserVO {
    private String userName;
    private String remark;

    public String getUserName() {
        return userName;
    }

    public String getRemark() {
        return remark;
    }
}
