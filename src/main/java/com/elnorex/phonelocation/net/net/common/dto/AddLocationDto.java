/*
 * Request body for a location report: coordinates, an address and a network name. Gson uses field
 * names as JSON keys, so latituide and logituide are sent as spelled.
 */
package com.elnorex.phonelocation.net.net.common.dto;

import com.elnorex.phonelocation.net.net.BaseDto;

public class AddLocationDto extends BaseDto {
    private double latituide;
    private double logituide;
    private String address;
    private String netName;

    public void setLatituide(double latituide) {
        this.latituide = latituide;
    }

    public void setLogituide(double logituide) {
        this.logituide = logituide;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setNetName(String netName) {
        this.netName = netName;
    }
}
