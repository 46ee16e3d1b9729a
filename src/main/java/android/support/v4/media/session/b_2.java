package android.support.v4.media.session;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteConnection;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/** Renamed library helper: T is Room's DBUtil.performSuspending. */
public final class b_2 {
  /** The one flag left after R8 is the transaction flag; reads and writes both pass true. */
  public static Object T(Continuation<?> continuation, RoomDatabase db, Function1<? super SQLiteConnection, ?> block, boolean inTransaction) {
    return DBUtil.performSuspending(db, false, inTransaction, block, (Continuation<Object>) continuation);
  }
}
