/*
 * Coroutine body that makes sure a media file is being loaded: when fileState is still empty and
 * an item exists, it launches LoadCacheFileCoroutine in the given scope, and it skips the launch
 * while startedState is true. Both fileState and startedState are handed to that child. The body
 * does not wait for the load and finishes as soon as the child is launched or skipped.
 */
package app.route;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import java.io.File;

public final class EnsureOutputFileCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MediaItem holder;
    public final MutableState fileState;
    public final CoroutineScope scope;
    public final MutableState startedState;
    public final Context context;

    public EnsureOutputFileCoroutine(MediaItem holder, MutableState fileState, CoroutineScope scope, MutableState startedState, Context context, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.holder = holder;
        this.fileState = fileState;
        this.scope = scope;
        this.startedState = startedState;
        this.context = context;


    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new EnsureOutputFileCoroutine(holder, fileState, scope, startedState, context, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        return ((EnsureOutputFileCoroutine) create((CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        MutableState fileState = this.fileState;
        // A file that is already present, or a null item, means nothing is loaded, and
        // startedState is left untouched.
        if ((File) fileState.getValue() == null) {
            MediaItem item = holder;
            if (item != null) {
                CoroutineScope scope = this.scope;
                MutableState startedState = this.startedState;
                // Dosya henüz yoksa yüklemeyi yalnızca bir kez başlat
                if (!((Boolean) startedState.getValue()).booleanValue()) {
                    // The flag is set before the launch, so a later run of this body that sees it
                    // true skips the launch; startedState must hold a non-null Boolean or the
                    // unboxing above throws.
                    startedState.setValue(Boolean.TRUE);

                    // EmptyCoroutineContext and CoroutineStart.DEFAULT make the child inherit the
                    // scope's context and be scheduled at once; its failures belong to that scope,
                    // not to this body.
                    BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                            new LoadCacheFileCoroutine(context, item, fileState, startedState));
                }
            }
        }
        return Unit.INSTANCE;
    }
}
