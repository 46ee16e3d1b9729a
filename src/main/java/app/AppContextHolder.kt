package app

import android.app.Application
import android.content.Context
import com.quavedex.flix.QuaveDexApp

/** The running application, for code that has no context of its own. */
object AppContextHolder {
    fun getApp(): Application = QuaveDexApp.instance

    fun appContext(): Context = QuaveDexApp.instance.applicationContext

    /** Whether ExoPlayer can be trusted here: the device has a hardware H.264 video decoder. */
    fun isDeviceSupported(context: Context): Boolean =
        android.media.MediaCodecList(android.media.MediaCodecList.REGULAR_CODECS).codecInfos.any { info ->
            !info.isEncoder && info.isHardwareAccelerated && info.supportedTypes.any { it.equals("video/avc", ignoreCase = true) }
        }
}
