/*
 * Suspend lambda of arity two that redeems a profile code for the captured context and name
 * through SessionUtils.redeemProfileCode and returns that call's result as its value. create
 * copies the context and name into a new instance bound to the supplied continuation, and invoke
 * runs that copy's body at once with Unit.
 */
package app.i18n;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import app.actiscope.util.SessionUtils;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import android.content.Context;

import kotlin.Unit;

public final class RedeemCodeCoroutine extends SuspendLambda implements Function2<Object, Object, Object>
{
    public final Context context;
    public final String name;

    public RedeemCodeCoroutine(Context context, String name, Continuation<Object> continuation)
    {
        super(2, continuation);
        this.context = context;
        this.name = name;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation)
    {
        return (Continuation) new RedeemCodeCoroutine(context, name, (Continuation<Object>) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2)
    {
        return ((RedeemCodeCoroutine) (Continuation) create((CoroutineScope) obj, (Continuation<?>) obj2))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj)
    {
        // A failed result passed in is rethrown here, before any redemption is attempted.
        ResultKt.throwOnFailure(obj);
        return SessionUtils.redeemProfileCode(context, name);
    }
}
