/*
 * Binds the fragment_genre_tv layout: a nested LayoutIsLoadingTvBinding for the included loading
 * section, a genre name TextView and a leanback VerticalGridView, all on a ConstraintLayout root.
 * inflate builds the tree and delegates to bind, which resolves is_loading, tv_genre_name and
 * vgv_genre in that order and throws a NullPointerException naming the first id it cannot find.
 * Once built, the binding holds these references for the life of that tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import bitsapk.quavedex.mymedia.R;

public final class GenreTvBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds the nested binding, not the included view; it is produced by
   * LayoutIsLoadingTvBinding.bind on whatever view carries the is_loading id.
   */
  @NonNull
  public final LayoutIsLoadingTvBinding isLoading;

  @NonNull
  public final TextView tvGenreName;

  @NonNull
  public final VerticalGridView vgvGenre;

  public GenreTvBinding(@NonNull ConstraintLayout rootView, @NonNull LayoutIsLoadingTvBinding isLoading,
      @NonNull TextView tvGenreName, @NonNull VerticalGridView vgvGenre) {
    this.rootView = rootView;
    this.isLoading = isLoading;
    this.tvGenreName = tvGenreName;
    this.vgvGenre = vgvGenre;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static GenreTvBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes yield no layout params until the view is
    // attached somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenreTvBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent lets the inflater create fitting layout params for the root without attaching it;
    // the manual addView then requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_genre_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenreTvBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.is_loading;
      View isLoading = ViewBindings.findChildViewById(rootView, id);
      if (isLoading == null) {
        break missingId;
      }
      // The nested bind runs immediately, before tv_genre_name and vgv_genre are checked, so any
      // exception it raises comes before theirs.
      LayoutIsLoadingTvBinding binding_isLoading = LayoutIsLoadingTvBinding.bind(isLoading);

      id = R.id.tv_genre_name;
      TextView tvGenreName = ViewBindings.findChildViewById(rootView, id);
      if (tvGenreName == null) {
        break missingId;
      }

      id = R.id.vgv_genre;
      // The grid must be a VerticalGridView or a subclass under vgv_genre; any other type fails
      // the cast on assignment.
      VerticalGridView vgvGenre = ViewBindings.findChildViewById(rootView, id);
      if (vgvGenre == null) {
        break missingId;
      }

      return new GenreTvBinding((ConstraintLayout) rootView, binding_isLoading, tvGenreName,
          vgvGenre);
    }
    // Example: with is_loading and tv_genre_name present but vgv_genre missing, id equals
    // R.id.vgv_genre, so the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
