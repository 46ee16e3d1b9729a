/*
 * Lets a user sign in with a username and password or by scanning a QR code, and leaves for the
 * main screen as soon as a session exists. onCreate redirects at once when AuthStore reports a
 * locally valid session. Otherwise it inflates the TV or mobile layout, binds views, applies
 * cached branding and wires the sign-in button to AuthApi.login. If the layout has a QR image,
 * loadQrCode fetches a code and waits for pairing alongside manual sign-in. The loading flag and
 * setLoading keep the form locked while a request runs, and each failure path restores the form
 * and shows a message.
 */
package com.quavedex.flix.activities.auth

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.background.AppScopedSuspendTask
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.activities.main.MainMobileActivity
import com.quavedex.flix.activities.main.MainTvActivity
import com.quavedex.flix.auth.AuthApi
import com.quavedex.flix.auth.AuthStore
import com.quavedex.flix.config.Branding
import com.quavedex.flix.config.BrandingStore
import com.quavedex.flix.utils.AppSetting
import com.quavedex.flix.utils.LocaleWrapper
import receivers.BaseActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Sign-in screen. Shown only when the stored session is not locally valid.
 * On success it opens the main screen.
 */
class LoginActivity : BaseActivity() {

    private lateinit var usernameField: EditText
    private lateinit var passwordField: EditText
    private lateinit var errorText: TextView
    private lateinit var signInButton: View
    private lateinit var contentView: View
    private lateinit var progressView: View
    private var welcomeText: TextView? = null
    private var subtitleText: TextView? = null

    // QR pairing views (optional — null if layout doesn't include them)
    private var pairContainer: View? = null
    private var qrImage: ImageView? = null
    private var pairCodeText: TextView? = null
    private var qrJob: Job? = null

    private var loading = false

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleWrapper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Returns before setContentView, so the lateinit views stay unassigned on this path;
        // openMainScreen touches none of them.
        if (AuthStore.isLocallyValid()) {
            openMainScreen()
            return
        }

        // Use TV layout or mobile layout based on APP_LAYOUT setting and device
        val layoutId = if (isTvLayout()) R.layout.activity_login_tv else R.layout.activity_login
        setContentView(layoutId)

        usernameField = findViewById(R.id.etUsername)
        passwordField = findViewById(R.id.etPassword)
        errorText     = findViewById(R.id.tvError)
        signInButton  = findViewById(R.id.btnSignIn)
        contentView   = findViewById(R.id.btnContent)
        progressView  = findViewById(R.id.progress)
        welcomeText   = findViewById(R.id.tvWelcome)
        subtitleText  = findViewById(R.id.tvSubtitle)
        // findViewById yields null when a layout lacks these ids, which is why the QR and text
        // fields are nullable.
        pairContainer = findViewById(R.id.pairContainer)
        qrImage       = findViewById(R.id.ivQr)
        pairCodeText  = findViewById(R.id.tvPairCode)

        applyBranding(BrandingStore.cached())

        lifecycleScope.launch { AppScopedSuspendTask(this@LoginActivity, 0).invoke(this) }

        usernameField.requestFocus()
        signInButton.setOnClickListener {
            // Ignores taps while a request is running, so this button starts only one login call
            // at a time.
            if (loading) return@setOnClickListener
            // Only the username is trimmed; spaces in the password are sent as typed.
            val u = usernameField.text.toString().trim()
            val p = passwordField.text.toString()
            if (u.isEmpty() || p.isEmpty()) {
                showError("Enter username and password")
                return@setOnClickListener
            }
            setLoading(true)
            // Launched in lifecycleScope, so the call is cancelled if the activity is destroyed
            // first.
            lifecycleScope.launch {
                val result = AuthApi.login(this@LoginActivity, u, p)
                result.fold(
                    onSuccess = { openMainScreen() },
                    onFailure = { setLoading(false); showError(it.message ?: "Sign-in failed") },
                )
            }
        }
        if (qrImage != null) loadQrCode()
    }

    private fun onPairFailed(message: String) {
        setLoading(false)
        showError(message)
        // Fetches a fresh code after each pairing failure, so the screen keeps offering a new QR.
        loadQrCode()
    }

    fun applyBranding(b: Branding) {
        // A blank welcome or subtitle value leaves the layout's own text in place.
        if (!b.welcome.isBlank() || !b.subtitle.isBlank()) {
            if (!b.welcome.isBlank())  welcomeText?.text  = b.welcome
            if (!b.subtitle.isBlank()) subtitleText?.text = b.subtitle
        }
    }

    private fun loadQrCode() {
        val img = qrImage ?: return
        // Cancelling the previous job keeps only one fetch-and-wait loop running.
        qrJob?.cancel()
        qrJob = lifecycleScope.launch {
            AuthApi.fetchPairQr(this@LoginActivity).fold(
                onSuccess = { data ->
                    try {
                        // A decode failure only leaves the image empty; pairing is still awaited.
                        val bytes = android.util.Base64.decode(data.qrBase64, android.util.Base64.DEFAULT)
                        img.setImageBitmap(android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.size))
                    } catch (_: Throwable) { }
                    // Wait until the pairing is completed on another device
                    AuthApi.awaitPairing(this@LoginActivity, data.pollToken).fold(
                        onSuccess = { openMainScreen() },
                        onFailure = { onPairFailed("QR pairing failed") },
                    )
                },
                onFailure = { /* QR unavailable — use manual sign-in */ },
            )
        }
    }

    private fun openMainScreen() {
        val activityClass = if (isTvLayout()) {
            MainTvActivity::class.java
        } else {
            MainMobileActivity::class.java
        }
        // CLEAR_TASK together with NEW_TASK empties the back stack, so Back from the main screen
        // does not return here.
        startActivity(Intent(this, activityClass).addFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
        finish()
    }

    /**
     * Determine if TV layout should be used based on APP_LAYOUT setting and device
     */
    private fun isTvLayout(): Boolean {
        // Uses the same rule as app startup: " TV " or "tv" forces TV, "mobile" forces mobile, and
        // anything else falls back to the leanback feature check.
        val layoutSetting = AppSetting.APP_LAYOUT.get()?.trim()?.lowercase()

        // Explicit setting takes precedence
        if (layoutSetting == "tv") return true
        if (layoutSetting == "mobile") return false

        // Fallback to device detection
        return packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
    }

    private fun setLoading(b: Boolean) {
        loading = b
        progressView.visibility = if (b) View.VISIBLE else View.GONE
        // INVISIBLE rather than GONE keeps the button's size while the progress view shows; the
        // error text is hidden only when loading starts.
        contentView.visibility  = if (b) View.INVISIBLE else View.VISIBLE
        usernameField.isEnabled = !b
        passwordField.isEnabled = !b
        if (b) errorText.visibility = View.GONE
    }

    private fun showError(msg: String) {
        errorText.text = msg
        errorText.visibility = View.VISIBLE
    }

    companion object {
        @JvmField
        val STATE_IDLE = 0
    }
}
