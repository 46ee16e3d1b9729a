/*
 * Binds the views of the content_tv_show_directors_tv layout to typed fields. Either inflate
 * overload creates the view tree and passes it to bind. bind looks up each required child by ID
 * and fails with a NullPointerException naming the first one that is absent. Otherwise it wraps
 * the root and the directors text view, and getRoot returns that same root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import bitsapk.quavedex.mymedia.R;

/**
 * ViewBinding for content_tv_show_directors_tv.xml
 */
public final class ContentTvShowDirectorsTvBinding implements ViewBinding {
    
    public final ConstraintLayout rootLayout;
    public final TextView directorsText;
    
    public ContentTvShowDirectorsTvBinding(
        @NonNull ConstraintLayout rootView,
        TextView directorsText
    ) {
        this.rootLayout = rootView;
        this.directorsText = directorsText;
    }

    @Override
public @NonNull android.view.View getRoot() {
        return rootLayout;
    }
    
    @NonNull
    public static ContentTvShowDirectorsTvBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static ContentTvShowDirectorsTvBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The parent is passed only so the inflater can build fitting layout params. Attaching is
        // done separately below, so parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.content_tv_show_directors_tv, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static ContentTvShowDirectorsTvBinding bind(@NonNull View rootView) {
        int id;
        // id is assigned before each lookup, so after a break it still holds the ID that was not
        // found, and the exception below turns it into a resource name.
        missingId: {
            id = R.id.hgv_tv_show_directors;
            TextView directorsText = ViewBindings.findChildViewById(rootView, id);
            if (directorsText == null) break missingId;

            // The label must be present for bind to succeed, even though the binding keeps no
            // field for it.
            id = R.id.tv_tv_show_directors_label;
            TextView tvd = ViewBindings.findChildViewById(rootView, id);
            if (tvd == null) 
                break missingId;
            
            // Throws ClassCastException if the view passed in is not a ConstraintLayout; this
            // happens only after both children were found.
            return new ContentTvShowDirectorsTvBinding((ConstraintLayout) rootView, directorsText);
        }
        throw new NullPointerException("Missing required view with ID: "
                                                .concat(rootView.getResources().getResourceName(id)));
    }
}
