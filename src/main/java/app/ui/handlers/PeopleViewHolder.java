/*
 * RecyclerView row holder for a person item that keeps the view binding and a mutable person
 * field.
 */
package app.ui.handlers;

import androidx.recyclerview.widget.RecyclerView;

import com.quavedex.flix.models.People;

import androidx.viewbinding.ViewBinding;

public final class PeopleViewHolder extends RecyclerView.ViewHolder {

    public final ViewBinding binding;

    /**
     * Null until a binder assigns it, because the constructor leaves it unset.
     */
    public People person;

    public PeopleViewHolder(ViewBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
        itemView.getContext();
    }

}
