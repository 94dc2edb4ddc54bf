/*
 * Response body holding only a head with result code and message; setHead returns this.
 */
package com.elnorex.phonelocation.net;

public class LoginResponseBean {
    private ResponseHeadBean head;

    public ResponseHeadBean getHead() {
        return head;
    }

    public LoginResponseBean setHead(ResponseHeadBean head) {
        this.head = head;
        return this;
    }
}
