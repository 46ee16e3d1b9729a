package com.quavedex.flix.activities.main

import android.os.Bundle
import bitsapk.quavedex.mymedia.R
import receivers.BaseActivity

/** The main screen on TV. */
class MainTvActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_tv)
    }
}
