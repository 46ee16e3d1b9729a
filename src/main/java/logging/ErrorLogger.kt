package logging

import android.content.Context
import android.util.Log
import com.quavedex.flix.providers.Provider

/** Tags the app's error log with the provider in use. */
object ErrorLogger {
    private const val TAG = "ErrorLogger"

    @Volatile
    var providerName: String? = null
        private set

    fun attach(context: Context, provider: Provider?) {
        providerName = provider?.name
        Log.i(TAG, "errors are logged for provider ${providerName ?: "none"}")
    }
}
