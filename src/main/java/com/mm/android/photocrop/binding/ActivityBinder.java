package com.mm.android.photocrop.binding;

import android.app.Activity;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

/**
 * Property delegate that sets the activity's content view to a binding layout on first read and
 * gives back the same binding afterwards.
 */
public class ActivityBinder<T extends Activity, R extends ViewDataBinding> implements ReadOnlyProperty<T, R> {
    @LayoutRes
    private final int layoutRes;
    private R binding;

    public ActivityBinder(@LayoutRes int layoutRes) {
        this.layoutRes = layoutRes;
    }

    @NonNull
    @Override
    public R getValue(@NonNull T thisRef, @NonNull KProperty<?> property) {
        if (binding == null) {
            binding = DataBindingUtil.setContentView(thisRef, layoutRes);
        }
        return binding;
    }
}
