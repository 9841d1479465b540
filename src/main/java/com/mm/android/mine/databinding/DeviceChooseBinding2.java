/*
 * Keeps the device chooser layout in step with a DeviceChooseVM. Setting the view model, or a
 * change to either of its two observed Boolean LiveData values, sets bits in mDirtyFlags and
 * requests a rebind. executeBindings() later reads those bits, re-reads only the affected
 * LiveData, and applies the visibility and enabled state of the three texts. onFieldChange maps
 * each registered LiveData slot back to its dirty bit. The deviceList RecyclerView is only located
 * by id and receives no bound value.
 */
package com.mm.android.mine.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mm.android.mine.BindingVariables;
import com.mm.android.ralbera.R;

/**
 * Binds a DeviceChooseVM to the device chooser layout. The show-empty-view flag (read as selected below) decides which of the
 * three texts are shown, and the loading flag decides whether thirdText is enabled.
 */
public class DeviceChooseBinding2 extends DeviceChooseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * deviceList has an id but no bound value here, so it is found by id and placed in slot 4 of
     * the five-entry bindings array.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.deviceList, 4);
    }
    /**
     * Dirty bits: 0x1 means loading changed, 0x2 selected changed, 0x4 view model replaced, and
     * 0x8 a full rebind from invalidateAll(). The field starts with all bits set, and the constructor's call
     * to invalidateAll() replaces that with 0x8.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout layoutRoot;

    public DeviceChooseBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills a 5-entry array: slot 0 is the root
        // layout, slots 1 to 3 are the three texts, and slot 4 is deviceList from sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DeviceChooseBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields, matching the two cases in onFieldChange.
        super(bindingComponent, root, 2
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.layoutRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clearing the tags removes the binding markers that mapBindings used to find these views.
        this.layoutRoot.setTag(null);
        this.firstText.setTag(null);
        this.secondText.setTag(null);
        this.thirdText.setTag(null);
        // Stores this binding on the root view so it can be looked up again from that view.
        setRootTag(root);
        // Queues the first executeBindings() pass, which registers the LiveData observers; until
        // that pass runs, no view reflects the view model.
        invalidateAll();
    }

    /**
     * Leaves only the full-rebind bit 0x8 pending. That bit is inside both the 0xd and 0xe masks
     * in executeBindings(), so every bound view is refreshed.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        // requestRebind schedules executeBindings() instead of running it at once, so several
        // invalidations before the next frame collapse into one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the 0x8 left by the constructor, means a change has not
            // reached the views yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the VIEW_MODEL id is accepted, and any other id returns false so the caller knows
        // this layout has no such variable. A value that is not a DeviceChooseVM throws
        // ClassCastException at the cast.
        if (BindingVariables.VIEW_MODEL == variableId) {
            setViewModel((com.mm.android.mine.viewmodel.DeviceChooseVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.mm.android.mine.viewmodel.DeviceChooseVM ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 lies in both the 0xd and 0xe masks, so a new view model makes the next pass
            // re-read and re-register both LiveData, replacing the observers on the old model's
            // values.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingVariables.VIEW_MODEL);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Case numbers are the local field ids passed to updateLiveDataRegistration in executeBindings(): 0 is loading and 1 is
        // selected.
        switch (localFieldId) {
            case 0 :
                return onChangeVmLoading((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeVmSelected((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmLoading(androidx.lifecycle.MutableLiveData<Boolean> ViewModelLoading, int fieldId) {
        // Returning true lets the base class schedule a rebind, and only the whole-value
        // notification id does that; any other fieldId changes nothing.
        if (fieldId == BindingVariables.ALL) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmSelected(androidx.lifecycle.MutableLiveData<Boolean> ViewModelSelected, int fieldId) {
        if (fieldId == BindingVariables.ALL) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a change that arrives while the
        // views are being updated sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<Boolean> viewModelLoading = null;
        androidx.lifecycle.MutableLiveData<Boolean> viewModelSelected = null;
        java.lang.Boolean viewModelLoadingGetValue = null;
        boolean viewModelLoadingGetValue1 = false;
        int viewModelSelectedGetValueViewModelEmptyVisibilityViewModelSelectedGetValueViewModelNonEmptyVisibility = 0;
        int viewModelSelectedGetValueViewModelEmptyVisibilityViewModelSelectedGetValueViewModelNonEmptyVisibility1 = 0;
        com.mm.android.mine.viewmodel.DeviceChooseVM viewModel = this.viewModel;
        java.lang.Boolean viewModelSelectedGetValue = null;
        boolean viewModelSelectedGetValue1 = false;

        if ((dirtyFlags & 0xfL) != 0) {


            // Example: a change to loading alone leaves 0x1. Since 0x1 & 0xd is nonzero and 0x1 &
            // 0xe is zero, only thirdText's enabled state is recomputed and the visibilities stay
            // as they were.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.loading
                        viewModelLoading = viewModel.getLoading();
                    }
                    // Registering null when there is no view model or LiveData drops any earlier
                    // observer in slot 0. LiveData is only observed once a lifecycle owner has
                    // been set on the binding.
                    updateLiveDataRegistration(0, viewModelLoading);


                    if(viewModelLoading != null) {
                        // read viewModel.loading.getValue()
                        viewModelLoadingGetValue = viewModelLoading.getValue();
                    }
                    // safeUnbox turns a null Boolean into false, so a missing view model, LiveData
                    // or value leaves thirdText disabled.
                    viewModelLoadingGetValue1 = ViewDataBinding.safeUnbox(viewModelLoadingGetValue);
            }
            if ((dirtyFlags & 0xeL) != 0) {


                    if (viewModel != null) {
                        // read viewModel.selected
                        viewModelSelected = viewModel.getShowEmptyView();
                    }
                    // Slot 1 must match case 1 in onFieldChange, which routes changes of this
                    // LiveData to onChangeVmSelected and bit 0x2.
                    updateLiveDataRegistration(1, viewModelSelected);


                if((dirtyFlags & 0xeL) != 0) {
                    if(viewModelSelected != null) {
                        // read viewModel.selected.getValue()
                        viewModelSelectedGetValue = viewModelSelected.getValue();
                    }


                    // read viewModel.selected.getValue()
                    viewModelSelectedGetValue1 = ViewDataBinding.safeUnbox(viewModelSelectedGetValue);
                    if((dirtyFlags & 0xeL) != 0) {
                        // Example: true makes secondText VISIBLE and firstText and thirdText GONE;
                        // false or a null value gives the reverse.
                        if(viewModelSelectedGetValue1) {
                                dirtyFlags |= 0x20L;
                                dirtyFlags |= 0x80L;
                        }
                        else {
                                dirtyFlags |= 0x10L;
                                dirtyFlags |= 0x40L;
                        }
                    }


                    // read viewModel.selected.getValue() ? View.VISIBLE : View.GONE
                    viewModelSelectedGetValueViewModelEmptyVisibilityViewModelSelectedGetValueViewModelNonEmptyVisibility = ((viewModelSelectedGetValue1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read viewModel.selected.getValue() ? View.GONE : View.VISIBLE
                    viewModelSelectedGetValueViewModelEmptyVisibilityViewModelSelectedGetValueViewModelNonEmptyVisibility1 = ((viewModelSelectedGetValue1) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                }
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // firstText and thirdText always get the same visibility, the opposite of
            // secondText's.
            this.firstText.setVisibility(viewModelSelectedGetValueViewModelEmptyVisibilityViewModelSelectedGetValueViewModelNonEmptyVisibility1);
            this.secondText.setVisibility(viewModelSelectedGetValueViewModelEmptyVisibilityViewModelSelectedGetValueViewModelNonEmptyVisibility);
            this.thirdText.setVisibility(viewModelSelectedGetValueViewModelEmptyVisibilityViewModelSelectedGetValueViewModelNonEmptyVisibility1);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.thirdText.setEnabled(viewModelLoadingGetValue1);
        }
    }
}
