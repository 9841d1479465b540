/*
 * Binds the list_page layout: a RelativeLayout root containing a ListView, a title bar and a
 * button. bind resolves all three before construction. inflate creates the tree and delegates to
 * bind. If any of the three is absent, bind throws with the resource name of the first one not
 * found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mm.android.mobilecommon.widget.CommonTitle;

import com.mm.android.ralbera.R;

public final class ListPageBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    private final RelativeLayout rootView;
    @androidx.annotation.NonNull
    public final ListView itemList;
    @androidx.annotation.NonNull
    public final CommonTitle titleBar;
    @androidx.annotation.NonNull
    public final Button actionButton;

    private ListPageBinding(@androidx.annotation.NonNull RelativeLayout rootView,
                            @androidx.annotation.NonNull ListView itemList,
                            @androidx.annotation.NonNull CommonTitle titleBar,
                            @androidx.annotation.NonNull Button actionButton) {
        this.rootView = rootView;
        this.itemList = itemList;
        this.titleBar = titleBar;
        this.actionButton = actionButton;
    }

    @Override
    @androidx.annotation.NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ListPageBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ListPageBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
                                          @androidx.annotation.Nullable ViewGroup parent,
                                          boolean attachToParent) {
        // When a parent is given, it only informs the root's layout parameters here. Attachment
        // happens separately and requires a non-null parent.
        View root = inflater.inflate(R.layout.list_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ListPageBinding bind(@androidx.annotation.NonNull View rootView) {
        // The order is list, title bar, button. For example, with only the button missing, id ends
        // at R.id.list_action_button and the message names it.
        int id = R.id.item_list;
        ListView itemList = rootView.findViewById(id);
        if (itemList != null) {
            id = R.id.title_bar;
            CommonTitle titleBar = rootView.findViewById(id);
            if (titleBar != null) {
                id = R.id.list_action_button;
                Button actionButton = rootView.findViewById(id);
                if (actionButton != null) {
                    // The RelativeLayout cast happens last, so a root of another type throws
                    // ClassCastException only after all three views are found.
                    return new ListPageBinding((RelativeLayout) rootView, itemList, titleBar, actionButton);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
