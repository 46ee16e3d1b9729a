/*
 * Binds the fragment_movies_mobile layout: four TextView filter controls, a RecyclerView list and
 * an included loading layout wrapped in its own IsLoadingMobileBinding. inflate builds the view
 * tree and passes it to bind, which walks the required IDs in a fixed order, stops at the first
 * absent one and reports it by its resource name. The nested binding is created inside bind, so
 * the included layout is resolved in the same pass as the outer views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import bitsapk.quavedex.mymedia.R;

public final class FragmentMoviesMobileBinding implements ViewBinding {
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
   * Binding for the included layout whose root has the ID is_loading; that layout's own views are
   * reached through this object rather than through fields of this class.
   */
  @NonNull
  public final IsLoadingMobileBinding isLoading;

  /**
   * The field name differs from its layout ID, rv_movies, so search the layout for that ID when
   * tracing this list.
   */
  @NonNull
  public final RecyclerView moviesList;

  public FragmentMoviesMobileBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnGenre, @NonNull TextView btnPlatform, @NonNull TextView btnSort,
      @NonNull TextView btnYear, @NonNull IsLoadingMobileBinding isLoading,
      @NonNull RecyclerView moviesList) {
    this.rootView = rootView;
    this.btnGenre = btnGenre;
    this.btnPlatform = btnPlatform;
    this.btnSort = btnSort;
    this.btnYear = btnYear;
    this.isLoading = isLoading;
    this.moviesList = moviesList;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMoviesMobileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoviesMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root the right layout parameters without attaching it;
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_movies_mobile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoviesMobileBinding bind(@NonNull View rootView) {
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

      // The horizontal scroll container must exist for binding to succeed, though no field exposes
      // it.
      id = R.id.hsv_filter_bar;
      HorizontalScrollView hsvFilterBar = ViewBindings.findChildViewById(rootView, id);
      if (hsvFilterBar == null) {
        break missingId;
      }

      id = R.id.is_loading;
      View isLoading = ViewBindings.findChildViewById(rootView, id);
      if (isLoading == null) {
        break missingId;
      }
      // Built only after the null check, so the nested bind always receives the include root that
      // was actually found.
      IsLoadingMobileBinding binding_isLoading = IsLoadingMobileBinding.bind(isLoading);

      id = R.id.rv_movies;
      RecyclerView moviesList = ViewBindings.findChildViewById(rootView, id);
      if (moviesList == null) {
        break missingId;
      }

      return new FragmentMoviesMobileBinding((ConstraintLayout) rootView, btnGenre, btnPlatform,
          btnSort, btnYear, binding_isLoading, moviesList);
    }
    // With btn_sort absent, for example, id still holds R.id.btn_sort here, and the message ends
    // with id/btn_sort.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
