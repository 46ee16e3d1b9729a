/*
 * Typed access to item_home_banner. inflate builds the layout's root and attaches it to parent
 * only on request. It then finds the title text and the card list by id and throws if either is
 * absent, so each instance holds all three views. Callers fill the title and set the list's
 * adapter through the public fields, and host the row through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import bitsapk.quavedex.mymedia.R;

/** Typed references for item_home_banner: a home row on the phone, its title and its cards. */
public final class HomeBannerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvCategoryTitle;

  @NonNull
  public final RecyclerView recyclerView;

  private HomeBannerBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvCategoryTitle,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.tvCategoryTitle = tvCategoryTitle;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeBannerBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_home_banner, parent, false);
    if (attachToParent) parent.addView(root);
    TextView title = ViewBindings.findChildViewById(root, R.id.tv_category_title);
    RecyclerView list = ViewBindings.findChildViewById(root, R.id.recycler_view);
    // Both lookups run before this check, so when both views are missing the message names only
    // the title's id.
    if (title == null || list == null) {
      throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(
          title == null ? R.id.tv_category_title : R.id.recycler_view));
    }
    return new HomeBannerBinding((ConstraintLayout) root, title, list);
  }
}
