/*
 * Binds the content_tv_show_cast_mobile layout, exposing its RecyclerView and root
 * ConstraintLayout. bind requires both rv_tv_show_cast and tv_tv_show_cast_label but keeps only
 * the list. inflate routes through bind, so a layout missing either id throws a
 * NullPointerException that names it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import bitsapk.quavedex.mymedia.R;

public final class TvShowCastMobileBinding implements ViewBinding {
    public final ConstraintLayout root;

    public final RecyclerView rvTvShowCast;

    public TvShowCastMobileBinding(ConstraintLayout rootView,
            RecyclerView rvTvShowCast) {
        this.root = rootView;
        this.rvTvShowCast = rvTvShowCast;
    }

    @Override
    public final View getRoot() {
        return root;
    }

    public static TvShowCastMobileBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TvShowCastMobileBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, inflate returns the layout root; a true attachToParent then
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.content_tv_show_cast_mobile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TvShowCastMobileBinding bind(View rootView) {
        int id;
        // Labeled block: a null lookup stores the id and breaks out, skipping the constructor
        // call.
        missingId: {
            RecyclerView rvTvShowCast = ViewBindings.findChildViewById(rootView, R.id.rv_tv_show_cast);
            if (rvTvShowCast == null) {
                id = R.id.rv_tv_show_cast;
                break missingId;
            }

            // Only checked to exist; the constructor receives just the list and the root.
            TextView tvTvShowCastLabel = ViewBindings.findChildViewById(rootView, R.id.tv_tv_show_cast_label);
            if (tvTvShowCastLabel == null) {
                id = R.id.tv_tv_show_cast_label;
                break missingId;
            }

            // The root must be a ConstraintLayout, or the cast throws ClassCastException.
            return new TvShowCastMobileBinding((ConstraintLayout) rootView, rvTvShowCast);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
