/*
 * Binds the mobile player settings panel: a header, a settings list, and back and close image
 * buttons. inflate loads view_player_settings_mobile and passes it to bind. bind first requires a
 * Barrier, which it checks but does not keep, then the four controls in order. If any is missing,
 * it throws a NullPointerException naming the first absent ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import bitsapk.quavedex.mymedia.R;

public final class ViewPlayerSettingsMobileBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * An ImageView under R.id.btn_settings_back. This binding only exposes it; any click handling
     * is set up outside this class.
     */
    @NonNull
    public final ImageView backButton;

    @NonNull
    public final ImageView closeButton;

    /**
     * The RecyclerView under R.id.rv_settings. The TV variant uses the same ID and type, so code
     * that looks up rv_settings can serve both layouts.
     */
    @NonNull
    public final RecyclerView settingsList;

    @NonNull
    public final TextView settingsHeader;

    public ViewPlayerSettingsMobileBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView backButton, @NonNull ImageView closeButton,
            @NonNull RecyclerView settingsList, @NonNull TextView settingsHeader) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.closeButton = closeButton;
        this.settingsList = settingsList;
        this.settingsHeader = settingsHeader;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewPlayerSettingsMobileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewPlayerSettingsMobileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // As with the other factories, the panel is inflated without attaching. It is added to
        // parent afterwards only if attachToParent is true, which requires parent to be non-null.
        View root = inflater.inflate(R.layout.view_player_settings_mobile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewPlayerSettingsMobileBinding bind(@NonNull View rootView) {
        int id;
        // barrier1 is checked first. If only the barrier is missing, the message names barrier1
        // and none of the buttons or the list are searched.
        missingId: {
            // The Barrier must exist but is not stored. It takes part in the bind's required set
            // only.
            id = R.id.barrier1;
            Barrier barrier1 = ViewBindings.findChildViewById(rootView, id);
            if (barrier1 == null) {
                break missingId;
            }

            id = R.id.btn_settings_back;
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.btn_settings_close;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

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

            // The arguments are back, close, list and header, in that order, and the root must be
            // a ConstraintLayout or the cast throws.
            return new ViewPlayerSettingsMobileBinding((ConstraintLayout) rootView, backButton,
                    closeButton, settingsList, settingsHeader);
        }
        // Reached only by a break, with id still set to the ID whose lookup failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
