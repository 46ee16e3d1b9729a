/*
 * Inflates or wraps the item_category_tv layout and exposes its horizontal grid and title text as
 * typed final fields. Both inflate overloads build the view tree and hand its root to bind, and
 * callers that already hold the tree can call bind directly. bind checks every required child
 * before it constructs the binding, so a binding object only exists for a complete tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.HorizontalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import bitsapk.quavedex.mymedia.R;

public final class CategoryItemTvBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final HorizontalGridView hgvCategory;

  @NonNull
  public final TextView tvCategoryTitle;

  public CategoryItemTvBinding(@NonNull ConstraintLayout rootView,
      @NonNull HorizontalGridView hgvCategory, @NonNull TextView tvCategoryTitle) {
    this.rootView = rootView;
    this.hgvCategory = hgvCategory;
    this.tvCategoryTitle = tvCategoryTitle;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  /**
   * Shorthand for a detached root: with no parent, the inflater cannot turn the root's layout_
   * attributes into layout params, so whoever attaches the view later supplies them.
   */
  @NonNull
  public static CategoryItemTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategoryItemTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root that suit
    // that parent, while attachToRoot stays false and attachment is done by hand below; because of
    // this, attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_category_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoryItemTvBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.hgv_category;
      // ViewBindings.findChildViewById searches the root's descendants, not the root itself, so an
      // id placed on the root element would never satisfy this lookup.
      HorizontalGridView hgvCategory = ViewBindings.findChildViewById(rootView, id);
      if (hgvCategory == null) {
        break missingId;
      }

      id = R.id.tv_category_title;
      TextView tvCategoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, after both children were already found.
      return new CategoryItemTvBinding((ConstraintLayout) rootView, hgvCategory, tvCategoryTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
