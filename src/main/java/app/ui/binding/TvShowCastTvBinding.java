/*
 * Binds the content_tv_show_cast_tv layout, which holds a leanback HorizontalGridView rather than
 * a RecyclerView, plus a required label. inflate creates the tree and calls bind. bind checks
 * hgv_tv_show_cast, then tv_tv_show_cast_label, and throws a NullPointerException naming the first
 * one missing; only the grid is kept.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.HorizontalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import bitsapk.quavedex.mymedia.R;

public final class TvShowCastTvBinding implements ViewBinding {
    public final ConstraintLayout root;

    /**
     * The hgv_tv_show_cast element must be a HorizontalGridView, or bind's assignment throws
     * ClassCastException.
     */
    public final HorizontalGridView hgvTvShowCast;

    public TvShowCastTvBinding(ConstraintLayout rootView,
            HorizontalGridView hgvTvShowCast) {
        this.root = rootView;
        this.hgvTvShowCast = hgvTvShowCast;
    }

    @Override
    public final View getRoot() {
        return root;
    }

    public static TvShowCastTvBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TvShowCastTvBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, the returned view is the layout root; attaching to parent, if
        // requested, is done by hand below.
        View root = inflater.inflate(R.layout.content_tv_show_cast_tv, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TvShowCastTvBinding bind(View rootView) {
        int id;
        missingId: {
            HorizontalGridView hgvTvShowCast = ViewBindings.findChildViewById(rootView, R.id.hgv_tv_show_cast);
            if (hgvTvShowCast == null) {
                id = R.id.hgv_tv_show_cast;
                break missingId;
            }

            // Checked for presence only; a layout lacking this label fails bind even though no
            // field holds it.
            TextView tvTvShowCastLabel = ViewBindings.findChildViewById(rootView, R.id.tv_tv_show_cast_label);
            if (tvTvShowCastLabel == null) {
                id = R.id.tv_tv_show_cast_label;
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException.
            return new TvShowCastTvBinding((ConstraintLayout) rootView, hgvTvShowCast);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
