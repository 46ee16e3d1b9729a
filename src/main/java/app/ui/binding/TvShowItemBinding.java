/*
 * Binds a TV-show card for TV: logo, poster, watch-progress bar, last-episode and quality labels,
 * title, a scrim overlay and a focus border. inflate loads the card layout and passes it to bind.
 * bind resolves eight children in a fixed order, and the constructor stores them with the root in
 * final fields.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import bitsapk.quavedex.mymedia.R;

public final class TvShowItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ImageView poster;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView lastEpisode;

  @NonNull
  public final TextView quality;

  @NonNull
  public final TextView title;

  /**
   * Found under v_card_scrim, the same id the episode card binding uses; the lookup is limited to
   * this card's root, so each card finds its own scrim.
   */
  @NonNull
  public final View scrim;

  @NonNull
  public final View focusBorder;

  public TvShowItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView logo,
      @NonNull ImageView poster, @NonNull ProgressBar progress, @NonNull TextView lastEpisode,
      @NonNull TextView quality, @NonNull TextView title, @NonNull View scrim,
      @NonNull View focusBorder) {
    this.rootView = rootView;
    this.logo = logo;
    this.poster = poster;
    this.progress = progress;
    this.lastEpisode = lastEpisode;
    this.quality = quality;
    this.title = title;
    this.scrim = scrim;
    this.focusBorder = focusBorder;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TvShowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvShowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the card's own root is returned; the parent only supplies layout
    // params, so a list can attach the card later.
    View root = inflater.inflate(R.layout.item_tv_show_tv, parent, false);
    // attachToParent set to true needs a non-null parent, as addView is called on it unguarded.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvShowItemBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by resource name.
    int id;
    // Because id is assigned before each lookup, a break carries the failed id into the message;
    // e.g. a card layout without tv_tv_show_quality passes the first four checks, then fails
    // naming that id.
    missingId: {
      id = R.id.iv_tv_show_logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.iv_tv_show_poster;
      ImageView poster = ViewBindings.findChildViewById(rootView, id);
      if (poster == null) {
        break missingId;
      }

      id = R.id.pb_tv_show_progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.tv_tv_show_last_episode;
      TextView lastEpisode = ViewBindings.findChildViewById(rootView, id);
      if (lastEpisode == null) {
        break missingId;
      }

      id = R.id.tv_tv_show_quality;
      TextView quality = ViewBindings.findChildViewById(rootView, id);
      if (quality == null) {
        break missingId;
      }

      id = R.id.tv_tv_show_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.v_card_scrim;
      View scrim = ViewBindings.findChildViewById(rootView, id);
      if (scrim == null) {
        break missingId;
      }

      id = R.id.v_tv_show_focus_border;
      View focusBorder = ViewBindings.findChildViewById(rootView, id);
      if (focusBorder == null) {
        break missingId;
      }

      // Arguments follow the constructor's field order; the cast means a root that is not a
      // ConstraintLayout throws ClassCastException once all eight children have been found.
      return new TvShowItemBinding((ConstraintLayout) rootView, logo, poster, progress, lastEpisode,
          quality, title, scrim, focusBorder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
