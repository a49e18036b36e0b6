package app.i18n;

import results.ResultChecks;

import functions.TwoArgCallback;

import tasks.TaskScope;

import telemetry.TelemetryStore;

import continuations.ContinuationHandle;

import coroutines.SuspendBlock;

import android.content.Context;

import basics.UnitValue;

/**
 * Suspend block that returns TelemetryStore's count for the context.
 */
public final class ContextCountCoroutine extends SuspendBlock implements TwoArgCallback
{
    public final Context context;

    public ContextCountCoroutine(Context context, ContinuationHandle continuation)
    {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final ContinuationHandle create(Object obj, ContinuationHandle continuation)
    {
        // Each run gets a fresh instance carrying the same context.
        return new ContextCountCoroutine(context, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2)
    {
        return ((ContextCountCoroutine) create((TaskScope) obj, (ContinuationHandle) obj2))
                .invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj)
    {
        // Rethrows if resumed with a failure result, before counting.
        ResultChecks.throwOnFailure(obj);
        // Boxed because invokeSuspend returns Object.
        return new Integer(TelemetryStore.INSTANCE.count(context));
    }
}
