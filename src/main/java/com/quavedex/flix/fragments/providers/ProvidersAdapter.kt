/*
 * A RecyclerView adapter over (provider, language) pairs. It picks the TV or phone row layout from
 * the tv flag, which is fixed at construction. Each bind fills the name and language, marks the
 * row selected when its name equals the current provider's, and wires a click to onPick.
 * submitList swaps the whole list.
 */
package com.quavedex.flix.fragments.providers

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.ui.binding.ItemProviderMobileBinding
import app.ui.binding.ItemProviderTvBinding
import com.quavedex.flix.providers.Provider
import com.quavedex.flix.utils.ProviderHolder

/** The providers' list: each entry a provider's name and language; a click picks it. */
class ProvidersAdapter(private val tv: Boolean, private val onPick: (Provider) -> Unit) :
    RecyclerView.Adapter<ProvidersAdapter.Holder>() {
    var items: List<Pair<Provider, String?>> = emptyList()
        private set

    /**
     * The whole list is replaced and a full change is notified, with no diffing, so every visible
     * row rebinds.
     */
    fun submitList(list: List<Pair<Provider, String?>>) {
        items = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val inflater = LayoutInflater.from(parent.context)
        return Holder(
            if (tv) ItemProviderTvBinding.inflate(inflater, parent, false)
            else ItemProviderMobileBinding.inflate(inflater, parent, false)
        )
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val (provider, language) = items[position]
        // Rows are told apart by binding class. Any non-TV binding is cast to the phone one, which
        // holds because onCreateViewHolder makes only these two.
        val (name, lang) = when (val b = holder.binding) {
            is ItemProviderTvBinding -> b.tvProviderName to b.tvProviderLanguage
            else -> (b as ItemProviderMobileBinding).tvProviderName to b.tvProviderLanguage
        }
        name.text = provider.name
        // A null language shows as empty text.
        lang.text = language.orEmpty()
        // Matched by name against ProviderHolder.current at bind time, so the highlight changes
        // only when rows rebind.
        holder.binding.root.isSelected = provider.name == ProviderHolder.current?.name
        // Focusable so a remote can reach and click the row.
        holder.binding.root.isFocusable = true
        holder.binding.root.setOnClickListener { onPick(provider) }
    }

    class Holder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)
}
