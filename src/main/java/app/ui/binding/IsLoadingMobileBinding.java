/*
 * Binds the mobile loading/error overlay: a loading indicator container, retry, clear-cache and
 * error-details buttons, and a ConstraintLayout Group used for the retry controls. It is used on
 * its own through inflate, or nested, where the mobile home binding calls bind on an included view
 * with id is_loading. bind checks six ids in order. The constructor keeps five of the found views
 * plus the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import bitsapk.quavedex.mymedia.R;

public final class IsLoadingMobileBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView clearCacheButton;

  @NonNull
  public final TextView errorDetailsButton;

  @NonNull
  public final TextView retryButton;

  /**
   * A ConstraintLayout Group helper, so changing its visibility changes the visibility of every
   * view it references; callers can show or hide those views together through this one field.
   */
  @NonNull
  public final Group retryGroup;

  /**
   * Looked up by pb_is_loading but typed as LinearLayout, so the view with that id must be a
   * LinearLayout or subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout loadingLayout;

  public IsLoadingMobileBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView clearCacheButton, @NonNull TextView errorDetailsButton,
      @NonNull TextView retryButton, @NonNull Group retryGroup,
      @NonNull LinearLayout loadingLayout) {
    this.rootView = rootView;
    this.clearCacheButton = clearCacheButton;
    this.errorDetailsButton = errorDetailsButton;
    this.retryButton = retryButton;
    this.retryGroup = retryGroup;
    this.loadingLayout = loadingLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IsLoadingMobileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IsLoadingMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the overlay's own root comes back; the parent only provides
    // layout params, and any attaching happens in the next step.
    View root = inflater.inflate(R.layout.layout_is_loading_mobile, parent, false);
    // Attaching requires a non-null parent; with attachToParent true and parent null, addView
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IsLoadingMobileBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by resource name.
    int id;
    // id is overwritten before every lookup, so a break carries the id that failed; e.g. if the
    // retry Group is missing, the error names g_is_loading_retry after the three buttons resolved.
    missingId: {
      id = R.id.btn_is_loading_clear_cache;
      TextView clearCacheButton = ViewBindings.findChildViewById(rootView, id);
      if (clearCacheButton == null) {
        break missingId;
      }

      id = R.id.btn_is_loading_error_details;
      TextView errorDetailsButton = ViewBindings.findChildViewById(rootView, id);
      if (errorDetailsButton == null) {
        break missingId;
      }

      id = R.id.btn_is_loading_retry;
      TextView retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.g_is_loading_retry;
      Group retryGroup = ViewBindings.findChildViewById(rootView, id);
      if (retryGroup == null) {
        break missingId;
      }

      id = R.id.pb_is_loading;
      LinearLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      // tv_is_loading_error must exist for bind to succeed, but the found view is not passed on,
      // so this binding has no field for it.
      id = R.id.tv_is_loading_error;
      TextView errorMessageView = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; when bound as a nested include, this applies to the
      // included layout's root view.
      return new IsLoadingMobileBinding((ConstraintLayout) rootView, clearCacheButton,
          errorDetailsButton, retryButton, retryGroup, loadingLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
