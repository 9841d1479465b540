package com.mm.android.mobilecommon.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The counts of a report at one time point.
 */
public class TimeNumberInfo implements Serializable {
    private String time;
    private List<Long> numbers;

    public void setTime(String time) {
        this.time = time;
    }

    public void setNumbers(List<Long> numbers) {
        this.numbers = numbers;
    }
}
