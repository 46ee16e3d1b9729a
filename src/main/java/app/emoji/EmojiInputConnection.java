/*
 * Wraps an editor's InputConnection so that DeleteHelper gets the first chance at every
 * surrounding-text deletion, and advertises emoji metadata in the EditorInfo extras when
 * constructed. The constructor writes the metadata version and a replaceAll flag of false only
 * when EmojiCompat.instance exists, its load state is 1 and editorInfo is non-null; otherwise the
 * extras are left as they were. Both delete methods pass the view's live Editable to
 * DeleteHelper.deleteSurroundingText and fall back to the wrapped connection only when it returns
 * false.
 */
package app.emoji;

import android.os.Bundle;
import android.text.Editable;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import editing.DeleteHelper;
import emojicompat.EmojiCompat;
import emojicompat.EmojiCompatState;
import flatbuffer.TableReader;
import metadata.MetadataRepo;

public final class EmojiInputConnection extends InputConnectionWrapper {
    public final EditText editText;
    public final DeleteHelper deleteHelper;

    public EmojiInputConnection(EditText editText, InputConnection inputConnection, EditorInfo editorInfo) {
        super(inputConnection, false);
        this.deleteHelper = new DeleteHelper(28);
        this.editText = editText;
        if (EmojiCompat.instance != null) {
            EmojiCompat emojiCompat = EmojiCompat.getInstance();
            if (1 != emojiCompat.getLoadState()) {
                return;
            }
            if (editorInfo == null) {
                return;
            }
            // The extras Bundle can be null, so one is created here; without it the two puts below
            // would throw.
            if (editorInfo.extras == null) {
                editorInfo.extras = new Bundle();
            }
            EmojiCompatState emojiCompatState = emojiCompat.state;
            // getClass() throws NullPointerException here if the state is null, before its reader
            // is touched.
            emojiCompatState.getClass();
            Bundle bundle = editorInfo.extras;
            TableReader tableReader = (MetadataRepo) emojiCompatState.reader.table;

            // Version field of the emoji metadata table, 0 when it is absent.
            int offset = tableReader.offset(4);
            int i = 0;
            if (offset != 0) {
                // The field offset is relative to the table, so bufferOffset is added to reach the
                // absolute position of the int in the buffer.
                i = tableReader.buffer.getInt(offset + tableReader.bufferOffset);
            }

            bundle.putInt("android.support.text.emoji.emojiCompat_metadataVersion", i);
            editorInfo.extras.putBoolean("android.support.text.emoji.emojiCompat_replaceAll", false);
        }
    }

    @Override
    public final boolean deleteSurroundingText(int i10, int i11) {
        Editable editableText = this.editText.getEditableText();
        this.deleteHelper.getClass();
        if (DeleteHelper.deleteSurroundingText(this, editableText, i10, i11, false)) {
            return true;
        }
        return super.deleteSurroundingText(i10, i11);
    }

    @Override
    public final boolean deleteSurroundingTextInCodePoints(int i10, int i11) {
        Editable editableText = this.editText.getEditableText();
        this.deleteHelper.getClass();
        // Same path as deleteSurroundingText; only the final flag, true here, differs, and the
        // fallback is the wrapped connection's code-point variant.
        if (DeleteHelper.deleteSurroundingText(this, editableText, i10, i11, true)) {
            return true;
        }
        return super.deleteSurroundingTextInCodePoints(i10, i11);
    }
}
