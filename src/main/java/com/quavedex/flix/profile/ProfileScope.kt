package com.quavedex.flix.profile

import android.content.Context
import com.quavedex.flix.auth.AuthStore
import java.io.File

/**
 * Where the per-profile data lives, and the one-time migration from the old
 * account-wide databases.
 */
object ProfileScope {
    /** The signed-in account's username. */
    fun account(): String = AuthStore.username

    /** "__p_<slug>" suffix for per-profile file names; "" when no profile is active. */
    fun fileSuffix(): String {
        val id = profileId()
        if (id.isBlank()) return ""
        // Example: "Kid's Room!" becomes "kid_s_room_", then "kid_s_room" after trimming.
        // Different ids can map to the same slug.
        val slug = id.lowercase().replace(Regex("[^a-z0-9]"), "_")
            .replace(Regex("__+"), "_").trim('_')
        // An id made only of symbols leaves nothing, so the account-wide names are used.
        return if (slug.isEmpty()) "" else "__p_$slug"
    }

    /** The active profile id for the signed-in account, or "" before selection. */
    fun profileId(): String {
        val acc = account()
        if (acc.isBlank()) return ""
        return ProfileStore.activeProfileId(acc) ?: ""
    }

    /**
     * One-time migration: copies (never moves) the account-wide legacy database and
     * its side files into the profile database, when the legacy file exists and the
     * profile copy doesn't. Runs once per account and legacy name, remembered by a flag.
     */
    fun adoptLegacyDb(context: Context, legacyDbName: String, profileDbName: String) {
        if (legacyDbName == profileDbName) return
        val acc = account()
        if (acc.isBlank()) return
        val flagKey = "legacy_db_adopted__${acc}__$legacyDbName"
        if (ProfileStore.flag(flagKey)) return

        val legacyHome = context.getDatabasePath(legacyDbName)
        val profileHome = context.getDatabasePath(profileDbName)
        // An existing profile database is never overwritten.
        if (legacyHome.exists() && !profileHome.exists()) {
            runCatching {
                profileHome.parentFile?.mkdirs()
                // The WAL and journal side files are copied too, because the main file alone may
                // lack recent writes. If a copy throws, the rest are skipped.
                listOf("", "-wal", "-shm", "-journal").forEach { suffix ->
                    val src = File(legacyHome.path + suffix)
                    if (src.exists()) src.copyTo(File(profileHome.path + suffix))
                }
            }
        }
        // Set even when nothing was copied or the copy failed, so the migration is never retried.
        ProfileStore.setFlag(flagKey)
    }
}
