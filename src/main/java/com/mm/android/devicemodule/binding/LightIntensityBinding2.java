/*
 * Connects a LightIntensityVM to a light-intensity screen with a seek bar, an area adjuster, a
 * value text and two clickable views. Setters and LiveData changes OR bits into dirtyFlags and
 * call requestRebind. executeBindings then reads the view model's intensity and modified LiveData,
 * re-registers them as local fields 0 and 1, and pushes the values into the views. User input
 * travels back the other way: the inverse listener writes the seek value into getIntensity(), the
 * seek callback forwards progress to onProgressTriggerByUser, and the two click callbacks route to
 * configIntensity or onBack.
 */
package com.mm.android.devicemodule.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mm.android.devicemodule.DeviceStateCodes;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.views.AreaAdjusterView;
import com.mm.android.devicemodule.devicemanager.views.HorSeekBarWithText;
import com.mm.android.devicemodule.devicemanager.views.OffsetPercentImageView;
import com.mm.android.devicemodule.devicemanager.vm.LightIntensityVM;
import com.mm.android.devicemodule.generated.callback.OnClickCallback;
import com.mm.android.devicemodule.generated.callback.OnSeekValueCallback;

public class LightIntensityBinding2 extends LightIntensityBinding implements OnClickCallback.Listener, OnSeekValueCallback.Listener {
    @Nullable
    private static final IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    @Nullable
    private final View.OnClickListener confirmClickListener;
    /**
     * Two-way binding for the seek value, attached to the seek bar through setSeekValueAttrChanged
     * in executeBindings.
     */
    private InverseBindingListener seekBarListener;
    @Nullable
    private final HorSeekBarWithText.OnSeekValueChangedListener seekBarCallback;
    @Nullable
    private final View.OnClickListener resetClickListener;
    // pending rebind bits: 1 intensity, 2 modified, 4 title, 8 view model, 16 subtitle, 32 all
    private long dirtyFlags;
    @NonNull
    private final ConstraintLayout rootLayout;

    public LightIntensityBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, viewIdMap));
    }

    private LightIntensityBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index layout: 0 root, 1 button, 2 textA, 3 area adjuster, 4 seek bar, 5 textB, and 6 and
        // 7 the two images placed by viewIdMap. The 2 matches local field ids 0 and 1, used with
        // updateLiveDataRegistration and in onFieldChange.
        super(bindingComponent, root, 2, (HorSeekBarWithText) bindings[4], (AreaAdjusterView) bindings[3], (OffsetPercentImageView) bindings[7], (ImageView) bindings[6], (ImageButton) bindings[1], (TextView) bindings[2], (TextView) bindings[5]);
        this.seekBarListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                // Reads the seek bar's current value and stores it in the view model's intensity
                // LiveData; nothing is written when the view model or its intensity LiveData is
                // null.
                int seekValue_i = HorSeekBarWithText.getSeekValue(LightIntensityBinding2.this.seekBar);
                LightIntensityVM viewModel = LightIntensityBinding2.this.viewModel;
                boolean viewModelJavaLangObjectNull_b = viewModel != null;
                if (viewModelJavaLangObjectNull_b) {
                    MutableLiveData<Integer> viewModelIntensity_m = viewModel.getIntensity();
                    boolean viewModelIntensityJavaLangObjectNull_b = viewModelIntensity_m != null;
                    if (viewModelIntensityJavaLangObjectNull_b) {
                        viewModelIntensity_m.setValue(Integer.valueOf(seekValue_i));
                    }
                }
            }
        };
        // All bits are set here, but invalidateAll() at the end overwrites them with 32.
        this.dirtyFlags = -1L;
        this.seekBar.setTag(null);
        this.areaAdjuster.setTag(null);
        this.button.setTag(null);
        this.textA.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.textB.setTag(null);
        setRootTag(root);
        // The ids 2 for confirm (set on textA) and 1 for reset (set on button) are the sourceIds
        // that onClick tells apart; onSeekValueChanged ignores its id, so the 3 only labels the
        // seek callback.
        this.confirmClickListener = new OnClickCallback(this, 2);
        this.seekBarCallback = new OnSeekValueCallback(this, 3);
        this.resetClickListener = new OnClickCallback(this, 1);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long _dirtyFlags;
        synchronized (this) {
            // Copies and clears the flags under the lock, so bits set by setters or field changes
            // during this pass are kept for the next rebind instead of being lost.
            _dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        LightIntensityVM viewModel = this.viewModel;
        LiveData<Boolean> viewModelModified_m = null;
        LiveData<Integer> viewModelIntensity_m = null;
        String viewModelIntensityJavaLangInteger0JavaLangObjectViewModelIntensitySeekValue_s_viewModelIntensityJavaLangObjectNull = null;
        boolean viewModelModifiedJavaLangBoolean0JavaLangObjectViewModelIsModifyedFALSE_b = false;
        int viewModelIntensityU0_i = 0;
        int areaAdjuster = 0;
        // 43 is 32|8|2|1, the bits that any view update here depends on. Title (4) and subtitle
        // (16) are not in the mask, because those strings are only read at click time in onClick.
        long dirtyFlags = _dirtyFlags & 43;
        if (dirtyFlags != 0) {
            String viewModelIntensitySeekValue_s;
            // 41 is 32|8|1: a full pass, a new view model or a new intensity value. For example,
            // setViewModel sets 8, and 8 & 41 = 8, so intensity is re-read.
            if ((_dirtyFlags & 41) != 0) {
                if (viewModel != null) {
                    viewModelIntensity_m = viewModel.getIntensity();
                }
                // Re-registering on every pass moves the observer from the previous view model's
                // LiveData to the current one; passing null drops it.
                updateLiveDataRegistration(0, viewModelIntensity_m);
                Integer viewModelIntensityJavaLangInteger0_i = viewModelIntensity_m != null ? viewModelIntensity_m.getValue() : null;
                // A null intensity (no view model, no LiveData or no value) becomes 0 both here
                // and in areaAdjuster, so the text shows the progress string formatted with 0.
                viewModelIntensityU0_i = ViewDataBinding.safeUnbox(viewModelIntensityJavaLangInteger0_i);
                areaAdjuster = viewModelIntensityJavaLangInteger0_i != null ? viewModelIntensityJavaLangInteger0_i : 0;
                // Loads the progress format string from textB's resources and fills it with the
                // intensity value, for example 40.
                viewModelIntensitySeekValue_s = String.format(this.textB.getResources().getString(R.string.device_module_device_manager_facemanager_progress), areaAdjuster);
                viewModelIntensityJavaLangInteger0JavaLangObjectViewModelIntensitySeekValue_s_viewModelIntensityJavaLangObjectNull = viewModelIntensitySeekValue_s;
            }
            // 42 is 32|8|2: a full pass, a new view model or a change of the modified LiveData.
            // Only then is local field 1 re-registered and the enabled state recomputed.
            if ((_dirtyFlags & 42) != 0) {
                if (viewModel != null) {
                    viewModelModified_m = viewModel.isModified();
                }
                updateLiveDataRegistration(1, viewModelModified_m);
                Boolean viewModelModifiedJavaLangBoolean0_b = viewModelModified_m != null ? viewModelModified_m.getValue() : null;
                // A missing view model, LiveData or value unboxes to false, which disables textA
                // below.
                viewModelModifiedJavaLangBoolean0JavaLangObjectViewModelIsModifyedFALSE_b = ViewDataBinding.safeUnbox(viewModelModifiedJavaLangBoolean0_b);
            }
        }
        boolean viewModelJavaLangObjectNull2_b = (41 & _dirtyFlags) != 0;
        if (viewModelJavaLangObjectNull2_b) {
            HorSeekBarWithText.setSeekValue(this.seekBar, viewModelIntensityU0_i);
            AreaAdjusterView.occupyArea(this.areaAdjuster, areaAdjuster);
            TextViewBindingAdapter.setText(this.textB, viewModelIntensityJavaLangInteger0JavaLangObjectViewModelIntensitySeekValue_s_viewModelIntensityJavaLangObjectNull);
        }
        // Listeners are attached only on a full pass (bit 32), so they are set once after invalidateAll() and
        // not on every change.
        if ((32 & _dirtyFlags) != 0) {
            HorSeekBarWithText.setSeekValueAttrChanged(this.seekBar, this.seekBarListener);
            HorSeekBarWithText.setOnSeekValueChangedListener(this.seekBar, this.seekBarCallback);
            this.button.setOnClickListener(this.resetClickListener);
            this.textA.setOnClickListener(this.confirmClickListener);
        }
        boolean viewModelJavaLangObjectNull3_b = (42 & _dirtyFlags) != 0;
        if (viewModelJavaLangObjectNull3_b) {
            // textA carries the confirm click, so it is enabled exactly while the view model
            // reports a modification.
            this.textA.setEnabled(viewModelModifiedJavaLangBoolean0JavaLangObjectViewModelIsModifyedFALSE_b);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces every pending bit with 32. Because 32 is in all three masks (41, 42, 43),
            // the next pass refreshes all values and attaches the listeners.
            this.dirtyFlags = 32L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean result = false;
        switch (localFieldId) {
            case 0: {
                // Local field ids match the first argument of updateLiveDataRegistration: 0 is
                // intensity and 1 is the modified flag. Returning true tells ViewDataBinding to
                // schedule a rebind.
                result = onIntensityChanged((MutableLiveData<Integer>) object, fieldId);
                break;
            }
            case 1: {
                result = onEnabledChanged((MutableLiveData<Boolean>) object, fieldId);
                break;
            }
        }
        return result;
    }

    private boolean onIntensityChanged(MutableLiveData<Integer> lastIntensity, int fieldId) {
        // Only a change with fieldId DeviceStateCodes.STATE_0 counts; other field ids return false
        // and schedule nothing.
        if (fieldId == DeviceStateCodes.STATE_0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onEnabledChanged(MutableLiveData<Boolean> mIsModifiedBoolean, int fieldId) {
        if (fieldId == DeviceStateCodes.STATE_0) {
            synchronized (this) {
                this.dirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (DeviceStateCodes.STATE_5 == variableId) {
            setTitleText((String) variable);
        } else if (DeviceStateCodes.STATE_19 == variableId) {
            setViewModel((LightIntensityVM) variable);
        } else if (DeviceStateCodes.STATE_2 == variableId) {
            setSubtitleText((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setSubtitleText(@Nullable String subtitleText) {
        // The subtitle only marks bit 16, which executeBindings does not test; the value matters
        // when the confirm click passes it to configIntensity.
        this.subtitleText = subtitleText;
        synchronized (this) {
            this.dirtyFlags |= 16L;
        }
        notifyPropertyChanged(DeviceStateCodes.STATE_2);
        super.requestRebind();
    }

    @Override
    public void setTitleText(@Nullable String titleText) {
        this.titleText = titleText;
        synchronized (this) {
            this.dirtyFlags |= 4L;
        }
        notifyPropertyChanged(DeviceStateCodes.STATE_5);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable LightIntensityVM viewModel) {
        // Bit 8 is in both 41 and 42, so a new view model re-reads intensity and the modified flag
        // and re-registers both LiveData fields on the next pass.
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 8L;
        }
        notifyPropertyChanged(DeviceStateCodes.STATE_19);
        // requestRebind schedules executeBindings instead of running it, so setting the title,
        // subtitle and view model in a row leads to one pass with bits 4|16|8 combined.
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View callbackArg0) {
        LightIntensityVM viewModel;
        switch (sourceId) {
            // Confirm click from textA sends the current title and subtitle strings to
            // configIntensity; with no view model the click does nothing.
            case 2: {
                viewModel = this.viewModel;
                String subtitleString = this.subtitleText;
                String titleString = this.titleText;
                boolean viewModelJavaLangObjectNull = viewModel != null;
                if (viewModelJavaLangObjectNull) {
                    viewModel.configIntensity(titleString, subtitleString);
                }
                break;
            }
            case 1: {
                viewModel = this.viewModel;
                boolean viewModelJavaLangObjectNull01 = viewModel != null;
                if (viewModelJavaLangObjectNull01) {
                    viewModel.onBack();
                }
                break;
            }
        }
    }

    @Override
    public final void onSeekValueChanged(int id, int progress) {
        // Reached through the seek callback, separately from the inverse listener that writes the
        // intensity LiveData; the id argument is not used.
        LightIntensityVM viewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = viewModel != null;
        if (viewModelJavaLangObjectNull) {
            viewModel.onProgressTriggerByUser(progress);
        }
    }

    static {
        viewIdMap.put(R.id.light_intensity_icon, 6);
        viewIdMap.put(R.id.light_intensity_offset_image, 7);
    }
}
