/*
 * Concrete binding for the Alexa-account-linked layout that only locates views: it has no
 * variables, no observable fields and no expressions. mapBindings finds nine views by id and
 * places them in slots 1 to 9. The constructor hands them to DetailInfoBinding, and
 * executeBindings merely clears the dirty flag.
 */
package com.mm.android.mine.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.mm.android.ralbera.R;

@SuppressWarnings("unchecked")
public class DetailInfoBindingImpl extends DetailInfoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The slot numbers decide which field each view lands in. For example, headerText in slot
        // 2 becomes sixthText, firstText in slot 9 becomes firstText and detailInfoThirdText in
        // slot 3 becomes thirdText.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.detailInfoTitle, 1);
        sViewsWithIds.put(R.id.headerText, 2);
        sViewsWithIds.put(R.id.detailInfoThirdText, 3);
        sViewsWithIds.put(R.id.detailInfoIcon, 4);
        sViewsWithIds.put(R.id.detailInfoFifthText, 5);
        sViewsWithIds.put(R.id.detailInfoFourthText, 6);
        sViewsWithIds.put(R.id.detailInfoSecondText, 7);
        sViewsWithIds.put(R.id.detailInfoSeventhText, 8);
        sViewsWithIds.put(R.id.firstText, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    // dirty flag
    private  long mDirtyFlags = -1L;
    public DetailInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // Ten slots: slot 0 is the root LinearLayout and slots 1 to 9 are the views mapped above.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private DetailInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root,
                                  Object[] bindings) {
        // A local field count of 0 means no LiveData or observable is ever registered.
        super(bindingComponent, root, 0
                , bindings[1] == null ? null : (com.mm.android.mobilecommon.widget.CommonTitle) bindings[1], bindings[4] == null ? null : (android.widget.ImageView) bindings[4]
                , bindings[9] == null ? null : (android.widget.TextView) bindings[9], bindings[7] == null ? null : (android.widget.TextView) bindings[7]
                , bindings[3] == null ? null : (android.widget.TextView) bindings[3], bindings[6] == null ? null : (android.widget.TextView) bindings[6]
                , bindings[5] == null ? null : (android.widget.TextView) bindings[5], bindings[2] == null ? null : (android.widget.TextView) bindings[2]
                , bindings[8] == null ? null : (android.widget.TextView) bindings[8]
                );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single bit 0x1 only keeps hasPendingBindings true until the first pass.
                mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports every variable id as set and stores nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
