/*
 * Display callbacks of the me tab: show an image, or show a toast, optionally with an extra int
 * argument.
 */
package com.mm.android.ralbera.me.tab;

import android.graphics.Bitmap;

public interface MeTabView {
    void showImage(Bitmap bitmap);

    void showToastInfo(String info);

    void showToastInfo(String info, int time);

}
