/*
 * Dialog click handler that takes the package at the clicked position, optionally saves it under
 * "preferred_smarttube_package", and plays it with the stored source. kind decides which holder
 * type the shared controller field is cast to. Kind 0 expects a MovieHolder and also logs the
 * save, and any other value expects an ActionController.
 */
package app.ui.handlers;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class PreferredPlayerListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final ArrayList packages;
    public final boolean remember;
    public final SharedPreferences.Editor editor;
    /**
     * Typed as a plain ViewHolder so one class serves both holder types; a holder that does not
     * match kind throws ClassCastException on click.
     */
    public final RecyclerView.ViewHolder controller;
    public final String source;

    public PreferredPlayerListener(ArrayList arrayList, boolean remember, SharedPreferences.Editor editor,
                                   RecyclerView.ViewHolder holder, String str, int i) {
        this.kind = i;
        this.packages = arrayList;
        this.remember = remember;
        this.editor = editor;
        this.controller = holder;
        this.source = str;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0: {
                MovieHolder movieHolder = (MovieHolder) this.controller;
                // The dialog position indexes the package list directly, so the list order must
                // match the order of the dialog items.
                String selectPkg = (String) packages.get(i);

                if (this.remember) {
                    // apply writes in the background without blocking the click; both branches
                    // write the same key, so each overwrites one stored choice.
                    editor.putString("preferred_smarttube_package", selectPkg).apply();
                    Log.d(movieHolder.tag, "SmartTube version saved: " + selectPkg);
                }

                // Playback happens whether or not the choice was saved.
                movieHolder.play(selectPkg, source);
                return;
            }
            default: {
                ActionController actionController = (ActionController) this.controller;
                String selectPkg = (String) packages.get(i);

                if (this.remember) {
                    editor.putString("preferred_smarttube_package", selectPkg).apply();
                }

                actionController.play(selectPkg, source);
                return;
            }
        }
    }
}
