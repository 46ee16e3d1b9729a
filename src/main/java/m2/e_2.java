package m2;

import androidx.window.core.Version;

/**
 * The renamed name of window-core's androidx.window.core.Version (major, minor, patch as g, h, i).
 * The class is Kotlin-internal, so Kotlin code reads its parts through here.
 */
public final class e_2 {
    private e_2() {
    }

    public static int g(Object version) {
        return ((Version) version).getMajor();
    }

    public static int h(Object version) {
        return ((Version) version).getMinor();
    }

    public static int i(Object version) {
        return ((Version) version).getPatch();
    }
}
