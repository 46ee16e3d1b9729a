/*
 * Forwards every activity creation callback to s0_2.b with that activity.
 */
package androidx.lifecycle

import android.app.Activity
import android.os.Bundle

class v_2 : g_2() {
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        s0_2.b(activity)
    }
}
