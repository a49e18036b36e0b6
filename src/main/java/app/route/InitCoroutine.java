package app.route;

import android.content.Context;

import app.util.AppUtils;

/**
 * Coroutine body that starts the details request only while the state holds no RouteDetails.
 */
public final class InitCoroutine extends w2.i_2 implements D2.e_2 {
    public final P.Z_2 state;
    public final R2.e_2 callback;
    public final P.Z_2 store;
    public final P.Z_2 handler;
    public final Context context;

    public InitCoroutine(P.Z_2 state, P.Z_2 store, P.Z_2 handler, R2.e_2 callback, Context context, u2.d_2 completion) {
        super(2, completion);
        this.state = state;
        this.callback = callback;
        this.store = store;
        this.handler = handler;
        this.context = context;
    }

    @Override
    public final u2.d_2 create(Object o, u2.d_2 completion) {
        R2.e_2 callback = this.callback;
        P.Z_2 store = this.store;
        // The arguments follow the constructor order: state, store, handler, callback, context.
        return new InitCoroutine(state, store, handler, callback, context, completion);
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        // Builds a fresh copy and runs the body once, then returns the unit value instead of the
        // body's result.
        InitCoroutine coroutine = (InitCoroutine) create((M2.w_2) o, (u2.d_2) o1);
        q2.n_2 result = q2.n_2.a;
        coroutine.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        Y.b_2.U(o);
        P.Z_2 stateHolder = state;
        // only start the request when no details are loaded yet
        if ((RouteDetails) stateHolder.getValue() == null) {
            // The check only guards against an existing value. Two runs before the state is set
            // both start a request.
            AppUtils.startRequest(callback, store, handler, context, stateHolder);
        }
        return q2.n_2.a;
    }
}
