/*
 * Hands the load off as its own job in the captured scope and returns at once, so the caller's
 * coroutine never waits for the routes to load.
 */
package app.route;

import android.content.Context;

import androidx.compose.runtime.MutableState;


import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

/**
 * Coroutine body that builds a LoadPopularRoutesCoroutine from the captured file and busy states and the
 * context, then launches it in the captured scope.
 */
public final class LaunchRoutesLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CoroutineScope scope;
    public final Context context;
    /**
     * These states go to the loader in the order fileState then busyState, with the context third;
     * the null continuation is not used to run it, because launch starts the block through create
     * with its own continuation.
     */
    public final MutableState fileState;
    public final MutableState busyState;

    public LaunchRoutesLoadCoroutine(CoroutineScope scope, Context context, MutableState fileState, MutableState busyState, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.scope = scope;
        this.context = context;
        this.fileState = fileState;
        this.busyState = busyState;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Each start builds a fresh instance holding the same captured values, so no per-run state
        // carries over.
        return new LaunchRoutesLoadCoroutine(scope, context, fileState, busyState, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        return ((LaunchRoutesLoadCoroutine) create((CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume result is rethrown before anything is launched.
        kotlin.ResultKt.throwOnFailure(obj);
        LoadPopularRoutesCoroutine loadPopularRoutes = new LoadPopularRoutesCoroutine(fileState, busyState, context, null);

        // The child runs in the scope's own context and is scheduled at once; its errors and
        // cancellation belong to scope, and this body finishes with Unit.
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, loadPopularRoutes);
        return Unit.INSTANCE;
    }
}
