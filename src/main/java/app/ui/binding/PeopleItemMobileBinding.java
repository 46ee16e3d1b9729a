/*
 * Binds the item_people_mobile layout, keeping its image view, its name view and its root
 * ConstraintLayout. inflate builds the tree and delegates to bind, which checks the two ids in
 * order and throws a NullPointerException naming the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import bitsapk.quavedex.mymedia.R;

public final class PeopleItemMobileBinding implements ViewBinding {
    public final ConstraintLayout root;

    public final ImageView ivPeopleImage;

    public final TextView tvPeopleName;

    public PeopleItemMobileBinding(ConstraintLayout rootView,
            ImageView ivPeopleImage, TextView tvPeopleName) {
        this.root = rootView;
        this.ivPeopleImage = ivPeopleImage;
        this.tvPeopleName = tvPeopleName;
    }

    @Override
    public final View getRoot() {
        return root;
    }

    public static PeopleItemMobileBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PeopleItemMobileBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, inflate returns the item root; any attaching happens on the
        // next lines.
        View root = inflater.inflate(R.layout.item_people_mobile, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    public static PeopleItemMobileBinding bind(View rootView) {
        int id;
        // Breaking from this labeled block skips the constructor call; for example, a missing
        // tv_people_name leads to the throw naming that id.
        missingId: {
            ImageView ivPeopleImage = ViewBindings.findChildViewById(rootView, R.id.iv_people_image);
            if (ivPeopleImage == null) {
                id = R.id.iv_people_image;
                break missingId;
            }

            TextView tvPeopleName = ViewBindings.findChildViewById(rootView, R.id.tv_people_name);
            if (tvPeopleName == null) {
                id = R.id.tv_people_name;
                break missingId;
            }

            // The cast requires the layout root to be a ConstraintLayout; otherwise it throws
            // ClassCastException.
            return new PeopleItemMobileBinding((ConstraintLayout) rootView, ivPeopleImage,
                    tvPeopleName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
