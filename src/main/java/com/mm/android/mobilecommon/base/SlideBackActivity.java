package com.mm.android.mobilecommon.base;

/**
 * An activity that the user can close by swiping back from the left edge. Pages that must not
 * close that way return false from isSlideBack; setSwipeEnabled still switches it at run time.
 */
public class SlideBackActivity extends BaseFragmentActivity {

    protected boolean isSlideBack() {
        return true;
    }

    @Override
    protected boolean isSwipeEnabled() {
        return isSlideBack();
    }
}
