package com.quavedex.flix.utils

import android.content.Context
import android.content.pm.PackageManager
import java.security.MessageDigest

object AppSignature {
    /** SHA-256 of the installed APK's first signing certificate as hex, or null when unreadable. */
    fun getSignatureSha256(context: Context): String? = runCatching {
        val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
        val cert = info.signingInfo?.apkContentsSigners?.firstOrNull() ?: return null
        MessageDigest.getInstance("SHA-256").digest(cert.toByteArray()).joinToString("") { "%02x".format(it) }
    }.getOrNull()
}
