/*
 * Holds a profile row's root view together with its avatar and badge image views, so the adapter
 * can bind them without looking the views up again.
 */
package app.profiles;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class ProfileViewHolder extends RecyclerView.ViewHolder {
    public final View root;
    public final ImageView avatar;
    public final ImageView badge;

    public ProfileViewHolder(View view, ImageView imageView, ImageView badgeView) {
        super(view);
        this.root = view;
        this.avatar = imageView;
        this.badge = badgeView;
    }
}
