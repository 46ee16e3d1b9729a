package com.quavedex.flix.auth

import android.os.Build

object DeviceIdentity {
    /** Maker, model and Android version, as the panel lists the device. */
    fun deviceSummary(): String =
        "${Build.MANUFACTURER} ${Build.MODEL} (Android ${Build.VERSION.RELEASE}, API ${Build.VERSION.SDK_INT})"
}
