package com.quavedex.flix.activities.main

import androidx.lifecycle.ViewModel
import app.support.UpdateResult
import kotlinx.coroutines.flow.MutableSharedFlow

/** The main screens' view model: it carries the app-update steps to the screen. */
class MainViewModel : ViewModel() {
    val events = MutableSharedFlow<UpdateResult>(extraBufferCapacity = 1)
}
