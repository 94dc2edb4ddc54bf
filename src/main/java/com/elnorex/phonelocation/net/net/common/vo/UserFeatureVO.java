/*
 * Pairs a FeatureEnum with the time its grant runs out; LoginVO carries a list of these.
 */
package com.elnorex.phonelocation.net.net.common.vo;

import com.elnorex.phonelocation.net.net.constants.FeatureEnum;

public class UserFeatureVO {
    private FeatureEnum feature;
    /** 有效期截止时间(ms) */
    private long validEnd;

    public FeatureEnum getFeature() {
        return feature;
    }

    public long getValidEnd() {
        return validEnd;
    }
}
