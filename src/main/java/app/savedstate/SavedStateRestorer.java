/*
 * Guards the one-time attachment of saved-state handling to an owner's lifecycle. attach requires
 * the owner's LifecycleRegistry field d to equal Lifecycle.State.INITIALIZED and restored to still
 * be false. It then invokes the onAttached callback, adds a g_2 observer to the lifecycle, and
 * finally sets restored, so a second call throws.
 */
package app.savedstate;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.z0_2;
import androidx.navigation.internal.g_2;

import java.util.LinkedHashMap;

import owners.SavedStateOwner;

public final class SavedStateRestorer {
    public final z0_2 onAttached;
    public final Interpolator registry;
    public final LinkedHashMap providers;
    public boolean restored;
    public Bundle savedState;
    public boolean allowSave;
    public final SavedStateOwner owner;
    public boolean attached;

    public SavedStateRestorer(SavedStateOwner savedStateOwner, z0_2 onAttached) {
        this.owner = savedStateOwner;
        this.onAttached = onAttached;
        this.registry = new Interpolator();
        this.providers = new LinkedHashMap();
        this.attached = true;
    }

    public final void attach() {
        SavedStateOwner savedStateOwner = this.owner;
        LifecycleRegistry lifecycleRegistry = (LifecycleRegistry) savedStateOwner.getLifecycle();

        if (lifecycleRegistry.d != Lifecycle.State.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during owner's initialization stage");
        }

        if (this.restored) {
            throw new IllegalStateException("SavedStateRegistry was already attached.");
        }

        // Both checks above run before any side effect, so a rejected call neither invokes the
        // callback nor adds an observer. restored is set only after both steps succeed.
        this.onAttached.invoke();
        savedStateOwner.getLifecycle().a(new g_2(this, 2));
        this.restored = true;
    }
}
