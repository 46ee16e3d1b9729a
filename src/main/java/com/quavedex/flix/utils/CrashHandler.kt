package com.quavedex.flix.utils

import com.quavedex.flix.QuaveDexApp

/** Queues a crash report on disk, then hands the crash on to the previous handler. */
class CrashHandler(
    private val app: QuaveDexApp,
    private val previous: Thread.UncaughtExceptionHandler?,
) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        runCatching { CrashReporter.writeCrashReport(app, throwable) }
        previous?.uncaughtException(thread, throwable)
    }
}
