package com.quavedex.flix.utils

import android.content.SharedPreferences
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.config.RemoteConfigStore

/** The parental-control checks: PIN entry with its lockout, and the plain key/value writes of the settings. */
object ParentalControl {
    /** Every fifth wrong PIN in a row locks PIN entry for [LOCK_MILLIS]; the tenth locks it until unlocked. */
    const val LOCK_AFTER_ATTEMPTS = 5
    const val HARD_LOCK_ATTEMPTS = 10
    const val LOCK_MILLIS = 5 * 60_000L

    /** Writes [value] under [key] in [preferences], or in the app's settings when null. */
    @JvmStatic
    fun putValue(preferences: SharedPreferences?, key: String, value: String) {
        (preferences ?: ProviderHolder.preferences).edit().putString(key, value).apply()
    }

    fun isLocked(now: Long = System.currentTimeMillis()): Boolean =
        AppSetting.PARENTAL_CONTROL_HARD_LOCKED.readBoolean() == true ||
            (AppSetting.PARENTAL_CONTROL_LOCKED_UNTIL.readLong() ?: 0L) > now

    /** The PIN that guards parental changes: the admin PIN when one is set, else the content PIN; null when neither is. */
    fun guardingPin(): AppSetting? = listOf(AppSetting.PARENTAL_CONTROL_ADMIN_PIN, AppSetting.PARENTAL_CONTROL_PIN)
        .firstOrNull { !it.get().isNullOrBlank() }

    /**
     * Null when [pin] is the PIN stored in [setting]; else the text of the refusal. A wrong PIN counts as
     * a failed attempt. While locked the content PIN is refused unchecked; the admin PIN is the parent's way
     * to unlock, so it is checked even then.
     */
    fun checkPin(setting: AppSetting, pin: String, now: Long = System.currentTimeMillis()): Int? {
        if (setting != AppSetting.PARENTAL_CONTROL_ADMIN_PIN && isLocked(now)) return R.string.settings_parental_locked
        if (pin == setting.get()) {
            AppSetting.PARENTAL_CONTROL_FAILED_ATTEMPTS.set(0)
            return null
        }
        val failed = (AppSetting.PARENTAL_CONTROL_FAILED_ATTEMPTS.intValue() ?: 0) + 1
        AppSetting.PARENTAL_CONTROL_FAILED_ATTEMPTS.set(failed)
        if (failed >= HARD_LOCK_ATTEMPTS) AppSetting.PARENTAL_CONTROL_HARD_LOCKED.set(true)
        else if (failed % LOCK_AFTER_ATTEMPTS == 0) AppSetting.PARENTAL_CONTROL_LOCKED_UNTIL.setLong(now + LOCK_MILLIS)
        return R.string.settings_parental_wrong_pin
    }

    /** TMDB's API key from the panel config (metadata.tmdb_api_key); blank without a config. */
    fun tmdbApiKey(): String = RemoteConfigStore.cached()?.tmdbApiKey.orEmpty()
}
