/*
 * Starts a delegated ListenableWorker and suspends until its future completes, while a coroutine
 * launched in the given scope runs watchForStop against that future and a shared stop-reason
 * counter. If the future ends in cancellation and a stop reason has been recorded, the
 * cancellation becomes WorkerStopped carrying that reason; other failures are logged and rethrown.
 * The watcher job is cancelled on every exit path.
 */
package com.quavedex.flix.utils

import androidx.work.ListenableWorker
import androidx.work.Logger
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.guava.await
import kotlinx.coroutines.launch
import workers.WorkerStopped
import workers.WorkerTags
import workstate.WorkState
import wrapper.WrapperHandle

class HomeFetchCoroutine {
    suspend fun runDelegated(
        worker: ListenableWorker,
        coroutine: CoroutineScope,
        wrapper: WrapperHandle,
        state: WorkState
    ): ListenableWorker.Result {
        // -256 means no stop reason has been recorded.
        val jobState = AtomicInteger(-256)
        val wrapperFuture: ListenableFuture<ListenableWorker.Result> = worker.startWork()

        val cancellationJob: Job = coroutine.launch {
            watchForStop(
                wrapper,
                state,
                jobState,
                wrapperFuture
            )
        }

        return try {
            val result: ListenableWorker.Result = wrapperFuture.await()
            result
        } catch (e: CancellationException) {
            Logger.get().error(
                WorkerTags.TAG,
                "Delegated worker ${worker::class.java} was cancelled",
                e
            )

            // Only a cancelled future with a recorded reason becomes WorkerStopped, e.g. a reason
            // of 3 throws WorkerStopped(3); while the counter still holds -256 the original
            // cancellation is rethrown.
            if (wrapperFuture.isCancelled && jobState.get() != -256) {
                throw WorkerStopped(jobState.get())
            }

            throw e
        } catch (t: Throwable) {
            Logger.get().error(
                WorkerTags.TAG,
                "Delegated worker ${worker::class.java} threw exception in startWork.",
                t
            )
            throw t
        } finally {
            // Cancelling the watcher here keeps it from running on after the result or error has
            // been returned.
            cancellationJob.cancel(null)
        }
    }

}
