/*
 * Opens search and taps the voice button. It answers the microphone request by granting the
 * permission on the shadow application and then calling the activity's result method. It then
 * feeds one result to Robolectric's latest speech recognizer and checks both the query field and
 * the titles found.
 */
package com.quavedex.flix.fragments.browse

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import bitsapk.quavedex.mymedia.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSpeechRecognizer

/** Voice search asks for the microphone, then hands the recognised text to the search. */
@RunWith(RobolectricTestRunner::class)
class VoiceSearchTest : MainAppTest() {

    @Test
    fun recognisedTextIsSearched() {
        val main = openApp(false)
        nav(main).navigate(R.id.search)
        view<View>(main, R.id.btn_search_voice).performClick()
        // The request the activity made, read back so that its code and permissions can be passed
        // to the result callback.
        val request = shadowOf(main).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), request.requestedPermissions.toList())
        // Granted on the shadow first, so any permission check after the callback sees it held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))

        val recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer())
        // The provider's language, and a list of languages for the detection.
        assertEquals("en-US", recognizer.lastRecognizerIntent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE))
        assertEquals(listOf("en-US"), recognizer.lastRecognizerIntent.getStringArrayListExtra(RecognizerIntent.EXTRA_LANGUAGE_DETECTION_ALLOWED_LANGUAGES))
        // Hands the recognizer one result, "orbit", as if speech had been recognised.
        recognizer.triggerOnResults(Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("orbit")) })

        val list = view<RecyclerView>(main, R.id.rv_search)
        waitFor("the titles found") { titles(list).isNotEmpty() }
        // The recognised text is placed in the search field.
        assertEquals("orbit", view<EditText>(main, R.id.et_search).text.toString())
        assertEquals(listOf("Iron Orbit", "Orbit Patrol"), titles(list))
    }
}
