/*
 * Cross-fades from whatever drawable the adapter currently holds to the new one. It stacks both in
 * a TransitionDrawable, starts it with the stored duration and cross-fade flag, and hands it to
 * the adapter's setter.
 */
package com.bumptech.glide.request.l;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

public class d_2 implements f_2<Drawable> {
    private final int a;
    private final boolean b;

    public d_2(int duration,boolean crossFadeEnabled){
        this.a=duration;
        this.b=crossFadeEnabled;
    }
    @Override
    public boolean a(Drawable current, f_2.a adapter) {
        Drawable previous=adapter.c();

        // When nothing is shown yet, a transparent layer stands in, so the transition still has
        // two layers to fade between.
        if(previous==null)
        {
            previous=new ColorDrawable(Color.TRANSPARENT);
        }
        TransitionDrawable transitionDrawable=new TransitionDrawable(new Drawable[]{previous,current});
        transitionDrawable.setCrossFadeEnabled(b);
        transitionDrawable.startTransition(a);
        adapter.b(transitionDrawable);
        return true;
    }
}
