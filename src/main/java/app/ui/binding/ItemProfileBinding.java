/*
 * Binds the item_profile layout to typed fields: a profile entry with avatar, initial, name, a
 * check mark and an add frame. inflate builds the tree and calls bind. bind requires five children
 * in a fixed order and throws a NullPointerException naming the first absent one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import bitsapk.quavedex.mymedia.R;

/**
 * ViewBinding for item_profile.xml
 */
public final class ItemProfileBinding implements ViewBinding {
    
    public final LinearLayout rootLayout;
    public final FrameLayout addButtonFrame;
    public final ImageView avatarImage;
    public final ImageView checkImage;
    /**
     * Refers to the same object as rootLayout, not to a child view found by ID.
     */
    public final LinearLayout layout;
    public final TextView initialText;
    public final TextView nameText;
    
    public ItemProfileBinding(
        @NonNull LinearLayout rootView,
        FrameLayout addButtonFrame,
        ImageView avatarImage,
        ImageView checkImage,
        LinearLayout layout,
        TextView initialText,
        TextView nameText
    ) {
        this.rootLayout = rootView;
        this.addButtonFrame = addButtonFrame;
        this.avatarImage = avatarImage;
        this.checkImage = checkImage;
        this.layout = layout;
        this.initialText = initialText;
        this.nameText = nameText;
    }

    @Override
public @NonNull android.view.View getRoot() {
        return rootLayout;
    }
    
    @NonNull
    public static ItemProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static ItemProfileBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The parent only lends layout params. Attaching is done afterwards by addView, so parent
        // must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.item_profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static ItemProfileBinding bind(@NonNull View rootView) {
        int id;
        // Each checked lookup writes its ID to id first, so a break leaves the missing view's ID
        // there for the message after the block.
        missingId: {
            id = R.id.fl_profile_add;
            FrameLayout addButtonFrame = ViewBindings.findChildViewById(rootView, id);
            if (addButtonFrame == null) break missingId;

            id = R.id.iv_profile_avatar;
            ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) break missingId;

            id = R.id.iv_profile_check;
            ImageView checkImage = ViewBindings.findChildViewById(rootView, id);
            if (checkImage == null) break missingId;

            // The cast happens mid-sequence. A root that is not a LinearLayout throws
            // ClassCastException here, before the initial and name views are checked.
            android.widget.LinearLayout layoutRoot = (android.widget.LinearLayout) rootView;

            id = R.id.tv_profile_initial;
            TextView initialText = ViewBindings.findChildViewById(rootView, id);
            if (initialText == null) break missingId;

            id = R.id.tv_profile_name;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) 
                break missingId;
            
            // The root layout is exposed both as the root and as a named view
            return new ItemProfileBinding(layoutRoot, addButtonFrame, avatarImage, checkImage, 
                                        layoutRoot, initialText, nameText);
        }
        // getResourceName turns the failing ID into a package:type/name string. For example, a
        // missing tv_profile_name gives a name ending in id/tv_profile_name.
        throw new NullPointerException("Missing required view with ID: "
                                                .concat(rootView.getResources().getResourceName(id)));
    }
}
