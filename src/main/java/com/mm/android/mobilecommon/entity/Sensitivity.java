/*
 * Holds two integer sensitivity levels, one for cars and one for humans; the fields are public, so
 * they can be read or set without the accessors.
 */
package com.mm.android.mobilecommon.entity;

public class Sensitivity extends DataInfo {

    public int car;
    public int human;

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
