/*
 * Binds the item_tv_show_mobile layout: logo and poster images, a progress bar, three text views
 * and a scrim view are exposed as final fields on a ConstraintLayout root. inflate creates the
 * tree with the supplied inflater and always hands the root to bind, which resolves each child in
 * a fixed order and builds the binding only when every one is present. A missing child ends bind
 * with a NullPointerException whose message carries that child's resource name.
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

public final class TvShowItemMobileBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivTvShowLogo;

  @NonNull
  public final ImageView ivTvShowPoster;

  @NonNull
  public final ProgressBar pbTvShowProgress;

  @NonNull
  public final TextView tvTvShowLastEpisode;

  @NonNull
  public final TextView tvTvShowQuality;

  @NonNull
  public final TextView tvTvShowTitle;

  /**
   * Typed as plain View, so the layout may use any view class for v_card_scrim and callers get
   * only View methods without a cast.
   */
  @NonNull
  public final View vCardScrim;

  /**
   * Assigns the views as given with no null checks; bind is the path that guarantees all seven
   * were found in one tree.
   */
  public TvShowItemMobileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivTvShowLogo, @NonNull ImageView ivTvShowPoster,
      @NonNull ProgressBar pbTvShowProgress, @NonNull TextView tvTvShowLastEpisode,
      @NonNull TextView tvTvShowQuality, @NonNull TextView tvTvShowTitle, @NonNull View vCardScrim) {
    this.rootView = rootView;
    this.ivTvShowLogo = ivTvShowLogo;
    this.ivTvShowPoster = ivTvShowPoster;
    this.pbTvShowProgress = pbTvShowProgress;
    this.tvTvShowLastEpisode = tvTvShowLastEpisode;
    this.tvTvShowQuality = tvTvShowQuality;
    this.tvTvShowTitle = tvTvShowTitle;
    this.vCardScrim = vCardScrim;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static TvShowItemMobileBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflater builds no layout params from the root's layout_ attributes;
    // whoever attaches the view later must provide them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvShowItemMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root receive layout params of the parent's type while attachToRoot
    // stays false; attaching is done below and needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.item_tv_show_mobile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvShowItemMobileBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      // The logo is checked first, so a layout lacking both the logo and the poster reports only
      // the logo.
      id = R.id.iv_tv_show_logo;
      ImageView ivTvShowLogo = ViewBindings.findChildViewById(rootView, id);
      // Every child is required here; the layout offers no optional fields, so even a hidden logo
      // must stay in the XML.
      if (ivTvShowLogo == null) {
        break missingId;
      }

      id = R.id.iv_tv_show_poster;
      ImageView ivTvShowPoster = ViewBindings.findChildViewById(rootView, id);
      if (ivTvShowPoster == null) {
        break missingId;
      }

      id = R.id.pb_tv_show_progress;
      ProgressBar pbTvShowProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbTvShowProgress == null) {
        break missingId;
      }

      id = R.id.tv_tv_show_last_episode;
      TextView tvTvShowLastEpisode = ViewBindings.findChildViewById(rootView, id);
      if (tvTvShowLastEpisode == null) {
        break missingId;
      }

      id = R.id.tv_tv_show_quality;
      TextView tvTvShowQuality = ViewBindings.findChildViewById(rootView, id);
      if (tvTvShowQuality == null) {
        break missingId;
      }

      id = R.id.tv_tv_show_title;
      TextView tvTvShowTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTvShowTitle == null) {
        break missingId;
      }

      id = R.id.v_card_scrim;
      View vCardScrim = ViewBindings.findChildViewById(rootView, id);
      if (vCardScrim == null) {
        break missingId;
      }

      // The final cast still requires the root to be a ConstraintLayout; otherwise
      // ClassCastException is thrown here after all seven lookups succeeded.
      return new TvShowItemMobileBinding((ConstraintLayout) rootView, ivTvShowLogo, ivTvShowPoster,
          pbTvShowProgress, tvTvShowLastEpisode, tvTvShowQuality, tvTvShowTitle, vCardScrim);
    }
    // id holds the failing lookup. For example, if tv_tv_show_quality were absent, the first four
    // lookups pass, id becomes R.id.tv_tv_show_quality, and the message names it without trying
    // the title or the scrim.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
