/*
 * Binds the header of the TV main navigation menu, whose root is a NavigationSlideHeaderView, to
 * its icon, logo, title and subtitle views. inflate loads the header layout and passes it to bind,
 * which resolves the four children in order and then casts the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import bitsapk.quavedex.mymedia.R;

import com.tanasi.navigation.widget.NavigationSlideHeaderView;

public final class NavigationHeaderTvBinding implements ViewBinding {
  /**
   * Typed as the custom header view rather than a generic layout, so callers reach that view's own
   * methods through the binding without casting.
   */
  @NonNull
  public final NavigationSlideHeaderView rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  public NavigationHeaderTvBinding(@NonNull NavigationSlideHeaderView rootView,
      @NonNull ImageView icon, @NonNull ImageView logo, @NonNull TextView subtitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.logo = logo;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationHeaderTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationHeaderTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the header's root; the parent only lends
    // layout params until the optional addView below.
    View root = inflater.inflate(R.layout.content_header_menu_main_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationHeaderTvBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by resource name.
    int id;
    // The current id is saved before each lookup, so the message names the first one missing; e.g.
    // with icon and logo present but no subtitle, the error names tv_navigation_header_subtitle.
    missingId: {
      id = R.id.iv_navigation_header_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iv_navigation_header_logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.tv_navigation_header_subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.tv_navigation_header_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast happens only after all four children are found, so a root of the wrong type
      // surfaces as ClassCastException only when no child is missing.
      return new NavigationHeaderTvBinding((NavigationSlideHeaderView) rootView, icon, logo,
          subtitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
