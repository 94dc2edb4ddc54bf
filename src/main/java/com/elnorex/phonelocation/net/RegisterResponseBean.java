/*
 * Response body with only a head of result code and message; setHead returns the bean for
 * chaining.
 */
package com.elnorex.phonelocation.net;

public class RegisterResponseBean {
    private ResponseHeadBean head;

    public ResponseHeadBean getHead() {
        return head;
    }

    public RegisterResponseBean setHead(ResponseHeadBean head) {
        this.head = head;
        return this;
    }
}
