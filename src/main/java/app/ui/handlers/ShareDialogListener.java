/*
 * Dialog click handler on an ActionController. Position 0 launches the stored intent, and any
 * other position plays from the package list. It opens a chooser when the list holds more than one
 * entry and plays the single entry otherwise.
 */
package app.ui.handlers;

import android.content.DialogInterface;
import android.content.Intent;

import java.util.ArrayList;

public final class ShareDialogListener implements DialogInterface.OnClickListener {

    public final ActionController controller;
    public final Intent intent;
    public final ArrayList items;
    public final String title;

    public ShareDialogListener(ActionController controller, Intent intent,
                               ArrayList arrayList, String str) {
        this.controller = controller;
        this.intent = intent;
        this.items = arrayList;
        this.title = str;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        ActionController controller = this.controller;
        if (i == 0 ) {
            controller.launchIntent(this.intent);
            return;
        }
        ArrayList arrayList = this.items;
        // For example, with two packages and position 1, the chooser opens; with one package, that
        // package plays at once.
        if (arrayList.size() > 1) {
            controller.showChooser(arrayList, this.title, false);
        } else {
            // An empty list throws IndexOutOfBoundsException here, so the list must hold at least
            // one package.
            controller.play((String) arrayList.get(0), this.title);
        }
    }

}
