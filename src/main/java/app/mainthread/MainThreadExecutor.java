/*
 * Holds a Handler on the main looper, a PostAction and a coroutine scope built over an
 * ExecutorHandle that wraps the supplied ExecutorService. post hands its Runnable to that executor
 * handle, not to mainHandler.
 */
package app.mainthread;

import android.os.Handler;
import android.os.Looper;

import actions.PostAction;

import coroutines.CoroutineBuildersKt;
import coroutines.CoroutineScope;

import executors.ExecutorHandle;

import java.util.concurrent.ExecutorService;

public final class MainThreadExecutor {
    public final ExecutorHandle executor;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final PostAction postAction = new PostAction(this, 2);
    public final CoroutineScope scope;

    public MainThreadExecutor(ExecutorService executorService) {
        this.executor = new ExecutorHandle(executorService, 1);
        this.scope = CoroutineBuildersKt.createScope(this.executor);
    }

    public final void post(Runnable runnable) {
        this.executor.execute(runnable);
    }
}
