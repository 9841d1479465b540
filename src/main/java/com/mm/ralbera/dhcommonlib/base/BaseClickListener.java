/*
 * Supplies empty view-click and title-click handlers, so subclasses override only the callback
 * they need.
 */
package com.mm.ralbera.dhcommonlib.base;

import android.view.View;

import com.mm.android.common.title.TitleClickListener;

/**
 * Description: 默认空实现的点击监听
 * <p>
 */

public class BaseClickListener implements View.OnClickListener, TitleClickListener {

    public void onTitleClick() {

    }

    @Override
    public void onClick(View v) {

    }

}
