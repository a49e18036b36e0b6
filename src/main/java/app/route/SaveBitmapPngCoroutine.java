/*
 * Suspend lambda that writes the captured Bitmap to the captured File as PNG and returns the
 * Boolean from Bitmap.compress. The stream is opened inside invokeSuspend and closed through
 * CloseableKt.closeFinally on both the success path and the failure path. Any Throwable, checked
 * ones included, leaves unchanged through sneakyThrow.
 */
package app.route;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SaveBitmapPngCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final File outputFile;
    public final Bitmap bitmap;

    public SaveBitmapPngCoroutine(File outputFile, Bitmap bitmap, Continuation completion) {
        super(2, completion);
        this.outputFile = outputFile;
        this.bitmap = bitmap;
    }

    @Override
    public final Continuation create(Object o, Continuation completion) {
        return new SaveBitmapPngCoroutine(outputFile, bitmap, completion);
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        // invoke returns the body's result, so the caller receives the compress Boolean rather
        // than Unit.
        return ((SaveBitmapPngCoroutine) create((CoroutineScope) o, (Continuation) o1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object o) {
        try {
            ResultKt.throwOnFailure(o);
            // Opening the stream creates or truncates the file. A FileNotFoundException here
            // reaches the outer catch and is rethrown as is.
            FileOutputStream stream = new FileOutputStream(this.outputFile);
            Bitmap bitmap = this.bitmap;
            Boolean result;
            try {
                // The quality value 100 has no effect, because PNG is lossless and Bitmap.compress
                // ignores quality for it.
                result = bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            } catch (Throwable error) {
                try {
                    throw error;
                } finally {
                    // closeFinally closes the stream and adds any close failure to the original
                    // error as suppressed, and the original error still propagates.
                    CloseableKt.closeFinally(stream, error);
                }
            }
            CloseableKt.closeFinally(stream, null);
            return result;
        } catch (Throwable failure) {
            // sneakyThrow never returns normally. The throw keyword only satisfies Java's
            // reachability rules.
            throw sneakyThrow(failure);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
