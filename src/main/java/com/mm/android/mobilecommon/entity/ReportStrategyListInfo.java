/*
 * Describes one strategy offer: its name, description, picture address, price, id, type code and
 * validity text. Each setter stores its value unchecked.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

/**
 * A report strategy on sale.
 */
public class ReportStrategyListInfo implements Serializable {
    private String describe;
    private String name;
    private String picUrl;
    /**
     * Price is held as a double, which cannot represent most decimal amounts exactly.
     */
    private double price;
    private long strategyId;
    private int type;
    private String validTime;

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setStrategyId(long strategyId) {
        this.strategyId = strategyId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }
}
