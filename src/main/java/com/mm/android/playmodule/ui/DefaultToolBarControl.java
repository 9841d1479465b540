package com.mm.android.playmodule.ui;

import android.view.View;

import com.mm.android.mobilecommon.utils.LogUtils;

/**
 * The click receiver a toolbar holds until its page sets its own listener: a click that arrives
 * before then has no page to act on and is only logged.
 */
public class DefaultToolBarControl implements ToolBarListener {

    @Override
    public void onToolClick(View view, int id) {
        LogUtils.debug("DefaultToolBarControl", "onToolClick: no listener set yet, tool " + id);
    }
}
