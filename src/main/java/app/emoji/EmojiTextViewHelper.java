/*
 * Adds or removes emoji handling on one TextView by wrapping its TransformationMethod in
 * EmojiTransformationMethod and appending this helper's EmojiInputFilter to its filters. The
 * enabled flag decides the direction. Both wrap methods read it, so setEnabled stores it first and
 * then reapplies both to the view. setAllCaps(true) rewraps only the transformation, and
 * setAllCaps(false) does nothing.
 */
package app.emoji;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

import base.AppContextHolder;

public final class EmojiTextViewHelper extends AppContextHolder {
    public final TextView textView;
    public final EmojiInputFilter emojiFilter;
    public boolean enabled = true;

    public EmojiTextViewHelper(TextView textView) {
        this.textView = textView;
        this.emojiFilter = new EmojiInputFilter(textView);
    }

    @Override
    public final boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public final void setAllCaps(boolean allCaps) {
        if (allCaps) {
            TextView tv2 = this.textView;
            tv2.setTransformationMethod(wrapTransformationMethod(tv2.getTransformationMethod()));
        }
    }

    @Override
    public final void setEnabled(boolean z) {
        this.enabled = z;
        TextView tv2 = this.textView;
        tv2.setTransformationMethod(wrapTransformationMethod(tv2.getTransformationMethod()));
        tv2.setFilters(wrapFilters(tv2.getFilters()));
    }

    @Override
    public final TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod) {
        if (this.enabled) {
            if (transformationMethod instanceof EmojiTransformationMethod) {
                return transformationMethod;
            }
            // Password masking is left unwrapped, so enabling emoji never replaces a
            // PasswordTransformationMethod.
            if (transformationMethod instanceof PasswordTransformationMethod) {
                return transformationMethod;
            }
            return new EmojiTransformationMethod(transformationMethod);
        }
        // Disabling unwraps a single EmojiTransformationMethod layer and returns any other method
        // as it is.
        return transformationMethod instanceof EmojiTransformationMethod
                ? ((EmojiTransformationMethod) transformationMethod).wrapped
                : transformationMethod;
    }

    @Override
    public final InputFilter[] wrapFilters(InputFilter[] filters) {
        int i10 = 0;
        // Disabling removes every EmojiInputFilter, not only this helper's own. The indices are
        // collected first, then the remaining filters are copied in order. Example: [A, E, B] with
        // E an EmojiInputFilter gives a new array of length 3 - 1 = 2 holding [A, B]. With no
        // match the same array is returned.
        if (!this.enabled) {
            SparseArray sparseArray = new SparseArray(1);

            for (int i11 = 0; i11 < filters.length; i11++) {
                InputFilter inputFilter = filters[i11];

                if (inputFilter instanceof EmojiInputFilter) {
                    sparseArray.put(i11, inputFilter);
                }
            }

            if (sparseArray.size() == 0) {
                return filters;
            }

            int length = filters.length;
            InputFilter[] inputFilterArr2 = new InputFilter[filters.length - sparseArray.size()];
            int i12 = 0;

            while (i10 < length) {
                if (sparseArray.indexOfKey(i10) < 0) {
                    inputFilterArr2[i12] = filters[i10];
                    i12++;
                }

                i10++;
            }

            return inputFilterArr2;
        }

        EmojiInputFilter emojiInputFilter = this.emojiFilter;

        int length2 = filters.length;
        while (i10 < length2) {
            // Presence is checked by identity, so only this helper's own filter stops the append;
            // when it is found, the original array comes back unchanged.
            if (filters[i10] == emojiInputFilter) {
                return filters;
            }
            i10++;
        }

        // Otherwise the filter goes last: [A, B] becomes [A, B, emojiFilter].
        InputFilter[] inputFilterArr3 = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, inputFilterArr3, 0, length2);
        inputFilterArr3[length2] = emojiInputFilter;
        return inputFilterArr3;
    }
}
