/*
 * Wraps the header_genre_mobile layout, a ConstraintLayout root holding a single TextView,
 * tv_genre_name. inflate builds the tree and passes its root to bind, which finds that one child
 * or throws naming it.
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

public final class HeaderGenreMobileBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView tvGenreName;

    public HeaderGenreMobileBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView tvGenreName) {
        this.rootView = rootView;
        this.tvGenreName = tvGenreName;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static HeaderGenreMobileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HeaderGenreMobileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the layout root, not the parent, goes to bind. When
        // attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.header_genre_mobile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HeaderGenreMobileBinding bind(@NonNull View rootView) {
        // With only one required view, no labeled block is needed; the failure is raised right
        // where the lookup fails.
        int id = R.id.tv_genre_name;
        TextView tvGenreName = ViewBindings.findChildViewById(rootView, R.id.tv_genre_name);
        if (tvGenreName == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast means a root that is not a ConstraintLayout throws ClassCastException here.
        return new HeaderGenreMobileBinding((ConstraintLayout) rootView, tvGenreName);
    }
}
