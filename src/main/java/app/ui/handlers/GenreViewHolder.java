package app.ui.handlers;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.quavedex.flix.models.Genre;

import app.ui.layout.RootBinding;

import async.AppDispatchers;
import async.Scopes;
import async.Task;

import scope.ImageLogger;

import util.CacheUtils;

public final class GenreViewHolder extends RecyclerView.ViewHolder {

    public final Context context;
    public final RootBinding binding;

    public Genre genre;

    public Task handler;

    public GenreViewHolder(RootBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
        this.context = itemView.getContext();
    }

    /**
     * A single static scope shared by every instance, combining a job from createJob with
     * AppDispatchers.main. It outlives any one holder.
     */
    public static final ImageLogger scope = Scopes.CoroutineScope(
            CacheUtils.plus(
                    Scopes.createJob(), AppDispatchers.main));
}
