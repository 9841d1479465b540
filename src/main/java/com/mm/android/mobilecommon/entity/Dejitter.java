/*
 * Holds two int values, human and car, with getters and setters; both default to 0.
 */
package com.mm.android.mobilecommon.entity;

public class Dejitter extends DataInfo {
    private int human;
    private int car;

    public int getCar() {
        return car;
    }

    public int getHuman() {
        return human;
    }

    public void setCar(int car) {
        this.car = car;
    }

    public void setHuman(int human) {
        this.human = human;
    }

}
