/*
 * Binds the fragment_genre_mobile layout, which holds a RecyclerView and an included loading
 * layout. The loading section is exposed as a nested IsLoadingMobileBinding instead of a raw view,
 * so callers reach its children through that object. inflate creates the tree and ends in bind,
 * which resolves the include first and then the list.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import bitsapk.quavedex.mymedia.R;

public final class GenreMobileBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A binding rather than a view: bind creates it from the view found under is_loading by calling
   * IsLoadingMobileBinding.bind.
   */
  @NonNull
  public final IsLoadingMobileBinding isLoading;

  @NonNull
  public final RecyclerView rvGenre;

  public GenreMobileBinding(@NonNull ConstraintLayout rootView,
      @NonNull IsLoadingMobileBinding isLoading, @NonNull RecyclerView rvGenre) {
    this.rootView = rootView;
    this.isLoading = isLoading;
    this.rvGenre = rvGenre;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static GenreMobileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenreMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params; attachment is done by the explicit addView,
    // so attachToParent true with a null parent throws there.
    View root = inflater.inflate(R.layout.fragment_genre_mobile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenreMobileBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.is_loading;
      // Found as a plain View because the included layout's own root type is checked by the nested
      // binding, not here.
      View isLoading = ViewBindings.findChildViewById(rootView, id);
      if (isLoading == null) {
        break missingId;
      }
      // The nested bind runs before rv_genre is looked up, so its outcome, including any exception
      // it raises, comes before the list is checked.
      IsLoadingMobileBinding binding_isLoading = IsLoadingMobileBinding.bind(isLoading);

      id = R.id.rv_genre;
      RecyclerView rvGenre = ViewBindings.findChildViewById(rootView, id);
      if (rvGenre == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; a different root type throws ClassCastException even
      // though both children were found.
      return new GenreMobileBinding((ConstraintLayout) rootView, binding_isLoading, rvGenre);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
