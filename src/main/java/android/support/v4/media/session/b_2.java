package android.support.v4.media.session;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteConnection;

import bitsapk.quavedex.mymedia.R;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Renamed library helpers; T is Room's DBUtil.performSuspending.
 * Also the project helpers R8 merged into this class (i0 / P: theme name to style).
 */
public final class b_2 {
  /** The one flag left after R8 is the transaction flag; reads and writes both pass true. */
  public static Object T(Continuation<?> continuation, RoomDatabase db, Function1<? super SQLiteConnection, ?> block, boolean inTransaction) {
    return DBUtil.performSuspending(db, false, inTransaction, block, (Continuation<Object>) continuation);
  }

  /** The TV style of the theme named themeName; every name has the default theme's style. */
  public static int i0(String themeName) {
    return R.style.Theme_QuaveDex_Tv;
  }

  /** The mobile style of the theme named themeName; every name has the default theme's style. */
  public static int P(String themeName) {
    return R.style.Theme_QuaveDex_Mobile;
  }

  /** The colours of the theme named themeName (e: the TV menu header's background); every name has the default theme's colours. */
  public static ThemeColors Q(String themeName) {
    return new ThemeColors(0xFF101418);
  }

  /** A theme's colours as the TV navigation reads them. */
  public static final class ThemeColors {
    public final int e;

    ThemeColors(int e) {
      this.e = e;
    }
  }
}
