package com.quavedex.flix.activities.main

import android.os.Bundle
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.profile.ProfileGate
import receivers.BaseActivity

/** The main screen on TV. */
class MainTvActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!ProfileGate.ensure(this, true)) return
        setContentView(R.layout.activity_main_tv)
    }
}
