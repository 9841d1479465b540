/*
 * Wraps one view tree built from the form_screen layout and keeps direct references to fifteen of
 * its views: a caption, a title bar, six ConstraintLayout rows, three icons and four value texts.
 * A caller can pass a LayoutInflater to inflate, which builds the tree and hands its root to bind.
 * A caller can also pass an existing root straight to bind. bind resolves every reference before
 * the constructor runs, so every public field is non-null on any instance. The first view that
 * cannot be found makes bind throw an exception that names its ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mm.android.mobilecommon.widget.CommonTitle;

import com.mm.android.ralbera.R;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot. The class is final
 * and its constructor is private, so bind is the only source of instances.
 */
public final class FormScreenBinding implements androidx.viewbinding.ViewBinding {
    /**
     * Typed LinearLayout because bind casts the root to that type. It stays private and is reached
     * only through getRoot.
     */
    @androidx.annotation.NonNull
    private final LinearLayout rootView;
    /**
     * The view fields are public and final. Each reference is set once in the constructor and
     * never reassigned, although the views themselves can still be changed.
     */
    @androidx.annotation.NonNull
    public final TextView caption;
    @androidx.annotation.NonNull
    public final CommonTitle titleBar;
    @androidx.annotation.NonNull
    public final ConstraintLayout rowFirst;
    @androidx.annotation.NonNull
    public final TextView valueOne;
    @androidx.annotation.NonNull
    public final ConstraintLayout rowSecond;
    @androidx.annotation.NonNull
    public final ImageView iconFirst;
    @androidx.annotation.NonNull
    public final ConstraintLayout rowThird;
    @androidx.annotation.NonNull
    public final ImageView iconSecond;
    @androidx.annotation.NonNull
    public final ConstraintLayout rowFourth;
    @androidx.annotation.NonNull
    public final TextView valueTwo;
    @androidx.annotation.NonNull
    public final ConstraintLayout rowFifth;
    @androidx.annotation.NonNull
    public final TextView valueThree;
    @androidx.annotation.NonNull
    public final ConstraintLayout rowSixth;
    @androidx.annotation.NonNull
    public final ImageView iconThird;
    @androidx.annotation.NonNull
    public final TextView valueFour;

    /**
     * The arguments are positional: six parameters are ConstraintLayout, five are TextView and
     * three are ImageView. Reordering same-typed arguments at the call in bind would still
     * compile, but fields would point at the wrong views.
     */
    private FormScreenBinding(@androidx.annotation.NonNull LinearLayout rootView,
                              @androidx.annotation.NonNull TextView caption,
                              @androidx.annotation.NonNull CommonTitle titleBar,
                              @androidx.annotation.NonNull ConstraintLayout rowFirst,
                              @androidx.annotation.NonNull TextView valueOne,
                              @androidx.annotation.NonNull ConstraintLayout rowSecond,
                              @androidx.annotation.NonNull ImageView iconFirst,
                              @androidx.annotation.NonNull ConstraintLayout rowThird,
                              @androidx.annotation.NonNull ImageView iconSecond,
                              @androidx.annotation.NonNull ConstraintLayout rowFourth,
                              @androidx.annotation.NonNull TextView valueTwo,
                              @androidx.annotation.NonNull ConstraintLayout rowFifth,
                              @androidx.annotation.NonNull TextView valueThree,
                              @androidx.annotation.NonNull ConstraintLayout rowSixth,
                              @androidx.annotation.NonNull ImageView iconThird,
                              @androidx.annotation.NonNull TextView valueFour) {
        this.rootView = rootView;
        this.caption = caption;
        this.titleBar = titleBar;
        this.rowFirst = rowFirst;
        this.valueOne = valueOne;
        this.rowSecond = rowSecond;
        this.iconFirst = iconFirst;
        this.rowThird = rowThird;
        this.iconSecond = iconSecond;
        this.rowFourth = rowFourth;
        this.valueTwo = valueTwo;
        this.rowFifth = rowFifth;
        this.valueThree = valueThree;
        this.rowSixth = rowSixth;
        this.iconThird = iconThird;
        this.valueFour = valueFour;
    }

    /**
     * Narrows the ViewBinding return type to LinearLayout, so callers get the concrete root
     * without a cast.
     */
    @Override
    @androidx.annotation.NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * This overload passes no parent and does not attach. The inflater then has no parent to build
     * layout parameters for the root, so whoever adds the root later must supply them.
     */
    @androidx.annotation.NonNull
    public static FormScreenBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: when attachToParent is true, parent must be non-null, because it is
     * dereferenced to add the root.
     */
    @androidx.annotation.NonNull
    public static FormScreenBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
                                            @androidx.annotation.Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // The parent is passed but attachToRoot is always false. The parent therefore only shapes
        // the root's layout parameters, and adding the root stays under this method's control.
        View root = inflater.inflate(R.layout.form_screen, parent, false);
        if (attachToParent) {
            // Adding after inflation keeps root as the inflated layout itself. With attachToRoot
            // true, the inflater would return the parent instead, and bind would search the wrong
            // view.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each required view under rootView in a fixed order and returns a binding only when
     * all fifteen are found.
     */
    @androidx.annotation.NonNull
    public static FormScreenBinding bind(@androidx.annotation.NonNull View rootView) {
        // id always holds the ID most recently looked up, so a null result falls through the
        // nesting to the throw with id still naming that view. Example: if form_row_third is
        // absent, the first six lookups succeed, id is left at R.id.form_row_third, and the
        // message reports that resource name.
        int id = R.id.form_caption;
        // findViewById searches rootView and its descendants. If the layout repeats an ID,
        // whichever match the search reaches first is used.
        TextView caption = rootView.findViewById(id);
        if (caption != null) {
            id = R.id.common_title;
            CommonTitle titleBar = rootView.findViewById(id);
            if (titleBar != null) {
                id = R.id.form_row_first;
                ConstraintLayout rowFirst = rootView.findViewById(id);
                if (rowFirst != null) {
                    id = R.id.form_value_one;
                    TextView valueOne = rootView.findViewById(id);
                    if (valueOne != null) {
                        id = R.id.form_row_second;
                        ConstraintLayout rowSecond = rootView.findViewById(id);
                        if (rowSecond != null) {
                            id = R.id.form_icon_first;
                            ImageView iconFirst = rootView.findViewById(id);
                            if (iconFirst != null) {
                                id = R.id.form_row_third;
                                ConstraintLayout rowThird = rootView.findViewById(id);
                                if (rowThird != null) {
                                    id = R.id.form_icon_second;
                                    ImageView iconSecond = rootView.findViewById(id);
                                    if (iconSecond != null) {
                                        id = R.id.form_row_fourth;
                                        ConstraintLayout rowFourth = rootView.findViewById(id);
                                        if (rowFourth != null) {
                                            id = R.id.form_value_two;
                                            TextView valueTwo = rootView.findViewById(id);
                                            if (valueTwo != null) {
                                                id = R.id.form_row_fifth;
                                                ConstraintLayout rowFifth = rootView.findViewById(id);
                                                if (rowFifth != null) {
                                                    id = R.id.form_value_three;
                                                    TextView valueThree = rootView.findViewById(id);
                                                    if (valueThree != null) {
                                                        id = R.id.form_row_sixth;
                                                        ConstraintLayout rowSixth = rootView.findViewById(id);
                                                        if (rowSixth != null) {
                                                            id = R.id.form_icon_third;
                                                            ImageView iconThird = rootView.findViewById(id);
                                                            if (iconThird != null) {
                                                                id = R.id.form_value_four;
                                                                TextView valueFour = rootView.findViewById(id);
                                                                if (valueFour != null) {
                                                                    // The root is cast only after every lookup succeeds.
                                                                    // A root that is not a LinearLayout therefore throws
                                                                    // ClassCastException instead of the missing-view
                                                                    // message.
                                                                    return new FormScreenBinding((LinearLayout) rootView, caption, titleBar, rowFirst, valueOne, rowSecond, iconFirst, rowThird, iconSecond, rowFourth, valueTwo, rowFifth, valueThree, rowSixth, iconThird, valueFour);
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
            }
        }
        // Reached only when some lookup returned null. getResourceName turns the numeric id into
        // its full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
