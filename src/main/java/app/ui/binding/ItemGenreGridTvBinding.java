/*
 * Binds the item_genre_grid_tv layout: four ImageViews inside a LinearLayout mosaic, a name
 * TextView and two plain Views, all exposed as fields. inflate builds the view tree and passes its
 * root to bind, which requires every one of these views to be present. The views are looked up in
 * a fixed order, and the first absent one stops binding with an error naming its ID. Otherwise the
 * constructor receives all found views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import bitsapk.quavedex.mymedia.R;

public final class ItemGenreGridTvBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The four image fields follow the IDs iv_genre_1 to iv_genre_4, and bind checks them in that
   * order.
   */
  @NonNull
  public final ImageView ivGenre1;

  @NonNull
  public final ImageView ivGenre2;

  @NonNull
  public final ImageView ivGenre3;

  @NonNull
  public final ImageView ivGenre4;

  @NonNull
  public final LinearLayout llGenreMosaic;

  @NonNull
  public final TextView tvGenreName;

  @NonNull
  public final View vGenreRatio;

  @NonNull
  public final View vGenreScrim;

  public ItemGenreGridTvBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivGenre1,
      @NonNull ImageView ivGenre2, @NonNull ImageView ivGenre3, @NonNull ImageView ivGenre4,
      @NonNull LinearLayout llGenreMosaic, @NonNull TextView tvGenreName,
      @NonNull View vGenreRatio, @NonNull View vGenreScrim) {
    this.rootView = rootView;
    this.ivGenre1 = ivGenre1;
    this.ivGenre2 = ivGenre2;
    this.ivGenre3 = ivGenre3;
    this.ivGenre4 = ivGenre4;
    this.llGenreMosaic = llGenreMosaic;
    this.tvGenreName = tvGenreName;
    this.vGenreRatio = vGenreRatio;
    this.vGenreScrim = vGenreScrim;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGenreGridTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGenreGridTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only determines layout parameters here; attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.item_genre_grid_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGenreGridTvBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn and reports the first one that is missing.
    int id;
    missingId: {
      // Order matters for the message: if iv_genre_2 and v_genre_scrim are both absent, the break
      // at iv_genre_2 comes first, and only that ID is reported.
      id = R.id.iv_genre_1;
      ImageView ivGenre1 = ViewBindings.findChildViewById(rootView, id);
      if (ivGenre1 == null) {
        break missingId;
      }

      id = R.id.iv_genre_2;
      ImageView ivGenre2 = ViewBindings.findChildViewById(rootView, id);
      if (ivGenre2 == null) {
        break missingId;
      }

      id = R.id.iv_genre_3;
      ImageView ivGenre3 = ViewBindings.findChildViewById(rootView, id);
      if (ivGenre3 == null) {
        break missingId;
      }

      id = R.id.iv_genre_4;
      ImageView ivGenre4 = ViewBindings.findChildViewById(rootView, id);
      if (ivGenre4 == null) {
        break missingId;
      }

      // The mosaic container is checked after its images, so a layout lacking the whole mosaic
      // reports iv_genre_1 rather than ll_genre_mosaic.
      id = R.id.ll_genre_mosaic;
      LinearLayout llGenreMosaic = ViewBindings.findChildViewById(rootView, id);
      if (llGenreMosaic == null) {
        break missingId;
      }

      id = R.id.tv_genre_name;
      TextView tvGenreName = ViewBindings.findChildViewById(rootView, id);
      if (tvGenreName == null) {
        break missingId;
      }

      id = R.id.v_genre_ratio;
      View vGenreRatio = ViewBindings.findChildViewById(rootView, id);
      if (vGenreRatio == null) {
        break missingId;
      }

      id = R.id.v_genre_scrim;
      View vGenreScrim = ViewBindings.findChildViewById(rootView, id);
      if (vGenreScrim == null) {
        break missingId;
      }

      // The cast needs the layout root to be a ConstraintLayout, otherwise a ClassCastException is
      // thrown.
      return new ItemGenreGridTvBinding((ConstraintLayout) rootView, ivGenre1, ivGenre2, ivGenre3,
          ivGenre4, llGenreMosaic, tvGenreName, vGenreRatio, vGenreScrim);
    }
    // id holds the last ID tried, which is the one that was missing, so the resource name matches
    // the failing lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
