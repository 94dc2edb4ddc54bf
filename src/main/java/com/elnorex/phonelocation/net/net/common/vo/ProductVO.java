/*
 * A product for sale with id, name, description, price and days; the transient checked flag is set
 * by ProductAdapter to mark the chosen row.
 */
package com.elnorex.phonelocation.net.net.common.vo;

public class ProductVO {
    private long id;
    private String name;
    private String description;
    /** 价格(元) */
    private float price;
    private int days;
    private transient boolean checked;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public float getPrice() {
        return price;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
