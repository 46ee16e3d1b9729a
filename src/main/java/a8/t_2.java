package a8;

import kotlin.text.StringsKt;

/** R8 name of kotlin.text's StringsKt: {@code L0} is isBlank, {@code l1} is trim. */
public final class t_2 {
    public static boolean L0(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    public static CharSequence l1(CharSequence text) {
        return StringsKt.trim(text);
    }
}
