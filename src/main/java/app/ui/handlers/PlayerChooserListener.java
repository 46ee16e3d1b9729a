/*
 * Dialog click handler for a two-way choice. Position 0 logs and launches the stored intent. Any
 * other position logs and plays one of the stored package names: with more than one package it
 * opens a chooser over the list, and with exactly one it plays that package directly.
 */
package app.ui.handlers;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;

public final class PlayerChooserListener implements DialogInterface.OnClickListener {

    public final MovieHolder controller;
    public final String title;
    public final Intent intent;
    public final ArrayList items;
    public final String text;

    public PlayerChooserListener(MovieHolder controller, String str, Intent intent,
                                 ArrayList arrayList, String str2) {
        this.controller = controller;
        this.title = str;
        this.intent = intent;
        this.items = arrayList;
        this.text = str2;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        MovieHolder controller = this.controller;
        String str = this.title;
        // The log line uses title as its prefix and names YouTube for position 0 and SmartTube for
        // any other position.
        if (i == 0) {
            Log.d(controller.tag, str.concat(": Dialog (Ask): YouTube selected"));
            controller.launchIntent(this.intent);
            return;
        }
        Log.d(controller.tag, str.concat(": Dialog (Ask): SmartTube selected"));
        ArrayList arrayList = this.items;
        if (arrayList.size() > 1) {
            // The false argument and text are passed through unchanged, so the chooser receives
            // the same text that a direct play would use.
            controller.showChooser(arrayList, this.text, false);
        } else {
            // An empty list throws IndexOutOfBoundsException here, so callers must supply at least
            // one package.
            controller.play((String) arrayList.get(0), this.text);
        }
    }
}
