/*
 * Contract for applying a result R through an adapter that exposes its view, a current drawable
 * that may be null, and a drawable setter.
 */
package com.bumptech.glide.request.l;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.j0;

public interface f_2<R> {
    boolean a(R current,a adapter);

    interface a{
        View getView();
        @j0
        Drawable c();
        void b(Drawable drawable);
    }
}
