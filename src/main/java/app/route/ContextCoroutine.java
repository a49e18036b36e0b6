/*
 * Suspend lambda that, when started in a coroutine scope, returns the result of
 * AppUtils.loadSummaries for the captured Context. create builds a fresh instance per start
 * carrying the same Context, and invoke chains create and invokeSuspend directly.
 */
package app.route;

import android.content.Context;
import app.util.AppUtils;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.Unit;

public final class ContextCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context $context;

    public ContextCoroutine(Context context, Continuation continuation) {
        super(2, continuation);
        this.$context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ContextCoroutine(this.$context, continuation);
    }

    @Override // callbacks.SuspendFunction2
    public final Object invoke(Object obj, Object obj2) {
        return ((ContextCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the resumed value is a failure, so a failed start never reaches the load.
        ResultKt.throwOnFailure(obj);
        return AppUtils.loadSummaries(this.$context);
    }
}
