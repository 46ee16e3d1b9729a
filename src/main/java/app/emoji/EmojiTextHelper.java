/*
 * Front for EmojiTextViewHelper that allows emoji wrapping only once EmojiCompat.instance exists.
 * While it is null, setAllCaps does nothing, wrapTransformationMethod and wrapFilters return their
 * inputs unchanged, and setEnabled only records the flag on the view helper.
 */
package app.emoji;

import android.text.InputFilter;
import android.text.method.TransformationMethod;
import android.widget.TextView;

import base.AppContextHolder;

import emojicompat.EmojiCompat;

public final class EmojiTextHelper extends AppContextHolder {
    public final EmojiTextViewHelper viewHelper;

    public EmojiTextHelper(TextView textView) {
        this.viewHelper = new EmojiTextViewHelper(textView);
    }

    @Override
    public final boolean isEnabled() {
        return this.viewHelper.enabled;
    }

    @Override
    public final void setAllCaps(boolean allCaps) {
        int i10 = EmojiCompat.instance != null ? 1 : 0;

        if (i10 == 0) {
            return;
        }

        this.viewHelper.setAllCaps(allCaps);
    }

    @Override
    public final void setEnabled(boolean z) {
        EmojiTextViewHelper emojiTextViewHelper = this.viewHelper;
        int i10 = EmojiCompat.instance != null ? 1 : 0;

        if (i10 == 0) {
            // The flag is stored, but the TextView's transformation and filters are left as they
            // are; later wrap calls on the view helper read it.
            emojiTextViewHelper.enabled = z;
        } else {
            emojiTextViewHelper.setEnabled(z);
        }
    }

    @Override
    public final TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod) {
        int i10 = EmojiCompat.instance != null ? 1 : 0;

        if (i10 == 0) {
            return transformationMethod;
        }

        return this.viewHelper.wrapTransformationMethod(transformationMethod);
    }

    @Override
    public final InputFilter[] wrapFilters(InputFilter[] filters) {
        int i10 = EmojiCompat.instance != null ? 1 : 0;

        if (i10 == 0) {
            return filters;
        }

        return this.viewHelper.wrapFilters(filters);
    }
}
