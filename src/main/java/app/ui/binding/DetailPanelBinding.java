/*
 * Binds the detail panel layout to fourteen typed view references under a FrameLayout root.
 * inflate creates the layout, optionally attaches it to a parent, and passes it to bind. bind
 * looks up each child by ID in a fixed order and builds the binding only when every lookup
 * succeeds. The variable id tracks the ID being searched, so a failed lookup reports that exact
 * view. contentFrame is never looked up: it is the root itself, so getRoot and contentFrame return
 * the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.ralbera.R;

public final class DetailPanelBinding implements androidx.viewbinding.ViewBinding {
    /**
     * Root of the inflated layout, exposed only through getRoot and the same object as
     * contentFrame.
     */
    @androidx.annotation.NonNull
    
    private final FrameLayout rootLayout;

    @androidx.annotation.NonNull
    
    public final LinearLayout leftLayout;

    @androidx.annotation.NonNull
    
    public final LinearLayout rightLayout;

    /**
     * Refers to the root view, not a child; bind passes the root for both this field and
     * rootLayout.
     */
    @androidx.annotation.NonNull
    
    public final FrameLayout contentFrame;

    @androidx.annotation.NonNull
    
    public final LinearLayout footerLayout;

    @androidx.annotation.NonNull
    
    public final ImageView iconImage;

    @androidx.annotation.NonNull
    
    public final TextView primaryText;

    @androidx.annotation.NonNull
    
    public final TextView secondaryText;

    @androidx.annotation.NonNull
    
    public final LinearLayout actionLayout;

    @androidx.annotation.NonNull
    
    public final LinearLayout extraLayout;

    @androidx.annotation.NonNull
    
    public final TextView valueText;

    @androidx.annotation.NonNull
    
    public final TextView labelText;

    /**
     * Held as a plain View, so bind does no cast for it and any view type carrying that ID is
     * accepted.
     */
    @androidx.annotation.NonNull
    
    public final View divider;

    @androidx.annotation.NonNull
    
    public final TextView captionText;

    @androidx.annotation.NonNull
    
    public final TextView footnoteText;

    /**
     * Only bind calls this, after checking every argument is non-null.
     */
    private DetailPanelBinding(@androidx.annotation.NonNull FrameLayout rootLayout,
            @androidx.annotation.NonNull LinearLayout leftLayout,
            @androidx.annotation.NonNull LinearLayout rightLayout,
            @androidx.annotation.NonNull FrameLayout contentFrame,
            @androidx.annotation.NonNull LinearLayout footerLayout,
            @androidx.annotation.NonNull ImageView iconImage,
            @androidx.annotation.NonNull TextView primaryText,
            @androidx.annotation.NonNull TextView secondaryText,
            @androidx.annotation.NonNull LinearLayout actionLayout,
            @androidx.annotation.NonNull LinearLayout extraLayout,
            @androidx.annotation.NonNull TextView valueText,
            @androidx.annotation.NonNull TextView labelText,
            @androidx.annotation.NonNull View divider,
            @androidx.annotation.NonNull TextView captionText,
            @androidx.annotation.NonNull TextView footnoteText) {
        this.rootLayout = rootLayout;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.contentFrame = contentFrame;
        this.footerLayout = footerLayout;
        this.iconImage = iconImage;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.actionLayout = actionLayout;
        this.extraLayout = extraLayout;
        this.valueText = valueText;
        this.labelText = labelText;
        this.divider = divider;
        this.captionText = captionText;
        this.footnoteText = footnoteText;
    }

    @Override
    @androidx.annotation.NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @androidx.annotation.NonNull
    public static DetailPanelBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Gives a detached panel with no parent-derived layout params; the caller must add getRoot
        // to a hierarchy itself.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static DetailPanelBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater take layout params from parent
        // without adding the view. addView below then attaches it, so parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.detail_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after addView, so if a child is missing the exception is thrown while the root
        // is already in parent.
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static DetailPanelBinding bind(@androidx.annotation.NonNull View rootView) {
        // id is assigned before each findViewById so that, on a null result, the throw at the end
        // reports that ID. For example, if left_layout is found but right_layout is not, id still
        // holds R.id.right_layout when the throw runs.
        int id = R.id.left_layout;
        // findViewById searches the root and its descendants. A view with this ID but of another
        // type fails the cast with ClassCastException, not the missing-view exception.
        LinearLayout leftLayout = (LinearLayout) rootView.findViewById(id);
        if (leftLayout != null) {
            id = R.id.right_layout;
            LinearLayout rightLayout = (LinearLayout) rootView.findViewById(id);
            if (rightLayout != null) {
                // the root view itself is the content frame
                FrameLayout contentFrame = (FrameLayout) rootView;
                id = R.id.footer_layout;
                LinearLayout footerLayout = (LinearLayout) rootView.findViewById(id);
                if (footerLayout != null) {
                    id = R.id.detail_icon_image;
                    ImageView iconImage = (ImageView) rootView.findViewById(id);
                    if (iconImage != null) {
                        id = R.id.primary_text;
                        TextView primaryText = (TextView) rootView.findViewById(id);
                        if (primaryText != null) {
                            id = R.id.secondary_text;
                            TextView secondaryText = (TextView) rootView.findViewById(id);
                            if (secondaryText != null) {
                                id = R.id.action_layout;
                                LinearLayout actionLayout = (LinearLayout) rootView.findViewById(id);
                                if (actionLayout != null) {
                                    id = R.id.extra_layout;
                                    LinearLayout extraLayout = (LinearLayout) rootView.findViewById(id);
                                    if (extraLayout != null) {
                                        id = R.id.value_text;
                                        TextView valueText = (TextView) rootView.findViewById(id);
                                        if (valueText != null) {
                                            id = R.id.detail_label_text;
                                            TextView labelText = (TextView) rootView.findViewById(id);
                                            if (labelText != null) {
                                                id = R.id.divider;
                                                View divider = rootView.findViewById(id);
                                                if (divider != null) {
                                                    id = R.id.caption_text;
                                                    TextView captionText = (TextView) rootView.findViewById(id);
                                                    if (captionText != null) {
                                                        id = R.id.footnote_text;
                                                        TextView footnoteText = (TextView) rootView.findViewById(id);
                                                        if (footnoteText != null) {
                                                            // Reached only when all thirteen lookups succeeded.
                                                            // rootView is cast again for the root field, giving
                                                            // the same object as contentFrame.
                                                            return new DetailPanelBinding((FrameLayout) rootView, leftLayout, rightLayout, contentFrame, footerLayout, iconImage, primaryText, secondaryText, actionLayout, extraLayout, valueText, labelText, divider, captionText, footnoteText);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached from whichever null check failed first. getResourceName turns the int ID into
        // its full resource name for the message, so only the first missing view is named even if
        // several are absent.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
