package app

import android.app.Application
import android.content.Context
import com.quavedex.flix.QuaveDexApp

/** The running application, for code that has no context of its own. */
object AppContextHolder {
    fun getApp(): Application = QuaveDexApp.instance

    fun appContext(): Context = QuaveDexApp.instance.applicationContext
}
