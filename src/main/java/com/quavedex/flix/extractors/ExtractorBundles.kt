package com.quavedex.flix.extractors

import android.os.Bundle

/** ExtractorHelpers.kt's navigation helper, under the name its caller (MovieClickListener) uses. */
object ExtractorHelpers {
    /** Navigation arguments holding [value] under [key]; [key1] and [key2] are not used. */
    fun makeBundle(key1: String, key2: String, key: String, value: String): Bundle = Bundle().also { it.putString(key, value) }
}
