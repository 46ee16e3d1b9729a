/*
 * Holds typed references to the views of the activity_profile_editor layout: a FrameLayout root
 * with two TextInputEditText fields, a TextInputLayout, two SwitchMaterial toggles, a
 * RecyclerView, an ImageView, a TextView and three MaterialButtons. Both inflate overloads build
 * the view tree and hand its root to bind. bind looks up every child id in a fixed order and
 * either builds the binding or throws, naming the first id it could not find. Callers then read
 * the public final fields or getRoot, all set once in the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import bitsapk.quavedex.mymedia.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Implementing ViewBinding lets code that accepts any binding reach the layout root through
 * getRoot.
 */
public final class ActivityProfileEditorBinding implements ViewBinding {
    /**
     * bind casts the view it receives to FrameLayout, so a layout whose root is another type fails
     * with a ClassCastException before any field is set.
     */
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final MaterialButton btnCancel;

    @NonNull
    public final MaterialButton btnCreate;

    @NonNull
    public final MaterialButton btnDelete;

    @NonNull
    public final TextInputEditText etPin;

    @NonNull
    public final TextInputEditText etProfileName;

    @NonNull
    public final ImageView ivPreviewAvatar;

    @NonNull
    public final TextInputLayout pinContainer;

    @NonNull
    public final RecyclerView rvAvatars;

    @NonNull
    public final SwitchMaterial switchKids;

    @NonNull
    public final SwitchMaterial switchPin;

    @NonNull
    public final TextView tvEditorTitle;

    /**
     * The constructor stores the references without checking them; the non-null promise holds only
     * for instances made by bind, so anyone calling this directly must do that check.
     */
    public ActivityProfileEditorBinding(@NonNull FrameLayout rootView,
            @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnCreate,
            @NonNull MaterialButton btnDelete, @NonNull TextInputEditText etPin,
            @NonNull TextInputEditText etProfileName, @NonNull ImageView ivPreviewAvatar,
            @NonNull TextInputLayout pinContainer, @NonNull RecyclerView rvAvatars,
            @NonNull SwitchMaterial switchKids, @NonNull SwitchMaterial switchPin,
            @NonNull TextView tvEditorTitle) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnCreate = btnCreate;
        this.btnDelete = btnDelete;
        this.etPin = etPin;
        this.etProfileName = etProfileName;
        this.ivPreviewAvatar = ivPreviewAvatar;
        this.pinContainer = pinContainer;
        this.rvAvatars = rvAvatars;
        this.switchKids = switchKids;
        this.switchPin = switchPin;
        this.tvEditorTitle = tvEditorTitle;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityProfileEditorBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, so the caller must add the returned root to a
        // container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityProfileEditorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the inflater returns the layout's own root rather
        // than the parent, and that root is what bind expects; the parent is passed only so the
        // inflater can size the root's layout parameters for it.
        View root = inflater.inflate(R.layout.activity_profile_editor, parent, false);
        // When attachToParent is true, parent must not be null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityProfileEditorBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id so the error can name it.
        int id;
        // Each step stores its id before the lookup, so after a break id still names the view that
        // failed. For example, if btnCancel and btnCreate are found but btnDelete is not, id holds
        // R.id.btnDelete and the remaining eight lookups never run.
        missingId: {
            id = R.id.btnCancel;
            MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, R.id.btnCancel);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btnCreate;
            MaterialButton btnCreate = ViewBindings.findChildViewById(rootView, R.id.btnCreate);
            if (btnCreate == null) {
                break missingId;
            }

            id = R.id.btnDelete;
            MaterialButton btnDelete = ViewBindings.findChildViewById(rootView, R.id.btnDelete);
            if (btnDelete == null) {
                break missingId;
            }

            id = R.id.etPin;
            TextInputEditText etPin = ViewBindings.findChildViewById(rootView, R.id.etPin);
            if (etPin == null) {
                break missingId;
            }

            id = R.id.etProfileName;
            TextInputEditText etProfileName = ViewBindings.findChildViewById(rootView, R.id.etProfileName);
            if (etProfileName == null) {
                break missingId;
            }

            id = R.id.ivPreviewAvatar;
            ImageView ivPreviewAvatar = ViewBindings.findChildViewById(rootView, R.id.ivPreviewAvatar);
            if (ivPreviewAvatar == null) {
                break missingId;
            }

            id = R.id.pinContainer;
            TextInputLayout pinContainer = ViewBindings.findChildViewById(rootView, R.id.pinContainer);
            if (pinContainer == null) {
                break missingId;
            }

            id = R.id.rvAvatars;
            RecyclerView rvAvatars = ViewBindings.findChildViewById(rootView, R.id.rvAvatars);
            if (rvAvatars == null) {
                break missingId;
            }

            id = R.id.switchKids;
            SwitchMaterial switchKids = ViewBindings.findChildViewById(rootView, R.id.switchKids);
            if (switchKids == null) {
                break missingId;
            }

            id = R.id.switchPin;
            SwitchMaterial switchPin = ViewBindings.findChildViewById(rootView, R.id.switchPin);
            if (switchPin == null) {
                break missingId;
            }

            id = R.id.tvEditorTitle;
            TextView tvEditorTitle = ViewBindings.findChildViewById(rootView, R.id.tvEditorTitle);
            if (tvEditorTitle == null) {
                break missingId;
            }

            // Reached only when all eleven lookups returned a view.
            return new ActivityProfileEditorBinding((FrameLayout) rootView, btnCancel, btnCreate,
                    btnDelete, etPin, etProfileName, ivPreviewAvatar, pinContainer, rvAvatars,
                    switchKids, switchPin, tvEditorTitle);
        }
        // getResourceName turns the numeric id into its full resource name for the message. It
        // throws Resources.NotFoundException itself if these resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        // A layout that drops or renames a required view therefore fails here, at bind time, not
        // later when the field is first used.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
