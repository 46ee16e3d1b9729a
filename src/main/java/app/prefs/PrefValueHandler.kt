package app.prefs

import a6.q0_2
import a6.q1_2
import android.net.Uri
import android.provider.MediaStore
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import com.quavedex.flix.utils.AppSetting
import com.quavedex.flix.utils.ParentalControl
import com.google.crypto.tink.internal.e_2
import com.google.crypto.tink.internal.t_2
import com.google.crypto.tink.shaded.protobuf.ByteString
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException
import java.security.GeneralSecurityException
import java.util.stream.IntStream
import n1.k_2
import n1.n_2
import w2.i_2
import w2.m_2

// kind selects which preference, or which key type, an instance serves.
class PrefValueHandler(val kind: Int) : k_2<EditTextPreference>, n_2, e_2 {
    /**
     * Text that is empty or not numeric shows "3 s", the same default that c stores for kinds 9
     * and 12.
     */
    override fun a(preference: EditTextPreference): CharSequence {
        val value = preference.text?.toLongOrNull() ?: 3L
        return "$value s"
    }

    /**
     * kind 24 parses an AES-CMAC key, and any other kind parses an HMAC key.
     */
    @Throws(GeneralSecurityException::class)
    override fun b(serialization: t_2): p5.b_2 {
        when (kind) {
            24 -> {
                // A wrong type URL throws IllegalArgumentException here, outside the try, so it is
                // not turned into a GeneralSecurityException.
                if ((serialization.a as String) != "type.googleapis.com/google.crypto.tink.AesCmacKey") {
                    throw IllegalArgumentException("Wrong type URL in call to AesCmacParameters.parseParameters")
                }
                try {
                    val protoKey = a6.b_2.D(serialization.c as ByteString, ExtensionRegistryLite.a())
                    // Only version 0 keys are accepted.
                    if (protoKey.B() != 0) {
                        throw GeneralSecurityException("Only version 0 keys are accepted")
                    }
                    val parametersBuilder = m_2(28, '\u0000')
                    parametersBuilder.h = null
                    parametersBuilder.i = null
                    parametersBuilder.j_2 = w5.c_2.f
                    // The key size is the length of the stored key bytes, for example 32 for a
                    // 32-byte key.
                    parametersBuilder.n0(protoKey.z().size())
                    val tagSize = protoKey.A().y()
                    // Tag sizes from 10 to 16 inclusive are allowed. For example, 9 and 17 are
                    // rejected.
                    if (tagSize < 10 || 16 < tagSize) {
                        throw GeneralSecurityException("Invalid tag size for AesCmacParameters: $tagSize")
                    }
                    parametersBuilder.i = tagSize
                    parametersBuilder.j_2 = w5.e_2.a(serialization.e as q1_2?)
                    val parameters = parametersBuilder.L()
                    val keyBuilder = m_2(27, '\u0000')
                    keyBuilder.i = null
                    keyBuilder.j_2 = null
                    keyBuilder.h = parameters
                    val keyBytes = protoKey.z().g()
                    keyBuilder.i = androidx.leanback.widget.n_2(c6.a_2.a(keyBytes), 3)
                    keyBuilder.j_2 = serialization.f as Int?
                    return keyBuilder.K()
                } catch (e: InvalidProtocolBufferException) {
                    // Parse errors and argument errors both come out as the same
                    // GeneralSecurityException message.
                    throw GeneralSecurityException("Parsing AesCmacKey failed")
                } catch (e: IllegalArgumentException) {
                    throw GeneralSecurityException("Parsing AesCmacKey failed")
                }
            }

            else -> {
                if ((serialization.a as String) != "type.googleapis.com/google.crypto.tink.HmacKey") {
                    throw IllegalArgumentException("Wrong type URL in call to HmacProtoSerialization.parseKey")
                }
                try {
                    val protoKey = q0_2.E(serialization.c as ByteString, ExtensionRegistryLite.a())
                    if (protoKey.C() != 0) {
                        throw GeneralSecurityException("Only version 0 keys are accepted")
                    }
                    val parametersBuilder = i_2(10)
                    parametersBuilder.b = null
                    parametersBuilder.c = null
                    parametersBuilder.d = null
                    parametersBuilder.e = w5.c_2.o
                    // The HMAC key size is the key byte length, while the tag size and hash come
                    // from the stored params.
                    parametersBuilder.b = protoKey.A().size()
                    parametersBuilder.c = protoKey.B().A()
                    parametersBuilder.d = w5.k_2.a(protoKey.B().z())
                    parametersBuilder.e = w5.k_2.b(serialization.e as q1_2?)
                    val parameters = parametersBuilder.d()
                    val keyBuilder = m_2(29, '\u0000')
                    keyBuilder.i = null
                    keyBuilder.j_2 = null
                    keyBuilder.h = parameters
                    val keyBytes = protoKey.A().g()
                    keyBuilder.i = androidx.leanback.widget.n_2(c6.a_2.a(keyBytes), 3)
                    keyBuilder.j_2 = serialization.f as Int?
                    return keyBuilder.M()
                } catch (e: InvalidProtocolBufferException) {
                    throw GeneralSecurityException("Parsing HmacKey failed")
                } catch (e: IllegalArgumentException) {
                    throw GeneralSecurityException("Parsing HmacKey failed")
                }
            }
        }
    }

    /**
     * Returning true lets the preference keep the new value. newValue is Boolean for every kind
     * except 9 and 12, which take seconds as a String and store 3 if it cannot be parsed.
     */
    override fun c(preference: Preference, newValue: Any?): Boolean {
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
