package app.route;

import android.content.Context;

import java.util.LinkedHashSet;

/**
 * Coroutine body that calls MediaCache.prefetchAll for the repository and finishes when that call
 * returns.
 */
public final class ClearCacheCoroutine extends w2.i_2 implements D2.e_2 {
    public final Context context;
    public final RouteModel repository;

    public ClearCacheCoroutine(Context context, RouteModel repository, u2.d_2 completion) {
        super(2, completion);
        this.context = context;
        this.repository = repository;
    }

    @Override
    public final u2.d_2 create(Object o, u2.d_2 completion) {
        return new ClearCacheCoroutine(context, repository, completion);
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        // Runs the body on a fresh copy and always returns the unit value.
        ClearCacheCoroutine coroutine = (ClearCacheCoroutine) create((M2.w_2) o, (u2.d_2) o1);
        q2.n_2 result = q2.n_2.a;
        coroutine.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        Y.b_2.U(o);
        LinkedHashSet inProgress = MediaCache.inProgress;
        RouteModel repository = this.repository;
        MediaCache.prefetchAll(context, repository);
        return q2.n_2.a;
    }
}
