package a2

import android.content.res.Configuration

/** R8 name of the API 31 helper; only the member called. */
object c_2 {
    /** `a` = [Configuration.fontWeightAdjustment]. */
    @JvmStatic
    fun a(config: Configuration): Int = config.fontWeightAdjustment
}
