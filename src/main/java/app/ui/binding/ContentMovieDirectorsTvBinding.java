/*
 * Wraps the content_movie_directors_tv layout in a typed holder whose fields give the root
 * ConstraintLayout and the rvMovieDirectors TextView. inflate builds the view tree from the
 * resource and hands its root to bind. bind can also wrap a tree inflated elsewhere, so both ways
 * into the class pass through the same presence check.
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

public final class ContentMovieDirectorsTvBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView rvMovieDirectors;

  public ContentMovieDirectorsTvBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView rvMovieDirectors) {
    this.rootView = rootView;
    this.rvMovieDirectors = rvMovieDirectors;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMovieDirectorsTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMovieDirectorsTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout parameters; attaching happens by
    // hand below, so when attachToParent is true the parent must be non-null.
    View root = inflater.inflate(R.layout.content_movie_directors_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMovieDirectorsTvBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn and reports the first one that is missing.
    int id;
    missingId: {
      // id is assigned before each lookup so that after a break it still holds the ID that failed;
      // if only the label is absent, the message names R.id.tv_movie_directors_label.
      id = R.id.rv_movie_directors;
      TextView rvMovieDirectors = ViewBindings.findChildViewById(rootView, id);
      if (rvMovieDirectors == null) {
        break missingId;
      }

      id = R.id.tv_movie_directors_label;
      TextView tvMovieDirectorsLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvMovieDirectorsLabel == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout, otherwise a ClassCastException
      // is thrown here instead of the missing-view error.
      return new ContentMovieDirectorsTvBinding((ConstraintLayout) rootView, rvMovieDirectors);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
