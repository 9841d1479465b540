/*
 * Callback that CommonTitle calls with the clicked title button.
 */
package com.mm.android.common.title;

import android.view.View;

public interface TitleClickListener {
    void onClick(View view);
}
