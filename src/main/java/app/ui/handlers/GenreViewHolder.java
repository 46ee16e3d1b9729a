/*
 * RecyclerView row holder for a genre item. It keeps the view binding, the row's context, the
 * bound genre and a coroutine Job. The genre and the job are public mutable fields, and they start
 * as null until the code that binds the row sets them.
 */
package app.ui.handlers;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.quavedex.flix.models.Genre;

import androidx.viewbinding.ViewBinding;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

import kotlinx.coroutines.CoroutineScope;


public final class GenreViewHolder extends RecyclerView.ViewHolder {

    public final Context context;
    public final ViewBinding binding;

    public Genre genre;

    public Job handler;

    public GenreViewHolder(ViewBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
        // itemView is set by the super call, so the context can only be read after it.
        this.context = itemView.getContext();
    }

    /**
     * One static scope shared by all instances, built from a fresh parent Job and the main
     * dispatcher, so work launched in it runs on the UI thread.
     */
    public static final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(
            JobKt.Job((Job) null).plus(Dispatchers.getMain()));
}
