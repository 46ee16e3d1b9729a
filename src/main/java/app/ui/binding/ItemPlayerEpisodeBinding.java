/*
 * Binds the item_player_episode layout, whose LinearLayout root holds three text views, to typed
 * fields. inflate creates the tree and calls bind. bind checks the three children in order and
 * throws a NullPointerException naming the first absent one; otherwise it wraps them with the
 * root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import bitsapk.quavedex.mymedia.R;

/**
 * ViewBinding for item_player_episode.xml
 */
public final class ItemPlayerEpisodeBinding implements ViewBinding {
    
    /**
     * The root is a LinearLayout. bind casts the view it receives to that type and throws
     * ClassCastException otherwise.
     */
    public final LinearLayout rootLayout;
    public final TextView currentText;
    public final TextView indexText;
    public final TextView titleText;
    
    public ItemPlayerEpisodeBinding(
        @NonNull LinearLayout rootView,
        TextView currentText,
        TextView indexText,
        TextView titleText
    ) {
        this.rootLayout = rootView;
        this.currentText = currentText;
        this.indexText = indexText;
        this.titleText = titleText;
    }

    @Override
public @NonNull android.view.View getRoot() {
        return rootLayout;
    }
    
    @NonNull
    public static ItemPlayerEpisodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static ItemPlayerEpisodeBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // parent only feeds layout params to the inflater. addView attaches afterwards and needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_player_episode, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static ItemPlayerEpisodeBinding bind(@NonNull View rootView) {
        int id;
        // id tracks the lookup in progress. For example, if tv_pe_index is absent, the break
        // leaves id at R.id.tv_pe_index for the message.
        missingId: {
            id = R.id.tv_pe_current;
            TextView currentText = ViewBindings.findChildViewById(rootView, id);
            if (currentText == null) break missingId;

            id = R.id.tv_pe_index;
            TextView indexText = ViewBindings.findChildViewById(rootView, id);
            if (indexText == null) break missingId;

            id = R.id.tv_pe_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) 
                break missingId;
            
            return new ItemPlayerEpisodeBinding((LinearLayout) rootView, currentText, indexText, titleText);
        }
        // Only reachable through a break from the block above.
        throw new NullPointerException("Missing required view with ID: "
                                                .concat(rootView.getResources().getResourceName(id)));
    }
}
