/*
 * Binds the title_items layout: a RelativeLayout root holding one CommonTitle and three CommonItem
 * rows. inflate and inflateAttached inflate R.layout.title_items and delegate to bind, which
 * resolves the four children by id in order and either constructs the binding or throws naming the
 * first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mm.android.ralbera.R;

import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.mobilecommon.widget.CommonTitle;

public final class TitleItemsBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final CommonTitle titleBar;

    @NonNull
    public final CommonItem firstItem;

    @NonNull
    public final CommonItem secondItem;

    @NonNull
    public final CommonItem thirdItem;

    /**
     * Private; instances exist only after bind has null-checked every view. The three CommonItem
     * parameters share a type, so their order must match the lookups in bind.
     */
    private TitleItemsBinding(@NonNull RelativeLayout rootLayout,
            @NonNull CommonTitle titleBar,
            @NonNull CommonItem firstItem,
            @NonNull CommonItem secondItem,
            @NonNull CommonItem thirdItem) {
        this.rootLayout = rootLayout;
        this.titleBar = titleBar;
        this.firstItem = firstItem;
        this.secondItem = secondItem;
        this.thirdItem = thirdItem;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static TitleItemsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached and without parent layout params.
        return inflateAttached(inflater, null, false);
    }

    @NonNull
    public static TitleItemsBinding inflateAttached(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, addView is called on parent, so parent must then be
        // non-null.
        View root = inflater.inflate(R.layout.title_items, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TitleItemsBinding bind(@NonNull View rootView) {
        // Each child view is looked up in order; the first one missing is reported by its resource name.
        CommonTitle titleBar;
        // Receives the id of the first child not found before jumping out of the block.
        int id;
        // A break ends here and falls through to the throw; otherwise the block returns the
        // binding.
        missingId: {
            // Casting to CommonTitle throws ClassCastException if a different view type uses this
            // id, which is distinct from the missing-view error.
            titleBar = (CommonTitle) rootView.findViewById(R.id.title_bar);
            if (titleBar == null) {
                id = R.id.title_bar;
                break missingId;
            }
            CommonItem firstItem = (CommonItem) rootView.findViewById(R.id.first_item);
            if (firstItem == null) {
                id = R.id.first_item;
                break missingId;
            }
            CommonItem secondItem = (CommonItem) rootView.findViewById(R.id.second_item);
            if (secondItem == null) {
                id = R.id.second_item;
                break missingId;
            }
            CommonItem thirdItem = (CommonItem) rootView.findViewById(R.id.third_item);
            if (thirdItem == null) {
                id = R.id.third_item;
                break missingId;
            }
            // The root cast to RelativeLayout is the last step that can fail.
            return new TitleItemsBinding((RelativeLayout) rootView, titleBar, firstItem, secondItem,
                    thirdItem);
        }
        // Example: with title_bar and first_item present but second_item absent, the message names
        // second_item and third_item is never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
