package com.quavedex.flix.fragments.search

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.ui.handlers.ShowAdapter
import com.quavedex.flix.fragments.ScreenState
import com.quavedex.flix.fragments.showLoading
import com.quavedex.flix.models.Show
import com.quavedex.flix.utils.VoiceRecognizerHelper

/**
 * The search screen's views, on phone and TV alike: typing searches once it pauses, the clear button
 * empties the query, the voice button hands the recognised text to the query.
 */
internal fun Fragment.setUpSearch(
    viewModel: SearchViewModel, voice: VoiceRecognizerHelper, input: EditText, clear: View, voiceButton: View,
) {
    if (input.text.toString() != viewModel.query) input.setText(viewModel.query)
    input.doAfterTextChanged { text ->
        val query = text?.toString().orEmpty()
        clear.isVisible = query.isNotEmpty()
        if (query != viewModel.query) viewModel.search(query, SearchViewModel.TYPING_DELAY)
    }
    input.setOnEditorActionListener { v, _, _ ->
        viewModel.search(v.text.toString())
        true
    }
    clear.isVisible = viewModel.query.isNotEmpty()
    clear.setOnClickListener { input.setText("") }
    voiceButton.setOnClickListener { if (voice.isListening) voice.stopListening() else voice.checkPermissionAndStart() }
}

/** Shows the search's [state] on the screen: [adapter] shows the titles found; [section] (TV) is shown with them. */
internal fun showResults(viewModel: SearchViewModel, state: ScreenState<List<Show>>, loading: ViewBinding, adapter: ShowAdapter, section: TextView?) {
    showLoading(loading, state) { viewModel.search(viewModel.query) }
    if (state is ScreenState.SuccessLoading) {
        adapter.submitList(state.value)
        section?.isVisible = state.value.isNotEmpty()
    }
}

/** The voice search of the screen: the recognised text becomes the query and is searched at once. */
internal fun Fragment.voiceSearch(viewModel: SearchViewModel, input: () -> EditText?, voiceButton: () -> View?) =
    VoiceRecognizerHelper(
        this,
        onResult = { text ->
            input()?.setText(text)
            viewModel.search(text)
        },
        onProgress = { text -> input()?.setText(text) },
        onStateChanged = { listening -> voiceButton()?.isActivated = listening },
    )
