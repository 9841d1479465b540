/*
 * Binds the item_card layout, whose root is a RelativeLayout rather than a LinearLayout. The root
 * holds a LinearLayout header, title, subtitle and detail texts, and an icon. inflate builds the
 * tree and passes it to bind, which finds all five views before creating the binding. The first
 * view that is missing ends bind with an exception naming its ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.ralbera.R;

public final class ItemCardBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    private final RelativeLayout rootView;
    @androidx.annotation.NonNull
    public final LinearLayout header;
    @androidx.annotation.NonNull
    public final TextView titleText;
    @androidx.annotation.NonNull
    public final ImageView iconView;
    @androidx.annotation.NonNull
    public final TextView subtitleText;
    @androidx.annotation.NonNull
    public final TextView detailText;

    /**
     * Three of these parameters are TextView. Argument order alone decides which text view becomes
     * title, subtitle or detail, because the compiler cannot catch a swap.
     */
    private ItemCardBinding(@androidx.annotation.NonNull RelativeLayout rootView,
                            @androidx.annotation.NonNull LinearLayout header,
                            @androidx.annotation.NonNull TextView titleText,
                            @androidx.annotation.NonNull ImageView iconView,
                            @androidx.annotation.NonNull TextView subtitleText,
                            @androidx.annotation.NonNull TextView detailText) {
        this.rootView = rootView;
        this.header = header;
        this.titleText = titleText;
        this.iconView = iconView;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
    }

    @Override
    @androidx.annotation.NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ItemCardBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ItemCardBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
                                          @androidx.annotation.Nullable ViewGroup parent,
                                          boolean attachToParent) {
        // With attachToRoot false, the parent only shapes the root's layout parameters. Passing
        // attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.item_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ItemCardBinding bind(@androidx.annotation.NonNull View rootView) {
        // id is updated before each lookup. For example, a missing card_subtitle leaves id at
        // R.id.card_subtitle after three successful lookups, and the message names it.
        int id = R.id.card_header;
        LinearLayout header = rootView.findViewById(id);
        if (header != null) {
            id = R.id.card_title;
            TextView titleText = rootView.findViewById(id);
            if (titleText != null) {
                id = R.id.card_icon;
                ImageView iconView = rootView.findViewById(id);
                if (iconView != null) {
                    id = R.id.card_subtitle;
                    TextView subtitleText = rootView.findViewById(id);
                    if (subtitleText != null) {
                        id = R.id.card_detail;
                        TextView detailText = rootView.findViewById(id);
                        if (detailText != null) {
                            // The RelativeLayout cast comes last, so a root of another type throws
                            // ClassCastException only after all five views are found.
                            return new ItemCardBinding((RelativeLayout) rootView, header, titleText, iconView, subtitleText, detailText);
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, and the message carries that view's resource
        // name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
