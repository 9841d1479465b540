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

/**
 * Typed handles into the scroll_login layout. root and contentScroll are the same ScrollView
 * instance, so changes made through one show up through the other.
 */
public final class ScrollLoginBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final ScrollView root;

    @androidx.annotation.NonNull
    public final ImageView logo;

    /**
     * Bound from the included header view by IncludedHeaderBinding.bind, not by a lookup of its
     * own children here.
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

    private ScrollLoginBinding(@androidx.annotation.NonNull ScrollView scrollView, @androidx.annotation.NonNull ImageView imageView, @androidx.annotation.NonNull IncludedHeaderBinding includedHeaderBinding, @androidx.annotation.NonNull TextView textView, @androidx.annotation.NonNull TextView textView2, @androidx.annotation.NonNull LinearLayout linearLayout, @androidx.annotation.NonNull ClearPasswordEditText clearPasswordEditText, @androidx.annotation.NonNull TextView textView3, @androidx.annotation.NonNull ClearEditText clearEditText, @androidx.annotation.NonNull ScrollView scrollView2, @androidx.annotation.NonNull LinearLayout linearLayout2, @androidx.annotation.NonNull RelativeLayout relativeLayout, @androidx.annotation.NonNull TextView textView4, @androidx.annotation.NonNull LinearLayout linearLayout3) {
        this.root = scrollView;
        this.logo = imageView;
        this.headerInclude = includedHeaderBinding;
        this.firstText = textView;
        this.secondText = textView2;
        this.firstForm = linearLayout;
        this.passwordInput = clearPasswordEditText;
        this.thirdText = textView3;
        this.accountInput = clearEditText;
        this.contentScroll = scrollView2;
        this.secondForm = linearLayout2;
        this.actionRow = relativeLayout;
        this.actionText = textView4;
        this.footerForm = linearLayout3;
    }

    /**
     * Runs thirteen lookups in a fixed order and stops at the first missing view. i always holds
     * the id just looked up, so the exception names that view.
     */
    @androidx.annotation.NonNull
    public static ScrollLoginBinding bind(@androidx.annotation.NonNull View view) {
        String missingId;
        int i = R.id.scroll_login_logo;
        ImageView imageView = (ImageView) view.findViewById(i);
        if (imageView != null) {
            // The include is fetched as a plain View because only IncludedHeaderBinding needs its
            // type. Anything its bind throws passes straight out of this method.
            i = R.id.scroll_login_header_include;
            View findViewById = view.findViewById(i);
            if (findViewById != null) {
                IncludedHeaderBinding bind = IncludedHeaderBinding.bind(findViewById);
                i = R.id.scroll_login_first_text;
                TextView textView = (TextView) view.findViewById(i);
                if (textView != null) {
                    i = R.id.scroll_login_second_text;
                    TextView textView2 = (TextView) view.findViewById(i);
                    if (textView2 != null) {
                        i = R.id.scroll_login_first_form;
                        LinearLayout linearLayout = (LinearLayout) view.findViewById(i);
                        if (linearLayout != null) {
                            i = R.id.scroll_login_password_input;
                            ClearPasswordEditText clearPasswordEditText = (ClearPasswordEditText) view.findViewById(i);
                            if (clearPasswordEditText != null) {
                                i = R.id.scroll_login_third_text;
                                TextView textView3 = (TextView) view.findViewById(i);
                                if (textView3 != null) {
                                    i = R.id.scroll_login_account_input;
                                    ClearEditText clearEditText = (ClearEditText) view.findViewById(i);
                                    if (clearEditText != null) {
                                        // The root is cast here, partway through the chain. A root
                                        // that is not a ScrollView fails with ClassCastException
                                        // after the account input is found but before the later
                                        // views are checked. A missing later view cannot be
                                        // reported in that case.
                                        ScrollView scrollView = (ScrollView) view;
                                        i = R.id.scroll_login_second_form;
                                        LinearLayout linearLayout2 = (LinearLayout) view.findViewById(i);
                                        if (linearLayout2 != null) {
                                            i = R.id.scroll_login_action_row;
                                            RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(i);
                                            if (relativeLayout != null) {
                                                i = R.id.scroll_login_action_text;
                                                TextView textView4 = (TextView) view.findViewById(i);
                                                if (textView4 != null) {
                                                    i = R.id.scroll_login_footer_form;
                                                    LinearLayout linearLayout3 = (LinearLayout) view.findViewById(i);
                                                    if (linearLayout3 != null) {
                                                        // scrollView is passed twice, as root and as
                                                        // contentScroll.
                                                        return new ScrollLoginBinding(scrollView, imageView, bind, textView, textView2, linearLayout, clearPasswordEditText, textView3, clearEditText, scrollView, linearLayout2, relativeLayout, textView4, linearLayout3);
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
        missingId = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @androidx.annotation.NonNull
    public static ScrollLoginBinding inflate(@androidx.annotation.NonNull LayoutInflater layoutInflater) {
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
