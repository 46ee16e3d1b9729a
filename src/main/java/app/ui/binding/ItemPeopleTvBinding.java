/*
 * Binds the item_people_tv layout, a person's image and name, to typed fields. inflate creates the
 * view tree and calls bind. bind requires both children and throws a NullPointerException naming
 * the first absent one; otherwise it wraps them with the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import bitsapk.quavedex.mymedia.R;

/**
 * ViewBinding for item_people_tv.xml
 */
public final class ItemPeopleTvBinding implements ViewBinding {
    
    public final ConstraintLayout rootLayout;
    public final ImageView avatarImage;
    public final TextView nameText;
    
    public ItemPeopleTvBinding(
        @NonNull ConstraintLayout rootView,
        ImageView avatarImage,
        TextView nameText
    ) {
        this.rootLayout = rootView;
        this.avatarImage = avatarImage;
        this.nameText = nameText;
    }

    @Override
public @NonNull android.view.View getRoot() {
        return rootLayout;
    }
    
    @NonNull
    public static ItemPeopleTvBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static ItemPeopleTvBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The parent supplies layout params only. Attaching is done by addView afterwards, so
        // attachToParent set to true needs a non-null parent.
        View root = inflater.inflate(R.layout.item_people_tv, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static ItemPeopleTvBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup first stores its ID in id, so the throw after the block reports exactly the
        // view that was missing.
        missingId: {
            id = R.id.iv_people_image;
            ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) break missingId;

            id = R.id.tv_people_name;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) 
                break missingId;
            
            // Throws ClassCastException if the root is not a ConstraintLayout; this happens only
            // after both children were found.
            return new ItemPeopleTvBinding((ConstraintLayout) rootView, avatarImage, nameText);
        }
        // getResourceName yields the full package:type/name string used in the message.
        throw new NullPointerException("Missing required view with ID: "
                                                .concat(rootView.getResources().getResourceName(id)));
    }
}
