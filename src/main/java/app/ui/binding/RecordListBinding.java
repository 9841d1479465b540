/*
 * Binds the record_list layout: inflate creates it and bind finds its RecyclerView, title, summary
 * and four labels by ID, storing them in non-null fields. bind checks the IDs one at a time and
 * throws NullPointerException naming the first absent one, so an instance only exists when all
 * seven children were found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.ralbera.R;

import com.mm.android.mobilecommon.widget.CommonTitle;

public final class RecordListBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    private final ConstraintLayout rootLayout;
    @androidx.annotation.NonNull
    public final RecyclerView recyclerView;
    @androidx.annotation.NonNull
    public final CommonTitle titleBar;
    @androidx.annotation.NonNull
    public final TextView summaryText;
    @androidx.annotation.NonNull
    public final TextView firstLabel;
    @androidx.annotation.NonNull
    public final TextView secondLabel;
    @androidx.annotation.NonNull
    public final TextView thirdLabel;
    @androidx.annotation.NonNull
    public final TextView fourthLabel;

    private RecordListBinding(
        @androidx.annotation.NonNull ConstraintLayout rootLayout,
        @androidx.annotation.NonNull RecyclerView recyclerView,
        @androidx.annotation.NonNull CommonTitle titleBar,
        @androidx.annotation.NonNull TextView summaryText,
        @androidx.annotation.NonNull TextView firstLabel,
        @androidx.annotation.NonNull TextView secondLabel,
        @androidx.annotation.NonNull TextView thirdLabel,
        @androidx.annotation.NonNull TextView fourthLabel
    ) {
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
        this.titleBar = titleBar;
        this.summaryText = summaryText;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
        this.fourthLabel = fourthLabel;
    }

    @androidx.annotation.NonNull
    public static RecordListBinding bind(@androidx.annotation.NonNull View view) {
        // v tracks the current ID so the error after the nested checks reports the lookup that
        // failed; if second_label is missing, v is R.id.second_label when control leaves the ifs.
        int v = R.id.recycler_view;
        RecyclerView recyclerView = view.findViewById(v);
        if (recyclerView != null) {
            v = R.id.title;
            CommonTitle title = view.findViewById(v);
            if (title != null) {
                v = R.id.summary_text;
                TextView summary = view.findViewById(v);
                if (summary != null) {
                    v = R.id.first_label;
                    TextView first = view.findViewById(v);
                    if (first != null) {
                        v = R.id.second_label;
                        TextView second = view.findViewById(v);
                        if (second != null) {
                            v = R.id.third_label;
                            TextView third = view.findViewById(v);
                            if (third != null) {
                                v = R.id.fourth_label;
                                TextView fourth = view.findViewById(v);
                                if (fourth != null) {
                                    // The root is cast to ConstraintLayout, the type getRoot
                                    // returns; a root of another type throws ClassCastException
                                    // here.
                                    return new RecordListBinding((ConstraintLayout) view, recyclerView, title, summary, first, second, third, fourth);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached on a failed lookup, since the success path returns inside the innermost if.
        String errorMessage = view.getResources().getResourceName(v);
        throw new NullPointerException("Missing required view with ID: ".concat(errorMessage));
    }

    @androidx.annotation.NonNull
    public static RecordListBinding inflate(@androidx.annotation.NonNull LayoutInflater layoutInflater) {
        // Shorthand for inflating with no parent and without attaching.
        return inflate(layoutInflater, null, false);
    }

    @androidx.annotation.NonNull
    public static RecordListBinding inflate(
        @androidx.annotation.NonNull LayoutInflater layoutInflater,
        @androidx.annotation.Nullable ViewGroup viewGroup,
        boolean attachToRoot
    ) {
        // Inflated without attaching so bind receives the layout root; attaching, if requested,
        // happens next and needs a non-null viewGroup.
        View root = layoutInflater.inflate(R.layout.record_list, viewGroup, false);
        if (attachToRoot) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        // Same object passed to bind, never looked up by ID.
        return rootLayout;
    }
}
