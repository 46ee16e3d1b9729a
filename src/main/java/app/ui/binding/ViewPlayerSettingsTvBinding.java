/*
 * Binds the TV player settings panel, which has only a header and a settings list; there is no
 * back or close button and no barrier. inflate loads view_player_settings_tv and ends in bind.
 * bind requires both views beneath the ConstraintLayout root, and otherwise throws with the
 * missing view's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import bitsapk.quavedex.mymedia.R;

public final class ViewPlayerSettingsTvBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Shares the ID R.id.rv_settings with the mobile panel, so either layout's list can be reached
     * by the same ID.
     */
    @NonNull
    public final RecyclerView settingsList;

    @NonNull
    public final TextView settingsHeader;

    public ViewPlayerSettingsTvBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView settingsList, @NonNull TextView settingsHeader) {
        this.rootView = rootView;
        this.settingsList = settingsList;
        this.settingsHeader = settingsHeader;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewPlayerSettingsTvBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewPlayerSettingsTvBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Returns the panel detached unless attachToParent is true, and in that case parent must
        // be non-null for addView.
        View root = inflater.inflate(R.layout.view_player_settings_tv, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewPlayerSettingsTvBinding bind(@NonNull View rootView) {
        int id;
        // The list is checked before the header. If both are absent, the message names
        // rv_settings.
        missingId: {
            id = R.id.rv_settings;
            RecyclerView settingsList = ViewBindings.findChildViewById(rootView, id);
            if (settingsList == null) {
                break missingId;
            }

            id = R.id.tv_settings_header;
            TextView settingsHeader = ViewBindings.findChildViewById(rootView, id);
            if (settingsHeader == null) {
                break missingId;
            }

            // The cast requires the panel's root to be a ConstraintLayout, and throws
            // ClassCastException otherwise.
            return new ViewPlayerSettingsTvBinding((ConstraintLayout) rootView, settingsList,
                    settingsHeader);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
