/*
 * Gives typed access to the views of the item_movie_grid_tv layout. The inflate methods create the
 * tree and pass its root to bind, which resolves eight required ids in turn. Each found view
 * becomes one constructor argument and one final field, and the first id that cannot be found ends
 * the process with an exception naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import bitsapk.quavedex.mymedia.R;

public final class MovieGridTvBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivMovieLogo;

  @NonNull
  public final ImageView ivMoviePoster;

  @NonNull
  public final ProgressBar pbMovieProgress;

  @NonNull
  public final TextView tvMovieQuality;

  @NonNull
  public final TextView tvMovieReleasedYear;

  @NonNull
  public final TextView tvMovieTitle;

  @NonNull
  public final View vCardScrim;

  @NonNull
  public final View vMovieFocusBorder;

  /**
   * No checks happen here. Calling this constructor directly skips the existence and type checks
   * that bind performs.
   */
  public MovieGridTvBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivMovieLogo,
      @NonNull ImageView ivMoviePoster, @NonNull ProgressBar pbMovieProgress,
      @NonNull TextView tvMovieQuality, @NonNull TextView tvMovieReleasedYear,
      @NonNull TextView tvMovieTitle, @NonNull View vCardScrim, @NonNull View vMovieFocusBorder) {
    this.rootView = rootView;
    this.ivMovieLogo = ivMovieLogo;
    this.ivMoviePoster = ivMoviePoster;
    this.pbMovieProgress = pbMovieProgress;
    this.tvMovieQuality = tvMovieQuality;
    this.tvMovieReleasedYear = tvMovieReleasedYear;
    this.tvMovieTitle = tvMovieTitle;
    this.vCardScrim = vCardScrim;
    this.vMovieFocusBorder = vMovieFocusBorder;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static MovieGridTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MovieGridTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is handed to the inflater only to supply layout parameters. Attaching is done by the
    // addView below, and the returned view is always the inflated root.
    View root = inflater.inflate(R.layout.item_movie_grid_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MovieGridTvBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_movie_logo;
      // Looks only beneath rootView. A null result, meaning no view with this id was found, sends
      // control past the return to the exception below.
      ImageView ivMovieLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivMovieLogo == null) {
        break missingId;
      }

      id = R.id.iv_movie_poster;
      ImageView ivMoviePoster = ViewBindings.findChildViewById(rootView, id);
      if (ivMoviePoster == null) {
        break missingId;
      }

      id = R.id.pb_movie_progress;
      ProgressBar pbMovieProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbMovieProgress == null) {
        break missingId;
      }

      id = R.id.tv_movie_quality;
      TextView tvMovieQuality = ViewBindings.findChildViewById(rootView, id);
      if (tvMovieQuality == null) {
        break missingId;
      }

      id = R.id.tv_movie_released_year;
      TextView tvMovieReleasedYear = ViewBindings.findChildViewById(rootView, id);
      if (tvMovieReleasedYear == null) {
        break missingId;
      }

      id = R.id.tv_movie_title;
      TextView tvMovieTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMovieTitle == null) {
        break missingId;
      }

      id = R.id.v_card_scrim;
      // Declared as plain View, so any view class under this id is accepted and only its presence
      // is required. The ImageView and TextView lookups also check the type through their cast.
      View vCardScrim = ViewBindings.findChildViewById(rootView, id);
      if (vCardScrim == null) {
        break missingId;
      }

      id = R.id.v_movie_focus_border;
      View vMovieFocusBorder = ViewBindings.findChildViewById(rootView, id);
      if (vMovieFocusBorder == null) {
        break missingId;
      }

      // All eight lookups succeeded. rootView must also be a ConstraintLayout for this cast, or
      // ClassCastException is thrown.
      return new MovieGridTvBinding((ConstraintLayout) rootView, ivMovieLogo, ivMoviePoster,
          pbMovieProgress, tvMovieQuality, tvMovieReleasedYear, tvMovieTitle, vCardScrim,
          vMovieFocusBorder);
    }
    // id still holds the value assigned just before the failed lookup, for example
    // R.id.v_card_scrim when only the scrim is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
