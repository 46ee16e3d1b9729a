package app.mediaserver;

import coroutines.CoroutineScopeOwner;

import errors.ErrorLogger;

import functions.Function2Type;

import intrinsics.CoroutineState;

import kotlin.coroutines.Continuation;

import lambdas.SuspendLambda;

import lang.Unit;

import okhttp3.HttpUrl;

/**
 * Builds a direct stream URL for one item without suspending. Returns null when the URL cannot be
 * built.
 */
public final class StreamUrlCoroutine extends SuspendLambda implements Function2Type {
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
        return ((StreamUrlCoroutine) create((CoroutineScopeOwner) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        StreamHandle sVar;
        CoroutineState coroutineReturnOrSuspend = CoroutineState.COROUTINE_SUSPENDED;
        ErrorLogger.throwOnFailure(obj);
        // Example: base "<base>" and item "abc" give
        // "<base>/Videos/abc/stream?Static=true&api_key=<token>".
        HttpUrl parse = HttpUrl.Companion.parse(this.source.config.getUrl() + "/Videos/" + this.itemId + "/stream");
        // HttpUrl.parse returns null for an invalid base URL, which yields a null result.
        if (parse != null) {
            HttpUrl.Builder newBuilder = parse.newBuilder();
            if (newBuilder != null) {
                HttpUrl.Builder staticParameter = newBuilder.addQueryParameter("Static", "true");
                if (staticParameter != null) {
                    // The access token travels in the query string, so it is part of the returned
                    // URL.
                    HttpUrl.Builder addQueryParameter = staticParameter.addQueryParameter("api_key", this.source.config.getToken());
                    if (addQueryParameter != null) {
                        HttpUrl build = addQueryParameter.build();
                        if (build != null) {
                            String url = build.toString();
                            sVar = url != null ? new StreamHandle(url) : null;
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
