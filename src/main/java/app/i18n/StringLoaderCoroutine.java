package app.i18n;

import results.ResultChecks;

import functions.TwoArgCallback;

import tasks.TaskScope;

import app.actiscope.util.SessionUtils;

import continuations.ContinuationHandle;

import coroutines.SuspendBlock;

import android.content.Context;

import basics.UnitValue;

/**
 * Suspend block that runs SessionUtils.redeemProfileCode for the given context and name.
 */
public final class StringLoaderCoroutine extends SuspendBlock implements TwoArgCallback
{
    public final Context context;
    public final String name;

    public StringLoaderCoroutine(Context context, String name, ContinuationHandle continuation)
    {
        super(2, continuation);
        this.context = context;
        this.name = name;
    }

    @Override
    public final ContinuationHandle create(Object obj, ContinuationHandle continuation)
    {
        // Each run gets a fresh instance carrying the same context and name, so runs share no
        // state.
        return new StringLoaderCoroutine(context, name, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2)
    {
        return ((StringLoaderCoroutine) create((TaskScope) obj, (ContinuationHandle) obj2))
                .invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj)
    {
        // Rethrows if resumed with a failure result, before any work is done.
        ResultChecks.throwOnFailure(obj);
        return SessionUtils.redeemProfileCode(context, name);
    }
}
