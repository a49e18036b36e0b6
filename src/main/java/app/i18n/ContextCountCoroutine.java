/*
 * Suspend lambda of arity two whose value is the boxed count that TelemetryStore.INSTANCE reports
 * for the captured context. invoke builds a fresh instance tied to the given continuation and runs
 * its body at once with Unit. The body first rethrows a failed incoming result, then returns the
 * count directly, with no suspension point of its own.
 */
package app.i18n;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import telemetry.TelemetryStore;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import android.content.Context;

import kotlin.Unit;

public final class ContextCountCoroutine extends SuspendLambda implements Function2<Object, Object, Object>
{
    public final Context context;

    public ContextCountCoroutine(Context context, Continuation continuation)
    {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation)
    {
        return new ContextCountCoroutine(context, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2)
    {
        return ((ContextCountCoroutine) create((CoroutineScope) obj, (Continuation) obj2))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj)
    {
        ResultKt.throwOnFailure(obj);
        return new Integer(TelemetryStore.INSTANCE.count(context));
    }
}
