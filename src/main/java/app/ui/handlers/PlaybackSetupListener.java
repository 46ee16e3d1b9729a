/*
 * Click handler that asks the controller to perform a new PlaybackAction carrying the same layout
 * and controller. The action code is remapped from kind: 0 gives 2, 1 gives 0, 2 gives 3, and any
 * other kind gives 1.
 */
package app.ui.handlers;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class PlaybackSetupListener implements View.OnClickListener {

    public final int kind;
    public final MovieHolder controller;
    public final ConstraintLayout layout;

    /**
     * The parameter order is kind, layout, controller, which differs from the field order, so
     * callers must keep to it.
     */
    public PlaybackSetupListener(int i, ConstraintLayout layout, MovieHolder controller) {
        this.kind = i;
        this.controller = controller;
        this.layout = layout;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.controller.perform(new PlaybackAction(2, layout, controller));
                return;
            case 1:
                this.controller.perform(new PlaybackAction(0, layout, controller));
                return;
            case 2:
                this.controller.perform(new PlaybackAction(3, layout, controller));
                return;
            default:
                this.controller.perform(new PlaybackAction(1, layout, controller));
                return;
        }
    }
}
