/*
 * Click handler that asks the controller to perform a new TvShowNavigator built with the same
 * controller and layout. Kind 0 passes 0 to the navigator, and any other kind passes 1.
 */
package app.ui.handlers;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class LayoutActionListener implements View.OnClickListener {

    public final int kind;
    public final ActionController controller;
    public final ConstraintLayout layout;

    public LayoutActionListener(ActionController controller, ConstraintLayout layout, int i) {
        this.kind = i;
        this.controller = controller;
        this.layout = layout;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // A new navigator is created on each click and holds references to both the
                // controller and the layout.
                this.controller.perform(new TvShowNavigator(this.controller, layout, 0));
                break;
            default:
                this.controller.perform(new TvShowNavigator(this.controller, layout, 1));
                break;
        }
    }
}
