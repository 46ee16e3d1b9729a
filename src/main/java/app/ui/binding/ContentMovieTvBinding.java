/*
 * Gives typed access to the views of the content_movie_tv layout. Either inflate method builds the
 * view tree and hands its root to bind. bind looks up fourteen required ids one after another,
 * then either constructs an instance from twelve of them or throws, naming the first id it could
 * not find. Every field is final and set once by the constructor, so an instance is a fixed
 * snapshot of one inflated tree, and getRoot returns the same ConstraintLayout that bind received.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import bitsapk.quavedex.mymedia.R;

public final class ContentMovieTvBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnMovieFavorite;

  @NonNull
  public final TextView btnMovieTrailer;

  @NonNull
  public final TextView btnMovieWatchNow;

  @NonNull
  public final ImageView ivMoviePoster;

  @NonNull
  public final ProgressBar pbMovieProgress;

  @NonNull
  public final TextView tvMovieGenres;

  @NonNull
  public final TextView tvMovieOverview;

  @NonNull
  public final TextView tvMovieQuality;

  @NonNull
  public final TextView tvMovieRating;

  @NonNull
  public final TextView tvMovieReleased;

  @NonNull
  public final TextView tvMovieRuntime;

  @NonNull
  public final TextView tvMovieTitle;

  public ContentMovieTvBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnMovieFavorite, @NonNull TextView btnMovieTrailer,
      @NonNull TextView btnMovieWatchNow, @NonNull ImageView ivMoviePoster,
      @NonNull ProgressBar pbMovieProgress, @NonNull TextView tvMovieGenres,
      @NonNull TextView tvMovieOverview, @NonNull TextView tvMovieQuality,
      @NonNull TextView tvMovieRating, @NonNull TextView tvMovieReleased,
      @NonNull TextView tvMovieRuntime, @NonNull TextView tvMovieTitle) {
    this.rootView = rootView;
    this.btnMovieFavorite = btnMovieFavorite;
    this.btnMovieTrailer = btnMovieTrailer;
    this.btnMovieWatchNow = btnMovieWatchNow;
    this.ivMoviePoster = ivMoviePoster;
    this.pbMovieProgress = pbMovieProgress;
    this.tvMovieGenres = tvMovieGenres;
    this.tvMovieOverview = tvMovieOverview;
    this.tvMovieQuality = tvMovieQuality;
    this.tvMovieRating = tvMovieRating;
    this.tvMovieReleased = tvMovieReleased;
    this.tvMovieRuntime = tvMovieRuntime;
    this.tvMovieTitle = tvMovieTitle;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMovieTvBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no ViewGroup from which to build layout parameters for
    // the root, and the new tree is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMovieTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the call returns the layout's own root rather than
    // parent. A non-null parent still lets the inflater give that root layout parameters of
    // parent's type before the optional addView.
    View root = inflater.inflate(R.layout.content_movie_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMovieTvBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Ids are checked in alphabetical order and the checks stop at the first failure, so when
    // several views are absent only the earliest one in this sequence is reported.
    missingId: {
      // Required for bind to succeed, although no field or constructor argument keeps it. A layout
      // without barrier1 makes every bind call throw at this point.
      id = R.id.barrier1;
      Barrier barrier1 = ViewBindings.findChildViewById(rootView, id);
      if (barrier1 == null) {
        break missingId;
      }

      id = R.id.btn_movie_favorite;
      // The generic lookup is cast to the local's declared type. A view with this id that is not
      // an ImageView therefore throws ClassCastException instead of reaching the null check.
      ImageView btnMovieFavorite = ViewBindings.findChildViewById(rootView, id);
      if (btnMovieFavorite == null) {
        break missingId;
      }

      id = R.id.btn_movie_trailer;
      TextView btnMovieTrailer = ViewBindings.findChildViewById(rootView, id);
      if (btnMovieTrailer == null) {
        break missingId;
      }

      id = R.id.btn_movie_watch_now;
      TextView btnMovieWatchNow = ViewBindings.findChildViewById(rootView, id);
      if (btnMovieWatchNow == null) {
        break missingId;
      }

      id = R.id.iv_movie_poster;
      ImageView ivMoviePoster = ViewBindings.findChildViewById(rootView, id);
      if (ivMoviePoster == null) {
        break missingId;
      }

      // Like barrier1, this view must exist but is not passed on to the constructor.
      id = R.id.iv_movie_rating_icon;
      ImageView ivMovieRatingIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMovieRatingIcon == null) {
        break missingId;
      }

      id = R.id.pb_movie_progress;
      ProgressBar pbMovieProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbMovieProgress == null) {
        break missingId;
      }

      id = R.id.tv_movie_genres;
      TextView tvMovieGenres = ViewBindings.findChildViewById(rootView, id);
      if (tvMovieGenres == null) {
        break missingId;
      }

      id = R.id.tv_movie_overview;
      TextView tvMovieOverview = ViewBindings.findChildViewById(rootView, id);
      if (tvMovieOverview == null) {
        break missingId;
      }

      id = R.id.tv_movie_quality;
      TextView tvMovieQuality = ViewBindings.findChildViewById(rootView, id);
      if (tvMovieQuality == null) {
        break missingId;
      }

      id = R.id.tv_movie_rating;
      TextView tvMovieRating = ViewBindings.findChildViewById(rootView, id);
      if (tvMovieRating == null) {
        break missingId;
      }

      id = R.id.tv_movie_released;
      TextView tvMovieReleased = ViewBindings.findChildViewById(rootView, id);
      if (tvMovieReleased == null) {
        break missingId;
      }

      id = R.id.tv_movie_runtime;
      TextView tvMovieRuntime = ViewBindings.findChildViewById(rootView, id);
      if (tvMovieRuntime == null) {
        break missingId;
      }

      id = R.id.tv_movie_title;
      TextView tvMovieTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMovieTitle == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups found a view. The cast then also requires rootView
      // itself to be a ConstraintLayout, or ClassCastException is thrown here.
      return new ContentMovieTvBinding((ConstraintLayout) rootView, btnMovieFavorite, btnMovieTrailer,
          btnMovieWatchNow, ivMoviePoster, pbMovieProgress, tvMovieGenres, tvMovieOverview,
          tvMovieQuality, tvMovieRating, tvMovieReleased, tvMovieRuntime, tvMovieTitle);
    }
    // getResourceName gives the package:type/entry form, so a layout lacking tv_movie_title yields
    // the message Missing required view with ID: <package>:id/tv_movie_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
