/*
 * Builds typed handles to the views of activity_main_mobile. inflate loads the layout and hands
 * its root to bind. bind looks up the screen container, the drawer's navigation view and the
 * update bar by id, then wraps them with the root DrawerLayout in one object. The fields are final
 * and set once by the private constructor, so a binding only comes from bind.
 */
package com.quavedex.flix.activities.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import bitsapk.quavedex.mymedia.R;

import com.google.android.material.navigation.NavigationView;

/** Typed references for activity_main_mobile: the drawer, the screen container and the update bar. */
public final class ActivityMainMobileBinding implements ViewBinding {
  @NonNull
  public final DrawerLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final NavigationView navMain;

  @NonNull
  public final FrameLayout updateView;

  private ActivityMainMobileBinding(@NonNull DrawerLayout rootView, @NonNull ConstraintLayout container,
      @NonNull NavigationView navMain, @NonNull FrameLayout updateView) {
    this.rootView = rootView;
    this.container = container;
    this.navMain = navMain;
    this.updateView = updateView;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainMobileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout's own root rather than
    // parent. parent still supplies the layout params, and it must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.activity_main_mobile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainMobileBinding bind(@NonNull View rootView) {
    ConstraintLayout container = ViewBindings.findChildViewById(rootView, R.id.container);
    NavigationView navMain = ViewBindings.findChildViewById(rootView, R.id.nav_main);
    FrameLayout updateView = ViewBindings.findChildViewById(rootView, R.id.update_view);
    // If any one of the three views is missing, the whole bind fails with this exception instead
    // of leaving a null field.
    if (container == null || navMain == null || updateView == null) {
      throw new NullPointerException("Missing required view in activity_main_mobile");
    }
    return new ActivityMainMobileBinding((DrawerLayout) rootView, container, navMain, updateView);
  }
}
