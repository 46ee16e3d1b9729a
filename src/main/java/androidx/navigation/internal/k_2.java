package androidx.navigation.internal;

import android.os.Bundle;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavDestination;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * R8 name of navigation-runtime's NavControllerImpl as ImageRefreshCallback kind 2 (R8's copy of
 * NavControllerImpl's navigate lambda) calls it: {@code a} is the library's private addEntryToBackStack,
 * reached by reflection. Nothing in the app builds kind 2.
 */
public final class k_2 {
    private final NavControllerImpl impl;

    public k_2(NavControllerImpl impl) {
        this.impl = impl;
    }

    public void a(NavDestination destination, Bundle args, NavBackStackEntry entry, List<NavBackStackEntry> restored) {
        try {
            Method m = NavControllerImpl.class.getDeclaredMethod("addEntryToBackStack",
                    NavDestination.class, Bundle.class, NavBackStackEntry.class, List.class);
            m.setAccessible(true);
            m.invoke(impl, destination, args, entry, restored);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
