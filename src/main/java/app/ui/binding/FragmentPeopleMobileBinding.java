/*
 * Binds the fragment_people_mobile layout, which holds an included loading layout and a
 * RecyclerView. inflate builds the view tree and passes it to bind. bind first finds the include
 * root and wraps it in an IsLoadingMobileBinding, then finds the list, and throws with the
 * resource name of the first view it cannot find.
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

public final class FragmentPeopleMobileBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final IsLoadingMobileBinding isLoading;

  @NonNull
  public final RecyclerView rvPeople;

  public FragmentPeopleMobileBinding(@NonNull ConstraintLayout rootView,
      @NonNull IsLoadingMobileBinding isLoading, @NonNull RecyclerView rvPeople) {
    this.rootView = rootView;
    this.isLoading = isLoading;
    this.rvPeople = rvPeople;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPeopleMobileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPeopleMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters during inflation; with attachToParent true,
    // parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_people_mobile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPeopleMobileBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn and reports the first one that is missing.
    int id;
    missingId: {
      id = R.id.is_loading;
      View isLoading = ViewBindings.findChildViewById(rootView, id);
      if (isLoading == null) {
        break missingId;
      }
      // Wrapped only after the null check above, so the included layout's binding is built from
      // the view that was actually found.
      IsLoadingMobileBinding binding_isLoading = IsLoadingMobileBinding.bind(isLoading);

      id = R.id.rv_people;
      RecyclerView rvPeople = ViewBindings.findChildViewById(rootView, id);
      if (rvPeople == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the layout root must be a ConstraintLayout, or
      // the cast throws ClassCastException.
      return new FragmentPeopleMobileBinding((ConstraintLayout) rootView, binding_isLoading,
          rvPeople);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
