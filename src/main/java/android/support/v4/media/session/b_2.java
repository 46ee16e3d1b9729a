package android.support.v4.media.session;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/** Renamed library helpers; s is ViewBindings.findChildViewById with the arguments swapped. */
public final class b_2 {
  public static <T extends View> T s(int id, View rootView) {
    return ViewBindings.findChildViewById(rootView, id);
  }
}
