/*
 * A click action whose meaning of recordingState depends on kind: kind 0 reads a Recording from
 * it, and other kinds read a File. The state passed in must hold that type or the cast throws
 * ClassCastException.
 */
package app.route;

import androidx.camera.video.Recording;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.io.File;

/** Kaydı durdurur ya da hazır dosyayı callback ile geri verir. */
public final class StopOrFileAction implements Function0 {

    // kind 0: stop recording, then callback(null)
    // kind 1: dosya varsa → dosyayı callback ile ver
    public final int kind;
    public final Function1 callback;
    public final MutableState recordingState;

    public StopOrFileAction(Function1 callback, MutableState mutableState, int i) {
        this.kind = i;
        this.callback = callback;
        this.recordingState = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                Recording recording = (Recording) recordingState.getValue();
                if (recording != null) {
                    recording.stop();
                }
                // The callback gets null even when no recording was stored, so every kind-0 press
                // reaches it.
                callback.invoke(null);
                return Unit.INSTANCE;
            default:
                File file = (File) recordingState.getValue();
                // With no file yet, the press does nothing and the callback is not called.
                if (file != null) {
                    callback.invoke(file);
                }
                return Unit.INSTANCE;
        }
    }
}
