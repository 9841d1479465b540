/*
 * Mutable holder for a channel slot's index, count, limit and label, all set by the constructor,
 * plus a separate total. Nothing ties the values together, so count may exceed limit or total.
 */
package com.mm.android.ralbera.entity;

public class ChannelSlot {
    private int index;
    private int count;
    private int limit;
    private String label;
    /**
     * Not a constructor parameter, so it stays 0 until setTotal is called.
     */
    private int total;

    public ChannelSlot(int index, int count, int limit, String label) {
        this.index = index;
        this.count = count;
        this.limit = limit;
        this.label = label;
    }

    public int getIndex() {
        return index;
    }

    public int getLimit() {
        return limit;
    }

    public String getLabel() {
        return label;
    }

    public int getCount() {
        return count;
    }

    public int getTotal() {
        return total;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
