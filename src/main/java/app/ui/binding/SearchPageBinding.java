/*
 * Binds the search_page layout, exposing twelve child views and the root through non-null fields.
 * inflate builds the layout, optionally adds it to a parent, and hands the root to bind; bind
 * finds each child by ID in a fixed order and stops with NullPointerException at the first ID it
 * cannot find, naming it. An instance therefore only exists once every lookup has succeeded, and
 * getRoot returns the view bind started from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.ralbera.R;

import com.mm.android.mobilecommon.widget.ClearEditText;

public final class SearchPageBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    private final RelativeLayout rootLayout;
    /**
     * Typed as plain View, so callers need a cast to use any widget-specific methods.
     */
    @androidx.annotation.NonNull
    public final View overlayView;
    @androidx.annotation.NonNull
    public final LinearLayout contentLayout;
    @androidx.annotation.NonNull
    public final ClearEditText searchInput;
    @androidx.annotation.NonNull
    public final FrameLayout frameContainer;
    /**
     * One of two ProgressBar fields; this one comes from loading_bar and actionProgress from
     * action_progress, so they are separate widgets.
     */
    @androidx.annotation.NonNull
    public final ProgressBar loadingBar;
    @androidx.annotation.NonNull
    public final ImageView iconView;
    @androidx.annotation.NonNull
    public final TextView titleText;
    @androidx.annotation.NonNull
    public final TextView statusText;
    @androidx.annotation.NonNull
    public final TextView hintText;
    @androidx.annotation.NonNull
    public final TextView detailText;
    @androidx.annotation.NonNull
    public final TextView footerText;
    @androidx.annotation.NonNull
    public final ProgressBar actionProgress;

    /**
     * Argument order matches the field order and the lookup order in bind; swapping two TextView
     * arguments would still compile but wire the wrong views.
     */
    private SearchPageBinding(
        @androidx.annotation.NonNull RelativeLayout rootLayout,
        @androidx.annotation.NonNull View overlayView,
        @androidx.annotation.NonNull LinearLayout contentLayout,
        @androidx.annotation.NonNull ClearEditText searchInput,
        @androidx.annotation.NonNull FrameLayout frameContainer,
        @androidx.annotation.NonNull ProgressBar loadingBar,
        @androidx.annotation.NonNull ImageView iconView,
        @androidx.annotation.NonNull TextView titleText,
        @androidx.annotation.NonNull TextView statusText,
        @androidx.annotation.NonNull TextView hintText,
        @androidx.annotation.NonNull TextView detailText,
        @androidx.annotation.NonNull TextView footerText,
        @androidx.annotation.NonNull ProgressBar actionProgress
    ) {
        this.rootLayout = rootLayout;
        this.overlayView = overlayView;
        this.contentLayout = contentLayout;
        this.searchInput = searchInput;
        this.frameContainer = frameContainer;
        this.loadingBar = loadingBar;
        this.iconView = iconView;
        this.titleText = titleText;
        this.statusText = statusText;
        this.hintText = hintText;
        this.detailText = detailText;
        this.footerText = footerText;
        this.actionProgress = actionProgress;
    }

    @androidx.annotation.NonNull
    public static SearchPageBinding bind(@androidx.annotation.NonNull View view) {
        // v holds the ID being looked up, so the error after the nested ifs names the first
        // missing view; if hint_text is absent, v is R.id.hint_text at that point.
        int v = R.id.overlay_view;
        View overlay = view.findViewById(v);
        if (overlay != null) {
            v = R.id.content_layout;
            LinearLayout content = view.findViewById(v);
            if (content != null) {
                v = R.id.search_input;
                ClearEditText searchInput = view.findViewById(v);
                if (searchInput != null) {
                    v = R.id.frame_container;
                    FrameLayout frame = view.findViewById(v);
                    if (frame != null) {
                        v = R.id.loading_bar;
                        ProgressBar loading = view.findViewById(v);
                        if (loading != null) {
                            v = R.id.icon_view;
                            ImageView icon = view.findViewById(v);
                            if (icon != null) {
                                // R.id.title is the same ID the other bindings read as a
                                // CommonTitle; here it is read as a TextView, which works because
                                // lookups only search this layout's tree.
                                v = R.id.title;
                                TextView title = view.findViewById(v);
                                if (title != null) {
                                    v = R.id.status_text;
                                    TextView status = view.findViewById(v);
                                    if (status != null) {
                                        v = R.id.hint_text;
                                        TextView hint = view.findViewById(v);
                                        if (hint != null) {
                                            v = R.id.detail_text;
                                            TextView detail = view.findViewById(v);
                                            if (detail != null) {
                                                v = R.id.footer_text;
                                                TextView footer = view.findViewById(v);
                                                if (footer != null) {
                                                    v = R.id.action_progress;
                                                    ProgressBar progress = view.findViewById(v);
                                                    if (progress != null) {
                                                        // Reached only when all twelve lookups succeeded;
                                                        // the root cast throws ClassCastException if the
                                                        // given view is not a RelativeLayout.
                                                        return new SearchPageBinding((RelativeLayout) view, overlay, content, searchInput, frame, loading, icon, title, status, hint, detail, footer, progress);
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
        // getResourceName turns the missing ID into its package:type/name form for the message.
        String errorMessage = view.getResources().getResourceName(v);
        throw new NullPointerException("Missing required view with ID: ".concat(errorMessage));
    }

    @androidx.annotation.NonNull
    public static SearchPageBinding inflate(@androidx.annotation.NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @androidx.annotation.NonNull
    public static SearchPageBinding inflate(
        @androidx.annotation.NonNull LayoutInflater layoutInflater,
        @androidx.annotation.Nullable ViewGroup viewGroup,
        boolean attachToRoot
    ) {
        // Inflated without attaching so bind gets the layout root, not the parent; a true
        // attachToRoot needs a non-null viewGroup.
        View root = layoutInflater.inflate(R.layout.search_page, viewGroup, false);
        if (attachToRoot) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @Override
    @androidx.annotation.NonNull
    public RelativeLayout getRoot() {
        // Returns the view bind was given, the same one inflate produced.
        return rootLayout;
    }
}
