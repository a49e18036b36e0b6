/*
 * Suspend block that resets a counter state to 0 and clears a pending state to null in one step,
 * with no suspension point.
 */
package app.route;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ResetCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState counterState;
    public final MutableState pendingState;

    public ResetCoroutine(MutableState mutableState, MutableState mutableState2, Continuation continuation) {
        super(2, continuation);
        this.counterState = mutableState;
        this.pendingState = mutableState2;
    }

    @Override
    public final Continuation create(Object p1, Continuation continuation) {
        return new ResetCoroutine(this.counterState, this.pendingState, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each run builds a fresh copy through create and drives it once; invoke returns Unit
        // rather than whatever invokeSuspend returns.
        ResetCoroutine block = (ResetCoroutine) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        block.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume result is rethrown here, before either state is touched.
        ResultKt.throwOnFailure(obj);
        this.counterState.setValue(0);
        // The counter is reset before the pending value is cleared.
        this.pendingState.setValue(null);
        return Unit.INSTANCE;
    }
}
