package com.mm.android.photocrop.binding;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

/**
 * Property delegate that inflates a binding layout for the fragment on first read and gives back
 * the same binding afterwards; the fragment returns its root from onCreateView.
 */
public class FragmentBinder<R extends Fragment, T extends ViewDataBinding> implements ReadOnlyProperty<R, T> {
    @LayoutRes
    private final int layoutRes;
    private T binding;

    public FragmentBinder(@LayoutRes int layoutRes) {
        this.layoutRes = layoutRes;
    }

    @NonNull
    @Override
    public T getValue(@NonNull R thisRef, @NonNull KProperty<?> property) {
        if (binding == null) {
            binding = DataBindingUtil.inflate(thisRef.getLayoutInflater(), layoutRes, null, false);
        }
        return binding;
    }
}
