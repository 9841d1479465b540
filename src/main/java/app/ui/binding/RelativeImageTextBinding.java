/*
 * Binds the relative_image_text layout: a RelativeLayout root with an ImageView icon and a
 * TextView label. bind looks up both children in order. It either returns a binding holding all
 * three views or throws NullPointerException naming the first one missing. The inflate methods
 * build the view tree and then delegate to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mm.android.ralbera.R;

public final class RelativeImageTextBinding implements ViewBinding {
    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView label;

    @NonNull
    private final RelativeLayout rootView;

    private RelativeImageTextBinding(@NonNull RelativeLayout rootView, @NonNull ImageView icon, @NonNull TextView label) {
        this.rootView = rootView;
        this.icon = icon;
        this.label = label;
    }

    @NonNull
    public static RelativeImageTextBinding bind(@NonNull View view) {
        int id = R.id.icon;
        ImageView icon = (ImageView) view.findViewById(id);
        if (icon != null) {
            int labelId = R.id.label;
            TextView label = (TextView) view.findViewById(labelId);
            if (label != null) {
                return new RelativeImageTextBinding((RelativeLayout) view, icon, label);
            }
            // Switching id here makes the error name label rather than icon; when icon itself is
            // absent, id still holds icon's id.
            id = labelId;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static RelativeImageTextBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflateAndAttach(layoutInflater, null, false);
    }

    @NonNull
    public static RelativeImageTextBinding inflateAndAttach(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent only provides layout params during inflation. Attaching happens through
        // addView, so bind always receives the layout's own root.
        View root = layoutInflater.inflate(R.layout.relative_image_text, viewGroup, false);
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
