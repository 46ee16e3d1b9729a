/*
 * Binds the item_episode_continue_watching_mobile layout: a poster image, a progress bar, two text
 * views and a scrim view are exposed as final fields on a ConstraintLayout root. inflate creates
 * the tree from the layout and always finishes in bind, which resolves each child in declaration
 * order and throws a NullPointerException naming the first id it cannot find. The binding keeps
 * its references for its whole lifetime, so one instance belongs to exactly one inflated tree.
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

public final class EpisodeContinueWatchingMobileBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivEpisodeTvShowPoster;

  @NonNull
  public final ProgressBar pbEpisodeProgress;

  @NonNull
  public final TextView tvEpisodeInfo;

  @NonNull
  public final TextView tvEpisodeTvShowTitle;

  /**
   * Typed as plain View, so any view class under v_card_scrim satisfies the lookup, and callers
   * can only use View methods on it without casting.
   */
  @NonNull
  public final View vCardScrim;

  public EpisodeContinueWatchingMobileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivEpisodeTvShowPoster, @NonNull ProgressBar pbEpisodeProgress,
      @NonNull TextView tvEpisodeInfo, @NonNull TextView tvEpisodeTvShowTitle,
      @NonNull View vCardScrim) {
    this.rootView = rootView;
    this.ivEpisodeTvShowPoster = ivEpisodeTvShowPoster;
    this.pbEpisodeProgress = pbEpisodeProgress;
    this.tvEpisodeInfo = tvEpisodeInfo;
    this.tvEpisodeTvShowTitle = tvEpisodeTvShowTitle;
    this.vCardScrim = vCardScrim;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static EpisodeContinueWatchingMobileBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from its XML layout_ attributes until
    // something attaches it with params of its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EpisodeContinueWatchingMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to resolve the root's layout params; the view is added by hand
    // afterwards, so passing true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_episode_continue_watching_mobile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EpisodeContinueWatchingMobileBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      // The poster is looked up first; if it is absent the remaining four ids are never searched,
      // and the error names the poster.
      id = R.id.iv_episode_tv_show_poster;
      ImageView ivEpisodeTvShowPoster = ViewBindings.findChildViewById(rootView, id);
      if (ivEpisodeTvShowPoster == null) {
        break missingId;
      }

      id = R.id.pb_episode_progress;
      ProgressBar pbEpisodeProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbEpisodeProgress == null) {
        break missingId;
      }

      id = R.id.tv_episode_info;
      TextView tvEpisodeInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisodeInfo == null) {
        break missingId;
      }

      id = R.id.tv_episode_tv_show_title;
      TextView tvEpisodeTvShowTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisodeTvShowTitle == null) {
        break missingId;
      }

      id = R.id.v_card_scrim;
      View vCardScrim = ViewBindings.findChildViewById(rootView, id);
      if (vCardScrim == null) {
        break missingId;
      }

      // All five children were found, but the root must also be a ConstraintLayout or this cast
      // throws ClassCastException instead of the missing-view exception.
      return new EpisodeContinueWatchingMobileBinding((ConstraintLayout) rootView,
          ivEpisodeTvShowPoster, pbEpisodeProgress, tvEpisodeInfo, tvEpisodeTvShowTitle,
          vCardScrim);
    }
    // Example: with the poster and progress bar present but tv_episode_info absent, id equals
    // R.id.tv_episode_info here, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
