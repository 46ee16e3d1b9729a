package app.ui.binding;

import android.support.v4.media.session.b_2;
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

import bitsapk.quavedex.mymedia.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds the views of activity_profile_editor. Unlike the other bindings here, its root is a
 * FrameLayout. bind throws if any of the eleven child ids is absent.
 */
public final class ActivityProfileEditorBinding implements ViewBinding {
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
        // Always the same FrameLayout instance that bind received.
        return rootView;
    }

    @NonNull
    public static ActivityProfileEditorBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, layout attributes on the root element are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityProfileEditorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the returned view is the layout root, with the parent only
        // supplying layout params. A null parent with attachToParent true throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.activity_profile_editor, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityProfileEditorBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id so the error can name it.
        int id;
        // Checked in this order. When several ids are missing, the first one below is reported.
        missingId: {
            // These ids are camelCase, exactly as named in the layout. Renaming one there without
            // renaming it here stops the build at this reference.
            id = R.id.btnCancel;
            MaterialButton btnCancel = (MaterialButton) b_2.s(R.id.btnCancel, rootView);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btnCreate;
            MaterialButton btnCreate = (MaterialButton) b_2.s(R.id.btnCreate, rootView);
            if (btnCreate == null) {
                break missingId;
            }

            id = R.id.btnDelete;
            MaterialButton btnDelete = (MaterialButton) b_2.s(R.id.btnDelete, rootView);
            if (btnDelete == null) {
                break missingId;
            }

            id = R.id.etPin;
            TextInputEditText etPin = (TextInputEditText) b_2.s(R.id.etPin, rootView);
            if (etPin == null) {
                break missingId;
            }

            id = R.id.etProfileName;
            TextInputEditText etProfileName = (TextInputEditText) b_2.s(R.id.etProfileName, rootView);
            if (etProfileName == null) {
                break missingId;
            }

            id = R.id.ivPreviewAvatar;
            ImageView ivPreviewAvatar = (ImageView) b_2.s(R.id.ivPreviewAvatar, rootView);
            if (ivPreviewAvatar == null) {
                break missingId;
            }

            id = R.id.pinContainer;
            TextInputLayout pinContainer = (TextInputLayout) b_2.s(R.id.pinContainer, rootView);
            if (pinContainer == null) {
                break missingId;
            }

            id = R.id.rvAvatars;
            RecyclerView rvAvatars = (RecyclerView) b_2.s(R.id.rvAvatars, rootView);
            if (rvAvatars == null) {
                break missingId;
            }

            id = R.id.switchKids;
            SwitchMaterial switchKids = (SwitchMaterial) b_2.s(R.id.switchKids, rootView);
            if (switchKids == null) {
                break missingId;
            }

            id = R.id.switchPin;
            SwitchMaterial switchPin = (SwitchMaterial) b_2.s(R.id.switchPin, rootView);
            if (switchPin == null) {
                break missingId;
            }

            id = R.id.tvEditorTitle;
            TextView tvEditorTitle = (TextView) b_2.s(R.id.tvEditorTitle, rootView);
            if (tvEditorTitle == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a FrameLayout. Each cast above does
            // likewise for a wrong type, such as a plain Button under btnCancel.
            return new ActivityProfileEditorBinding((FrameLayout) rootView, btnCancel, btnCreate,
                    btnDelete, etPin, etProfileName, ivPreviewAvatar, pinContainer, rvAvatars,
                    switchKids, switchPin, tvEditorTitle);
        }
        // Example message: "Missing required view with ID: <package>:id/btnCancel". It is thrown
        // as a NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
