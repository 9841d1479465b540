/*
 * Gives typed access to the scroll_login layout, a ScrollView root holding a logo, an included
 * header, three text views, three LinearLayout forms, account and password inputs, and an action
 * row with its text. bind checks ids in a fixed order, passes the header's subtree to
 * IncludedHeaderBinding.bind, and throws on the first id it cannot find. The root ScrollView is
 * stored twice, as root and as contentScroll. inflate builds R.layout.scroll_login and hands it to
 * bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mm.android.mobilecommon.widget.ClearEditText;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;

import com.mm.android.ralbera.R;
import androidx.viewbinding.ViewBinding;

public final class ScrollLoginBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final ScrollView root;

    @androidx.annotation.NonNull
    public final ImageView logo;

    /**
     * This field holds a nested binding for the included header's views, not a view itself, so the
     * header's own children are reached through it.
     */
    @androidx.annotation.NonNull
    public final IncludedHeaderBinding headerInclude;

    @androidx.annotation.NonNull
    public final TextView firstText;

    @androidx.annotation.NonNull
    public final TextView secondText;

    @androidx.annotation.NonNull
    public final LinearLayout firstForm;

    @androidx.annotation.NonNull
    public final ClearPasswordEditText passwordInput;

    @androidx.annotation.NonNull
    public final TextView thirdText;

    @androidx.annotation.NonNull
    public final ClearEditText accountInput;

    /**
     * contentScroll is the same object as root, because bind passes the cast root view for both.
     */
    @androidx.annotation.NonNull
    public final ScrollView contentScroll;

    @androidx.annotation.NonNull
    public final LinearLayout secondForm;

    @androidx.annotation.NonNull
    public final RelativeLayout actionRow;

    @androidx.annotation.NonNull
    public final TextView actionText;

    @androidx.annotation.NonNull
    public final LinearLayout footerForm;

    /**
     * Arguments are positional, and several share a type: three TextViews, three LinearLayouts and
     * two ScrollViews. A reordered call can therefore compile while binding the wrong views.
     */
    private ScrollLoginBinding(@androidx.annotation.NonNull ScrollView root, @androidx.annotation.NonNull ImageView logo, @androidx.annotation.NonNull IncludedHeaderBinding headerInclude, @androidx.annotation.NonNull TextView firstText, @androidx.annotation.NonNull TextView secondText, @androidx.annotation.NonNull LinearLayout firstForm, @androidx.annotation.NonNull ClearPasswordEditText passwordInput, @androidx.annotation.NonNull TextView thirdText, @androidx.annotation.NonNull ClearEditText accountInput, @androidx.annotation.NonNull ScrollView contentScroll, @androidx.annotation.NonNull LinearLayout secondForm, @androidx.annotation.NonNull RelativeLayout actionRow, @androidx.annotation.NonNull TextView actionText, @androidx.annotation.NonNull LinearLayout footerForm) {
        this.root = root;
        this.logo = logo;
        this.headerInclude = headerInclude;
        this.firstText = firstText;
        this.secondText = secondText;
        this.firstForm = firstForm;
        this.passwordInput = passwordInput;
        this.thirdText = thirdText;
        this.accountInput = accountInput;
        this.contentScroll = contentScroll;
        this.secondForm = secondForm;
        this.actionRow = actionRow;
        this.actionText = actionText;
        this.footerForm = footerForm;
    }

    @androidx.annotation.NonNull
    public static ScrollLoginBinding bind(@androidx.annotation.NonNull View view) {
        // i is reassigned before each lookup and holds the id that failed when the chain falls
        // through. For example, if the logo, header and first two texts are found but firstForm is
        // missing, the message names R.id.scroll_login_first_form and nothing after it is
        // searched.
        String missingId;
        int i = R.id.scroll_login_logo;
        ImageView logo = (ImageView) view.findViewById(i);
        if (logo != null) {
            i = R.id.scroll_login_header_include;
            // The header is found as a plain View and then handed to IncludedHeaderBinding.bind,
            // so only its presence is checked here. Its inner views are resolved before the
            // remaining lookups continue.
            View headerView = view.findViewById(i);
            if (headerView != null) {
                IncludedHeaderBinding headerInclude = IncludedHeaderBinding.bind(headerView);
                i = R.id.scroll_login_first_text;
                TextView firstText = (TextView) view.findViewById(i);
                if (firstText != null) {
                    i = R.id.scroll_login_second_text;
                    TextView secondText = (TextView) view.findViewById(i);
                    if (secondText != null) {
                        i = R.id.scroll_login_first_form;
                        LinearLayout firstForm = (LinearLayout) view.findViewById(i);
                        if (firstForm != null) {
                            i = R.id.scroll_login_password_input;
                            ClearPasswordEditText passwordInput = (ClearPasswordEditText) view.findViewById(i);
                            if (passwordInput != null) {
                                i = R.id.scroll_login_third_text;
                                TextView thirdText = (TextView) view.findViewById(i);
                                if (thirdText != null) {
                                    i = R.id.scroll_login_account_input;
                                    ClearEditText accountInput = (ClearEditText) view.findViewById(i);
                                    if (accountInput != null) {
                                        // The root is cast midway, after accountInput and before
                                        // secondForm. A root that is not a ScrollView therefore
                                        // throws ClassCastException even when secondForm or later
                                        // views are missing, while views missing earlier in the
                                        // chain are still reported by id.
                                        ScrollView scrollView = (ScrollView) view;
                                        i = R.id.scroll_login_second_form;
                                        LinearLayout secondForm = (LinearLayout) view.findViewById(i);
                                        if (secondForm != null) {
                                            i = R.id.scroll_login_action_row;
                                            RelativeLayout actionRow = (RelativeLayout) view.findViewById(i);
                                            if (actionRow != null) {
                                                i = R.id.scroll_login_action_text;
                                                TextView actionText = (TextView) view.findViewById(i);
                                                if (actionText != null) {
                                                    i = R.id.scroll_login_footer_form;
                                                    LinearLayout footerForm = (LinearLayout) view.findViewById(i);
                                                    if (footerForm != null) {
                                                        // scrollView appears twice because it fills both the
                                                        // root and the contentScroll parameters.
                                                        return new ScrollLoginBinding(scrollView, logo, headerInclude, firstText, secondText, firstForm, passwordInput, thirdText, accountInput, scrollView, secondForm, actionRow, actionText, footerForm);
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
        // Reached only when a lookup returned null, with i naming that view.
        missingId = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @androidx.annotation.NonNull
    public static ScrollLoginBinding inflate(@androidx.annotation.NonNull LayoutInflater layoutInflater) {
        // A null parent and false give a detached view with no parent layout params, which the
        // caller must attach.
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflates without attaching so the parent only supplies layout params. The view is added by
     * hand when attachToParent is true, and a null parent then throws.
     */
    @androidx.annotation.NonNull
    public static ScrollLoginBinding inflate(@androidx.annotation.NonNull LayoutInflater layoutInflater, @androidx.annotation.Nullable ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.scroll_login, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @androidx.annotation.NonNull
    public ScrollView getRoot() {
        return this.root;
    }
}
