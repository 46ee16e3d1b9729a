/*
 * Binds the mobile directors section, which keeps a single TextView for the directors rather than
 * a list widget. The inflate overloads feed into bind. bind looks up the directors text and its
 * label beneath the root, and fails with the missing view's resource name if either is absent.
 * Only the directors text and the root end up as fields.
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

public final class ContentMovieDirectorsMobileBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Filled from R.id.rv_movie_directors, which in this layout is a TextView, as the typed lookup
     * in bind requires.
     */
    @NonNull
    public final TextView directorsList;

    public ContentMovieDirectorsMobileBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView directorsList) {
        this.rootView = rootView;
        this.directorsList = directorsList;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ContentMovieDirectorsMobileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContentMovieDirectorsMobileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used for layout params only, not attachment. A non-null parent is needed only
        // when attachToParent asks for the addView below.
        View root = inflater.inflate(R.layout.content_movie_directors_mobile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContentMovieDirectorsMobileBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup assigns id before searching, so the name built after the block belongs to
        // whichever lookup broke out first. The directors label is needed for success even though
        // it is not stored.
        missingId: {
            id = R.id.rv_movie_directors;
            TextView directorsList = ViewBindings.findChildViewById(rootView, id);
            if (directorsList == null) {
                break missingId;
            }

            id = R.id.tv_movie_directors_label;
            TextView directorsLabel = ViewBindings.findChildViewById(rootView, id);
            if (directorsLabel == null) {
                break missingId;
            }

            return new ContentMovieDirectorsMobileBinding((ConstraintLayout) rootView,
                    directorsList);
        }
        // getResourceName turns the int ID into a name of the form package:type/entry, which makes
        // the exception message readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
