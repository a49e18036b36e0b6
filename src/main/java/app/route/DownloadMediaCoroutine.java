/*
 * Coroutine body with no suspension points that downloads one MediaItem through
 * MediaCache.download and completes with its return value. create copies the context and item into
 * a new instance for each start, and invoke runs that instance's body at once with Unit as the
 * resume value, so the download runs on the thread that starts the coroutine.
 */
package app.route;

import android.content.Context;

import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import java.util.LinkedHashSet;

/** MediaCache.download sonucunu döndürür. */
public final class DownloadMediaCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final MediaItem holder;

    public DownloadMediaCoroutine(Context context, MediaItem holder, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.holder = holder;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new DownloadMediaCoroutine(context, holder, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        return ((DownloadMediaCoroutine) create((CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume value is thrown here before any download starts.
        kotlin.ResultKt.throwOnFailure(obj);
        LinkedHashSet linkedHashSet = MediaCache.inProgress;
        return MediaCache.download(context, holder);
    }
}
