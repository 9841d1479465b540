/*
 * Binds the relative_text layout, a RelativeLayout root with a TextView whose id is text. The
 * inflate methods create the view tree and hand its root to bind. bind fails with
 * NullPointerException naming the resource if the TextView is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mm.android.ralbera.R;

public final class RelativeTextBinding implements ViewBinding {
    @NonNull
    public final TextView text;

    @NonNull
    private final RelativeLayout rootView;

    private RelativeTextBinding(@NonNull RelativeLayout rootView, @NonNull TextView text) {
        this.rootView = rootView;
        this.text = text;
    }

    @NonNull
    public static RelativeTextBinding bind(@NonNull View view) {
        int id = R.id.text;
        TextView text = (TextView) view.findViewById(id);
        if (text != null) {
            // The view passed in must be the RelativeLayout root itself, not a child, or the cast
            // throws.
            return new RelativeTextBinding((RelativeLayout) view, text);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static RelativeTextBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflateAndAttach(layoutInflater, null, false);
    }

    @NonNull
    public static RelativeTextBinding inflateAndAttach(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // With attach false, inflate returns the layout root rather than the parent, which is what
        // bind expects; addView then attaches it when asked.
        View root = layoutInflater.inflate(R.layout.relative_text, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
