/*
 * Wraps newer platform calls: NetworkRequest capability and transport arrays, a bounded job stop
 * reason, and a typeface adjusted by the font weight setting. Only createWeightedTypeface checks
 * the SDK level itself.
 */
package compat

import android.app.job.JobParameters
import android.content.res.Configuration
import android.graphics.Typeface
import android.net.NetworkRequest
import android.os.Build
import androidx.core.math.MathUtils

object SdkCompat {

    fun getNetworkCapabilities(request: NetworkRequest): IntArray {
        return request.capabilities
    }

    fun getTransportTypes(request: NetworkRequest): IntArray {
        return request.transportTypes
    }

    fun normalizeStopReason(params: JobParameters): Int {
        val reason = params.stopReason
        // Reasons outside the known range map to -512
        return if (reason in 0..15) reason
        else -512
    }

    fun createWeightedTypeface(config: Configuration, base: Typeface?): Typeface? {
        // Font weight adjustment exists from Android 12, so older levels return null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return null
        val offset = config.fontWeightAdjustment
        // Int.MAX_VALUE is Configuration.FONT_WEIGHT_ADJUSTMENT_UNDEFINED; it and a zero offset
        // need no new typeface.
        if (offset == Int.MAX_VALUE || offset == 0 || base == null) return null
        // Example: weight 400 with adjustment 300 gives 700; the result is clamped to 1..1000, the
        // range Typeface.create accepts.
        val target = MathUtils.clamp(base.weight + config.fontWeightAdjustment, 1, 1000)
        return Typeface.create(base, target, base.isItalic)
    }
}
