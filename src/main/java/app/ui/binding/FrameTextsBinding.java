/*
 * Binds the frame_texts layout, a FrameLayout root with two text views, to typed fields. inflate
 * builds R.layout.frame_texts and calls bind. bind finds both texts by id and throws
 * NullPointerException naming the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mm.android.ralbera.R;
import androidx.viewbinding.ViewBinding;

public final class FrameTextsBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final FrameLayout root;

    @androidx.annotation.NonNull
    public final TextView firstText;

    @androidx.annotation.NonNull
    public final TextView secondText;

    private FrameTextsBinding(@androidx.annotation.NonNull FrameLayout root, @androidx.annotation.NonNull TextView firstText, @androidx.annotation.NonNull TextView secondText) {
        this.root = root;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @androidx.annotation.NonNull
    public static FrameTextsBinding bind(@androidx.annotation.NonNull View view) {
        // If firstText is missing, i keeps R.id.frame_texts_first_text and the second lookup never
        // runs. If only secondText is missing, i has already moved on to
        // R.id.frame_texts_second_text.
        String missingId;
        int i = R.id.frame_texts_first_text;
        TextView firstText = (TextView) view.findViewById(i);
        if (firstText != null) {
            i = R.id.frame_texts_second_text;
            TextView secondText = (TextView) view.findViewById(i);
            if (secondText != null) {
                // The root is cast to FrameLayout only after both texts are found, so a wrong root
                // type gives ClassCastException, not the missing-view message.
                return new FrameTextsBinding((FrameLayout) view, firstText, secondText);
            }
        }
        missingId = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @androidx.annotation.NonNull
    public static FrameTextsBinding inflate(@androidx.annotation.NonNull LayoutInflater layoutInflater) {
        // A null parent and false mean the view gets no parent layout params and is not attached
        // anywhere.
        return inflate(layoutInflater, null, false);
    }

    /**
     * attachToRoot is always false. The parent is used for layout params and is added to only when
     * attachToParent is true, which throws if it is null.
     */
    @androidx.annotation.NonNull
    public static FrameTextsBinding inflate(@androidx.annotation.NonNull LayoutInflater layoutInflater, @androidx.annotation.Nullable ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.frame_texts, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @androidx.annotation.NonNull
    public FrameLayout getRoot() {
        return this.root;
    }
}
