/*
 * Pairs a group name, which the adapters compare to split rows into sections, with one data value
 * of type T.
 */
package com.mm.android.usermodule.verify;

public class SectionItem<T> {
    private String group;
    private T data;

    public String getGroup() {
        return group;
    }

    public T getData() {
        return data;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setData(T data) {
        this.data = data;
    }
}
