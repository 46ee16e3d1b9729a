/*
 * Binds the dialog_update_app_mobile layout, whose root must be a ConstraintLayout, to typed
 * fields for its two Buttons, one ProgressBar and three TextViews. bind verifies fourteen ids in
 * order and throws on the first missing one. Eight of those views, including a Barrier and a
 * ScrollView, are only checked and never stored. Both inflate methods lead into bind, and the
 * constructor just records what it is given.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import bitsapk.quavedex.mymedia.R;

public final class UpdateDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnUpdate;

  @NonNull
  public final Button btnUpdateCancel;

  @NonNull
  public final ProgressBar pbUpdateIsLoading;

  @NonNull
  public final TextView tvUpdateCurrentVersion;

  @NonNull
  public final TextView tvUpdateNewVersion;

  @NonNull
  public final TextView tvUpdateReleaseNotes;

  /**
   * Receives only the six views kept as fields plus the root; the eight views that bind checks
   * without storing have no parameter here.
   */
  public UpdateDialogBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnUpdate,
      @NonNull Button btnUpdateCancel, @NonNull ProgressBar pbUpdateIsLoading,
      @NonNull TextView tvUpdateCurrentVersion, @NonNull TextView tvUpdateNewVersion,
      @NonNull TextView tvUpdateReleaseNotes) {
    this.rootView = rootView;
    this.btnUpdate = btnUpdate;
    this.btnUpdateCancel = btnUpdateCancel;
    this.pbUpdateIsLoading = pbUpdateIsLoading;
    this.tvUpdateCurrentVersion = tvUpdateCurrentVersion;
    this.tvUpdateNewVersion = tvUpdateNewVersion;
    this.tvUpdateReleaseNotes = tvUpdateReleaseNotes;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used just for layout params during inflation; the addView below needs it to be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_update_app_mobile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdateDialogBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its name.
    int id;
    // Any null lookup jumps past the constructor call to the code after this block, with id left
    // at that lookup's value.
    missingId: {
      id = R.id.barrier1;
      // barrier1 must be present and must be a Barrier, or bind fails, yet it is not kept. The
      // same holds for iv_update_arrow, sv_release_notes, tv_update_message, tv_update_title and
      // the three label views.
      Barrier barrier1 = ViewBindings.findChildViewById(rootView, id);
      if (barrier1 == null) {
        break missingId;
      }

      id = R.id.btn_update;
      Button btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.btn_update_cancel;
      Button btnUpdateCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateCancel == null) {
        break missingId;
      }

      id = R.id.iv_update_arrow;
      ImageView ivUpdateArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivUpdateArrow == null) {
        break missingId;
      }

      id = R.id.pb_update_is_loading;
      ProgressBar pbUpdateIsLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbUpdateIsLoading == null) {
        break missingId;
      }

      id = R.id.sv_release_notes;
      // Assigning into a ScrollView local means a view of another class under sv_release_notes
      // throws ClassCastException rather than being reported missing.
      ScrollView svReleaseNotes = ViewBindings.findChildViewById(rootView, id);
      if (svReleaseNotes == null) {
        break missingId;
      }

      id = R.id.tv_update_current_version;
      TextView tvUpdateCurrentVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateCurrentVersion == null) {
        break missingId;
      }

      id = R.id.tv_update_current_version_label;
      TextView tvUpdateCurrentVersionLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateCurrentVersionLabel == null) {
        break missingId;
      }

      id = R.id.tv_update_message;
      TextView tvUpdateMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateMessage == null) {
        break missingId;
      }

      id = R.id.tv_update_new_version;
      TextView tvUpdateNewVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateNewVersion == null) {
        break missingId;
      }

      id = R.id.tv_update_new_version_label;
      TextView tvUpdateNewVersionLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateNewVersionLabel == null) {
        break missingId;
      }

      id = R.id.tv_update_release_notes;
      TextView tvUpdateReleaseNotes = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateReleaseNotes == null) {
        break missingId;
      }

      id = R.id.tv_update_release_notes_label;
      TextView tvUpdateReleaseNotesLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateReleaseNotesLabel == null) {
        break missingId;
      }

      id = R.id.tv_update_title;
      TextView tvUpdateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateTitle == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all fourteen lookups, so a wrong root type
      // surfaces as ClassCastException, not as a missing view.
      return new UpdateDialogBinding((ConstraintLayout) rootView, btnUpdate, btnUpdateCancel,
          pbUpdateIsLoading, tvUpdateCurrentVersion, tvUpdateNewVersion, tvUpdateReleaseNotes);
    }
    // Example: with tv_update_title the only absent view, thirteen lookups pass and the message
    // names tv_update_title; with barrier1 also absent, barrier1 is named instead because it is
    // checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
