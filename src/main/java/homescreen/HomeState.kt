package homescreen

import com.quavedex.flix.models.Category

/** The provider's part of the home screen: nothing loaded yet, or its rows. */
sealed class HomeState {
    object Empty : HomeState()
    data class Loaded(val categories: List<Category>) : HomeState()
}
