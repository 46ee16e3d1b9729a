/*
 * Suspend lambda that reports one playback timeline update to a PlexSource. It calls requestJson
 * on "/:/timeline" with the item's ratingKey, a metadata key derived from it, the state string,
 * and the time and duration as decimal strings. It never suspends itself and returns whatever
 * requestJson returns.
 */
package app.mediaserver;

import kotlin.coroutines.Continuation;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class TimelineReporter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PlexSource server;
    public final String ratingKey;
    public final String state;
    public final long timeMs;
    public final long durationMs;

    public TimelineReporter(PlexSource plexSource, String str, String str2, long j10, long j11, Continuation continuation) {
        super(2, continuation);
        this.server = plexSource;
        this.ratingKey = str;
        this.state = str2;
        this.timeMs = j10;
        this.durationMs = j11;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        // create rebuilds the lambda with the same five values and a new continuation, so each
        // invoke starts from a fresh instance.
        return new TimelineReporter(this.server, this.ratingKey, this.state, this.timeMs, this.durationMs, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((TimelineReporter) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineReturnOrSuspend = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // For ratingKey "42", time 90000 and duration 5400000, the parameters are ratingKey=42,
        // key=/library/metadata/42, time=90000 and duration=5400000, plus the given state.
        return this.server.requestJson("/:/timeline", MapsKt.mapOf(new Pair("ratingKey", this.ratingKey), new Pair("key", "/library/metadata/" + this.ratingKey), new Pair("state", this.state), new Pair("time", String.valueOf(this.timeMs)), new Pair("duration", String.valueOf(this.durationMs))));
    }
}
