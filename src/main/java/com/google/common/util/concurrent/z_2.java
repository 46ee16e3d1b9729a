/*
 * Packs many small deferred jobs into one `Runnable`. `run()` switches on `g`, the kind fixed at
 * construction, and treats `i` as the target and `h` as the payload, casting both to the types
 * that kind expects. The jobs include delivering a future's outcome to a `FutureCallback`, posting
 * to an event bus, draining a task queue, re-posting a swipe settle frame, scheduling and tracking
 * work specs, and flushing metric samples. After construction only `h` changes, when the
 * queue-draining kind stores its next task there. A kind paired with the wrong objects throws
 * `ClassCastException` when run.
 */
package com.google.common.util.concurrent;

import android.app.Application;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;

import calls.Continuation;

import com.google.android.material.behavior.SwipeDismissBehavior;

import constraints.ResultFactory;
import contexts.EmptyCoroutineContext;
import coroutines.CoroutineBuildersKt;
import coroutines.Event;
import coroutines.EventBus;
import coroutines.QueueScheduler;
import coroutines.Subscription;
import dispatch.TaskQueue;
import dragging.DragHelper;
import executors.Releasable;
import fonts.TypefaceCallback;
import functions.ValueConsumer;
import futures.FailureCapableFuture;
import intrinsics.CoroutineUtils;
import messages.Message;
import metrics.MetricsCollector;
import model.KeyParams;
import model.KeyParamsBuilder;
import model.WorkSpec;
import notifications.Listener;
import notifications.Notification;
import notifications.Presenter;
import samples.Sample;
import samples.SampleWriter;
import scheduling.WorkScheduler;
import support.ErrorLogger;
import support.Logger;
import tracking.WorkTracker;
import values.Unit;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class z_2 implements Runnable {
    public final int g;
    public final Object i;
    /**
     * Not final, unlike `g` and `i`, because kind 6 overwrites it with the next pending task
     * before it re-dispatches itself.
     */
    public Object h;

    /**
     * Here the target comes before the payload, the reverse of the `(payload, target, kind)`
     * constructor below.
     */
    public z_2(int kind, Object target, Object payload, boolean flag) {
        this.g = kind;
        this.i = target;
        this.h = payload;
    }

    public final void run() {
        int kind = this.g;
        Object target = this.i;
        switch (kind) {
            case 0:
                FutureCallback callback = (FutureCallback) target;
                Future future = (Future) this.h;
                // If the future can report a failure without blocking, that failure goes straight
                // to `onFailure` and the value is never read.
                if (future instanceof FailureCapableFuture) {
                    Throwable failure = ((FailureCapableFuture) future).tryInternalFastPathGetFailure();
                    if (failure != null) {
                        callback.onFailure(failure);
                        return;
                    }
                }
                Object value;
                try {
                    value = ErrorLogger.getDoneValue(future);
                } catch (ExecutionException e) {
                    // The `ExecutionException` wrapper is removed so the callback sees the
                    // original cause.
                    callback.onFailure(e.getCause());
                    return;
                } catch (Throwable t) {
                    callback.onFailure(t);
                    return;
                }
                // This sits outside the try, so an exception thrown by `onSuccess` itself
                // propagates rather than being reported through `onFailure`.
                callback.onSuccess(value);
                return;
            case 1:
                ((androidx.core.app.d_2) this.h).a = target;
                return;
            case 2:
                ((Application) this.h).unregisterActivityLifecycleCallbacks((androidx.core.app.d_2) target);
                return;
            case 3:
                Object receiver = this.h;
                try {
                    Method method = androidx.core.app.e_2.d;
                    // When the reflective `Method` is available it is called with the target,
                    // `false` and a reason string; otherwise the two-argument form is used.
                    if (method != null) {
                        method.invoke(receiver, new Object[]{target, Boolean.FALSE, "AppCompat recreation"});
                        return;
                    } else {
                        androidx.core.app.e_2.e.invoke(receiver, new Object[]{target, Boolean.FALSE});
                        return;
                    }
                } catch (RuntimeException e) {
                    // Only an exception of exactly class `RuntimeException` whose message starts
                    // with "Unable to stop" is rethrown. Subclasses and other messages are
                    // swallowed, and any other `Throwable` is logged.
                    if (e.getClass() == RuntimeException.class && e.getMessage() != null && e.getMessage().startsWith("Unable to stop")) {
                        throw e;
                    }
                    return;
                } catch (Throwable t) {
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", t);
                    return;
                }
            case 4:
                ((EventBus) target).post((Event) this.h);
                return;
            case 5:
                ((EventBus) this.h).post((Message) target);
                return;
            case 6:
                TaskQueue taskQueue = (TaskQueue) target;
                QueueScheduler queueScheduler = taskQueue.scheduler;
                Object task = this.h;
                // Counts the extra tasks taken from the queue during this pass; the task passed in
                // at construction is not counted.
                int count = 0;
                while (true) {
                    try {
                        ((Runnable) task).run();
                    } catch (Throwable t) {
                        // A failing task goes to the coroutine exception handler and the loop
                        // carries on with the next task.
                        CoroutineBuildersKt.handleException(EmptyCoroutineContext.INSTANCE, t);
                    }
                    task = taskQueue.nextTask();
                    if (task != null) {
                        // The fetched task is saved here so that a re-dispatched run starts with
                        // it and the task is not lost. For example, with count at 15, the next
                        // fetch makes `next` 16 and the scheduler is asked whether to take over.
                        this.h = task;
                        int next = count + 1;
                        // After 16 tasks, hand the rest back to the scheduler if it wants to dispatch.
                        if (next < 16 || !queueScheduler.shouldDispatch(taskQueue)) {
                            count = next;
                        } else {
                            queueScheduler.dispatch(taskQueue, this);
                            return;
                        }
                    } else {
                        return;
                    }
                }
            case 7:
                SwipeDismissBehavior swipeDismissBehavior = (SwipeDismissBehavior) target;
                DragHelper dragHelper = swipeDismissBehavior.a;
                // Re-posts itself to the next animation frame while settling continues, and stops
                // once `continueSettling` returns false or there is no helper.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    ((View) this.h).postOnAnimation(this);
                }
                return;
            case 8:
                androidx.leanback.widget.n_2 holder = (androidx.leanback.widget.n_2) this.h;
                Typeface typeface = (Typeface) target;
                TypefaceCallback typefaceCallback = (TypefaceCallback) holder.h;
                // Without a callback the loaded typeface is dropped.
                if (typefaceCallback != null) {
                    typefaceCallback.onTypefaceLoaded(typeface);
                    return;
                }
                return;
            case 9:
                ((ValueConsumer) this.h).accept(target);
                return;
            case 10:
                Presenter presenter = (Presenter) this.h;
                Notification notification = (Notification) target;
                Unit unit = Unit.INSTANCE;
                ((Listener) presenter).onEvent(notification, unit);
                return;
            case 11:
                // Resumes through the intercepted continuation rather than directly, with the
                // throwable wrapped as a failure result.
                CoroutineUtils.intercepted((Continuation) this.h).resumeWith(ErrorLogger.failureResult((Throwable) target));
                return;
            case 12:
                Logger.get().log(WorkScheduler.TAG, "Scheduling work " + ((WorkSpec) this.h).id);
                ((WorkScheduler) target).scheduler.schedule((WorkSpec) this.h);
                return;
            case 13:
                WorkTracker workTracker = (WorkTracker) target;
                String workId = (String) this.h;
                WorkSpec workSpec = workTracker.manager.specStore.findSpec(workId);
                // Unknown ids and specs without constraints are skipped, so only constrained work
                // is tracked.
                if (workSpec != null && workSpec.hasConstraints()) {
                    // Both maps are updated under the tracker lock with the same key, so
                    // `trackedSpecs` and `trackedJobs` stay paired.
                    synchronized (workTracker.lock) {
                        workTracker.trackedSpecs.put(android.support.v4.media.session.b_2.w(workSpec), workSpec);
                        Subscription subscription = ResultFactory.listen(workTracker.constraintsTracker, workSpec, workTracker.taskExecutor.dispatcher, workTracker);
                        workTracker.trackedJobs.put(android.support.v4.media.session.b_2.w(workSpec), subscription);
                    }
                    return;
                }
                return;
            case 14:
                Object wrapped = this.i;
                try {
                    ((Runnable) wrapped).run();
                    return;
                } finally {
                    Releasable releasable = (Releasable) this.h;
                    synchronized (releasable.lock) {
                        releasable.scheduleNext();
                    }
                }
            default:
                ((ArrayList) this.h).clear();
                try {
                    ((ArrayList) this.h).addAll(((MetricsCollector) target).currentSamples());
                    long cutoff;
                    // Cutoff lies 1.5 intervals before now.
                    synchronized (((MetricsCollector) target).lock) {
                        // With an interval of 2,000,000,000 ns, the cutoff is `nanoTime()` minus
                        // 3,000,000,000.
                        cutoff = (long) (System.nanoTime() - (((MetricsCollector) target).interval * 1.5d));
                    }
                    Iterator it = ((ArrayList) this.h).iterator();
                    while (it.hasNext()) {
                        SampleWriter.write((MetricsCollector) target, (Sample) it.next(), cutoff);
                    }
                } catch (Exception ignored) {
                }
                ((ArrayList) this.h).clear();
                return;
        }
    }

    public final String toString() {
        switch (this.g) {
            case 0:
                // For kind 0 the text names this class and appends the callback as a new tail node
                // of the builder's chain; every other kind falls back to `Object.toString`.
                KeyParamsBuilder keyParamsBuilder = new KeyParamsBuilder(z_2.class.getSimpleName());
                FutureCallback callback = (FutureCallback) this.i;
                KeyParams keyParams = new KeyParams();
                ((KeyParams) keyParamsBuilder.tail).next = keyParams;
                keyParamsBuilder.tail = keyParams;
                keyParams.value = callback;
                return keyParamsBuilder.toString();
            default:
                return super.toString();
        }
    }

    /**
     * The argument order is payload, then target, then kind.
     */
    public z_2(Object payload, Object target, int kind) {
        this.g = kind;
        this.h = payload;
        this.i = target;
    }

    /**
     * Fixes kind 7, with the view used for re-posting frames stored as the payload.
     */
    public z_2(SwipeDismissBehavior swipeDismissBehavior, View view, boolean flag) {
        this.g = 7;
        this.i = swipeDismissBehavior;
        this.h = view;
    }

    /**
     * Kind 15 reaches the default branch; the sample list it needs is created here once.
     */
    public z_2(MetricsCollector metricsCollector) {
        this.g = 15;
        this.i = metricsCollector;
        this.h = new ArrayList();
    }
}
