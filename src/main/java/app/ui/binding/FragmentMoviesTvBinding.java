/*
 * Binds the fragment_movies_tv layout: four TextView filter controls, a leanback VerticalGridView
 * and an included loading layout wrapped in a LayoutIsLoadingTvBinding. inflate builds the view
 * tree and passes its root to bind. bind checks the required IDs one at a time, builds the nested
 * binding as soon as its root is found, and either returns a filled instance or throws, naming the
 * first ID it could not find.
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
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import bitsapk.quavedex.mymedia.R;

public final class FragmentMoviesTvBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView btnGenre;

  @NonNull
  public final TextView btnPlatform;

  @NonNull
  public final TextView btnSort;

  @NonNull
  public final TextView btnYear;

  /**
   * Binding for the included layout rooted at ID is_loading; reach that layout's children through
   * this object.
   */
  @NonNull
  public final LayoutIsLoadingTvBinding isLoading;

  /**
   * The grid is the leanback VerticalGridView, located in the layout by the ID vgv_movies.
   */
  @NonNull
  public final VerticalGridView vgvMovies;

  public FragmentMoviesTvBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnGenre,
      @NonNull TextView btnPlatform, @NonNull TextView btnSort, @NonNull TextView btnYear,
      @NonNull LayoutIsLoadingTvBinding isLoading, @NonNull VerticalGridView vgvMovies) {
    this.rootView = rootView;
    this.btnGenre = btnGenre;
    this.btnPlatform = btnPlatform;
    this.btnSort = btnSort;
    this.btnYear = btnYear;
    this.isLoading = isLoading;
    this.vgvMovies = vgvMovies;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMoviesTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoviesTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and takes layout parameters from parent; when attachToParent
    // is true, parent must be non-null because it receives addView.
    View root = inflater.inflate(R.layout.fragment_movies_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoviesTvBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn and reports the first one that is missing.
    int id;
    missingId: {
      id = R.id.btn_genre;
      TextView btnGenre = ViewBindings.findChildViewById(rootView, id);
      if (btnGenre == null) {
        break missingId;
      }

      id = R.id.btn_platform;
      TextView btnPlatform = ViewBindings.findChildViewById(rootView, id);
      if (btnPlatform == null) {
        break missingId;
      }

      id = R.id.btn_sort;
      TextView btnSort = ViewBindings.findChildViewById(rootView, id);
      if (btnSort == null) {
        break missingId;
      }

      id = R.id.btn_year;
      TextView btnYear = ViewBindings.findChildViewById(rootView, id);
      if (btnYear == null) {
        break missingId;
      }

      id = R.id.is_loading;
      View isLoading = ViewBindings.findChildViewById(rootView, id);
      if (isLoading == null) {
        break missingId;
      }
      // The nested binding is made only after the include root was found, so its bind never
      // receives null from this method.
      LayoutIsLoadingTvBinding binding_isLoading = LayoutIsLoadingTvBinding.bind(isLoading);

      // The linear filter bar is checked after the include, so if both it and is_loading were
      // missing, the error would name is_loading.
      id = R.id.ll_filter_bar;
      LinearLayout llFilterBar = ViewBindings.findChildViewById(rootView, id);
      if (llFilterBar == null) {
        break missingId;
      }

      id = R.id.vgv_movies;
      VerticalGridView vgvMovies = ViewBindings.findChildViewById(rootView, id);
      if (vgvMovies == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root throws
      // ClassCastException here.
      return new FragmentMoviesTvBinding((ConstraintLayout) rootView, btnGenre, btnPlatform, btnSort,
          btnYear, binding_isLoading, vgvMovies);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
