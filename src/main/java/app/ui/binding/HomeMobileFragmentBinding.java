/*
 * Binds the mobile home screen: a background image, a provider logo, a RecyclerView for content, a
 * no-addons text and an embedded loading layout that gets its own nested binding. bind first finds
 * the loading container and hands it to the loading layout's bind, then resolves the remaining
 * views in order. inflate always routes through bind.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import bitsapk.quavedex.mymedia.R;

public final class HomeMobileFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Nested binding built by bind from the view with id is_loading; the loading views are reached
   * through this object, not as fields of this class.
   */
  @NonNull
  public final IsLoadingMobileBinding loading;

  @NonNull
  public final ImageView homeBackground;

  @NonNull
  public final ImageView providerLogo;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView noAddonsText;

  public HomeMobileFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull IsLoadingMobileBinding loading, @NonNull ImageView homeBackground,
      @NonNull ImageView providerLogo, @NonNull RecyclerView recyclerView,
      @NonNull TextView noAddonsText) {
    this.rootView = rootView;
    this.loading = loading;
    this.homeBackground = homeBackground;
    this.providerLogo = providerLogo;
    this.recyclerView = recyclerView;
    this.noAddonsText = noAddonsText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeMobileFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeMobileFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so it returns this screen's root while
    // still using the parent's layout params.
    View root = inflater.inflate(R.layout.fragment_home_mobile, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeMobileFragmentBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by resource name.
    int id;
    // id tracks the lookup in progress, so breaking out leaves the failed id for the message; e.g.
    // with rv_home missing, is_loading and both images resolve, and the error names rv_home.
    missingId: {
      id = R.id.is_loading;
      View isLoading = ViewBindings.findChildViewById(rootView, id);
      if (isLoading == null) {
        break missingId;
      }
      // The nested bind runs right after the container is found and before the other lookups. If
      // the loading layout lacks one of its own views, that bind's NullPointerException names the
      // inner id, escapes from here, and the views below are never checked. It also casts the
      // container to ConstraintLayout.
      IsLoadingMobileBinding binding_loading = IsLoadingMobileBinding.bind(isLoading);

      id = R.id.iv_home_background;
      ImageView homeBackground = ViewBindings.findChildViewById(rootView, id);
      if (homeBackground == null) {
        break missingId;
      }

      id = R.id.iv_provider_logo;
      ImageView providerLogo = ViewBindings.findChildViewById(rootView, id);
      if (providerLogo == null) {
        break missingId;
      }

      id = R.id.rv_home;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_home_no_addons;
      TextView noAddonsText = ViewBindings.findChildViewById(rootView, id);
      if (noAddonsText == null) {
        break missingId;
      }

      return new HomeMobileFragmentBinding((ConstraintLayout) rootView, binding_loading,
          homeBackground, providerLogo, recyclerView, noAddonsText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
