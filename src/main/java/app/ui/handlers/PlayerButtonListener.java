/*
 * Click handler that asks a MovieHolder to perform a new MovieImageLoader built from both image
 * views and the holder itself. Kind 0 passes 0, and any other kind passes 1.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.ImageView;

public final class PlayerButtonListener implements View.OnClickListener {

    public final int kind;
    public final MovieHolder controller;
    public final ImageView first;
    public final ImageView second;

    /**
     * first and second keep the argument order, so swapping the views at the call site swaps them
     * in the loader.
     */
    public PlayerButtonListener(int i, ImageView imageView, ImageView imageView2, MovieHolder controller) {
        this.kind = i;
        this.controller = controller;
        this.first = imageView;
        this.second = imageView2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.controller.perform(new MovieImageLoader(0, first, second, controller));
                return;
            default:
                this.controller.perform(new MovieImageLoader(1, first, second, controller));
                return;
        }
    }
}
