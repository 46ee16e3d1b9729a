/*
 * Click handler that asks an ActionController to perform a new TvShowImageLoader built from two
 * image views and the controller. Kind 0 passes 0, and any other value passes 1.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.ImageView;

public final class ToggleClickListener implements View.OnClickListener {

    public final int kind;
    public final ActionController controller;
    public final ImageView first;
    public final ImageView second;

    /**
     * Views keep their argument order as first and second, and the controller comes last here but
     * is handed to the loader after the views.
     */
    public ToggleClickListener(int i, ImageView imageView, ImageView imageView2, ActionController actionController){
        this.kind = i;
        this.controller = actionController;
        this.first = imageView;
        this.second = imageView2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.controller.perform(new TvShowImageLoader(0, first, second, controller));
                break;
            default:
                this.controller.perform(new TvShowImageLoader(1, first, second, controller));
                break;
        }
    }
}
