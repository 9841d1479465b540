/*
 * Serializable spinner entry pairing a display title with an integer id and a checked flag that
 * starts false.
 */
package com.mm.android.ralbera.share.views.spinner;

import java.io.Serializable;

public class CommonSpinnerItem implements Serializable {
    private static final long serialVersionUID = 1L;
    public String title;
    public int id;
    public boolean isChecked = false;

    public CommonSpinnerItem(String title, int id) {
        super();
        this.title = title;
        this.id = id;
    }
}
