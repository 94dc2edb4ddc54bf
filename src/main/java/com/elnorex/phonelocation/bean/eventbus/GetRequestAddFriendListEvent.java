package com.elnorex.phonelocation.bean.eventbus;

import com.elnorex.phonelocation.bean.JPushBean;

import java.util.List;

/**
 * One page of pending friend requests; totalPage is the number of entries in that page.
 */
public class GetRequestAddFriendListEvent {
    private final List<JPushBean> jPushBeanList;
    private final int totalPage;

    public GetRequestAddFriendListEvent(List<JPushBean> jPushBeanList) {
        this.jPushBeanList = jPushBeanList;
        this.totalPage = jPushBeanList == null ? 0 : jPushBeanList.size();
    }

    public List<JPushBean> getjPushBeanList() {
        return jPushBeanList;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
