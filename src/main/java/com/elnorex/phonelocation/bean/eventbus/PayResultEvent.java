/*
 * Carries a success flag and a result string; both setters return the event itself, so it can be
 * built and posted in one chained expression.
 */
package com.elnorex.phonelocation.bean.eventbus;

public class PayResultEvent {
    private boolean success;
    private String result;

    public boolean isSuccess() {
        return success;
    }

    public PayResultEvent setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public String getResult() {
        return result;
    }

    public PayResultEvent setResult(String result) {
        this.result = result;
        return this;
    }
}
