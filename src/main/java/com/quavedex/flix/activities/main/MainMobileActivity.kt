package com.quavedex.flix.activities.main

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.support.UpdatePrompt
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.config.RemoteConfigManager
import kotlinx.coroutines.launch
import com.quavedex.flix.profile.ProfileGate
import receivers.BaseActivity

/** The main screen on phones. */
class MainMobileActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!ProfileGate.ensure(this, false)) return
        // The stored config serves at once; the panel's fresh copy replaces it when it arrives.
        lifecycleScope.launch { RemoteConfigManager.ensureLoaded(); RemoteConfigManager.refreshAndApply() }
        UpdatePrompt(this).start()
        setContentView(R.layout.activity_main_mobile)
    }
}
