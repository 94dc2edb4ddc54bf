package com.elnorex.phonelocation.bean;

/**
 * A friend request waiting for the user: its id and who asked.
 */
public class JPushBean {
    private long id;
    private String userName;

    public long getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }
}
