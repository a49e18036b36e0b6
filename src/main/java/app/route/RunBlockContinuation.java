/*
 * Suspend block that runs a stored zero-argument action once, so plain code can be launched as a
 * coroutine body.
 */
package app.route;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class RunBlockContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function0 action;

    public RunBlockContinuation(Function0 voidAction, Continuation continuation) {
        super(2, continuation);
        this.action = voidAction;
    }

    @Override
    public final Continuation create(Object p1, Continuation continuation) {
        return new RunBlockContinuation(this.action, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each call builds a new instance through create and runs its body right away; the
        // action's own return value is dropped and Unit is returned.
        RunBlockContinuation block = (RunBlockContinuation) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        block.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume result is rethrown before the action runs.
        ResultKt.throwOnFailure(obj);
        this.action.invoke();
        return Unit.INSTANCE;
    }
}
