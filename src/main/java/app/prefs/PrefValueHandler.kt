package app.prefs

import android.net.Uri
import android.provider.MediaStore
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import com.quavedex.flix.utils.AppSetting
import com.quavedex.flix.utils.ParentalControl
import com.google.crypto.tink.Key
import com.google.crypto.tink.ProtoKeySerialization
import com.google.crypto.tink.SecretKeyAccess
import com.google.crypto.tink.internal.KeyParser.KeyParsingFunction
import com.google.crypto.tink.mac.internal.AesCmacProtoSerialization
import com.google.crypto.tink.mac.internal.HmacProtoSerialization
import java.security.GeneralSecurityException
import java.util.stream.IntStream
import androidx.preference.Preference.OnPreferenceChangeListener
import androidx.preference.Preference.SummaryProvider

// kind selects which preference, or which key type, an instance serves.
class PrefValueHandler(val kind: Int) : SummaryProvider<EditTextPreference>, OnPreferenceChangeListener, KeyParsingFunction {
    /**
     * Text that is empty or not numeric shows "3 s", the same default that onPreferenceChange stores for kinds 9
     * and 12.
     */
    override fun provideSummary(preference: EditTextPreference): CharSequence {
        val value = preference.text?.toLongOrNull() ?: 3L
        return "$value s"
    }

    /**
     * kind 24 parses an AES-CMAC key, and any other kind parses an HMAC key. The parsing is Tink's own: the
     * steps R8 had inlined here use private members of its proto serializations (toVariant, toHashType) and
     * builders, so the key goes to the public parseKey that holds them.
     */
    @Throws(GeneralSecurityException::class)
    override fun parseKey(serialization: ProtoKeySerialization, access: SecretKeyAccess?): Key = when (kind) {
        24 -> AesCmacProtoSerialization.parseKey(serialization, access)
        else -> HmacProtoSerialization.parseKey(serialization, access)
    }

    /**
     * Returning true lets the preference keep the new value. newValue is Boolean for every kind
     * except 9 and 12, which take seconds as a String and store 3 if it cannot be parsed.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        when (kind) {
            2 -> AppSetting.KEEP_SCREEN_ON_WHEN_PAUSED.set(newValue as Boolean)
            3 -> AppSetting.UPDATE_CHECK_ENABLED.set(newValue as Boolean)
            4 -> AppSetting.SERVER_AUTO_SUBTITLES_DISABLED.set(newValue as Boolean)
            // The flag is stored as the string "true" or "false".
            5 -> ParentalControl.putValue(null, "NEW_INTERFACE", (newValue as Boolean).toString())
            6 -> AppSetting.AUTOPLAY.set(newValue as Boolean)
            7 -> AppSetting.FORCE_EXTRA_BUFFERING.set(newValue as Boolean)
            9 -> AppSetting.AUTOPLAY_BUFFER.setLong(((newValue as String).toLongOrNull() ?: 3L))
            10 -> AppSetting.PLAYER_GESTURES.set(newValue as Boolean)
            12 -> AppSetting.AUTOPLAY_BUFFER.setLong(((newValue as String).toLongOrNull() ?: 3L))
            13 -> AppSetting.SERVER_AUTO_SUBTITLES_DISABLED.set(newValue as Boolean)
            14 -> AppSetting.UPDATE_CHECK_ENABLED.set(newValue as Boolean)
            15 -> ParentalControl.putValue(null, "NEW_INTERFACE", (newValue as Boolean).toString())
            17 -> AppSetting.AUTOPLAY.set(newValue as Boolean)
            else -> AppSetting.FORCE_EXTRA_BUFFERING.set(newValue as Boolean)
        }
        return true
    }

    companion object {
        @JvmStatic
        fun downloadsContentUri(): Uri = MediaStore.Downloads.EXTERNAL_CONTENT_URI

        @JvmStatic
        fun codePointStream(sequence: CharSequence): IntStream = sequence.codePoints()

        @JvmStatic
        fun charStream(sequence: CharSequence): IntStream = sequence.chars()
    }
}
