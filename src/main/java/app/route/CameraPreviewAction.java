/*
 * Click callback that, when invoked, publishes a camera request into shared Compose state.
 */
package app.route;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class CameraPreviewAction implements Function0 {
    public final boolean first;
    public final boolean second;
    public final int number;
    public final MutableState requestState;

    public CameraPreviewAction(boolean z, boolean z2, int i, MutableState mutableState) {
        this.first = z;
        this.second = z2;
        this.number = i;
        this.requestState = mutableState;
    }

    @Override
    public final Object invoke() {
        // Argument order differs from field order, with the number first and then the two flags;
        // each call stores a new request and replaces the previous value.
        CameraRequest request = new CameraRequest(this.number, this.first, this.second);
        this.requestState.setValue(request);
        return Unit.INSTANCE;
    }
}
