/*
 * Binds the TV home screen, pairing a Leanback VerticalGridView for the content rows with a
 * background image, a no-addons text and a nested TV loading binding. bind resolves the loading
 * container first and builds its binding, then finds the remaining views in order. inflate loads
 * the layout and always ends in bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import bitsapk.quavedex.mymedia.R;

public final class HomeTvFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Nested binding created by bind from the child with id is_loading, so the loading views are
   * reached through it rather than through fields here.
   */
  @NonNull
  public final LayoutIsLoadingTvBinding loading;

  @NonNull
  public final ImageView homeBackground;

  @NonNull
  public final TextView noAddonsText;

  @NonNull
  public final VerticalGridView gridView;

  public HomeTvFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutIsLoadingTvBinding loading, @NonNull ImageView homeBackground,
      @NonNull TextView noAddonsText, @NonNull VerticalGridView gridView) {
    this.rootView = rootView;
    this.loading = loading;
    this.homeBackground = homeBackground;
    this.noAddonsText = noAddonsText;
    this.gridView = gridView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeTvFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeTvFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Since attachToRoot is false, the inflater returns the screen's own root; the parent is used
    // only for layout params until the optional addView below.
    View root = inflater.inflate(R.layout.fragment_home_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeTvFragmentBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by resource name.
    int id;
    // Each id is recorded before its lookup, so the message names whichever check failed first;
    // e.g. if only vgv_home is missing, the three earlier views resolve and the error names
    // vgv_home.
    missingId: {
      id = R.id.is_loading;
      View isLoading = ViewBindings.findChildViewById(rootView, id);
      if (isLoading == null) {
        break missingId;
      }
      // Anything this nested bind throws propagates out of this method at once, so the remaining
      // views are not checked in that case.
      LayoutIsLoadingTvBinding bindingLoading = LayoutIsLoadingTvBinding.bind(isLoading);

      id = R.id.iv_home_background;
      ImageView homeBackground = ViewBindings.findChildViewById(rootView, id);
      if (homeBackground == null) {
        break missingId;
      }

      id = R.id.tv_home_no_addons;
      TextView noAddonsText = ViewBindings.findChildViewById(rootView, id);
      if (noAddonsText == null) {
        break missingId;
      }

      id = R.id.vgv_home;
      // The VerticalGridView type adds a cast, so the view under vgv_home must be a
      // VerticalGridView or subclass, or this fails with ClassCastException.
      VerticalGridView gridView = ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      return new HomeTvFragmentBinding((ConstraintLayout) rootView, bindingLoading, homeBackground,
          noAddonsText, gridView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
