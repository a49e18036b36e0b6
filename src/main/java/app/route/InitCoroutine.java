/*
 * Suspend lambda that starts a details refresh only while the shared state holder is still empty.
 * create copies the captured holders, scope and context into a fresh instance. invoke runs that
 * instance at once and returns Unit. invokeSuspend hands the work to AppUtils.refresh, passing the
 * same holder it checked.
 */
package app.route;

import android.content.Context;
import androidx.compose.runtime.MutableState;

import app.util.AppUtils;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class InitCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState state;
    public final CoroutineScope callback;
    public final MutableState store;
    public final MutableState handler;
    public final Context context;

    public InitCoroutine(MutableState state, MutableState store, MutableState handler, CoroutineScope callback, Context context, Continuation completion) {
        super(2, completion);
        this.state = state;
        this.callback = callback;
        this.store = store;
        this.handler = handler;
        this.context = context;
    }

    @Override
    public final Continuation create(Object o, Continuation completion) {
        CoroutineScope callback = this.callback;
        MutableState store = this.store;
        // Each start needs its own continuation, so a new instance is built with the same captured
        // values. The incoming receiver argument is ignored.
        return new InitCoroutine(state, store, handler, callback, context, completion);
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        // invoke discards whatever invokeSuspend returns and always gives back Unit.
        InitCoroutine coroutine = (InitCoroutine) create((CoroutineScope) o, (Continuation) o1);
        Unit result = Unit.INSTANCE;
        coroutine.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        // A failed resume result is rethrown here, before any state is read.
        ResultKt.throwOnFailure(o);
        MutableState stateHolder = state;
        // only start the request when no details are loaded yet
        if ((TaskResponse) stateHolder.getValue() == null) {
            // The last argument is the same holder the null check reads. Once it holds a value,
            // later runs skip the refresh.
            AppUtils.refresh(callback, store, handler, context, stateHolder);
        }
        return Unit.INSTANCE;
    }
}
