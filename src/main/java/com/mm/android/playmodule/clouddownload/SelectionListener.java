/*
 * Single callback through which a checked or unchecked state is pushed.
 */
package com.mm.android.playmodule.clouddownload;

public interface SelectionListener {

    void setChecked(boolean isChecked);

}
