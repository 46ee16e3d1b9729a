/*
 * Builds a person's page on TV: details on one side and a five-column grid of their titles. render
 * passes the state to showLoading, with getPeople as the retry, and on success sets the name,
 * picture, dates and birthplace and submits the filmography. The biography is not shown on this
 * screen.
 */
package com.quavedex.flix.fragments.people

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.background.AppScopedSuspendTask
import app.ui.binding.PeopleTvBinding
import app.ui.handlers.ShowAdapter
import com.quavedex.flix.fragments.ScreenState
import com.quavedex.flix.fragments.showLoading
import com.quavedex.flix.models.People
import kotlinx.coroutines.launch

/** A person's page on TV: their details beside a grid of their titles. */
class PeopleTvFragment : Fragment() {
    private var _binding: PeopleTvBinding? = null
    private val binding get() = _binding!!
    val viewModel: PeopleViewModel by viewModels { PeopleViewModel.factory(requireArguments().getString("id").orEmpty()) }
    private val adapter = ShowAdapter(tv = true, grid = true)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
        _binding = PeopleTvBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)
        // Shows the "name" argument, or an empty label, until the load succeeds.
        binding.name.text = arguments?.getString("name").orEmpty()
        binding.filmography.setNumColumns(5)
        binding.filmography.adapter = adapter
        viewLifecycleOwner.lifecycleScope.launch { AppScopedSuspendTask(this@PeopleTvFragment, 12).invoke(this) }
    }

    fun render(state: ScreenState<People>) {
        // The loading overlay here is the layout's loading include.
        showLoading(binding.loading, state) { viewModel.getPeople() }
        if (state is ScreenState.SuccessLoading) {
            val people = state.value
            binding.name.text = people.name
            loadImage(binding.image, people.image)
            binding.birthday.text = people.birthday.orEmpty()
            // Each group is hidden only when its value is null, so an empty string still shows the
            // row.
            binding.birthdayGroup.isVisible = people.birthday != null
            binding.deathday.text = people.deathday.orEmpty()
            binding.deathdayGroup.isVisible = people.deathday != null
            binding.birthplace.text = people.placeOfBirth.orEmpty()
            binding.birthplaceGroup.isVisible = people.placeOfBirth != null
            adapter.submitList(people.filmography)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        adapter.release(binding.filmography)
        // Runs before _binding is cleared, since binding throws after that.
        _binding = null
    }
}
