package callbacks

/** A click with nothing to pass (the settings panel's subtitle buttons). */
fun interface ClickCallback {
    fun onClick()
}
