/*
 * Builds a person's page on phones as one grid: the first cell is a full-width header with the
 * person's details, and their filmography fills the cells after it. The header first shows the
 * "name" argument. render passes each state to showLoading, with getPeople as the retry, and on
 * success fills the header through bindHeader and submits the titles. loadImage, shared with the
 * TV screen, clears the image when there is no URL.
 */
package com.quavedex.flix.fragments.people

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import app.background.AppScopedSuspendTask
import app.ui.adapters.HeaderAdapter
import app.ui.binding.FragmentPeopleMobileBinding
import app.ui.binding.PeopleHeaderBinding
import app.ui.handlers.ShowAdapter
import com.bumptech.glide.Glide
import com.quavedex.flix.fragments.ScreenState
import com.quavedex.flix.fragments.showLoading
import com.quavedex.flix.models.People
import kotlinx.coroutines.launch

/** A person's page on phones: their details over a grid of their titles. */
class PeopleMobileFragment : Fragment() {
    private var _binding: FragmentPeopleMobileBinding? = null
    /**
     * Throws outside the view's lifetime, between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!
    /**
     * Scoped to this fragment and built once from the "id" argument; a missing id is passed as an
     * empty string.
     */
    val viewModel: PeopleViewModel by viewModels { PeopleViewModel.factory(requireArguments().getString("id").orEmpty()) }
    private val adapter = ShowAdapter(tv = false, grid = true)
    /**
     * Assigned in onViewCreated, so render before that would throw.
     */
    private lateinit var header: PeopleHeaderBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
        _binding = FragmentPeopleMobileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)
        binding.rvPeople.layoutManager = GridLayoutManager(requireContext(), SPAN).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // The header at position 0 spans all 3 columns, and each title takes one cell.
                override fun getSpanSize(position: Int) = if (position == 0) SPAN else 1
            }
        }
        header = PeopleHeaderBinding.inflate(layoutInflater, binding.rvPeople, false)
        header.tvPeopleName.text = arguments?.getString("name").orEmpty()
        // The header adapter comes first so it takes position 0, which is the position the span
        // lookup widens.
        binding.rvPeople.adapter = ConcatAdapter(HeaderAdapter(header), adapter)
        viewLifecycleOwner.lifecycleScope.launch { AppScopedSuspendTask(this@PeopleMobileFragment, 11).invoke(this) }
    }

    fun render(state: ScreenState<People>) {
        // Retry reloads through the view model, and the new state comes back through render.
        showLoading(binding.isLoading, state) { viewModel.getPeople() }
        if (state is ScreenState.SuccessLoading) {
            bindHeader(header, state.value)
            adapter.submitList(state.value.filmography)
        }
    }

    /**
     * Each detail row is hidden when its value is null; an empty string keeps the row visible with
     * blank text.
     */
    private fun bindHeader(header: PeopleHeaderBinding, people: People) {
        header.tvPeopleName.text = people.name
        loadImage(header.ivPeopleImage, people.image)
        header.tvPeopleBirthday.text = people.birthday.orEmpty()
        header.groupBirthday.isVisible = people.birthday != null
        header.tvPeopleDeathday.text = people.deathday.orEmpty()
        header.groupDeathday.isVisible = people.deathday != null
        header.tvPeopleBirthplace.text = people.placeOfBirth.orEmpty()
        header.groupBirthplace.isVisible = people.placeOfBirth != null
        header.tvPeopleBiography.text = people.biography.orEmpty()
        header.groupBiography.isVisible = people.biography != null
        // "Read more" unfolds the biography.
        header.tvPeopleBiography.maxLines = BIOGRAPHY_LINES
        header.tvPeopleBiographyReadMore.setOnClickListener {
            // Int.MAX_VALUE removes the line limit, and the button hides itself after one tap.
            header.tvPeopleBiography.maxLines = Int.MAX_VALUE
            it.isVisible = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs while binding is still set, before the next line clears it.
        adapter.release(binding.rvPeople)
        _binding = null
    }

    private companion object {
        const val SPAN = 3
        const val BIOGRAPHY_LINES = 4
    }
}

/** The person's picture, or none. */
internal fun loadImage(view: ImageView, url: String?) {
    // A null or blank URL clears the view, so a previous picture does not remain; any other URL is
    // loaded by Glide into the same view.
    if (url.isNullOrBlank()) view.setImageDrawable(null)
    else Glide.with(view).load(url).into(view)
}
