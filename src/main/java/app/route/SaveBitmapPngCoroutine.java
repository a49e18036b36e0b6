package app.route;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes bitmap as PNG to outputFile, creating or truncating it, and returns the Boolean from
 * compress.
 */
public final class SaveBitmapPngCoroutine extends w2.i_2 implements D2.e_2 {
    public final File outputFile;
    public final Bitmap bitmap;

    public SaveBitmapPngCoroutine(File outputFile, Bitmap bitmap, u2.d_2 completion) {
        super(2, completion);
        this.outputFile = outputFile;
        this.bitmap = bitmap;
    }

    @Override
    public final u2.d_2 create(Object o, u2.d_2 completion) {
        return new SaveBitmapPngCoroutine(outputFile, bitmap, completion);
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        return ((SaveBitmapPngCoroutine) create((M2.w_2) o, (u2.d_2) o1)).invokeSuspend(q2.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object o) {
        try {
            Y.b_2.U(o);
            FileOutputStream stream = new FileOutputStream(this.outputFile);
            Bitmap bitmap = this.bitmap;
            Boolean result;
            try {
                // PNG is lossless, so the quality value 100 has no effect on the output.
                result = bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            } catch (Throwable error) {
                try {
                    throw error;
                } finally {
                    s0.d_2.C(stream, error);
                }
            }
            s0.d_2.C(stream, null);
            return result;
        } catch (Throwable failure) {
            // Any failure, including FileNotFoundException from opening the file, reaches the
            // caller unchanged and unwrapped.
            throw sneakyThrow(failure);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
