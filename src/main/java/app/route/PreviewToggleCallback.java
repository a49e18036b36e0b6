/*
 * Three-argument callback that turns two flags and a number into a camera request and sends it
 * through the permission flow.
 */
package app.route;

import androidx.activity.result.ActivityResultLauncher;

import androidx.compose.runtime.MutableState;

import android.content.Context;

import kotlin.Unit;

import kotlin.jvm.functions.Function3;

public final class PreviewToggleCallback implements Function3 {
    public final MutableState requestState;
    public final ActivityResultLauncher launcher;
    public final Context context;
    public final MutableState permissionState;

    public PreviewToggleCallback(MutableState mutableState, ActivityResultLauncher launcher, Context context, MutableState mutableState2) {
        this.requestState = mutableState;
        this.launcher = launcher;
        this.context = context;
        this.permissionState = mutableState2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // Arguments arrive boxed as Boolean, Boolean and Integer, so a null in any of them fails
        // on unboxing.
        boolean first = (Boolean) obj;
        boolean second = (Boolean) obj2;
        int number = (Integer) obj3;

        CameraPreviewAction previewAction = new CameraPreviewAction(first, second, number, this.requestState);

        Context context = this.context;

        // The first flag also goes to requestPermissions, and the preview action is handed over
        // rather than run here, so the request is stored only if requestPermissions invokes it.
        RouteScreens.requestPermissions(this.launcher, context, this.permissionState, first, previewAction);
        return Unit.INSTANCE;
    }
}
