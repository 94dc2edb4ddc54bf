package com.elnorex.phonelocation.bean.eventbus;

import com.elnorex.phonelocation.net.net.common.vo.LocationHistory;

/**
 * A friend's last location, or null with the server's message when it could not be had.
 */
public class LastLocationEvent {
    private final LocationHistory location;
    private final String message;

    public LastLocationEvent(LocationHistory location, String message) {
        this.location = location;
        this.message = message;
    }

    public LocationHistory getLocation() {
        return location;
    }

    public String getMessage() {
        return message;
    }
}
