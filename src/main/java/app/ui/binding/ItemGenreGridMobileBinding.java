/*
 * Binds the item_genre_grid_mobile layout, exposing its root ConstraintLayout and the tvGenreName
 * TextView. inflate builds the view tree and passes it to bind. bind either returns the holder or
 * throws, naming the missing view ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import bitsapk.quavedex.mymedia.R;

public final class ItemGenreGridMobileBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvGenreName;

  public ItemGenreGridMobileBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvGenreName) {
    this.rootView = rootView;
    this.tvGenreName = tvGenreName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGenreGridMobileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGenreGridMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the root gets layout parameters from parent; when attachToParent is
    // true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.item_genre_grid_mobile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGenreGridMobileBinding bind(@NonNull View rootView) {
    // Looks up the required view and reports it if it is missing.
    int id;
    missingId: {
      id = R.id.tv_genre_name;
      TextView tvGenreName = ViewBindings.findChildViewById(rootView, id);
      if (tvGenreName == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; another root type throws
      // ClassCastException.
      return new ItemGenreGridMobileBinding((ConstraintLayout) rootView, tvGenreName);
    }
    // When the name view is missing, the message ends with id/tv_genre_name, because id still
    // holds that value at this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
