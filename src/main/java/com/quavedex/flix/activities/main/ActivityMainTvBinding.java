/*
 * Builds typed handles to the views of activity_main_tv. inflate loads the layout and passes its
 * root to bind. bind finds the slide navigation view and the menu column by id and keeps them,
 * with the root LinearLayout, in final fields set once by the private constructor.
 */
package com.quavedex.flix.activities.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import bitsapk.quavedex.mymedia.R;

import com.tanasi.navigation.widget.NavigationSlideView;

/** Typed references for activity_main_tv: the side navigation and its menu. */
public final class ActivityMainTvBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final NavigationSlideView navMain;

  @NonNull
  public final LinearLayout navigationMenu;

  private ActivityMainTvBinding(@NonNull LinearLayout rootView, @NonNull NavigationSlideView navMain,
      @NonNull LinearLayout navigationMenu) {
    this.rootView = rootView;
    this.navMain = navMain;
    this.navigationMenu = navigationMenu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind gets the layout root, not parent. When attachToParent is
    // true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.activity_main_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainTvBinding bind(@NonNull View rootView) {
    NavigationSlideView navMain = ViewBindings.findChildViewById(rootView, R.id.nav_main);
    LinearLayout navigationMenu = ViewBindings.findChildViewById(rootView, R.id.navigation_menu);
    if (navMain == null || navigationMenu == null) {
      throw new NullPointerException("Missing required view in activity_main_tv");
    }
    // The root view must itself be a LinearLayout, or the cast throws ClassCastException; both
    // children were checked non-null just above.
    return new ActivityMainTvBinding((LinearLayout) rootView, navMain, navigationMenu);
  }
}
