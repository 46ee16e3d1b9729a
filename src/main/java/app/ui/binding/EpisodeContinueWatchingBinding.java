/*
 * Holds typed references to the seven views of an episode card: poster, progress bar, info and
 * title text, a scrim and a focus border. Callers either go through inflate, which always ends in
 * bind, or pass an already inflated root straight to bind. bind resolves each child id in a fixed
 * order, and the constructor only stores the results in final fields.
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

public final class EpisodeContinueWatchingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView poster;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView info;

  @NonNull
  public final TextView title;

  @NonNull
  public final View scrim;

  @NonNull
  public final View focusBorder;

  public EpisodeContinueWatchingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView poster, @NonNull ProgressBar progress, @NonNull TextView info,
      @NonNull TextView title, @NonNull View scrim, @NonNull View focusBorder) {
    this.rootView = rootView;
    this.poster = poster;
    this.progress = progress;
    this.info = info;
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
  public static EpisodeContinueWatchingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EpisodeContinueWatchingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflated root gets that parent's layout params;
    // attachToRoot is always false, so the call returns the card's own root and any attaching
    // happens below.
    View root = inflater.inflate(R.layout.item_episode_continue_watching_tv, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EpisodeContinueWatchingBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by resource name.
    int id;
    // id is set just before each lookup, so a break still holds the id that failed; e.g. if poster
    // and progress are found but info is not, the message names the resource ending in
    // id/tv_episode_info.
    missingId: {
      id = R.id.iv_episode_tv_show_poster;
      ImageView poster = ViewBindings.findChildViewById(rootView, id);
      if (poster == null) {
        break missingId;
      }

      id = R.id.pb_episode_progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.tv_episode_info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.tv_episode_tv_show_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.v_card_scrim;
      View scrim = ViewBindings.findChildViewById(rootView, id);
      if (scrim == null) {
        break missingId;
      }

      id = R.id.v_episode_focus_border;
      View focusBorder = ViewBindings.findChildViewById(rootView, id);
      if (focusBorder == null) {
        break missingId;
      }

      // The cast requires the card's root to be a ConstraintLayout; any other root type fails with
      // ClassCastException instead of the missing-view error.
      return new EpisodeContinueWatchingBinding((ConstraintLayout) rootView, poster, progress, info,
          title, scrim, focusBorder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
