/*
 * Binds the edit title layout, a LinearLayout root holding a search input and a title bar, to
 * typed fields. inflate creates the layout and defers to bind. bind finds search_input and then
 * title_bar, and builds the binding only if both exist; otherwise it throws naming the first ID
 * not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mm.android.mobilecommon.widget.ClearEditText;
import com.mm.android.mobilecommon.widget.CommonTitle;

import com.mm.android.ralbera.R;

public final class EditTitleBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    
    private final LinearLayout rootLayout;

    @androidx.annotation.NonNull
    
    public final ClearEditText searchInput;

    @androidx.annotation.NonNull
    
    public final CommonTitle titleBar;

    private EditTitleBinding(@androidx.annotation.NonNull LinearLayout rootLayout,
            @androidx.annotation.NonNull ClearEditText searchInput,
            @androidx.annotation.NonNull CommonTitle titleBar) {
        this.rootLayout = rootLayout;
        this.searchInput = searchInput;
        this.titleBar = titleBar;
    }

    @Override
    @androidx.annotation.NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @androidx.annotation.NonNull
    public static EditTitleBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static EditTitleBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here. Attaching is done by addView, which needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.edit_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static EditTitleBinding bind(@androidx.annotation.NonNull View rootView) {
        // id is updated before each lookup so the throw below names the missing view. If
        // search_input is absent, title_bar is never looked up.
        int id = R.id.search_input;
        ClearEditText searchInput = (ClearEditText) rootView.findViewById(id);
        if (searchInput != null) {
            id = R.id.title_bar;
            CommonTitle titleBar = (CommonTitle) rootView.findViewById(id);
            if (titleBar != null) {
                // The root must be a LinearLayout or this cast throws ClassCastException.
                return new EditTitleBinding((LinearLayout) rootView, searchInput, titleBar);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
