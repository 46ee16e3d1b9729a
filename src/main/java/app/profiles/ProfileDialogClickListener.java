/*
 * Runs the click handling for the PIN dialogs of the profile editor and the profile picker, and
 * for the option buttons of the movie and episode dialogs, choosing the behaviour by `kind`. Kinds
 * 0 and 1 read the typed PIN and check it with `ProfilePinUtils.matches` against the signed-in
 * username and the stored hash. A match in kind 0 finishes the editor with a deletion result, and
 * a match in kind 1 unlocks and activates the chosen profile. A wrong PIN sets an error on the
 * field and leaves the dialog open. The other kinds wrap the item in a `DialogActionListener`, run
 * it through the dialog's static `runAction`, and then hide the dialog.
 * `ProfileDialogShowListener` creates the kind 0 and kind 1 instances.
 */
package app.profiles;

import android.content.Intent;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import bitsapk.quavedex.mymedia.R;

import com.quavedex.flix.activities.profile.ProfileEditorActivity;
import com.quavedex.flix.activities.profile.ProfilePickerActivity;
import com.quavedex.flix.auth.AuthStore;
import com.quavedex.flix.models.Movie;
import com.quavedex.flix.models.TvShow;
import com.quavedex.flix.profile.Profile;
import com.quavedex.flix.profile.ProfileGate;
import com.quavedex.flix.profile.ProfilePinUtils;
import com.quavedex.flix.profile.ProfileStore;

import dialogs.DialogActionListener;
import dialogs.EpisodeInfoDialog;
import dialogs.MovieOptionsDialog;

import androidx.appcompat.app.AlertDialog;

import app.regex.StringUtils;

public final class ProfileDialogClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Typed as `KeyEvent.Callback` because views and dialogs both implement it: the PIN `EditText`
     * for kinds 0 and 1, and the options or episode dialog otherwise.
     */
    public final KeyEvent.Callback pinInput;
    /**
     * The owning activity for kinds 0 and 1, and the `Movie` or `TvShow` for the other kinds.
     */
    public final Object host;
    /**
     * The PIN `AlertDialog` for kinds 0 and 1, and otherwise the `TextView` handed on to
     * `DialogActionListener`.
     */
    public final KeyEvent.Callback dialog;
    /**
     * The profile id (kind 0), the `Profile` (kind 1), or the same item as `host` for the other
     * kinds.
     */
    public final Object data;

    public ProfileDialogClickListener(KeyEvent.Callback pinInput, Object host, KeyEvent.Callback dialog, Object data, int kind) {
        this.kind = kind;
        this.pinInput = pinInput;
        this.host = host;
        this.dialog = dialog;
        this.data = data;
    }

    public final void onClick(View view) {
        String pin;
        int kind = this.kind;
        String empty = "";
        Object data = this.data;
        KeyEvent.Callback dialogCallback = this.dialog;
        Object host = this.host;
        KeyEvent.Callback inputCallback = this.pinInput;
        // Each case casts the fields to the types its kind expects, so a listener built with
        // mismatched objects fails with `ClassCastException` only when clicked.
        switch (kind) {
            case 0: {
                EditText editText = (EditText) inputCallback;
                ProfileEditorActivity profileEditorActivity = (ProfileEditorActivity) host;
                AlertDialog pinDialog = (AlertDialog) dialogCallback;
                String profileId = (String) data;
                int flags = ProfileEditorActivity.NO_FLAGS;
                Editable text = editText.getText();
                // A null `Editable` or a null trim result becomes the empty string, so `matches`
                // always gets a non-null PIN; surrounding spaces are ignored, so " 1234 " is
                // checked as "1234".
                if (text == null || (pin = StringUtils.trim(text.toString()).toString()) == null) {
                    pin = empty;
                }
                if (ProfilePinUtils.INSTANCE.matches(AuthStore.INSTANCE.getUsername(), pin, profileEditorActivity.pinHash)) {
                    // The dialog is dismissed only on success, because this listener replaces the
                    // button's default handler and nothing else closes it.
                    pinDialog.dismiss();
                    Intent intent = new Intent();
                    intent.putExtra("rid", profileId);
                    intent.putExtra("rdeleted", true);
                    // -1 is RESULT_OK; the result carries the profile id under "rid" and `true`
                    // under "rdeleted".
                    profileEditorActivity.setResult(-1, intent);
                    profileEditorActivity.finish();
                    return;
                }
                // On a wrong PIN the dialog stays open and the error shows on the input field, so
                // the user can retry.
                editText.setError(profileEditorActivity.getString(R.string.profile_pin_wrong));
                return;
            }
            case 1: {
                EditText editText = (EditText) inputCallback;
                ProfilePickerActivity profilePickerActivity = (ProfilePickerActivity) host;
                Profile profile = (Profile) data;
                AlertDialog pinDialog = (AlertDialog) dialogCallback;
                int flags = ProfilePickerActivity.NO_FLAGS;
                Editable text = editText.getText();
                if (text == null || (pin = StringUtils.trim(text.toString()).toString()) == null) {
                    pin = empty;
                }
                ProfilePinUtils profilePinUtils = ProfilePinUtils.INSTANCE;
                AuthStore authStore = AuthStore.INSTANCE;
                if (profilePinUtils.matches(authStore.getUsername(), pin, profile.getPin())) {
                    pinDialog.dismiss();
                    // The order is: record the unlock for this profile id, make the profile active
                    // for the current username, then open the main screen.
                    ProfileGate.INSTANCE.markUnlocked(profile.getId());
                    ProfileStore.INSTANCE.setActive(authStore.getUsername(), profile);
                    profilePickerActivity.openMainScreen();
                    return;
                }
                editText.setError(profilePickerActivity.getString(R.string.profile_pin_wrong));
                return;
            }
            case 2: {
                MovieOptionsDialog movieOptionsDialog = (MovieOptionsDialog) inputCallback;
                TvShow tvShow = (TvShow) host;
                TextView textView = (TextView) dialogCallback;
                TvShow dataShow = (TvShow) data;
                // The click kinds map to `DialogActionListener` codes as follows: kind 2 gives 1,
                // kind 3 gives 0, kind 4 gives 2, and any other kind gives 3. In each case the
                // same item is passed as both data and host.
                MovieOptionsDialog.runAction(tvShow, new DialogActionListener(textView, movieOptionsDialog, dataShow, tvShow, 1));
                movieOptionsDialog.hide();
                return;
            }
            case 3: {
                MovieOptionsDialog movieOptionsDialog = (MovieOptionsDialog) inputCallback;
                Movie movie = (Movie) host;
                TextView textView = (TextView) dialogCallback;
                Movie dataMovie = (Movie) data;
                MovieOptionsDialog.runAction(movie, new DialogActionListener(textView, movieOptionsDialog, dataMovie, movie, 0));
                movieOptionsDialog.hide();
                return;
            }
            case 4: {
                EpisodeInfoDialog episodeInfoDialog = (EpisodeInfoDialog) inputCallback;
                TvShow tvShow = (TvShow) host;
                TextView textView = (TextView) dialogCallback;
                TvShow dataShow = (TvShow) data;
                EpisodeInfoDialog.runAction(tvShow, new DialogActionListener(textView, episodeInfoDialog, dataShow, tvShow, 2));
                episodeInfoDialog.hide();
                return;
            }
            // Reached for every kind other than 0 to 4, including negative values; it pairs a
            // `Movie` with `EpisodeInfoDialog`.
            default: {
                EpisodeInfoDialog episodeInfoDialog = (EpisodeInfoDialog) inputCallback;
                Movie movie = (Movie) host;
                TextView textView = (TextView) dialogCallback;
                Movie dataMovie = (Movie) data;
                EpisodeInfoDialog.runAction(movie, new DialogActionListener(textView, episodeInfoDialog, dataMovie, movie, 3));
                episodeInfoDialog.hide();
                return;
            }
        }
    }

    /**
     * Fixes the kind at 1 for the profile picker; note that `profile` comes before the dialog
     * here, unlike the five-argument constructor.
     */
    public ProfileDialogClickListener(EditText editText, ProfilePickerActivity profilePickerActivity, Profile profile, AlertDialog pinDialog) {
        this.kind = 1;
        this.pinInput = editText;
        this.host = profilePickerActivity;
        this.data = profile;
        this.dialog = pinDialog;
    }
}
