/*
 * Binds the content_tv_show_directors_mobile layout. The binding keeps one TextView and the root
 * ConstraintLayout. inflate hands the inflated tree to bind, which requires rv_tv_show_directors
 * and tv_tv_show_directors_label in that order. bind throws a NullPointerException naming the
 * first one absent; only the first is stored.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import bitsapk.quavedex.mymedia.R;

public final class TvShowDirectorsMobileBinding implements ViewBinding {
    public final ConstraintLayout root;

    /**
     * Typed TextView despite the rv prefix; the element with rv_tv_show_directors must be a
     * TextView or subclass, or bind throws ClassCastException.
     */
    public final TextView rvTvShowDirectors;

    public TvShowDirectorsMobileBinding(ConstraintLayout rootView,
            TextView rvTvShowDirectors) {
        this.root = rootView;
        this.rvTvShowDirectors = rvTvShowDirectors;
    }

    @Override
    public final View getRoot() {
        return root;
    }

    public static TvShowDirectorsMobileBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TvShowDirectorsMobileBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, the call returns the layout root; the next lines attach it when
        // asked, which needs a non-null parent.
        View root = inflater.inflate(R.layout.content_tv_show_directors_mobile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TvShowDirectorsMobileBinding bind(View rootView) {
        int id;
        // A null lookup stores the id and breaks out of this block, skipping the return so the
        // throw below runs.
        missingId: {
            TextView rvTvShowDirectors = ViewBindings.findChildViewById(rootView, R.id.rv_tv_show_directors);
            if (rvTvShowDirectors == null) {
                id = R.id.rv_tv_show_directors;
                break missingId;
            }

            // Required to exist but not passed to the constructor.
            TextView tvTvShowDirectorsLabel = ViewBindings.findChildViewById(rootView, R.id.tv_tv_show_directors_label);
            if (tvTvShowDirectorsLabel == null) {
                id = R.id.tv_tv_show_directors_label;
                break missingId;
            }

            return new TvShowDirectorsMobileBinding((ConstraintLayout) rootView, rvTvShowDirectors);
        }
        // The exception message uses the id's resource name, for example one ending in
        // id/tv_tv_show_directors_label.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
