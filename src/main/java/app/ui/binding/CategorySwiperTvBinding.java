/*
 * Wraps the content_category_swiper_tv layout, with its title, overview and meta texts, logo and
 * rating images, progress bar, dots indicator and three text buttons, behind typed final fields.
 * inflate builds the tree with the supplied inflater and passes the root to bind, which walks the
 * child ids in a fixed order and constructs the binding only when every one is found. A few ids
 * are checked for presence but get no field, so the layout must keep them even though callers
 * never reach them through this binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import bitsapk.quavedex.mymedia.R;

public final class CategorySwiperTvBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Declared as TextView, so the layout must use a TextView or a subclass for this id; another
   * view type fails with ClassCastException when bind assigns the lookup result.
   */
  @NonNull
  public final TextView btnMyList;

  @NonNull
  public final TextView btnTrailer;

  @NonNull
  public final TextView btnWatchNow;

  @NonNull
  public final ImageView ivSwiperLogo;

  @NonNull
  public final ImageView ivSwiperRatingIcon;

  @NonNull
  public final LinearLayout llDotsIndicator;

  @NonNull
  public final ProgressBar pbSwiperProgress;

  @NonNull
  public final TextView tvCategoryTitle;

  @NonNull
  public final TextView tvSwiperOverview;

  @NonNull
  public final TextView tvSwiperQuality;

  @NonNull
  public final TextView tvSwiperRating;

  @NonNull
  public final TextView tvSwiperReleased;

  @NonNull
  public final TextView tvSwiperTitle;

  @NonNull
  public final TextView tvSwiperTvShowLastEpisode;

  /**
   * Stores the views exactly as given and checks none of them for null; only the path through bind
   * ensures that every argument was actually found in the tree.
   */
  public CategorySwiperTvBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnMyList, @NonNull TextView btnTrailer, @NonNull TextView btnWatchNow,
      @NonNull ImageView ivSwiperLogo, @NonNull ImageView ivSwiperRatingIcon,
      @NonNull LinearLayout llDotsIndicator, @NonNull ProgressBar pbSwiperProgress,
      @NonNull TextView tvCategoryTitle, @NonNull TextView tvSwiperOverview,
      @NonNull TextView tvSwiperQuality, @NonNull TextView tvSwiperRating,
      @NonNull TextView tvSwiperReleased, @NonNull TextView tvSwiperTitle,
      @NonNull TextView tvSwiperTvShowLastEpisode) {
    this.rootView = rootView;
    this.btnMyList = btnMyList;
    this.btnTrailer = btnTrailer;
    this.btnWatchNow = btnWatchNow;
    this.ivSwiperLogo = ivSwiperLogo;
    this.ivSwiperRatingIcon = ivSwiperRatingIcon;
    this.llDotsIndicator = llDotsIndicator;
    this.pbSwiperProgress = pbSwiperProgress;
    this.tvCategoryTitle = tvCategoryTitle;
    this.tvSwiperOverview = tvSwiperOverview;
    this.tvSwiperQuality = tvSwiperQuality;
    this.tvSwiperRating = tvSwiperRating;
    this.tvSwiperReleased = tvSwiperReleased;
    this.tvSwiperTitle = tvSwiperTitle;
    this.tvSwiperTvShowLastEpisode = tvSwiperTvShowLastEpisode;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static CategorySwiperTvBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params, so the
    // caller that later attaches the view decides its size.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategorySwiperTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params of the parent's type for the root,
    // while attachment is left to the explicit addView below; attachToParent true with a null
    // parent therefore fails there.
    View root = inflater.inflate(R.layout.content_category_swiper_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategorySwiperTvBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      // barrier_hero_top must exist even though no field keeps it; if the layout drops it, bind
      // throws for this id before any other child is examined.
      id = R.id.barrier_hero_top;
      Barrier barrierHeroTop = ViewBindings.findChildViewById(rootView, id);
      if (barrierHeroTop == null) {
        break missingId;
      }

      id = R.id.btn_swiper_my_list;
      TextView btnMyList = ViewBindings.findChildViewById(rootView, id);
      if (btnMyList == null) {
        break missingId;
      }

      id = R.id.btn_swiper_trailer;
      TextView btnTrailer = ViewBindings.findChildViewById(rootView, id);
      if (btnTrailer == null) {
        break missingId;
      }

      id = R.id.btn_swiper_watch_now;
      TextView btnWatchNow = ViewBindings.findChildViewById(rootView, id);
      if (btnWatchNow == null) {
        break missingId;
      }

      // guideline1 and, further down, ll_swiper_meta are presence checks only: a missing one
      // aborts the bind although the binding exposes neither view.
      id = R.id.guideline1;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.iv_swiper_logo;
      ImageView ivSwiperLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivSwiperLogo == null) {
        break missingId;
      }

      id = R.id.iv_swiper_rating_icon;
      ImageView ivSwiperRatingIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSwiperRatingIcon == null) {
        break missingId;
      }

      id = R.id.ll_dots_indicator;
      LinearLayout llDotsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (llDotsIndicator == null) {
        break missingId;
      }

      id = R.id.ll_swiper_meta;
      LinearLayout llSwiperMeta = ViewBindings.findChildViewById(rootView, id);
      if (llSwiperMeta == null) {
        break missingId;
      }

      id = R.id.pb_swiper_progress;
      ProgressBar pbSwiperProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbSwiperProgress == null) {
        break missingId;
      }

      // tv_category_title is also an id in item_category_tv, but the lookup only searches below
      // this rootView, so each binding finds the one in its own tree.
      id = R.id.tv_category_title;
      TextView tvCategoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryTitle == null) {
        break missingId;
      }

      id = R.id.tv_swiper_overview;
      TextView tvSwiperOverview = ViewBindings.findChildViewById(rootView, id);
      if (tvSwiperOverview == null) {
        break missingId;
      }

      id = R.id.tv_swiper_quality;
      TextView tvSwiperQuality = ViewBindings.findChildViewById(rootView, id);
      if (tvSwiperQuality == null) {
        break missingId;
      }

      id = R.id.tv_swiper_rating;
      TextView tvSwiperRating = ViewBindings.findChildViewById(rootView, id);
      if (tvSwiperRating == null) {
        break missingId;
      }

      id = R.id.tv_swiper_released;
      TextView tvSwiperReleased = ViewBindings.findChildViewById(rootView, id);
      if (tvSwiperReleased == null) {
        break missingId;
      }

      id = R.id.tv_swiper_title;
      TextView tvSwiperTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSwiperTitle == null) {
        break missingId;
      }

      id = R.id.tv_swiper_tv_show_last_episode;
      TextView tvSwiperTvShowLastEpisode = ViewBindings.findChildViewById(rootView, id);
      if (tvSwiperTvShowLastEpisode == null) {
        break missingId;
      }

      // Reached only when all lookups succeed. For example, if tv_swiper_rating were missing, id
      // would still hold R.id.tv_swiper_rating at the break, the exception would name it, and none
      // of the later ids would be tried.
      return new CategorySwiperTvBinding((ConstraintLayout) rootView, btnMyList, btnTrailer,
          btnWatchNow, ivSwiperLogo, ivSwiperRatingIcon, llDotsIndicator, pbSwiperProgress,
          tvCategoryTitle, tvSwiperOverview, tvSwiperQuality, tvSwiperRating, tvSwiperReleased,
          tvSwiperTitle, tvSwiperTvShowLastEpisode);
    }
    // id holds the lookup that failed, and getResourceName turns it into a readable name in the
    // package:type/entry form, so the message points at the layout entry to repair rather than a
    // bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
