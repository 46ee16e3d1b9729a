/*
 * Gives typed access to the views of the activity_profile_picker layout, whose root must be a
 * FrameLayout. Both inflate overloads end in bind. bind looks up nine views by id in a fixed
 * order, throws for the first one absent, and passes seven of them with the root into the
 * constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import bitsapk.quavedex.mymedia.R;

import com.google.android.material.button.MaterialButton;

public final class ProfilePickerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnManage;

  @NonNull
  public final ImageView ivBackdrop;

  @NonNull
  public final LinearLayout llPickerContent;

  @NonNull
  public final ProgressBar pbPickerLoading;

  @NonNull
  public final RecyclerView rvProfiles;

  @NonNull
  public final TextView tvPickerSubtitle;

  /**
   * Held as a plain View, so bind accepts a view of any class under the vScrim id.
   */
  @NonNull
  public final View vScrim;

  public ProfilePickerBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton btnManage,
      @NonNull ImageView ivBackdrop, @NonNull LinearLayout llPickerContent,
      @NonNull ProgressBar pbPickerLoading, @NonNull RecyclerView rvProfiles,
      @NonNull TextView tvPickerSubtitle, @NonNull View vScrim) {
    this.rootView = rootView;
    this.btnManage = btnManage;
    this.ivBackdrop = ivBackdrop;
    this.llPickerContent = llPickerContent;
    this.pbPickerLoading = pbPickerLoading;
    this.rvProfiles = rvProfiles;
    this.tvPickerSubtitle = tvPickerSubtitle;
    this.vScrim = vScrim;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfilePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form, with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfilePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps layout params suited to that parent. parent
    // must be non-null whenever attachToParent is true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_profile_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfilePickerBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its name.
    int id;
    // Each failed lookup breaks out here, bypassing the constructor call; id then holds the view
    // that was not found.
    missingId: {
      id = R.id.btnManage;
      MaterialButton btnManage = ViewBindings.findChildViewById(rootView, id);
      if (btnManage == null) {
        break missingId;
      }

      id = R.id.ivBackdrop;
      ImageView ivBackdrop = ViewBindings.findChildViewById(rootView, id);
      if (ivBackdrop == null) {
        break missingId;
      }

      id = R.id.ivBrand;
      // ivBrand, like tvPickerTitle further on, must exist but is not kept; removing it from the
      // layout makes bind throw even though no field uses it.
      ImageView ivBrand = ViewBindings.findChildViewById(rootView, id);
      if (ivBrand == null) {
        break missingId;
      }

      id = R.id.llPickerContent;
      LinearLayout llPickerContent = ViewBindings.findChildViewById(rootView, id);
      if (llPickerContent == null) {
        break missingId;
      }

      id = R.id.pbPickerLoading;
      ProgressBar pbPickerLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbPickerLoading == null) {
        break missingId;
      }

      id = R.id.rvProfiles;
      RecyclerView rvProfiles = ViewBindings.findChildViewById(rootView, id);
      if (rvProfiles == null) {
        break missingId;
      }

      id = R.id.tvPickerSubtitle;
      TextView tvPickerSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPickerSubtitle == null) {
        break missingId;
      }

      id = R.id.tvPickerTitle;
      TextView tvPickerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPickerTitle == null) {
        break missingId;
      }

      id = R.id.vScrim;
      // As the last lookup, vScrim is reported only when all eight earlier views exist; if
      // btnManage were also absent, btnManage would be named instead.
      View vScrim = ViewBindings.findChildViewById(rootView, id);
      if (vScrim == null) {
        break missingId;
      }

      // The FrameLayout cast means a root of any other type throws ClassCastException after all
      // nine lookups succeed.
      return new ProfilePickerBinding((FrameLayout) rootView, btnManage, ivBackdrop, llPickerContent,
          pbPickerLoading, rvProfiles, tvPickerSubtitle, vScrim);
    }
    // getResourceName gives the id's full name, so the exception reads "Missing required view with
    // ID:" followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
