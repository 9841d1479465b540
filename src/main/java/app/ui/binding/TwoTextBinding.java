/*
 * Binds the two_text layout: a ConstraintLayout root with two required TextViews. inflate and
 * inflateAttached inflate R.layout.two_text and pass the view to bind, which looks up first_text
 * then second_text and throws naming the first absent id; otherwise both references are stored.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.mm.android.ralbera.R;

public final class TwoTextBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    /**
     * Private so only bind, which checks both views, can create instances; the two TextView
     * parameters must stay in lookup order.
     */
    private TwoTextBinding(@NonNull ConstraintLayout rootLayout, @NonNull TextView firstText,
            @NonNull TextView secondText) {
        this.rootLayout = rootLayout;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static TwoTextBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and leaves the view unattached.
        return inflateAttached(inflater, null, false);
    }

    @NonNull
    public static TwoTextBinding inflateAttached(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent only influences layout params here; attaching is done by addView, which needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.two_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TwoTextBinding bind(@NonNull View rootView) {
        // Each child view is looked up in order; the first one missing is reported by its resource name.
        TextView firstText;
        // Id of the missing view, set before the break that leads to the throw.
        int id;
        // Leaving the block by break is the failure path; finding both views returns inside it.
        missingId: {
            firstText = (TextView) rootView.findViewById(R.id.first_text);
            if (firstText == null) {
                id = R.id.first_text;
                break missingId;
            }
            TextView secondText = (TextView) rootView.findViewById(R.id.second_text);
            if (secondText == null) {
                id = R.id.second_text;
                break missingId;
            }
            // Throws ClassCastException if the root view is not a ConstraintLayout.
            return new TwoTextBinding((ConstraintLayout) rootView, firstText, secondText);
        }
        // If both text views are missing, only first_text is named, since the lookup stops at the
        // first failure.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
