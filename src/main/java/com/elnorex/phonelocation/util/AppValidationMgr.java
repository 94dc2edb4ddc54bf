package com.elnorex.phonelocation.util;

public class AppValidationMgr {

    /**
     * An 11-digit mobile number starting with 1.
     */
    public static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * True when the text holds anything but letters and digits.
     */
    public static boolean hasSpecialCharacter(String text) {
        return text != null && !text.matches("[a-zA-Z0-9]*");
    }
}
