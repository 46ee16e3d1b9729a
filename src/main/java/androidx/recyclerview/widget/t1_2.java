package androidx.recyclerview.widget;

import android.view.View;

/** The renamed RecyclerView.ViewHolder, as a base class. */
public abstract class t1_2 extends RecyclerView.ViewHolder {
  public t1_2(View itemView) {
    super(itemView);
  }
}
