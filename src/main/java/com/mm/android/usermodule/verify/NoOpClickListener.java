/*
 * Click listener whose onClick ignores every click.
 */
package com.mm.android.usermodule.verify;

import android.view.View;

public class NoOpClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        // No-op
    }
}
