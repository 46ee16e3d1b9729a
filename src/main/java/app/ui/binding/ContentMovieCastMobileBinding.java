/*
 * Binds the mobile cast section layout to a typed holder. The one-argument inflate forwards to the
 * three-argument one, and that one hands the inflated tree to bind. bind checks that the cast list
 * and its label both exist under a ConstraintLayout root, and keeps only the list. Every instance
 * built through these factories has therefore passed the same lookups.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import bitsapk.quavedex.mymedia.R;

public final class ContentMovieCastMobileBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * The RecyclerView found under R.id.rv_movie_cast. The label is also required by bind, but no
     * field refers to it.
     */
    @NonNull
    public final RecyclerView castList;

    public ContentMovieCastMobileBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView castList) {
        this.rootView = rootView;
        this.castList = castList;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ContentMovieCastMobileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContentMovieCastMobileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with parent but attach set to false lets the inflater take layout params from
        // parent without adding the view yet. The add happens only in the branch below, so parent
        // must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.content_movie_cast_mobile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContentMovieCastMobileBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the last ID tried. After a break, the exception names exactly the view
        // that was absent. For example, if rv_movie_cast is missing, the label is never searched
        // for and the message ends with the list's resource name.
        missingId: {
            id = R.id.rv_movie_cast;
            RecyclerView castList = ViewBindings.findChildViewById(rootView, id);
            if (castList == null) {
                break missingId;
            }

            id = R.id.tv_movie_cast_label;
            TextView castLabel = ViewBindings.findChildViewById(rootView, id);
            if (castLabel == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's root is anything other than a
            // ConstraintLayout.
            return new ContentMovieCastMobileBinding((ConstraintLayout) rootView, castList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
