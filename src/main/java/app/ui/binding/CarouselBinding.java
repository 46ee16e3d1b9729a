/*
 * Typed access to item_home_carousel. inflate builds the layout's root and adds it to parent only
 * when attachToParent is set. It then looks up the pager by id and throws, with the id's resource
 * name, if the pager is absent, so every instance holds both views. getRoot returns the
 * ConstraintLayout root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import bitsapk.quavedex.mymedia.R;

/** Typed references for item_home_carousel: the home's header row, a pager of its items. */
public final class CarouselBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 viewPager;

  private CarouselBinding(@NonNull ConstraintLayout rootView, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CarouselBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns the layout's own root rather than parent, which the
    // ConstraintLayout cast on return needs. Attaching is done separately on the next line, which
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_home_carousel, parent, false);
    if (attachToParent) parent.addView(root);
    ViewPager2 viewPager = ViewBindings.findChildViewById(root, R.id.view_pager);
    if (viewPager == null) {
      throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.view_pager));
    }
    return new CarouselBinding((ConstraintLayout) root, viewPager);
  }
}
