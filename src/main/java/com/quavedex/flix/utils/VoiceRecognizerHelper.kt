/*
 * Wraps a platform SpeechRecognizer for one fragment. checkPermissionAndStart obtains
 * RECORD_AUDIO, showing a rationale dialog when the system asks for one. startListening then
 * builds a fresh recognizer with a listener and a language tag taken from the current provider.
 * stopListening tears the recognizer down, clears isListening and reports false through
 * onStateChanged. The permission launcher is registered during construction, so the helper must be
 * created before the fragment reaches the started state.
 */
package com.quavedex.flix.utils

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import bitsapk.quavedex.mymedia.R
import java.util.Locale

class VoiceRecognizerHelper(
    val fragment: Fragment,
    val onResult: (String) -> Unit,
    val onProgress: (String) -> Unit,
    val onStateChanged: (Boolean) -> Unit
) {
    /**
     * requireContext throws if the fragment is not attached when the helper is built.
     */
    val context: Context = fragment.requireContext()
    var recognizer: SpeechRecognizer? = null
    var isListening = false

    val permissionLauncher = fragment.registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted -> if (isGranted) startListening() else onStateChanged(false) }

    fun startListening() {
        // Tearing down first also reports false through onStateChanged before the new session
        // starts.
        if (isListening) stopListening()
        recognizer = SpeechRecognizer.createSpeechRecognizer(context)
        recognizer?.setRecognitionListener(VoiceRecognitionListener(this, 1))
        val language = ProviderHolder.current?.language ?: ""
        // Listed provider languages map to a regional tag; for example "ES" lowercases to "es" and
        // becomes "es-ES". Any other code, or no current provider, uses the device locale's tag.
        val languageTag = mapOf("en" to "en-US", "es" to "es-ES", "de" to "de-DE", "it" to "it-IT", "ar" to "ar-SA", "fr" to "fr-FR")[language.lowercase()] ?: Locale.getDefault().toLanguageTag()
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
            putExtra(RecognizerIntent.EXTRA_LANGUAGE, languageTag)
            putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            // The allowed-languages extra is added only on API level 34 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) putExtra(RecognizerIntent.EXTRA_LANGUAGE_DETECTION_ALLOWED_LANGUAGES, arrayListOf(languageTag))
        }
        recognizer?.startListening(intent)
    }

    fun checkPermissionAndStart() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) startListening()
        else if (fragment.shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) AlertDialog.Builder(context).setTitle(context.getString(R.string.voice_permission_title)).setMessage(context.getString(R.string.voice_permission_rationale)).setPositiveButton(android.R.string.ok) { _, _ -> permissionLauncher.launch(Manifest.permission.RECORD_AUDIO) }.setNegativeButton(android.R.string.cancel) { _, _ -> onStateChanged(false) }.show()
        else permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
    }

    /**
     * The field is nulled so that the next startListening creates a new recognizer instead of
     * reusing a destroyed one.
     */
    fun stopListening() { recognizer?.stopListening(); recognizer?.cancel(); recognizer?.destroy(); recognizer = null; isListening = false; onStateChanged(false) }
}
