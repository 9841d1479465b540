/*
 * Chooses the transition for a Drawable result from where the result came from. Memory-cache hits
 * get e_2.b(). Every other source gets one d_2 cross-fade, built lazily from the stored duration
 * and flag and then reused. The nested builder a collects those two settings and creates the
 * instance.
 */
package com.bumptech.glide.request.l;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;

public class c_2 implements g<Drawable> {
    private final int a;
    private final boolean b;
    private d_2 c;

    protected c_2(int duration,boolean crossFadeEnabled){
        this.a = duration;
        this.b=crossFadeEnabled;
    }

    private f_2<Drawable> b()
    {
        if(c==null){
            c=new d_2(a,b);
        }
        return c;
    }
    @Override
    public f_2<Drawable> a(DataSource dataSource, boolean skipMemoryCache) {
        // Only the data source decides the branch; skipMemoryCache is ignored here.
        return dataSource==DataSource.MEMORY_CACHE ? e_2.b(): b()
                ;
    }

    public static class a
    {
        private final int a;
        private boolean b;
        /**
         * Default duration in milliseconds, since d_2 passes it to
         * TransitionDrawable.startTransition.
         */
        private static final int c = 300;

        public a(){
            this(c);
        }

        public a(int duration){
            this.a=duration;
        }

        public c_2  a(){
            return new c_2(a,b);
        }

        /**
         * Sets the value passed to setCrossFadeEnabled. It stays false unless this is called.
         */
        public a b(boolean isEnabled)
        {
            this.b=isEnabled;
            return this;
        }
    }
}
