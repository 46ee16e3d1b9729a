package android.support.v4.media.session;

import android.view.View;

import androidx.viewbinding.ViewBindings;

import bitsapk.quavedex.mymedia.R;

/** Renamed library helpers (s is ViewBindings.findChildViewById with the arguments swapped) and the
 * project helpers R8 merged into this class (i0 / P: theme name to style). */
public final class b_2 {
  public static <T extends View> T s(int id, View rootView) {
    return ViewBindings.findChildViewById(rootView, id);
  }

  /** The TV style of the theme named themeName; every name has the default theme's style. */
  public static int i0(String themeName) {
    return R.style.Theme_QuaveDex_Tv;
  }

  /** The mobile style of the theme named themeName; every name has the default theme's style. */
  public static int P(String themeName) {
    return R.style.Theme_QuaveDex_Mobile;
  }
}
