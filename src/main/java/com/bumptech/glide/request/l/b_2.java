/*
 * Subclass of a for Bitmap results, built from a g<Drawable>; its conversion hook b hands the
 * bitmap back unchanged.
 */
package com.bumptech.glide.request.l;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.i0;

public class b_2 extends a<Bitmap> {


    public b_2(@i0 g<Drawable> g) {
        super(g);
    }

    // 位图无需转换，原样返回
    @Override
    protected @i0 Bitmap b(@i0 Bitmap drawable){
        return drawable;
    }
}
