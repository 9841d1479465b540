/*
 * Binds the user header layout to a name, a title, an avatar of type CircleImageView and four
 * further text views for phone, email, address and remark, all under a LinearLayout root. inflate
 * creates the view tree and passes it to bind, which resolves the seven children in a fixed order
 * and throws on the first one not found. Each field is final and set once in the private
 * constructor, so a binding never holds a null view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.ralbera.R;

import com.mm.android.mobilecommon.widget.CircleImageView;

public final class UserHeaderBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    
    private final LinearLayout rootLayout;

    @androidx.annotation.NonNull
    
    public final TextView nameText;

    @androidx.annotation.NonNull
    
    public final TextView titleText;

    /**
     * Typed as CircleImageView, so bind casts the found view to that class; a view of another
     * class under avatar_image fails the cast.
     */
    @androidx.annotation.NonNull
    
    public final CircleImageView avatarImage;

    @androidx.annotation.NonNull
    
    public final TextView phoneText;

    @androidx.annotation.NonNull
    
    public final TextView emailText;

    @androidx.annotation.NonNull
    
    public final TextView addressText;

    @androidx.annotation.NonNull
    
    public final TextView remarkText;

    /**
     * Only bind calls this, once all seven children are found.
     */
    private UserHeaderBinding(@androidx.annotation.NonNull LinearLayout rootLayout,
            @androidx.annotation.NonNull TextView nameText,
            @androidx.annotation.NonNull TextView titleText,
            @androidx.annotation.NonNull CircleImageView avatarImage,
            @androidx.annotation.NonNull TextView phoneText,
            @androidx.annotation.NonNull TextView emailText,
            @androidx.annotation.NonNull TextView addressText,
            @androidx.annotation.NonNull TextView remarkText) {
        this.rootLayout = rootLayout;
        this.nameText = nameText;
        this.titleText = titleText;
        this.avatarImage = avatarImage;
        this.phoneText = phoneText;
        this.emailText = emailText;
        this.addressText = addressText;
        this.remarkText = remarkText;
    }

    @Override
    @androidx.annotation.NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @androidx.annotation.NonNull
    public static UserHeaderBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Produces a detached header with no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static UserHeaderBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater uses parent only for layout params. addView below attaches the view, so
        // parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.user_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after addView, so a missing child throws while the root stays attached to
        // parent.
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static UserHeaderBinding bind(@androidx.annotation.NonNull View rootView) {
        // id is set before each lookup so the final throw names the view that was missing. With
        // the order name, title, avatar, phone, email, address, remark, only the earliest missing
        // one is reported.
        int id = R.id.name_text;
        TextView nameText = (TextView) rootView.findViewById(id);
        if (nameText != null) {
            id = R.id.title_text;
            TextView titleText = (TextView) rootView.findViewById(id);
            if (titleText != null) {
                id = R.id.avatar_image;
                CircleImageView avatarImage = (CircleImageView) rootView.findViewById(id);
                if (avatarImage != null) {
                    id = R.id.phone_text;
                    TextView phoneText = (TextView) rootView.findViewById(id);
                    if (phoneText != null) {
                        id = R.id.email_text;
                        TextView emailText = (TextView) rootView.findViewById(id);
                        if (emailText != null) {
                            id = R.id.address_text;
                            TextView addressText = (TextView) rootView.findViewById(id);
                            if (addressText != null) {
                                id = R.id.remark_text;
                                TextView remarkText = (TextView) rootView.findViewById(id);
                                if (remarkText != null) {
                                    // The root must be a LinearLayout or this cast throws
                                    // ClassCastException.
                                    return new UserHeaderBinding((LinearLayout) rootView, nameText, titleText, avatarImage, phoneText, emailText, addressText, remarkText);
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full resource name of id for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
