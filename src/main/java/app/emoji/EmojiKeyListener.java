/*
 * Wraps another KeyListener and intercepts only the delete keys, key codes 67 (KEYCODE_DEL) and
 * 112 (KEYCODE_FORWARD_DEL), by trying KeyParamsBuilder.handleDelete on the Editable and consuming
 * the event when that succeeds. Every other call, and any delete that handleDelete declines, goes
 * to the wrapped listener unchanged.
 */
package app.emoji;

import android.text.Editable;
import android.text.method.KeyListener;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyEvent;
import android.view.View;

import editing.DeleteHelper;
import keys.KeyParamsBuilder;

public final class EmojiKeyListener implements KeyListener {
    public final KeyListener keyListener;
    public final DeleteHelper emojiHelper;

    public EmojiKeyListener(KeyListener keyListener) {
        this.emojiHelper = new DeleteHelper(29);
        this.keyListener = keyListener;
    }

    @Override
    public final void clearMetaKeyState(View view, Editable editable, int i10) {
        this.keyListener.clearMetaKeyState(view, editable, i10);
    }

    @Override
    public final int getInputType() {
        return this.keyListener.getInputType();
    }

    @Override
    public final boolean onKeyDown(View view, Editable editable, int i10, KeyEvent keyEvent) {
        this.emojiHelper.getClass();
        boolean z = false;
        boolean handleDelete;

        if (i10 == 67) {
            // The flag is false for the backward delete key and true for the forward delete key;
            // the other arguments are the same.
            handleDelete = KeyParamsBuilder.handleDelete(editable, keyEvent, false);
        } else if (i10 == 112) {
            handleDelete = KeyParamsBuilder.handleDelete(editable, keyEvent, true);
        } else {
            handleDelete = false;
        }

        if (handleDelete) {
            // A consumed delete never reaches the wrapped listener, so the meta state is reset
            // here the way the platform expects after a handled keypress.
            MetaKeyKeyListener.adjustMetaAfterKeypress(editable);
            z = true;
        }

        if (z) {
            return true;
        }
        return this.keyListener.onKeyDown(view, editable, i10, keyEvent);
    }

    @Override
    public final boolean onKeyOther(View view, Editable editable, KeyEvent keyEvent) {
        return this.keyListener.onKeyOther(view, editable, keyEvent);
    }

    @Override
    public final boolean onKeyUp(View view, Editable editable, int i10, KeyEvent keyEvent) {
        return this.keyListener.onKeyUp(view, editable, i10, keyEvent);
    }
}
