/*
 * Click handler that passes a stored package name to the controller's playWith with a source label
 * chosen by kind. Kind 0 gives "MovieSwiperMobile", 1 gives "MovieTv", and any other value gives
 * "MovieMobile". A null package name makes a click do nothing.
 */
package app.ui.handlers;

import android.view.View;

public final class ExternalPlayerListener implements View.OnClickListener {

    /**
     * Only 0 and 1 have their own cases; every other value, negatives included, gets the default
     * label.
     */
    public final int kind;
    public final MovieHolder controller;
    public final String packageName;

    public ExternalPlayerListener(String str, MovieHolder controller, int i) {
        this.kind = i;
        this.packageName = str;
        this.controller = controller;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MovieHolder controller;
        switch (this.kind) {
            case 0:
                controller = this.controller;
                // Guards the call so a null name never reaches playWith; the switch is left by
                // break either way.
                if (packageName != null) {
                    controller.playWith(packageName, "MovieSwiperMobile");
                    break;
                }
                break;
            case 1:
                controller = this.controller;
                if (packageName != null) {
                    controller.playWith(packageName, "MovieTv");
                    break;
                }
                break;
            default:
                controller = this.controller;
                if (packageName != null) {
                    controller.playWith(packageName, "MovieMobile");
                    break;
                }
                break;
        }
    }

}
