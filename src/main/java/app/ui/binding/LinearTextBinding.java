/*
 * Wraps the linear_text layout, a LinearLayout root holding one text view, in a binding with a
 * typed reference to that text. inflate builds R.layout.linear_text and calls bind, which throws
 * if the text id is not found under the given view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.ralbera.R;
import androidx.viewbinding.ViewBinding;

public final class LinearTextBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final LinearLayout root;

    @androidx.annotation.NonNull
    public final TextView text;

    private LinearTextBinding(@androidx.annotation.NonNull LinearLayout root, @androidx.annotation.NonNull TextView text) {
        this.root = root;
        this.text = text;
    }

    @androidx.annotation.NonNull
    public static LinearTextBinding bind(@androidx.annotation.NonNull View view) {
        // With a single lookup there is no chain, and i serves both for the search and for the
        // resource name in the error message.
        int i = R.id.linear_text_text;
        TextView text = (TextView) view.findViewById(i);
        if (text != null) {
            // The root is cast to LinearLayout only once the text is found, and any other root
            // type throws ClassCastException.
            return new LinearTextBinding((LinearLayout) view, text);
        }
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @androidx.annotation.NonNull
    public static LinearTextBinding inflate(@androidx.annotation.NonNull LayoutInflater layoutInflater) {
        // A null parent and false give a detached view with no parent layout params.
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflates without attaching and adds to the parent only when attachToParent is true. A null parent with attachToParent
     * true throws.
     */
    @androidx.annotation.NonNull
    public static LinearTextBinding inflate(@androidx.annotation.NonNull LayoutInflater layoutInflater, @androidx.annotation.Nullable ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.linear_text, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @androidx.annotation.NonNull
    public LinearLayout getRoot() {
        return this.root;
    }
}
