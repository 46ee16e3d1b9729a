package compat;

import androidx.window.core.Version;

/**
 * The major, minor and patch parts of window-core's androidx.window.core.Version.
 * The class is Kotlin-internal, so Kotlin code reads its parts through here.
 */
public final class WindowVersionParts {
    private WindowVersionParts() {
    }

    public static int major(Object version) {
        return ((Version) version).getMajor();
    }

    public static int minor(Object version) {
        return ((Version) version).getMinor();
    }

    public static int patch(Object version) {
        return ((Version) version).getPatch();
    }
}
