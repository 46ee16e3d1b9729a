package com.quavedex.flix.activities.main

import android.os.Bundle
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.profile.ProfileGate
import receivers.BaseActivity

/** The main screen on phones. */
class MainMobileActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!ProfileGate.ensure(this, false)) return
        setContentView(R.layout.activity_main_mobile)
    }
}
