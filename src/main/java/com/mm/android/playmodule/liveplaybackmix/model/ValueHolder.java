package com.mm.android.playmodule.liveplaybackmix.model;

public class ValueHolder {
    private String value = "";

    /**
     * create ValueHolder object
     */
    public ValueHolder(String initialValue) {

        // Stores the argument as given, so a null replaces the empty default and getValue then
        // returns null.
        this.value = initialValue;
    }

    /**
     * @return the current value
     */
    public String getValue() {

        return value;
    }

}
