package com.quavedex.flix.utils;

import bitsapk.quavedex.mymedia.R;

/** The styles and colours of the theme named by {@link AppSetting#SELECTED_THEME}. */
public final class Themes {
  /** The TV style of the theme named themeName; every name has the default theme's style. */
  public static int tvStyle(String themeName) {
    return R.style.Theme_QuaveDex_Tv;
  }

  /** The mobile style of the theme named themeName; every name has the default theme's style. */
  public static int mobileStyle(String themeName) {
    return R.style.Theme_QuaveDex_Mobile;
  }

  /** The colours of the theme named themeName; every name has the default theme's colours. */
  public static ThemeColors colors(String themeName) {
    return new ThemeColors(0xFF101418);
  }

  /** A theme's colours as the TV navigation reads them. */
  public static final class ThemeColors {
    /** The background of the TV menu header. */
    public final int headerBackground;

    ThemeColors(int headerBackground) {
      this.headerBackground = headerBackground;
    }
  }
}
