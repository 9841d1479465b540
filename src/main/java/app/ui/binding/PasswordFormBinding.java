/*
 * Binds the password_form layout: a LinearLayout root with ten required children, among them an
 * account field, two ClearPasswordEditText fields and several text views. inflate and
 * inflateAttached inflate R.layout.password_form and delegate to bind, which resolves each child
 * by id in a fixed order. The first id that cannot be found stops the lookup and is reported by
 * resource name in a NullPointerException; otherwise all references are stored and the instance is
 * returned with every field non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mm.android.ralbera.R;

import com.mm.android.mobilecommon.widget.ClearEditText;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;

public final class PasswordFormBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final ClearPasswordEditText passwordInput;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final ClearEditText accountInput;

    @NonNull
    public final ClearPasswordEditText confirmPasswordInput;

    @NonNull
    public final TextView errorText;

    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final TextView primaryText;

    @NonNull
    public final TextView secondaryText;

    @NonNull
    public final TextView footerText;

    /**
     * Private; only bind calls it, after each argument has been null-checked. Many parameters
     * share the TextView type, so the argument order in bind must match this list or views would
     * be assigned to the wrong fields without any compile error.
     */
    private PasswordFormBinding(@NonNull LinearLayout rootLayout,
            @NonNull ClearPasswordEditText passwordInput,
            @NonNull TextView titleText,
            @NonNull TextView subtitleText,
            @NonNull ClearEditText accountInput,
            @NonNull ClearPasswordEditText confirmPasswordInput,
            @NonNull TextView errorText,
            @NonNull ImageView avatarImage,
            @NonNull TextView primaryText,
            @NonNull TextView secondaryText,
            @NonNull TextView footerText) {
        this.rootLayout = rootLayout;
        this.passwordInput = passwordInput;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.accountInput = accountInput;
        this.confirmPasswordInput = confirmPasswordInput;
        this.errorText = errorText;
        this.avatarImage = avatarImage;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static PasswordFormBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching.
        return inflateAttached(inflater, null, false);
    }

    @NonNull
    public static PasswordFormBinding inflateAttached(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent is used only for layout params here; attaching happens through addView, which
        // requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.password_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PasswordFormBinding bind(@NonNull View rootView) {
        // Each child view is looked up in order; the first one missing is reported by its resource name.
        ClearPasswordEditText passwordInput;
        // Set to the id of the first missing child just before each break, then turned into a
        // resource name after the block.
        int id;
        // Breaking out of this block is the only way to reach the throw below; finding all ten
        // views returns from inside it.
        missingId: {
            // findViewById searches rootView and its descendants; a view of an unexpected class
            // under this id throws ClassCastException rather than being reported as missing.
            passwordInput = (ClearPasswordEditText) rootView.findViewById(R.id.password_input);
            if (passwordInput == null) {
                id = R.id.password_input;
                break missingId;
            }
            TextView titleText = (TextView) rootView.findViewById(R.id.title_text);
            if (titleText == null) {
                id = R.id.title_text;
                break missingId;
            }
            TextView subtitleText = (TextView) rootView.findViewById(R.id.subtitle_text);
            if (subtitleText == null) {
                id = R.id.subtitle_text;
                break missingId;
            }
            ClearEditText accountInput = (ClearEditText) rootView.findViewById(R.id.account_input);
            if (accountInput == null) {
                id = R.id.account_input;
                break missingId;
            }
            // Separate id from password_input, so both password fields must be present for binding
            // to succeed.
            ClearPasswordEditText confirmPasswordInput = (ClearPasswordEditText) rootView.findViewById(R.id.confirm_password_input);
            if (confirmPasswordInput == null) {
                id = R.id.confirm_password_input;
                break missingId;
            }
            TextView errorText = (TextView) rootView.findViewById(R.id.error_text);
            if (errorText == null) {
                id = R.id.error_text;
                break missingId;
            }
            ImageView avatarImage = (ImageView) rootView.findViewById(R.id.avatar_image);
            if (avatarImage == null) {
                id = R.id.avatar_image;
                break missingId;
            }
            TextView primaryText = (TextView) rootView.findViewById(R.id.primary_text);
            if (primaryText == null) {
                id = R.id.primary_text;
                break missingId;
            }
            TextView secondaryText = (TextView) rootView.findViewById(R.id.secondary_text);
            if (secondaryText == null) {
                id = R.id.secondary_text;
                break missingId;
            }
            TextView footerText = (TextView) rootView.findViewById(R.id.footer_text);
            if (footerText == null) {
                id = R.id.footer_text;
                break missingId;
            }
            // Casting the root to LinearLayout fails with ClassCastException if the layout's root
            // is another type.
            return new PasswordFormBinding((LinearLayout) rootView, passwordInput, titleText,
                    subtitleText, accountInput, confirmPasswordInput, errorText, avatarImage,
                    primaryText, secondaryText, footerText);
        }
        // Lookup order decides the report: if both error_text and footer_text are absent,
        // error_text is named because it is checked first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
