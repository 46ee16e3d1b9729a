/*
 * Binds the activity_qr_scanner layout, exposing its qrScannerClose TextView and qrScannerPreview
 * TextureView as fields after checking that both exist under a FrameLayout root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import bitsapk.quavedex.mymedia.R;

public final class QrScannerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView qrScannerClose;

  @NonNull
  public final TextureView qrScannerPreview;

  public QrScannerBinding(@NonNull FrameLayout rootView, @NonNull TextView qrScannerClose,
      @NonNull TextureView qrScannerPreview) {
    this.rootView = rootView;
    this.qrScannerClose = qrScannerClose;
    this.qrScannerPreview = qrScannerPreview;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static QrScannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QrScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; when attachToParent is true it must be non-null,
    // because the view is added to it before bind runs.
    View root = inflater.inflate(R.layout.activity_qr_scanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QrScannerBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its name.
    int id;
    // Lookup order decides the report: qr_scanner_close is checked first, so if both views are
    // absent only it is named.
    missingId: {
      id = R.id.qr_scanner_close;
      TextView qrScannerClose = ViewBindings.findChildViewById(rootView, id);
      if (qrScannerClose == null) {
        break missingId;
      }

      id = R.id.qr_scanner_preview;
      TextureView qrScannerPreview = ViewBindings.findChildViewById(rootView, id);
      if (qrScannerPreview == null) {
        break missingId;
      }

      // Requires the root itself to be a FrameLayout; otherwise the cast throws
      // ClassCastException.
      return new QrScannerBinding((FrameLayout) rootView, qrScannerClose, qrScannerPreview);
    }
    // The id left over from the failed lookup is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
