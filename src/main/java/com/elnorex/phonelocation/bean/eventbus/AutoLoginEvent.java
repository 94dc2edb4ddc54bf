/*
 * Carries one success flag; setSuccess returns the event itself so creating and setting chain.
 */
package com.elnorex.phonelocation.bean.eventbus;

public class AutoLoginEvent {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public AutoLoginEvent setSuccess(boolean success) {
        this.success = success;
        return this;
    }
}
