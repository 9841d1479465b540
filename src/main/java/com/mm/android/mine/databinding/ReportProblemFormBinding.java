/*
 * Binds a ReportProblemVM and a FeedbackVM to the report-problem form in both directions.
 * View-model LiveData fills six edits, the submit button's enabled state and the status hint, and
 * the FeedbackVM's device map picks the list or the status text. Each edit's
 * InverseBindingListener writes typed text back to its LiveData, a PositionTextWatcher reports the
 * edit as a required or optional change, and a submit click calls sendReport. Setters and LiveData
 * notifications set bits in mDirtyFlags, and executeBindings() re-reads only what those bits
 * select.
 */
package com.mm.android.mine.databinding;

import android.text.Editable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.mm.android.mine.BindingVariables;
import com.mm.android.ralbera.R;
import com.mm.android.mine.listeners.PositionClickListener;
import com.mm.android.mine.listeners.PositionTextWatcher;

/**
 * Acts as its own text and click callback: each listener built in the constructor carries a source
 * id, which onTextChanged uses to tell the edits apart.
 */
public class ReportProblemFormBinding extends ReportProblemBinding implements PositionTextWatcher.TextChangedCallback, PositionClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * contactLayout and attachmentImage are found by id into slots 10 and 11; they carry no bound
     * values in this class.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.contactLayout, 10);
        sViewsWithIds.put(R.id.attachmentImage, 11);
    }
    // Inverse Binding Event Handlers
    private InverseBindingListener problemTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(problemEdit);
            com.mm.android.mine.viewmodel.ReportProblemVM viewModel = ReportProblemFormBinding.this.viewModel;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<String> viewModelProblem = viewModel.getProblem();
                if (viewModelProblem != null) {
                    viewModelProblem.setValue(text);
                }
            }
        }
    };
    /**
     * Same pattern for nameEdit, writing into getFullName(), the LiveData observed in slot 0.
     */
    private InverseBindingListener nameTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(nameEdit);
            com.mm.android.mine.viewmodel.ReportProblemVM viewModel = ReportProblemFormBinding.this.viewModel;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<String> viewModelName = viewModel.getFullName();
                if (viewModelName != null) {
                    viewModelName.setValue(text);
                }
            }
        }
    };
    /**
     * Same pattern for phoneEdit, writing into getPhoneNumber(), the LiveData observed in slot 4.
     */
    private InverseBindingListener phoneTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(phoneEdit);
            com.mm.android.mine.viewmodel.ReportProblemVM viewModel = ReportProblemFormBinding.this.viewModel;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<String> viewModelPhone = viewModel.getPhoneNumber();
                if (viewModelPhone != null) {
                    viewModelPhone.setValue(text);
                }
            }
        }
    };
    /**
     * Same pattern for emailEdit, writing into getEmailAddress(), the LiveData observed in slot 7.
     */
    private InverseBindingListener emailTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(emailEdit);
            com.mm.android.mine.viewmodel.ReportProblemVM viewModel = ReportProblemFormBinding.this.viewModel;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<String> viewModelEmail = viewModel.getEmailAddress();
                if (viewModelEmail != null) {
                    viewModelEmail.setValue(text);
                }
            }
        }
    };
    /**
     * Same pattern for addressEdit, writing into getPurchasePlace(), the LiveData observed in slot
     * 8.
     */
    private InverseBindingListener addressTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(addressEdit);
            com.mm.android.mine.viewmodel.ReportProblemVM viewModel = ReportProblemFormBinding.this.viewModel;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<String> viewModelAddress = viewModel.getPurchasePlace();
                if (viewModelAddress != null) {
                    viewModelAddress.setValue(text);
                }
            }
        }
    };
    /**
     * Same pattern for remarkEdit, writing into getMobileCarrier(), the LiveData observed in slot
     * 3.
     */
    private InverseBindingListener remarkTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(remarkEdit);
            com.mm.android.mine.viewmodel.ReportProblemVM viewModel = ReportProblemFormBinding.this.viewModel;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<String> viewModelRemark = viewModel.getMobileCarrier();
                if (viewModelRemark != null) {
                    viewModelRemark.setValue(text);
                }
            }
        }
    };
    /**
     * Dirty bits: 0x1 name, 0x2 submitEnabled, 0x4 deviceSelected, 0x8 remark, 0x10 phone, 0x20
     * deviceDetails, 0x40 problem, 0x80 email, 0x100 address. 0x200 means viewModel was replaced,
     * 0x400 deviceDetailVm was replaced, and 0x800 a full rebind from invalidateAll(). The constructor
     * replaces the initial -1 with 0x800.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * These edits are kept private to this class, unlike the views exposed by
     * ReportProblemBinding; each is bound both ways through the inverse listeners above.
     */
    @NonNull
    private final com.mm.android.common.customview.ClearEditText nameEdit;
    @NonNull
    private final com.mm.android.common.customview.ClearEditText phoneEdit;
    @NonNull
    private final com.mm.android.common.customview.ClearEditText emailEdit;
    @NonNull
    private final com.mm.android.common.customview.ClearEditText addressEdit;
    @NonNull
    private final com.mm.android.common.customview.ClearEditText remarkEdit;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener submitClickListener;
    /**
     * Each AfterTextChanged field is a PositionTextWatcher whose position number is the sourceId
     * matched in onTextChanged.
     */
    @Nullable
    private final TextViewBindingAdapter.AfterTextChanged addressAttrChanged;
    @Nullable
    private final TextViewBindingAdapter.AfterTextChanged problemAttrChanged;
    @Nullable
    private final TextViewBindingAdapter.AfterTextChanged phoneAttrChanged;
    @Nullable
    private final TextViewBindingAdapter.AfterTextChanged remarkAttrChanged;
    @Nullable
    private final TextViewBindingAdapter.AfterTextChanged nameAttrChanged;
    @Nullable
    private final TextViewBindingAdapter.AfterTextChanged emailAttrChanged;

    /**
     * mapBindings fills a 12-entry array from the tagged views and the two ids in sViewsWithIds.
     */
    public ReportProblemFormBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ReportProblemFormBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 9 matches cases 0 to 8 in onFieldChange. Slot 7 is problemEdit, 1 limitCountList, 2 statusText
        // and 9 submitButton.
        super(bindingComponent, root, 9
            , (android.widget.EditText) bindings[7]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.LinearLayout) bindings[10]
            , (com.mm.android.mobilecommon.widget.LimitCountRV) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[9]
            );
        // problemEdit was already stored by the superclass constructor, so its tag can be cleared
        // before this class's own views are assigned.
        this.problemEdit.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The five ClearEditText fields come from slots 3, 4, 5, 6 and 8: name, phone, email,
        // address and remark.
        this.nameEdit = (com.mm.android.common.customview.ClearEditText) bindings[3];
        this.nameEdit.setTag(null);
        this.phoneEdit = (com.mm.android.common.customview.ClearEditText) bindings[4];
        this.phoneEdit.setTag(null);
        this.emailEdit = (com.mm.android.common.customview.ClearEditText) bindings[5];
        this.emailEdit.setTag(null);
        this.addressEdit = (com.mm.android.common.customview.ClearEditText) bindings[6];
        this.addressEdit.setTag(null);
        this.remarkEdit = (com.mm.android.common.customview.ClearEditText) bindings[8];
        this.remarkEdit.setTag(null);
        this.limitCountList.setTag(null);
        this.statusText.setTag(null);
        this.submitButton.setTag(null);
        // setRootTag lets the binding be found again from the root view.
        setRootTag(root);
        // listeners
        addressAttrChanged = new PositionTextWatcher(this, 4);
        problemAttrChanged = new PositionTextWatcher(this, 5);
        phoneAttrChanged = new PositionTextWatcher(this, 2);
        remarkAttrChanged = new PositionTextWatcher(this, 6);
        nameAttrChanged = new PositionTextWatcher(this, 1);
        submitClickListener = new PositionClickListener(this, 7);
        emailAttrChanged = new PositionTextWatcher(this, 3);
        // All listener fields are assigned before invalidateAll(), so they are already set whenever the 0x800
        // pass in executeBindings() attaches them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x800 is in every mask executeBindings() tests, and it is the only bit that
                // attaches the watchers and the click listener.
                mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero flags mean a setter call, a LiveData change or invalidateAll() has not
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
        // VIEW_MODEL goes to setViewModel and MODEL to setDeviceDetailVm, and other ids return
        // false. A value of the wrong class throws ClassCastException at the cast.
        if (BindingVariables.VIEW_MODEL == variableId) {
            setViewModel((com.mm.android.mine.viewmodel.ReportProblemVM) variable);
        }
        else if (BindingVariables.MODEL == variableId) {
            setDeviceDetailVm((com.mm.android.mine.viewmodel.FeedbackVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDeviceDetailVm(@Nullable com.mm.android.mine.viewmodel.FeedbackVM DeviceDetailVm) {
        this.deviceDetailVm = DeviceDetailVm;
        synchronized(this) {
            // 0x400 appears only in the 0xc20 mask, so replacing this model re-reads the device
            // details and the list and status visibilities, and leaves every text field alone.
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(BindingVariables.MODEL);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.mm.android.mine.viewmodel.ReportProblemVM ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x200 is part of every per-field mask except 0xc20, so a new view model re-reads and
            // re-registers all eight of its LiveData and rewrites the texts, the hint and the
            // submit state.
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(BindingVariables.VIEW_MODEL);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots are the ids passed to updateLiveDataRegistration in executeBindings(), and slot n
        // sets bit 1 << n; for example, slot 6 (problem) sets 0x40. Slot 5 belongs to the
        // FeedbackVM's device details, and the rest belong to ReportProblemVM.
        switch (localFieldId) {
            case 0 :
                return onChangeName((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
            case 1 :
                return onChangeSubmitEnabled((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 2 :
                return onChangeDeviceSelected((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 3 :
                return onChangeRemark((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
            case 4 :
                return onChangePhone((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
            case 5 :
                return onChangeDeviceDetails((androidx.lifecycle.MutableLiveData<java.util.Map<String, com.mm.android.mobilecommon.entity.DeviceDetailInfo>>) object, fieldId);
            case 6 :
                return onChangeProblem((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
            case 7 :
                return onChangeEmail((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
            case 8 :
                return onChangeAddress((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
        }
        return false;
    }
    /**
     * Only the whole-value notification marks the field dirty and returns true, which lets the
     * base class schedule a rebind; other field ids are ignored. The handlers below follow the
     * same rule, each with its own bit.
     */
    private boolean onChangeName(androidx.lifecycle.MutableLiveData<String> ViewModelName, int fieldId) {
        if (fieldId == BindingVariables.ALL) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubmitEnabled(androidx.lifecycle.MutableLiveData<Boolean> ViewModelSubmitEnabled, int fieldId) {
        if (fieldId == BindingVariables.ALL) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDeviceSelected(androidx.lifecycle.MutableLiveData<Boolean> ViewModelDeviceSelected, int fieldId) {
        if (fieldId == BindingVariables.ALL) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRemark(androidx.lifecycle.MutableLiveData<String> ViewModelRemark, int fieldId) {
        if (fieldId == BindingVariables.ALL) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePhone(androidx.lifecycle.MutableLiveData<String> ViewModelPhone, int fieldId) {
        if (fieldId == BindingVariables.ALL) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * This is the only handler whose LiveData comes from deviceDetailVm, and its bit 0x20 is
     * tested only by the 0xc20 mask.
     */
    private boolean onChangeDeviceDetails(androidx.lifecycle.MutableLiveData<java.util.Map<String, com.mm.android.mobilecommon.entity.DeviceDetailInfo>> modelDeviceDetails, int fieldId) {
        if (fieldId == BindingVariables.ALL) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeProblem(androidx.lifecycle.MutableLiveData<String> ViewModelProblem, int fieldId) {
        if (fieldId == BindingVariables.ALL) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEmail(androidx.lifecycle.MutableLiveData<String> ViewModelEmail, int fieldId) {
        if (fieldId == BindingVariables.ALL) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAddress(androidx.lifecycle.MutableLiveData<String> ViewModelAddress, int fieldId) {
        if (fieldId == BindingVariables.ALL) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * A submit click calls sendReport() on the current view model, and does nothing when none is
     * set. The sourceId is not inspected, because submitButton is the only view given a
     * PositionClickListener.
     */
    @Override
    public final void onItemClick(int sourceId, View callbackArg_0) {
        // viewModel
        com.mm.android.mine.viewmodel.ReportProblemVM viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;


        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



            viewModel.sendReport();
        }
    }
    /**
     * The edit's InverseBindingListener fires during the text change, before this after-text
     * callback, so the LiveData already holds the new text when these hooks run. An unknown source
     * id or a null view model does nothing.
     */
    @Override
    public final void onTextChanged(int sourceId, Editable callbackArg_0) {
        // viewModel
        com.mm.android.mine.viewmodel.ReportProblemVM viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        boolean viewModel2 = false;
        boolean viewModelJavaLangObjectNull3 = false;
        boolean viewModelJavaLangObjectNull1 = false;
        boolean viewModelJavaLangObjectNull4 = false;
        boolean viewModelJavaLangObjectNull2 = false;

        switch(sourceId) {
            // Example: typing in nameEdit (source 1) calls onRequiredFieldChanged, while typing in
            // emailEdit (source 3) calls onOptionFieldChanged.
            case 1: {

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.onRequiredFieldChanged();
                }
                break;
            }
            case 2: {


                viewModel2 = (viewModel) != (null);
                if (viewModel2) {



                    viewModel.onRequiredFieldChanged();
                }
                break;
            }
            case 3: {


                viewModelJavaLangObjectNull3 = (viewModel) != (null);
                if (viewModelJavaLangObjectNull3) {



                    viewModel.onOptionFieldChanged();
                }
                break;
            }
            case 4: {


                viewModelJavaLangObjectNull1 = (viewModel) != (null);
                if (viewModelJavaLangObjectNull1) {



                    viewModel.onOptionFieldChanged();
                }
                break;
            }
            case 5: {


                viewModelJavaLangObjectNull4 = (viewModel) != (null);
                if (viewModelJavaLangObjectNull4) {



                    viewModel.onRequiredFieldChanged();
                }
                break;
            }
            case 6: {


                viewModelJavaLangObjectNull2 = (viewModel) != (null);
                if (viewModelJavaLangObjectNull2) {



                    viewModel.onOptionFieldChanged();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so bits set by a notification during
        // this pass trigger another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<String> viewModelName = null;
        java.lang.String viewModelNameGetValue = null;
        androidx.lifecycle.MutableLiveData<Boolean> viewModelSubmitEnabled = null;
        com.mm.android.mine.viewmodel.ReportProblemVM viewModel = this.viewModel;
        androidx.lifecycle.MutableLiveData<Boolean> viewModelDeviceSelected = null;
        com.mm.android.mine.viewmodel.FeedbackVM modelDeviceDetails = this.deviceDetailVm;
        androidx.lifecycle.MutableLiveData<String> viewModelRemark = null;
        androidx.lifecycle.MutableLiveData<String> viewModelPhone = null;
        androidx.lifecycle.MutableLiveData<java.util.Map<java.lang.String, com.mm.android.mobilecommon.entity.DeviceDetailInfo>> modelDeviceDetailsGetDeviceDetails = null;
        java.util.Map<java.lang.String, com.mm.android.mobilecommon.entity.DeviceDetailInfo> modelDeviceDetailsGetValue = null;
        int limitCountListVisibility = 0;
        androidx.lifecycle.MutableLiveData<String> viewModelProblem = null;
        java.lang.Boolean viewModelSubmitEnabledGetValue = null;
        boolean viewModelSubmitEnabledGetValue1 = false;
        androidx.lifecycle.MutableLiveData<String> viewModelEmail = null;
        androidx.lifecycle.MutableLiveData<String> viewModelAddress = null;
        java.lang.String submitHintText = null;
        int submitHintRes = 0;
        java.lang.String viewModelRemarkGetValue = null;
        java.lang.String viewModelPhoneGetValue = null;
        java.lang.String viewModelProblemGetValue = null;
        int statusTextVisibility = 0;
        java.lang.Boolean viewModelDeviceSelectedGetValue = null;
        boolean viewModelDeviceSelectedGetValue1 = false;
        boolean viewModelDeviceDetailsGetDeviceDetailsIsEmpty = false;
        java.lang.String viewModelEmailGetValue = null;
        java.lang.String viewModelAddressGetValue = null;

        // 0xbdf covers every viewModel field bit plus 0x200 and 0x800. The device-details bits
        // 0x20 and 0x400 are handled in the separate block below, so a change to deviceDetailVm
        // alone skips this whole block.
        if ((dirtyFlags & 0xbdfL) != 0) {


            // Each per-field mask is 0xa00 plus that field's own bit, so a field is re-read when
            // it changed, when the view model was replaced, or on a full rebind. Example: a phone
            // change alone sets 0x10, which matches only 0xa10.
            if ((dirtyFlags & 0xa01L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.name
                        viewModelName = viewModel.getFullName();
                    }
                    // Registering null when there is no view model drops any earlier observer in
                    // slot 0; observation itself needs a lifecycle owner set on the binding.
                    updateLiveDataRegistration(0, viewModelName);


                if((dirtyFlags & 0xa01L) != 0) {
                    if(viewModelName != null) {
                        // read viewModel.name.getValue()
                        viewModelNameGetValue = viewModelName.getValue();
                    }
                }
            }
            if ((dirtyFlags & 0xa02L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.submitEnabled
                        viewModelSubmitEnabled = viewModel.getSendEnable();
                    }
                    updateLiveDataRegistration(1, viewModelSubmitEnabled);


                if((dirtyFlags & 0xa02L) != 0) {
                    if(viewModelSubmitEnabled != null) {
                        // read viewModel.submitEnabled.getValue()
                        viewModelSubmitEnabledGetValue = viewModelSubmitEnabled.getValue();
                    }
                    // A null LiveData or value unboxes to false, which leaves the submit button
                    // disabled.
                    viewModelSubmitEnabledGetValue1 = ViewDataBinding.safeUnbox(viewModelSubmitEnabledGetValue);
                }
            }
            if ((dirtyFlags & 0xa04L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.deviceSelected
                        viewModelDeviceSelected = viewModel.getRequireChooseDevice();
                    }
                    updateLiveDataRegistration(2, viewModelDeviceSelected);


                if((dirtyFlags & 0xa04L) != 0) {
                    if(viewModelDeviceSelected != null) {
                        // read viewModel.deviceSelected.getValue()
                        viewModelDeviceSelectedGetValue = viewModelDeviceSelected.getValue();
                    }


                    // A missing view model, LiveData or value counts as false, which picks the
                    // unselected hint.
                    viewModelDeviceSelectedGetValue1 = ViewDataBinding.safeUnbox(viewModelDeviceSelectedGetValue);
                    if((dirtyFlags & 0xa04L) != 0) {
                        if(viewModelDeviceSelectedGetValue1) {
                                dirtyFlags |= 0x8000L;
                        }
                        else {
                                dirtyFlags |= 0x4000L;
                        }
                    }


                    // read viewModel.deviceSelected.getValue() ? MineStrings.submitHintSelected : MineStrings.submitHintUnselected
                    submitHintRes = ((viewModelDeviceSelectedGetValue1) ? (R.string.submitHintSelected) : (R.string.submitHintUnselected));
                }
                // The string is resolved through statusText's resources and is applied to
                // statusText only in the 0xa04 step at the end.
                submitHintText = this.statusText.getResources().getString(submitHintRes);
            }
            if ((dirtyFlags & 0xa08L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.remark
                        viewModelRemark = viewModel.getMobileCarrier();
                    }
                    updateLiveDataRegistration(3, viewModelRemark);


                if((dirtyFlags & 0xa08L) != 0) {
                    if(viewModelRemark != null) {
                        // read viewModel.remark.getValue()
                        viewModelRemarkGetValue = viewModelRemark.getValue();
                    }
                }
            }
            if ((dirtyFlags & 0xa10L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.phone
                        viewModelPhone = viewModel.getPhoneNumber();
                    }
                    updateLiveDataRegistration(4, viewModelPhone);


                if((dirtyFlags & 0xa10L) != 0) {
                    if(viewModelPhone != null) {
                        // read viewModel.phone.getValue()
                        viewModelPhoneGetValue = viewModelPhone.getValue();
                    }
                }
            }
            if ((dirtyFlags & 0xa40L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.problem
                        viewModelProblem = viewModel.getProblem();
                    }
                    updateLiveDataRegistration(6, viewModelProblem);


                if((dirtyFlags & 0xa40L) != 0) {
                    if(viewModelProblem != null) {
                        // read viewModel.problem.getValue()
                        viewModelProblemGetValue = viewModelProblem.getValue();
                    }
                }
            }
            if ((dirtyFlags & 0xa80L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.email
                        viewModelEmail = viewModel.getEmailAddress();
                    }
                    updateLiveDataRegistration(7, viewModelEmail);


                if((dirtyFlags & 0xa80L) != 0) {
                    if(viewModelEmail != null) {
                        // read viewModel.email.getValue()
                        viewModelEmailGetValue = viewModelEmail.getValue();
                    }
                }
            }
            if ((dirtyFlags & 0xb00L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.address
                        viewModelAddress = viewModel.getPurchasePlace();
                    }
                    updateLiveDataRegistration(8, viewModelAddress);


                if((dirtyFlags & 0xb00L) != 0) {
                    if(viewModelAddress != null) {
                        // read viewModel.address.getValue()
                        viewModelAddressGetValue = viewModelAddress.getValue();
                    }
                }
            }
        }
        // Runs for a device-details change, a new deviceDetailVm or a full rebind; a new
        // ReportProblemVM alone (0x200) does not reach this block.
        if ((dirtyFlags & 0xc20L) != 0) {



                if (modelDeviceDetails != null) {
                    // read model.deviceDetails
                    modelDeviceDetailsGetDeviceDetails = modelDeviceDetails.getDeviceDetails();
                }
                updateLiveDataRegistration(5, modelDeviceDetailsGetDeviceDetails);


            if((dirtyFlags & 0xc20L) != 0) {
                if(modelDeviceDetailsGetDeviceDetails != null) {
                    // read model.deviceDetails.getValue()
                    modelDeviceDetailsGetValue = modelDeviceDetailsGetDeviceDetails.getValue();
                }


                    // read model.deviceDetails.getValue().isEmpty()
                    viewModelDeviceDetailsGetDeviceDetailsIsEmpty = (modelDeviceDetailsGetValue != null) ? modelDeviceDetailsGetValue.isEmpty() : false;
                // Example: an empty map gives limitCountList GONE and statusText VISIBLE. A
                // non-empty map, or a null map or LiveData, counts as not empty and gives the list
                // VISIBLE and the status GONE.
                if((dirtyFlags & 0xc20L) != 0) {
                    if(viewModelDeviceDetailsGetDeviceDetailsIsEmpty) {
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x10000L;
                    }
                }


                    // read model.deviceDetails.getValue().isEmpty() ? View.GONE : View.VISIBLE
                    limitCountListVisibility = ((viewModelDeviceDetailsGetDeviceDetailsIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
                // read model.deviceDetails.getValue().isEmpty() ? View.VISIBLE : View.GONE
                statusTextVisibility = ((viewModelDeviceDetailsGetDeviceDetailsIsEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // problemEdit receives its text before the watchers are attached in the next step, so on
        // the first pass its text goes through none of them.
        if ((dirtyFlags & 0xa40L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.problemEdit, viewModelProblemGetValue);
        }
        // Only a full rebind attaches the watchers and the click listener, and they stay on the
        // views afterwards. Each edit gets its PositionTextWatcher as the after-text callback and
        // its InverseBindingListener as the attribute listener.
        if ((dirtyFlags & 0x800L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.problemEdit, null, null, problemAttrChanged, problemTextListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.nameEdit, null, null, nameAttrChanged, nameTextListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.phoneEdit, null, null, phoneAttrChanged, phoneTextListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.emailEdit, null, null, emailAttrChanged, emailTextListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.addressEdit, null, null, addressAttrChanged, addressTextListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.remarkEdit, null, null, remarkAttrChanged, remarkTextListener);
            this.submitButton.setOnClickListener(submitClickListener);
        }
        // On the first pass this runs after the watchers were attached, so a non-empty initial
        // name goes through nameAttrChanged and nameTextListener, calling onRequiredFieldChanged
        // and setting the same text back into the LiveData. The same holds for phone, email,
        // address and remark, and setText is skipped when the text already matches.
        if ((dirtyFlags & 0xa01L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameEdit, viewModelNameGetValue);
        }
        if ((dirtyFlags & 0xa10L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.phoneEdit, viewModelPhoneGetValue);
        }
        if ((dirtyFlags & 0xa80L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emailEdit, viewModelEmailGetValue);
        }
        if ((dirtyFlags & 0xb00L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.addressEdit, viewModelAddressGetValue);
        }
        if ((dirtyFlags & 0xa08L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.remarkEdit, viewModelRemarkGetValue);
        }
        // Both visibilities come from the same isEmpty result, so exactly one of limitCountList
        // and statusText is visible.
        if ((dirtyFlags & 0xc20L) != 0) {

            this.limitCountList.setVisibility(limitCountListVisibility);
            this.statusText.setVisibility(statusTextVisibility);
        }
        // statusText's text follows deviceSelected while its visibility follows the device details
        // map, so the two are updated under different masks.
        if ((dirtyFlags & 0xa04L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, submitHintText);
        }
        if ((dirtyFlags & 0xa02L) != 0) {

            // The button is enabled only when getSendEnable() holds true, and clicks on a disabled
            // button do not reach onItemClick.
            this.submitButton.setEnabled(viewModelSubmitEnabledGetValue1);
        }
    }
}
