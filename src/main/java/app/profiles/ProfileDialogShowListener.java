/*
 * Wires the PIN check onto an `AlertDialog`'s positive button once the dialog is showing. Kind 0
 * pairs a `ProfileEditorActivity` with a profile id, and any other kind pairs a
 * `ProfilePickerActivity` with a `Profile`; each builds the matching `ProfileDialogClickListener`.
 * It has to run as the `OnShowListener` because `getButton` returns null before the dialog is
 * shown. Replacing the button's listener also stops the default auto-dismiss, so a wrong PIN keeps
 * the dialog open.
 */
package app.profiles;

import android.content.DialogInterface;
import android.widget.EditText;

import com.quavedex.flix.activities.profile.ProfileEditorActivity;
import com.quavedex.flix.activities.profile.ProfilePickerActivity;
import com.quavedex.flix.profile.Profile;

import receivers.BaseActivity;
import androidx.appcompat.app.AlertDialog;

public final class ProfileDialogShowListener implements DialogInterface.OnShowListener {
    public final int kind;
    public final AlertDialog binding;
    public final EditText pinField;
    public final BaseActivity activity;
    public final Object extra;

    public ProfileDialogShowListener(AlertDialog pinDialog, EditText editText, BaseActivity activityHost, Object extra, int kind) {
        this.kind = kind;
        this.binding = pinDialog;
        this.pinField = editText;
        this.activity = activityHost;
        this.extra = extra;
    }

    public final void onShow(DialogInterface dialogInterface) {
        int kind = this.kind;
        Object extra = this.extra;
        BaseActivity activityHost = this.activity;
        switch (kind) {
            case 0:
                ProfileEditorActivity profileEditorActivity = (ProfileEditorActivity) activityHost;
                String profileId = (String) extra;
                int editorFlags = ProfileEditorActivity.NO_FLAGS;
                AlertDialog editorDialog = this.binding;
                // The dialog itself is passed along so that the click handler can dismiss it after
                // a correct PIN.
                editorDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new ProfileDialogClickListener(this.pinField, profileEditorActivity, editorDialog, profileId, 0));
                return;
            default:
                ProfilePickerActivity profilePickerActivity = (ProfilePickerActivity) activityHost;
                Profile profile = (Profile) extra;
                int pickerFlags = ProfilePickerActivity.NO_FLAGS;
                AlertDialog pickerDialog = this.binding;
                // Uses the four-argument constructor, which fixes kind 1.
                pickerDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new ProfileDialogClickListener(this.pinField, profilePickerActivity, profile, pickerDialog));
                return;
        }
    }
}
