/*
 * Picks the transition for a result of type R. Memory-cache hits, and any load with
 * skipMemoryCache false, get e_2.b(). Only a non-memory source with skipMemoryCache true gets a k,
 * which is created once from the k.a factory and cached in field b. The factory either loads an
 * animation resource id for a given context or returns one fixed Animation instance.
 */
package com.bumptech.glide.request.l;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.bumptech.glide.load.DataSource;

public class h<R> implements g<R> {
    private final k.a a;
    private f_2<R> b;

    public h(int animationId) {
        // Resolves to the nested b_2 class below, not the package-level b_2.
        this(new b_2(animationId));
    }

    public h(Animation animation) {
        // Resolves to the nested class a below, not the package-level a.
        this(new a(animation));
    }

    h(k.a animationFactory) {
        this.a = animationFactory;
    }

    @Override
    public f_2<R> a(DataSource dataSource, boolean skipMemoryCache) {
        // Example: a DATA_DISK_CACHE result with skipMemoryCache false takes this branch. The same
        // source with skipMemoryCache true reaches the else branch and animates.
        if (dataSource == DataSource.MEMORY_CACHE || !skipMemoryCache) {
            return e_2.b();
        } else {
            if (b == null) {
                b = new k<R>(this.a);
            }

            return b;
        }
    }

    private static class b_2 implements k.a {
        private final int a;

        b_2(int animationId) {
            this.a = animationId;
        }

        @Override
        public Animation a(Context context) {
            // Loads the animation from the resource again on each call, using the context passed
            // in.
            return AnimationUtils.loadAnimation(context, a);
        }
    }

    private static class a implements k.a  {
        private final Animation a;

        a(Animation animation) {
            this.a = animation;
        }

        @Override
        public Animation a(Context context) {
            // Returns the same Animation object on every call, whatever the context.
            return a;
        }
    }
}
