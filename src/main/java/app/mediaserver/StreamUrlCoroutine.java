/*
 * Suspend lambda that builds an EmbyClient's direct-stream URL for one item without ever
 * suspending. It appends "/Videos/<itemId>/stream" to the configured server URL and adds
 * Static=true and the config token as api_key. It returns a StreamHandle holding that URL and an
 * empty header map, or null when the combined string does not parse as an HttpUrl.
 */
package app.mediaserver;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;

import okhttp3.HttpUrl;

public final class StreamUrlCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final EmbyClient source;
    public final String itemId;

    public StreamUrlCoroutine(String str, Continuation continuation, EmbyClient embyClient) {
        super(2, continuation);
        this.source = embyClient;
        this.itemId = str;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new StreamUrlCoroutine(this.itemId, continuation, this.source);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((StreamUrlCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        StreamHandle sVar;
        CoroutineSingletons coroutineReturnOrSuspend = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any URL is built.
        kotlin.ResultKt.throwOnFailure(obj);
        // The pieces are joined as plain strings. For item "abc" the path gains
        // "/Videos/abc/stream" right after whatever the configured URL ends with, and the builder
        // then adds "?Static=true&api_key=" followed by the encoded token.
        HttpUrl parse = HttpUrl.Companion.parse(this.source.getConfig().getUrl() + "/Videos/" + this.itemId + "/stream");
        if (parse != null) {
            HttpUrl.Builder newBuilder = parse.newBuilder();
            if (newBuilder != null) {
                HttpUrl.Builder staticParameter = newBuilder.addQueryParameter("Static", "true");
                if (staticParameter != null) {
                    HttpUrl.Builder addQueryParameter = staticParameter.addQueryParameter("api_key", this.source.getConfig().getToken());
                    if (addQueryParameter != null) {
                        HttpUrl build = addQueryParameter.build();
                        if (build != null) {
                            String url = build.toString();
                            sVar = url != null ? new StreamHandle(url, kotlin.collections.MapsKt.emptyMap()) : null;
                            return sVar;
                        }
                    }
                }
            }
        }
        sVar = null;
        return sVar;
    }
}
