/*
 * Suspend lambda that calls MediaCache.prefetchAll with the captured context and AksProgram.
 * create rebinds the same two values to a new continuation, and invoke runs the body at once and
 * returns Unit.
 */
package app.route;

import android.content.Context;

import java.util.LinkedHashSet;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class PrefetchMediaCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final AksProgram repository;

    public PrefetchMediaCoroutine(Context context, AksProgram repository, Continuation completion) {
        super(2, completion);
        this.context = context;
        this.repository = repository;
    }

    @Override
    public final Continuation create(Object o, Continuation completion) {
        return new PrefetchMediaCoroutine(context, repository, completion);
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        PrefetchMediaCoroutine coroutine = (PrefetchMediaCoroutine) create((CoroutineScope) o, (Continuation) o1);
        Unit result = Unit.INSTANCE;
        // The body's return value is dropped, so callers always get Unit.
        coroutine.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        // A failed resume result is rethrown instead of starting the prefetch.
        ResultKt.throwOnFailure(o);
        LinkedHashSet inProgress = MediaCache.inProgress;
        AksProgram repository = this.repository;
        MediaCache.prefetchAll(context, repository);
        return Unit.INSTANCE;
    }
}
