/*
 * Binds the content_movie_recommendations_mobile layout, exposing its root ConstraintLayout and
 * the RecyclerView rvMovieRecommendations. inflate creates the view tree and passes it to bind.
 * bind checks that both the list and its label exist before it builds the instance, and it can
 * also wrap a tree inflated elsewhere.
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

public final class ContentMovieRecommendationsMobileBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvMovieRecommendations;

  public ContentMovieRecommendationsMobileBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvMovieRecommendations) {
    this.rootView = rootView;
    this.rvMovieRecommendations = rvMovieRecommendations;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMovieRecommendationsMobileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMovieRecommendationsMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters at this point; if attachToParent is true, parent
    // must be non-null because addView is then called on it.
    View root = inflater.inflate(R.layout.content_movie_recommendations_mobile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMovieRecommendationsMobileBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn and reports the first one that is missing.
    int id;
    missingId: {
      id = R.id.rv_movie_recommendations;
      RecyclerView rvMovieRecommendations = ViewBindings.findChildViewById(rootView, id);
      if (rvMovieRecommendations == null) {
        break missingId;
      }

      // The label is also required, so a layout that has the list but no label fails here, with id
      // naming R.id.tv_movie_recommendations_label.
      id = R.id.tv_movie_recommendations_label;
      TextView tvMovieRecommendationsLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvMovieRecommendationsLabel == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new ContentMovieRecommendationsMobileBinding((ConstraintLayout) rootView,
          rvMovieRecommendations);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
