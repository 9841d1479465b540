/*
 * Binds one device setting row to a BaseSettingPresenter and to the observable fields of that
 * presenter's view model. setIncludedItem stores the presenter, marks it dirty and asks for a
 * rebind. Each observed field reports changes through onFieldChange, which turns the change into
 * one bit of mDirtyFlags. executeBindings later takes and clears those bits, reads only the values
 * the set bits depend on, registers listeners on every observable it reads, and writes only the
 * affected views. The two nested listener classes forward clicks on the content area and on the
 * action text to the presenter; each is created once and then reused.
 */
package com.mm.android.devicemodule.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.DeviceStateCodes;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.BaseSettingPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.SettingItemBuilder;
import com.mm.android.devicemodule.devicemanager.views.RedTipTextView;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * The row's title, subtitle, start icon and end icon views are held in superclass fields, and this
 * class keeps the other five bound views. Every view write happens in executeBindings, driven by
 * the bits in mDirtyFlags.
 */
public class DeviceSettingBinding extends DeviceSettingItemBinding {

    /**
     * Null because the row has no included layouts, so mapBindings receives nothing to resolve for
     * includes.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because no views are looked up by id; mapBindings finds the bound views only through
     * their tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Root LinearLayout of the row (bindings slot 0). It shows or hides the whole row and gets a
     * background only when a title exists.
     */
    @NonNull
    private final LinearLayout mContainer;
    /**
     * Content area (bindings slot 1). It receives the content click listener and a background only
     * when a title exists.
     */
    @NonNull
    private final RelativeLayout mRelativeContainer;
    @NonNull
    private final RedTipTextView mRedTipView;
    @NonNull
    private final ImageView mIconView;
    @NonNull
    private final TextView mActionText;
    /**
     * Created lazily on the first bind with a non-null presenter and then reused. setValue only
     * swaps the presenter it forwards to.
     */
    private SettingClickListener mSettingClickHandler;
    /**
     * Reused the same way as mSettingClickHandler, but it is wired to the action text and calls
     * onToggle instead of onClick.
     */
    private PresenterClickListener mPresenterClickListener;
    // Bits 0x1-0x1000 mark the observed fields, 0x2000 the included item, 0x8000 a full rebind.
    private long mDirtyFlags = -1L;

    /**
     * The 9 passed to mapBindings is the size of the bindings array. The private constructor reads
     * slots 0 to 8 from it.
     */
    public DeviceSettingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private DeviceSettingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 13 passed to super is the number of observable slots. It matches the localFieldId
        // cases 0 to 12 in onFieldChange and the indices given to updateRegistration. Tags are
        // cleared after the views are found because mapBindings locates views through their tags.
        super(bindingComponent, root, 13, (TextView) bindings[8], (TextView) bindings[2],
                (ImageView) bindings[6], (ImageView) bindings[3]);
        this.mTitleText.setTag(null);
        this.mSubtitleText.setTag(null);
        this.mStartIcon.setTag(null);
        this.mContainer = (LinearLayout) bindings[0];
        this.mContainer.setTag(null);
        this.mRelativeContainer = (RelativeLayout) bindings[1];
        this.mRelativeContainer.setTag(null);
        this.mRedTipView = (RedTipTextView) bindings[4];
        this.mRedTipView.setTag(null);
        this.mIconView = (ImageView) bindings[5];
        this.mIconView.setTag(null);
        this.mActionText = (TextView) bindings[7];
        this.mActionText.setTag(null);
        this.mEndIcon.setTag(null);
        // Marks the root view as belonging to this binding. invalidateAll then replaces the
        // initial all-ones flags with the full-rebind bit so the first executeBindings writes
        // every view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8000L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (DeviceStateCodes.includedItem == variableId) {
            setIncludedItem((BaseSettingPresenter) variable);
        } else if (DeviceStateCodes.rootView == variableId) {
            setRootView((View) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeIconSelected((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1:
                return onChangeTitle((ObservableField<String>) object, fieldId);
            case 2:
                return onChangeSelectedFlag((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3:
                return onChangeContainerVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4:
                return onChangeTextSizeFlag((androidx.databinding.ObservableBoolean) object, fieldId);
            case 5:
                return onChangeSubtitle((ObservableField<String>) object, fieldId);
            case 6:
                return onChangeEnabledState((androidx.databinding.ObservableBoolean) object, fieldId);
            case 7:
                return onChangeRedTipFlag((androidx.databinding.ObservableBoolean) object, fieldId);
            case 8:
                return onChangeSelectedState((androidx.databinding.ObservableBoolean) object, fieldId);
            case 9:
                return onChangeRedTipText((ObservableField<String>) object, fieldId);
            case 10:
                return onChangeHiddenFlag((androidx.databinding.ObservableBoolean) object, fieldId);
            case 11:
                return onChangeIconResource((ObservableField<Integer>) object, fieldId);
            case 12:
                return onChangeIconText((ObservableField<String>) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Sets the dirty bit only when the whole observable changed (fieldId _all). Any other field id
     * returns false, so no rebind is requested.
     */
    private boolean onChangeIconSelected(androidx.databinding.ObservableBoolean observable, int fieldId) {
        if (fieldId == DeviceStateCodes._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * A change to the title bit 0x2 later refreshes the title text and its visibility and reloads
     * both container backgrounds.
     */
    private boolean onChangeTitle(ObservableField<String> observable, int fieldId) {
        if (fieldId == DeviceStateCodes._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 0x4 feeds the content area's click state together with the selectedState and redTipFlag
     * bits, through mask 0xa184.
     */
    private boolean onChangeSelectedFlag(androidx.databinding.ObservableBoolean observable, int fieldId) {
        if (fieldId == DeviceStateCodes._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeContainerVisible(androidx.databinding.ObservableBoolean observable, int fieldId) {
        if (fieldId == DeviceStateCodes._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeTextSizeFlag(androidx.databinding.ObservableBoolean observable, int fieldId) {
        if (fieldId == DeviceStateCodes._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeSubtitle(ObservableField<String> observable, int fieldId) {
        if (fieldId == DeviceStateCodes._all) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 0x40 only affects whether the subtitle text view is enabled.
     */
    private boolean onChangeEnabledState(androidx.databinding.ObservableBoolean observable, int fieldId) {
        if (fieldId == DeviceStateCodes._all) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeRedTipFlag(androidx.databinding.ObservableBoolean observable, int fieldId) {
        if (fieldId == DeviceStateCodes._all) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 0x100 touches several masks: the enabled state of the red tip view and action text, the
     * red tip indicator (with textSizeFlag), the end icon (with redTipFlag) and the content click
     * state.
     */
    private boolean onChangeSelectedState(androidx.databinding.ObservableBoolean observable, int fieldId) {
        if (fieldId == DeviceStateCodes._all) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeRedTipText(ObservableField<String> observable, int fieldId) {
        if (fieldId == DeviceStateCodes._all) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 0x400 drives the start icon, red tip view and action text visibility, all in one mask.
     */
    private boolean onChangeHiddenFlag(androidx.databinding.ObservableBoolean observable, int fieldId) {
        if (fieldId == DeviceStateCodes._all) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Bits 0x800 and 0x1000 share mask 0xb800, so a change to either the icon resource or the icon
     * text rebinds the image with both values.
     */
    private boolean onChangeIconResource(ObservableField<Integer> observable, int fieldId) {
        if (fieldId == DeviceStateCodes._all) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeIconText(ObservableField<String> observable, int fieldId) {
        if (fieldId == DeviceStateCodes._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setIncludedItem(@Nullable BaseSettingPresenter includedItem) {
        this.mIncludedItem = includedItem;
        synchronized (this) {
            mDirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(DeviceStateCodes.includedItem);
        super.requestRebind();
    }

    @Override
    public void setRootView(@Nullable View rootView) {
        this.mRootView = rootView;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        BaseSettingPresenter includedItem = mIncludedItem;
        String titleValue;
        boolean textSizeFlagValue;
        boolean hiddenFlagValue;
        PresenterClickListener presenterClickListener;
        SettingClickListener settingClickListener;
        String subtitleValue;
        int iconResourceValue;
        String iconTextValue;
        boolean enabledStateValue;
        boolean selectedFlagValue;
        int iconViewVisibility;
        boolean defaultRedTipText;
        float redTipPadding;
        Drawable actionEndDrawable;
        int subtitleMaxEms;
        Drawable containerBackground;
        Drawable contentBackground;
        int titleVisibility;
        boolean notSelectedState;
        int containerVisibility;
        int redTipViewVisibility;
        ObservableBoolean selectedState;
        SettingItemBuilder viewModel;
        boolean selectedStateValue;
        int startIconVisibility;
        ObservableBoolean textSizeFlag;
        // Mask 0xbfff covers every observed-field bit plus 0x2000 and 0x8000. A null presenter
        // yields a null view model, and each value below then falls back to false, null or 0.
        if ((dirtyFlags & 0xbfffL) != 0L) {
            // read includedItem.viewModel
            if (includedItem != null) {
                viewModel = includedItem.getViewModel();
            } else {
                viewModel = null;
            }
            // Masks are the field bit plus 0xa000, so the value is re-read when the field changes,
            // the presenter changes or a full rebind occurs.
            long iconSelectedDirty = dirtyFlags & 0xa001L;
            if (iconSelectedDirty != 0L) {
                ObservableBoolean iconSelected;
                if (viewModel != null) {
                    iconSelected = viewModel.iconSelected;
                } else {
                    iconSelected = null;
                }
                // Registering in slot 0 moves the change listener onto the current observable, or
                // drops it when the observable is null, so later changes come back through
                // onFieldChange case 0.
                updateRegistration(0, iconSelected);
                boolean iconSelectedValue;
                if (iconSelected != null) {
                    iconSelectedValue = iconSelected.get();
                } else {
                    iconSelectedValue = false;
                }
                if (iconSelectedDirty != 0L) {
                    // Records which branch was taken in bits above the observed-field range. These
                    // bits exist only in the local copy and are discarded after this pass.
                    dirtyFlags |= iconSelectedValue ? 137438953472L : 68719476736L;
                }
                // The drawable is loaded from the action text's own context, and is selected or
                // unselected depending on the iconSelected value.
                actionEndDrawable = AppCompatResources.getDrawable(mActionText.getContext(),
                        iconSelectedValue ? R.drawable.icon_selected
                                : R.drawable.icon_unselected);
            } else {
                actionEndDrawable = null;
            }
            long titleDirty = dirtyFlags & 0xa002L;
            if (titleDirty != 0L) {
                ObservableField<String> title;
                if (viewModel != null) {
                    title = viewModel.title;
                } else {
                    title = null;
                }
                updateRegistration(1, title);
                if (title != null) {
                    titleValue = title.get();
                } else {
                    titleValue = null;
                }
                // For example, title "Name" makes the title VISIBLE and loads both backgrounds. A
                // null title makes it GONE and clears both backgrounds. An empty string still
                // counts as a title.
                boolean hasTitle = titleValue != null;
                boolean noTitle = titleValue == null;
                if (titleDirty != 0L) {
                    dirtyFlags |= hasTitle ? 8796093022208L : 4398046511104L;
                }
                if ((dirtyFlags & 0xa002L) != 0L) {
                    if (noTitle) {
                        dirtyFlags |= 0x8000000L | 2147483648L;
                    } else {
                        dirtyFlags |= 0x4000000L | 1073741824L;
                    }
                }
                titleVisibility = hasTitle ? View.VISIBLE : View.GONE;
                if (noTitle) {
                    containerBackground = null;
                } else {
                    containerBackground = AppCompatResources.getDrawable(mContainer.getContext(),
                            R.drawable.container_background);
                }
                if (noTitle) {
                    contentBackground = null;
                } else {
                    contentBackground = AppCompatResources.getDrawable(mRelativeContainer.getContext(),
                            R.drawable.content_background);
                }
            } else {
                contentBackground = null;
                containerBackground = null;
                titleValue = null;
                // These defaults are never written to views, because the matching view update also
                // requires mask 0xa002.
                titleVisibility = 0;
            }
            long selectedFlagDirty = dirtyFlags & 0xa184L;
            if (selectedFlagDirty != 0L) {
                ObservableBoolean selectedFlag;
                if (viewModel != null) {
                    selectedFlag = viewModel.selectedFlag;
                } else {
                    selectedFlag = null;
                }
                updateRegistration(2, selectedFlag);
                if (selectedFlag != null) {
                    selectedFlagValue = selectedFlag.get();
                } else {
                    selectedFlagValue = false;
                }
                if (selectedFlagDirty != 0L) {
                    if (selectedFlagValue) {
                        dirtyFlags |= 0x800000000L;
                    } else {
                        dirtyFlags |= 0x400000000L;
                    }
                }
            } else {
                selectedFlagValue = false;
            }
            // isIconVisible is a plain method, not an observable, so its result changes only after
            // a new presenter or a full rebind.
            long itemDirty = dirtyFlags & 0xa000L;
            if (itemDirty != 0L) {
                boolean iconVisible;
                if (viewModel != null) {
                    iconVisible = viewModel.isIconVisible();
                } else {
                    iconVisible = false;
                }
                if (itemDirty != 0L) {
                    if (iconVisible) {
                        dirtyFlags |= 0x8000000000L | 35184372088832L;
                    } else {
                        dirtyFlags |= 0x4000000000L | 17592186044416L;
                    }
                }
                iconViewVisibility = iconVisible ? View.VISIBLE : View.GONE;
                // The subtitle gets 10 ems when the icon is shown and 12 when it is not, leaving
                // room for the icon.
                subtitleMaxEms = iconVisible ? 10 : 12;
            } else {
                iconViewVisibility = 0;
                subtitleMaxEms = 0;
            }
            long containerDirty = dirtyFlags & 0xa008L;
            if (containerDirty != 0L) {
                ObservableBoolean containerVisible;
                if (viewModel != null) {
                    containerVisible = viewModel.containerVisible;
                } else {
                    containerVisible = null;
                }
                updateRegistration(3, containerVisible);
                boolean containerVisibleValue;
                if (containerVisible != null) {
                    containerVisibleValue = containerVisible.get();
                } else {
                    containerVisibleValue = false;
                }
                if (containerDirty != 0L) {
                    // Unlike the title, this value also controls the root container itself. A null
                    // view model therefore hides the whole row with GONE.
                    dirtyFlags |= containerVisibleValue ? 536870912L : 268435456L;
                }
                containerVisibility = containerVisibleValue ? View.VISIBLE : View.GONE;
            } else {
                containerVisibility = 0;
            }
            long textSizeDirty = dirtyFlags & 0xa010L;
            if (textSizeDirty != 0L) {
                if (viewModel != null) {
                    textSizeFlag = viewModel.textSizeFlag;
                } else {
                    textSizeFlag = null;
                }
                updateRegistration(4, textSizeFlag);
                if (textSizeFlag != null) {
                    textSizeFlagValue = textSizeFlag.get();
                } else {
                    textSizeFlagValue = false;
                }
                if (textSizeDirty != 0L) {
                    dirtyFlags |= textSizeFlagValue ? 524288L : 262144L;
                }
                // Padding applies only when textSizeFlag is true. The dimension is read from the
                // red tip view's resources in pixels.
                if (textSizeFlagValue) {
                    redTipPadding = mRedTipView.getResources().getDimension(R.dimen.red_tip_padding);
                } else {
                    redTipPadding = 0.0F;
                }
            } else {
                textSizeFlagValue = false;
                textSizeFlag = null;
                redTipPadding = 0.0F;
            }
            if ((dirtyFlags & 0xa020L) != 0L) {
                ObservableField<String> subtitle;
                if (viewModel != null) {
                    subtitle = viewModel.subtitle;
                } else {
                    subtitle = null;
                }
                updateRegistration(5, subtitle);
                if (subtitle != null) {
                    subtitleValue = subtitle.get();
                } else {
                    subtitleValue = null;
                }
            } else {
                subtitleValue = null;
            }
            if ((dirtyFlags & 0xa040L) != 0L) {
                ObservableBoolean enabledState;
                if (viewModel != null) {
                    enabledState = viewModel.enabledState;
                } else {
                    enabledState = null;
                }
                updateRegistration(6, enabledState);
                if (enabledState != null) {
                    enabledStateValue = enabledState.get();
                } else {
                    enabledStateValue = false;
                }
            } else {
                enabledStateValue = false;
            }
            // The mask is the union of the bits of the expressions that need selectedState: the
            // selectedFlag-based click state via 0x80, the end icon via 0x80, and the red tip
            // indicator via 0x10.
            if ((dirtyFlags & 0xa190L) != 0L) {
                if (viewModel != null) {
                    selectedState = viewModel.selectedState;
                } else {
                    selectedState = null;
                }
                updateRegistration(8, selectedState);
                if (selectedState != null) {
                    selectedStateValue = selectedState.get();
                } else {
                    selectedStateValue = false;
                }
                // Bit 0x400000000 is set above only when selectedFlag is false. Only in that case
                // does the click state depend on selectedState, so only then is the follow-up bit
                // 0x20000 recorded to read redTipFlag later.
                if ((dirtyFlags & 0x400000000L) != 0L) {
                    if (selectedStateValue) {
                        dirtyFlags |= 0x20000L;
                    } else {
                        dirtyFlags |= 0x10000L;
                    }
                }
                // When selectedState is true, bit 0x800000000000 makes the later pass read
                // textSizeFlag even if it was not read above. For example, if only selectedState
                // changed, block 0xa010 was skipped.
                if ((dirtyFlags & 0xa110L) != 0L) {
                    if (selectedStateValue) {
                        dirtyFlags |= 0x800000000000L;
                    } else {
                        dirtyFlags |= 0x400000000000L;
                    }
                }
                long endIconDirty = dirtyFlags & 0xa180L;
                if (endIconDirty != 0L) {
                    // For the end icon, a true selectedState sets 0x100000, which makes the next
                    // stage load redTipFlag and its drawable. A false selectedState leaves the end
                    // icon empty without reading redTipFlag.
                    notSelectedState = !selectedStateValue;
                    if (endIconDirty != 0L) {
                        if (notSelectedState) {
                            dirtyFlags |= 0x200000L;
                        } else {
                            dirtyFlags |= 0x100000L;
                        }
                    }
                } else {
                    notSelectedState = false;
                }
            } else {
                selectedStateValue = false;
                selectedState = null;
                notSelectedState = false;
            }
            // isRedTipTextDefault is also a plain method. A false result sets 0x100000000, and the
            // next stage then reads the observable red tip text.
            long redTipTextDirty = dirtyFlags & 0xa200L;
            if (redTipTextDirty != 0L) {
                if (viewModel != null) {
                    defaultRedTipText = viewModel.isRedTipTextDefault();
                } else {
                    defaultRedTipText = false;
                }
                if (redTipTextDirty != 0L) {
                    if (defaultRedTipText) {
                        dirtyFlags |= 0x200000000L;
                    } else {
                        dirtyFlags |= 0x100000000L;
                    }
                }
            } else {
                defaultRedTipText = false;
            }
            long hiddenDirty = dirtyFlags & 0xa400L;
            if (hiddenDirty != 0L) {
                ObservableBoolean hiddenFlag;
                if (viewModel != null) {
                    hiddenFlag = viewModel.hiddenFlag;
                } else {
                    hiddenFlag = null;
                }
                updateRegistration(10, hiddenFlag);
                if (hiddenFlag != null) {
                    hiddenFlagValue = hiddenFlag.get();
                } else {
                    hiddenFlagValue = false;
                }
                if (hiddenDirty != 0L) {
                    if (hiddenFlagValue) {
                        // When the hidden flag is true, 0x800000 asks the next stage for the
                        // action text visibility. The other bits set here are only recorded.
                        dirtyFlags |= 0x800000L | 0x2000000L | 2199023255552L;
                    } else {
                        dirtyFlags |= 0x400000L | 0x1000000L | 1099511627776L;
                    }
                }
                // The start icon and the red tip view take opposite visibilities. For example,
                // hiddenFlag true gives a GONE start icon and a VISIBLE red tip view.
                startIconVisibility = hiddenFlagValue ? View.GONE : View.VISIBLE;
                redTipViewVisibility = hiddenFlagValue ? View.VISIBLE : View.GONE;
            } else {
                hiddenFlagValue = false;
                startIconVisibility = 0;
                redTipViewVisibility = 0;
            }
            if ((dirtyFlags & 0xb800L) != 0L) {
                ObservableField<String> iconText;
                ObservableField<Integer> iconResource;
                if (viewModel != null) {
                    iconResource = viewModel.iconResource;
                    iconText = viewModel.iconText;
                } else {
                    iconResource = null;
                    iconText = null;
                }
                updateRegistration(11, iconResource);
                updateRegistration(12, iconText);
                Integer iconResourceObject = iconResource != null ? iconResource.get() : null;
                if (iconText != null) {
                    iconTextValue = iconText.get();
                } else {
                    iconTextValue = null;
                }
                // safeUnbox turns a null Integer into 0, so bindImage always receives a primitive
                // resource id.
                iconResourceValue = ViewDataBinding.safeUnbox(iconResourceObject);
            } else {
                iconResourceValue = 0;
                iconTextValue = null;
            }
            // The listener is produced only for a non-null presenter. Otherwise null is bound,
            // which removes the click handler from the content area.
            if ((dirtyFlags & 0xa184L) != 0L && includedItem != null) {
                SettingClickListener listener = mSettingClickHandler;
                if (listener == null) {
                    listener = new SettingClickListener();
                    mSettingClickHandler = listener;
                }
                settingClickListener = listener.setValue(includedItem);
            } else {
                settingClickListener = null;
            }
            // Uses only the item bits, because the action text's click target depends solely on
            // which presenter is bound.
            if ((dirtyFlags & 0xa000L) != 0L && includedItem != null) {
                PresenterClickListener listener = mPresenterClickListener;
                if (listener == null) {
                    listener = new PresenterClickListener();
                    mPresenterClickListener = listener;
                }
                presenterClickListener = listener.setValue(includedItem);
            } else {
                presenterClickListener = null;
            }
        } else {
            presenterClickListener = null;
            enabledStateValue = false;
            subtitleValue = null;
            containerVisibility = 0;
            titleVisibility = 0;
            startIconVisibility = 0;
            subtitleMaxEms = 0;
            redTipViewVisibility = 0;
            titleValue = null;
            contentBackground = null;
            iconViewVisibility = 0;
            containerBackground = null;
            textSizeFlag = null;
            actionEndDrawable = null;
            textSizeFlagValue = false;
            iconResourceValue = 0;
            selectedFlagValue = false;
            iconTextValue = null;
            redTipPadding = 0.0F;
            selectedStateValue = false;
            selectedState = null;
            notSelectedState = false;
            hiddenFlagValue = false;
            defaultRedTipText = false;
            viewModel = null;
            settingClickListener = null;
        }

        // Values that only feed conditional expressions are read once their branch is taken.
        boolean redTipFlagValue;
        Drawable redTipDrawable;
        int actionTextVisibility;
        String redTipTextValue;
        ObservableBoolean redTipFlag;
        // Mask 0x500900000 is the union of the four branch bits handled below: selectedFlag false,
        // red tip text not default, hidden flag true and selectedState true.
        if ((dirtyFlags & 0x500900000L) != 0L) {
            // The view model is read again from the presenter so that this stage has it even when
            // the first stage left it null.
            viewModel = includedItem != null ? includedItem.getViewModel() : viewModel;
            long redTipFlagDirty = dirtyFlags & 0x100000L;
            if (redTipFlagDirty != 0L) {
                if (viewModel != null) {
                    redTipFlag = viewModel.redTipFlag;
                } else {
                    redTipFlag = null;
                }
                updateRegistration(7, redTipFlag);
                if (redTipFlag != null) {
                    redTipFlagValue = redTipFlag.get();
                } else {
                    redTipFlagValue = false;
                }
                if (redTipFlagDirty != 0L) {
                    dirtyFlags |= redTipFlagValue ? 2251799813685248L : 1125899906842624L;
                }
                // Loads the end icon drawable only when redTipFlag is true; otherwise the drawable
                // stays null.
                redTipDrawable = redTipFlagValue
                        ? AppCompatResources.getDrawable(mEndIcon.getContext(), R.drawable.end_icon)
                        : null;
            } else {
                redTipDrawable = null;
                redTipFlag = null;
                redTipFlagValue = false;
            }
            // This block reads selectedState when selectedFlag is false even if selectedState did
            // not change. The click state needs it, and the first stage only reads it when mask
            // 0xa190 is dirty.
            long selectedFlagOffDirty = dirtyFlags & 0x400000000L;
            if (selectedFlagOffDirty != 0L) {
                if (viewModel != null) {
                    selectedState = viewModel.selectedState;
                }
                updateRegistration(8, selectedState);
                if (selectedState != null) {
                    selectedStateValue = selectedState.get();
                }
                if (selectedFlagOffDirty != 0L) {
                    if (selectedStateValue) {
                        dirtyFlags |= 0x20000L;
                    } else {
                        dirtyFlags |= 0x10000L;
                    }
                }
                if ((dirtyFlags & 0xa110L) != 0L) {
                    if (selectedStateValue) {
                        dirtyFlags |= 0x800000000000L;
                    } else {
                        dirtyFlags |= 0x400000000000L;
                    }
                }
            }
            long actionTextDirty = dirtyFlags & 0x800000L;
            if (actionTextDirty != 0L) {
                boolean actionTextVisible;
                if (viewModel != null) {
                    actionTextVisible = viewModel.isActionTextVisible();
                } else {
                    actionTextVisible = false;
                }
                if (actionTextDirty != 0L) {
                    dirtyFlags |= actionTextVisible ? 562949953421312L : 281474976710656L;
                }
                // Used only when the hidden flag is true. Otherwise the action text is forced to
                // GONE further down.
                actionTextVisibility = actionTextVisible ? View.VISIBLE : View.GONE;
            } else {
                actionTextVisibility = 0;
            }
            if ((dirtyFlags & 0x100000000L) != 0L) {
                ObservableField<String> redTipText;
                if (viewModel != null) {
                    redTipText = viewModel.redTipText;
                } else {
                    redTipText = null;
                }
                updateRegistration(9, redTipText);
                if (redTipText != null) {
                    redTipTextValue = redTipText.get();
                } else {
                    redTipTextValue = null;
                }
            } else {
                // Watched while the default text shows too, so a value set later replaces it.
                updateRegistration(9, viewModel != null ? viewModel.redTipText : null);
                redTipTextValue = null;
            }
        } else {
            actionTextVisibility = 0;
            redTipTextValue = null;
            redTipFlag = null;
            redTipDrawable = null;
            redTipFlagValue = false;
        }
        Drawable endIconDrawable;
        if ((dirtyFlags & 0xa180L) != 0L) {
            // The end icon shows the red tip drawable only when selectedState and redTipFlag are
            // both true. For example, selectedState false gives null even when redTipFlag is true.
            endIconDrawable = notSelectedState ? null : redTipDrawable;
        } else {
            endIconDrawable = null;
        }
        int actionTextViewVisibility;
        if ((dirtyFlags & 0xa400L) != 0L) {
            // For example, hiddenFlag false gives GONE. hiddenFlag true with isActionTextVisible
            // true gives VISIBLE.
            actionTextViewVisibility = !hiddenFlagValue ? View.GONE : actionTextVisibility;
        } else {
            actionTextViewVisibility = 0;
        }
        if ((dirtyFlags & 0xa200L) != 0L) {
            // The default text comes from a string resource and replaces any value read from the
            // observable. When the default is off, the observable value read earlier is used, and
            // it may be null.
            if (defaultRedTipText) {
                redTipTextValue = mRedTipView.getResources().getString(R.string.red_tip_default_text);
            }
        } else {
            redTipTextValue = null;
        }
        // Reads textSizeFlag late when selectedState is true but the earlier textSizeFlag block
        // did not run, so redTipVisible below sees the real value.
        if ((dirtyFlags & 0x800000000000L) != 0L) {
            if (viewModel != null) {
                textSizeFlag = viewModel.textSizeFlag;
            }
            updateRegistration(4, textSizeFlag);
            if (textSizeFlag != null) {
                textSizeFlagValue = textSizeFlag.get();
            }
            if ((dirtyFlags & 0xa010L) != 0L) {
                dirtyFlags |= textSizeFlagValue ? 524288L : 262144L;
            }
        }
        // Bit 0x20000 means selectedFlag is false and selectedState is true. Only then is
        // redTipFlag needed for the click state, so it is fetched here if the end icon stage did
        // not already read it.
        if ((dirtyFlags & 0x20000L) != 0L) {
            if (viewModel != null) {
                redTipFlag = viewModel.redTipFlag;
            }
            updateRegistration(7, redTipFlag);
            if (redTipFlag != null) {
                redTipFlagValue = redTipFlag.get();
            }
            if ((dirtyFlags & 0x100000L) != 0L) {
                dirtyFlags |= redTipFlagValue ? 2251799813685248L : 1125899906842624L;
            }
        }
        // read viewModel.selectedState.get() && viewModel.redTipFlag.get()
        if ((dirtyFlags & 0x400000000L) != 0L) {
            // For example, selectedFlag false, selectedState true and redTipFlag true keep the
            // value true. With selectedState false it becomes false. When selectedFlag is true it
            // is cleared, because the click state below is already true.
            if (!selectedStateValue) {
                redTipFlagValue = false;
            }
        } else {
            redTipFlagValue = false;
        }
        long redTipVisibleDirty = dirtyFlags & 0xa110L;
        boolean redTipVisible;
        if (redTipVisibleDirty != 0L) {
            // The red tip indicator shows only when selectedState and textSizeFlag are both true.
            redTipVisible = !selectedStateValue ? false : textSizeFlagValue;
        } else {
            redTipVisible = false;
        }
        long contentClickDirty = dirtyFlags & 0xa184L;
        boolean contentClickable;
        if (contentClickDirty != 0L) {
            // The content area is clickable when selectedFlag is true, or when selectedState and
            // redTipFlag are both true.
            contentClickable = selectedFlagValue ? true : redTipFlagValue;
        } else {
            contentClickable = false;
        }

        // From here on, views are written only when their mask overlaps the dirty bits. A full
        // rebind (0x8000) or a new presenter (0x2000) matches every mask.
        if ((dirtyFlags & 0xa002L) != 0L) {
            TextViewBindingAdapter.setText(this.mTitleText, titleValue);
            this.mTitleText.setVisibility(titleVisibility);
            ViewBindingAdapter.setBackground(this.mContainer, containerBackground);
            ViewBindingAdapter.setBackground(this.mRelativeContainer, contentBackground);
        }
        if ((dirtyFlags & 0xa040L) != 0L) {
            this.mSubtitleText.setEnabled(enabledStateValue);
        }
        if ((dirtyFlags & 0xa000L) != 0L) {
            this.mSubtitleText.setMaxEms(subtitleMaxEms);
            this.mIconView.setVisibility(iconViewVisibility);
            // Binds the reused PresenterClickListener, or null when there is no presenter, which
            // removes the click handler.
            this.mActionText.setOnClickListener(presenterClickListener);
        }
        if ((dirtyFlags & 0xa020L) != 0L) {
            TextViewBindingAdapter.setText(this.mSubtitleText, subtitleValue);
        }
        if ((dirtyFlags & 0xa400L) != 0L) {
            this.mStartIcon.setVisibility(startIconVisibility);
            this.mRedTipView.setVisibility(redTipViewVisibility);
            this.mActionText.setVisibility(actionTextViewVisibility);
        }
        if ((dirtyFlags & 0xa008L) != 0L) {
            this.mContainer.setVisibility(containerVisibility);
        }
        if (contentClickDirty != 0L) {
            // Sets both the click listener and the clickable state of the content area in one
            // call.
            ViewBindingAdapter.setOnClick(this.mRelativeContainer, settingClickListener, contentClickable);
        }
        if ((dirtyFlags & 0xa100L) != 0L) {
            // Both views follow selectedState, so a null view model leaves them disabled.
            this.mRedTipView.setEnabled(selectedStateValue);
            this.mActionText.setEnabled(selectedStateValue);
        }
        if ((dirtyFlags & 0xa010L) != 0L) {
            ViewBindingAdapter.setPaddingStart(this.mRedTipView, redTipPadding);
        }
        if ((dirtyFlags & 0xa200L) != 0L) {
            TextViewBindingAdapter.setText(this.mRedTipView, redTipTextValue);
        }
        if (redTipVisibleDirty != 0L) {
            this.mRedTipView.setRedTipVisible(redTipVisible);
        }
        if ((dirtyFlags & 0xb800L) != 0L) {
            // The text and the resource id are always passed together, because either field's bit
            // triggers this call.
            BaseSettingPresenter.bindImage(this.mIconView, iconTextValue, iconResourceValue);
        }
        if ((dirtyFlags & 0xa001L) != 0L) {
            TextViewBindingAdapter.setDrawableEnd(this.mActionText, actionEndDrawable);
        }
        if ((dirtyFlags & 0xa180L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.mEndIcon, endIconDrawable);
        }
    }
    // Listener Stub Implementations
    public static class SettingClickListener implements android.view.View.OnClickListener{
        private BaseSettingPresenter viewModel;
        /**
         * Stores the presenter and returns this, or null for a null presenter, so the caller binds
         * no listener in that case.
         */
        public SettingClickListener setValue(BaseSettingPresenter viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            // Forwards the content area click to the presenter that was stored by the last
            // setValue.
            this.viewModel.onClick(view);
        }
    }
    /**
     * Same reuse pattern as SettingClickListener, but wired to the action text and forwarding to
     * onToggle.
     */
    public static class PresenterClickListener implements android.view.View.OnClickListener{
        private BaseSettingPresenter viewModel;
        public PresenterClickListener setValue(BaseSettingPresenter viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            // Forwards the action text click to onToggle on the most recently bound presenter.
            this.viewModel.onToggle(view);
        }
    }
}
