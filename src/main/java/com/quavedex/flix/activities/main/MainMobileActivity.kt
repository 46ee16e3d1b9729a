package com.quavedex.flix.activities.main

import android.os.Bundle
import bitsapk.quavedex.mymedia.R
import receivers.BaseActivity

/** The main screen on phones. */
class MainMobileActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_mobile)
    }
}
