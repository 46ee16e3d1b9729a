/*
 * Holds typed references to the seven views of the item_source layout under a LinearLayout root.
 * Both inflate and bind produce an instance only after all seven ids are found, and every view
 * bind checks is also stored in a field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import bitsapk.quavedex.mymedia.R;

public final class SourceItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final TextView tvDebrid;

  @NonNull
  public final TextView tvProvider;

  @NonNull
  public final TextView tvQuality;

  @NonNull
  public final TextView tvStats;

  @NonNull
  public final TextView tvTech;

  @NonNull
  public final TextView tvTitle;

  /**
   * Assigns the arguments as given, with no checks; when the constructor is called directly, the
   * fields need not lie inside rootView.
   */
  public SourceItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivPlay,
      @NonNull TextView tvDebrid, @NonNull TextView tvProvider, @NonNull TextView tvQuality,
      @NonNull TextView tvStats, @NonNull TextView tvTech, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivPlay = ivPlay;
    this.tvDebrid = tvDebrid;
    this.tvProvider = tvProvider;
    this.tvQuality = tvQuality;
    this.tvStats = tvStats;
    this.tvTech = tvTech;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SourceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SourceItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater receives parent only for layout params; attachment is a separate addView, so a
    // null parent with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.item_source, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SourceItemBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its name.
    int id;
    // The code after this block is reached only by a break, which means a lookup failed; the
    // successful path returns from inside the block.
    missingId: {
      id = R.id.iv_play;
      // The generic result is checked against ImageView on assignment, so a non-image view with
      // iv_play throws ClassCastException instead of being reported missing.
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.tv_debrid;
      TextView tvDebrid = ViewBindings.findChildViewById(rootView, id);
      if (tvDebrid == null) {
        break missingId;
      }

      id = R.id.tv_provider;
      TextView tvProvider = ViewBindings.findChildViewById(rootView, id);
      if (tvProvider == null) {
        break missingId;
      }

      id = R.id.tv_quality;
      TextView tvQuality = ViewBindings.findChildViewById(rootView, id);
      if (tvQuality == null) {
        break missingId;
      }

      id = R.id.tv_stats;
      TextView tvStats = ViewBindings.findChildViewById(rootView, id);
      if (tvStats == null) {
        break missingId;
      }

      id = R.id.tv_tech;
      TextView tvTech = ViewBindings.findChildViewById(rootView, id);
      if (tvTech == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException for any other root type.
      return new SourceItemBinding((LinearLayout) rootView, ivPlay, tvDebrid, tvProvider, tvQuality,
          tvStats, tvTech, tvTitle);
    }
    // Example: if tv_stats and tv_title are both absent, the four lookups before tv_stats pass,
    // the break happens at tv_stats, and only its name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
