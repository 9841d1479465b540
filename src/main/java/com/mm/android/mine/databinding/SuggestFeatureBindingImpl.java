/*
 * Connects a SuggestFeatureVM to the suggest-feature form in both directions. Four LiveData values
 * fill the input, phoneEdit and codeEdit texts and the submit button's enabled state, and inverse
 * listeners write edits back. The variable setter, the LiveData observers and invalidateAll record
 * changes as bits in mDirtyFlags. executeBindings takes and clears those bits under the lock and
 * refreshes only the views they affect, while the numbered text watchers and the submit click
 * forward to the view model through onTextChanged and onItemClick.
 */
package com.mm.android.mine.databinding;

import android.text.Editable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.mm.android.common.customview.ClearEditText;
import com.mm.android.mine.BindingVariables;
import com.mm.android.ralbera.R;
import com.mm.android.mine.listeners.PositionClickListener;
import com.mm.android.mine.listeners.PositionTextWatcher;
import com.mm.android.mine.viewmodel.ResultViewModel;
import com.mm.android.mine.viewmodel.SuggestFeatureVM;

/**
 * Implements both position callbacks itself, so the click listener and text watchers created in
 * the constructor report back into onItemClick and onTextChanged.
 */
public class SuggestFeatureBindingImpl extends SuggestFeatureBinding implements PositionClickListener.ClickCallback, PositionTextWatcher.TextChangedCallback  {

    
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only the container needs an id mapping, into slot 5. The root and the four tagged views
        // fill slots 0 to 4, which gives the six slots passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.INPUT_CONTAINER, 5);
    }
    
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Shows emailAddress, observed in slot 0, and writes edits back to it through
     * phoneTextListener.
     */
    @NonNull
    private final ClearEditText phoneEdit;
    /**
     * Shows fullName and writes edits back to it through codeTextListener.
     */
    @NonNull
    private final ClearEditText codeEdit;
    @Nullable
    private final View.OnClickListener submitClickListener;
    /**
     * The three after-text watchers carry the numbers 1 to 3 that onTextChanged switches on. As
     * attached in executeBindings, 1 belongs to phoneEdit, 2 to codeEdit and 3 to inputEdit.
     */
    @Nullable
    private final TextViewBindingAdapter.AfterTextChanged codeAfterTextListener;
    @Nullable
    private final TextViewBindingAdapter.AfterTextChanged inputAfterTextListener;
    @Nullable
    private final TextViewBindingAdapter.AfterTextChanged phoneAfterTextListener;
    /**
     * Bits: 0x1 emailAddress, 0x2 sendEnable, 0x4 problem, 0x8 fullName (observer slots 0 to 3),
     * 0x10 suggestFeatureVM replaced, 0x40 full invalidation. Each binding mask in executeBindings
     * adds 0x10 and 0x40 to its own bit, for example 0x51 for emailAddress.
     */
    private long mDirtyFlags = (long) -1;

    public SuggestFeatureBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private SuggestFeatureBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 4 reserves one observer slot per watched LiveData. The base fields
        // take inputEdit from slot 3, submitButton from slot 4 and the container from slot 5.
        super(bindingComponent, root, 4
            , (EditText) bindings[3]
            , (LinearLayout) bindings[5]
            , (TextView) bindings[4]
            );
        this.inputEdit.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.phoneEdit = (ClearEditText) bindings[1];
        this.phoneEdit.setTag(null);
        this.codeEdit = (ClearEditText) bindings[2];
        this.codeEdit.setTag(null);
        this.submitButton.setTag(null);
        setRootTag(root);
        this.submitClickListener = new PositionClickListener(this, 4);
        this.codeAfterTextListener = new PositionTextWatcher(this, 2);
        this.inputAfterTextListener = new PositionTextWatcher(this, 3);
        this.phoneAfterTextListener = new PositionTextWatcher(this, 1);
        // rebind dirty flag
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is the only bit the listener setup block tests, so only a full
                // invalidation, including the one the constructor runs, attaches the watchers and
                // the click listener. It is also part of every other mask, so all views refresh.
                mDirtyFlags = (long) ((long) 64);
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // VM selects the SuggestFeatureVM and ACT_VM the ResultViewModel. Any other id returns
        // false, and a value of the wrong type throws ClassCastException at the cast.
        if (BindingVariables.VM == variableId) {
            setSuggestFeatureVM((SuggestFeatureVM) variable);
        }
        else if (BindingVariables.ACT_VM == variableId) {
            setViewModel((ResultViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
        }

    @Override
    public void setViewModel(@Nullable ResultViewModel Viewmodel) {
        // Stores the value only: no dirty bit and no rebind, because executeBindings never reads
        // viewModel.
        this.viewModel = Viewmodel;
    }
    @Override
    public void setSuggestFeatureVM(@Nullable SuggestFeatureVM SuggestFeatureVM) {
        this.suggestFeatureVM = SuggestFeatureVM;
        synchronized(this) {
            // Sets 0x10, which is part of all four LiveData masks, so the next pass re-reads and
            // re-registers every LiveData from the new object. notifyPropertyChanged tells this
            // binding's observers that VM changed.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BindingVariables.VM);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 emailAddress, 1
        // sendEnable, 2 problem, 3 fullName. Returning true lets ViewDataBinding schedule a
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeVmInput((MutableLiveData<String>) object, fieldId);
            case 1 :
                return onChangeVmEnabled((MutableLiveData<Boolean>) object, fieldId);
            case 2 :
                return onChangeVmCode((MutableLiveData<String>) object, fieldId);
            case 3 :
                return onChangeVmHint((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmInput(MutableLiveData<String> VmInput, int fieldId) {
        // Only a whole-value change (ALL) sets bit 0x1 and returns true. Any other field id is
        // ignored and schedules nothing.
        if (fieldId == BindingVariables.ALL) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmEnabled(MutableLiveData<Boolean> VmEnabled, int fieldId) {
        if (fieldId == BindingVariables.ALL) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmCode(MutableLiveData<String> VmCode, int fieldId) {
        if (fieldId == BindingVariables.ALL) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmHint(MutableLiveData<String> VmHint, int fieldId) {
        if (fieldId == BindingVariables.ALL) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock, so changes that arrive during this pass set
        // fresh bits and stay pending for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean vmEnabledGetValue = false;
        java.lang.String vmCodeGetValue = null;
        MutableLiveData<java.lang.String> vmInput = null;
        MutableLiveData<java.lang.Boolean> vmEnabled = null;
        MutableLiveData<java.lang.String> vmCode = null;
        java.lang.String vmInputGetValue = null;
        com.mm.android.mine.viewmodel.SuggestFeatureVM vmCom = null;
        java.lang.String vmEmailAddressGetValue = null;
        MutableLiveData<java.lang.String> vmEmailAddress = null;

        vmCom = this.suggestFeatureVM;
        // 0x5f gathers the full-invalidation bit, the VM-replaced bit and the four LiveData bits,
        // which are all the bits that call for reading the view model.
        if ((dirtyFlags & 0x5fL) != 0) {
            // For example, when only emailAddress changes the flags are 0x1: only this block and
            // the phoneEdit setText run, and the other registrations stay as they are.
            if ((dirtyFlags & 0x51L) != 0) {
                    if (vmCom != null) {
                        // read vmCom.emailAddress
                        vmEmailAddress = vmCom.getEmailAddress();
                    }
                    // Runs even when vmEmailAddress is null, so replacing or clearing the view
                    // model also unregisters the observer on the previous LiveData in slot 0.
                    updateLiveDataRegistration(0, vmEmailAddress);

                    if (vmEmailAddress != null) {
                        // read vmCom.emailAddress.getValue()
                        vmEmailAddressGetValue = vmEmailAddress.getValue();
                    }
            }
            if ((dirtyFlags & 0x52L) != 0) {
                    if (vmCom != null) {
                        // read vmCom.sendEnable
                        vmEnabled = vmCom.getSendEnable();
                    }
                    updateLiveDataRegistration(1, vmEnabled);

                    // read vmCom.sendEnable.getValue()
                    vmEnabledGetValue = ViewDataBinding.safeUnbox(vmEnabled != null ? vmEnabled.getValue() : null);
            }
            if ((dirtyFlags & 0x54L) != 0) {
                    if (vmCom != null) {
                        // read vmCom.problem
                        vmInput = vmCom.getProblem();
                    }
                    updateLiveDataRegistration(2, vmInput);

                    if (vmInput != null) {
                        // read vmCom.problem.getValue()
                        vmInputGetValue = vmInput.getValue();
                    }
            }
            if ((dirtyFlags & 0x58L) != 0) {
                    if (vmCom != null) {
                        // read vmCom.fullName
                        vmCode = vmCom.getFullName();
                    }
                    updateLiveDataRegistration(3, vmCode);

                    if (vmCode != null) {
                        // read vmCom.fullName.getValue()
                        vmCodeGetValue = vmCode.getValue();
                    }
            }
        }
        if ((dirtyFlags & 0x54L) != 0) {

            // TextViewBindingAdapter.setText leaves the view alone when the text is unchanged, so
            // a value that suggestVmListener just wrote back does not reset the editor.
            TextViewBindingAdapter.setText(this.inputEdit, vmInputGetValue);
        }
        if ((dirtyFlags & 0x40L) != 0) {

            // Each watcher calls its numbered after-text callback and the inverse listener on
            // edits. Typing therefore both pushes the text into the LiveData and runs
            // onRequiredFieldChanged.
            TextViewBindingAdapter.setTextWatcher(this.inputEdit, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, inputAfterTextListener, suggestVmListener);
            TextViewBindingAdapter.setTextWatcher(this.phoneEdit, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, phoneAfterTextListener, phoneTextListener);
            TextViewBindingAdapter.setTextWatcher(this.codeEdit, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, codeAfterTextListener, codeTextListener);
            this.submitButton.setOnClickListener(submitClickListener);
        }
        if ((dirtyFlags & 0x51L) != 0) {

            TextViewBindingAdapter.setText(this.phoneEdit, vmEmailAddressGetValue);
        }
        if ((dirtyFlags & 0x58L) != 0) {

            TextViewBindingAdapter.setText(this.codeEdit, vmCodeGetValue);
        }
        if ((dirtyFlags & 0x52L) != 0) {

            // Runs only when the sendEnable bit, a VM swap or a full invalidation is pending. A
            // null view model yields false here.
            this.submitButton.setEnabled(vmEnabledGetValue);
        }
    }
    // Listener Stub Implementations
    // callback impls
    @Override
    public final void onItemClick(int position, View callbackArg_0) {
        // VmCom != null
        boolean vmComJavaLangObjectNull = false;
        // VmCom
        com.mm.android.mine.viewmodel.SuggestFeatureVM vmCom = null;



        // Reads suggestFeatureVM at click time, so a click before the variable is set, or after it
        // is cleared, does nothing. The position argument is ignored.
        vmCom = suggestFeatureVM;
        vmComJavaLangObjectNull = (vmCom) != (null);
        if (vmComJavaLangObjectNull) {




            vmCom.sendReport();
        }
    }
    @Override
    public final void onTextChanged(int position, Editable callbackArg_0) {
        // VmCom != null
        boolean vmComJavaLangObjectNull = false;
        // VmCom
        com.mm.android.mine.viewmodel.SuggestFeatureVM vmCom = null;



        // Positions 1 to 3 come from the phoneEdit, codeEdit and inputEdit watchers. Each one
        // calls onRequiredFieldChanged on the current view model when one is set, and any other
        // position is ignored.
        switch (position) {
            case 1: {
                vmCom = suggestFeatureVM;
                vmComJavaLangObjectNull = (vmCom) != (null);
                if (vmComJavaLangObjectNull) {




                    vmCom.onRequiredFieldChanged();
                }
                break;
            }
            case 2: {
                vmCom = suggestFeatureVM;
                vmComJavaLangObjectNull = (vmCom) != (null);
                if (vmComJavaLangObjectNull) {




                    vmCom.onRequiredFieldChanged();
                }
                break;
            }
            case 3: {
                vmCom = suggestFeatureVM;
                vmComJavaLangObjectNull = (vmCom) != (null);
                if (vmComJavaLangObjectNull) {




                    vmCom.onRequiredFieldChanged();
                }
                break;
            }
        }
    }
    // Listeners
    private androidx.databinding.InverseBindingListener suggestVmListener = new androidx.databinding.InverseBindingListener(){
        // Runs from inputEdit's watcher on each text change. Nothing is written when the view
        // model or its problem LiveData is null.
        @Override
        public void onChange() {
            // Inverse of VmCom.problem
            //         is VmCom.problem.setValue(((java.lang.String) callbackArg_0))
            java.lang.String callbackArg0 = TextViewBindingAdapter.getTextString(inputEdit);
            // VmCom
            com.mm.android.mine.viewmodel.SuggestFeatureVM vmCom = suggestFeatureVM;
            // VmCom.problem != null
            boolean vmComProblemJavaLangObjectNull = false;
            // VmCom.problem
            MutableLiveData<java.lang.String> vmComProblem = null;



            if ((vmCom) != (null)) {


                // read VmCom.problem
                vmComProblem = vmCom.getProblem();
                // read VmCom.problem != null
                vmComProblemJavaLangObjectNull = (vmComProblem) != (null);
                if (vmComProblemJavaLangObjectNull) {



                    // read Inverse of VmCom.problem
                    //         is VmCom.problem.setValue(((java.lang.String) callbackArg_0))
                    vmComProblem.setValue(callbackArg0);
                }
            }
        }
    };
    /**
     * Follows the same steps as suggestVmListener, but for phoneEdit: it writes the text into
     * emailAddress only when both the view model and that LiveData are present.
     */
    private androidx.databinding.InverseBindingListener phoneTextListener = new androidx.databinding.InverseBindingListener(){
        @Override
        public void onChange() {
            // Inverse of VmCom.emailAddress
            //         is VmCom.emailAddress.setValue(((java.lang.String) callbackArg_0))
            java.lang.String callbackArg0 = TextViewBindingAdapter.getTextString(phoneEdit);
            // VmCom.emailAddress != null
            boolean vmComEmailAddressJavaLangObjectNull = false;
            // VmCom.emailAddress
            MutableLiveData<java.lang.String> vmComEmailAddress = null;
            // VmCom
            com.mm.android.mine.viewmodel.SuggestFeatureVM vmCom = suggestFeatureVM;



            if ((vmCom) != (null)) {


                // read VmCom.emailAddress
                vmComEmailAddress = vmCom.getEmailAddress();
                // read VmCom.emailAddress != null
                vmComEmailAddressJavaLangObjectNull = (vmComEmailAddress) != (null);
                if (vmComEmailAddressJavaLangObjectNull) {



                    // read Inverse of VmCom.emailAddress
                    //         is VmCom.emailAddress.setValue(((java.lang.String) callbackArg_0))
                    vmComEmailAddress.setValue(callbackArg0);
                }
            }
        }
    };
    /**
     * Same pattern for codeEdit, writing into fullName.
     */
    private androidx.databinding.InverseBindingListener codeTextListener = new androidx.databinding.InverseBindingListener(){
        @Override
        public void onChange() {
            // Inverse of VmCom.fullName
            //         is VmCom.fullName.setValue(((java.lang.String) callbackArg_0))
            java.lang.String callbackArg0 = TextViewBindingAdapter.getTextString(codeEdit);
            // VmCom.fullName != null
            boolean vmComFullNameJavaLangObjectNull = false;
            // VmCom.fullName
            MutableLiveData<java.lang.String> vmComFullName = null;
            // VmCom
            com.mm.android.mine.viewmodel.SuggestFeatureVM vmCom = suggestFeatureVM;



            if ((vmCom) != (null)) {


                // read VmCom.fullName
                vmComFullName = vmCom.getFullName();
                // read VmCom.fullName != null
                vmComFullNameJavaLangObjectNull = (vmComFullName) != (null);
                if (vmComFullNameJavaLangObjectNull) {



                    // read Inverse of VmCom.fullName
                    //         is VmCom.fullName.setValue(((java.lang.String) callbackArg_0))
                    vmComFullName.setValue(callbackArg0);
                }
            }
        }
    };
}
