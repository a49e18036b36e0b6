/*
 * Callback that either hands permission handling to RouteScreens.requestPermissions or checks the
 * camera permission directly; which of the two happens depends on the constructor overload used.
 */
package app.route;

import androidx.activity.result.ActivityResultLauncher;

import androidx.core.content.ContextCompat;

import androidx.compose.runtime.MutableState;

import android.content.Context;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class PermissionRequestAction implements Function0 {
    public final int mode;
    public final MutableState grantedState;
    public final ActivityResultLauncher launcher;
    public final Context context;
    public final MutableState requestState;

    /**
     * The order state, launcher, context, state selects mode 0, while context, launcher, state,
     * state selects mode 1, so only the argument types tell the two overloads apart.
     */
    public PermissionRequestAction(MutableState mutableState, ActivityResultLauncher launcher, Context context, MutableState mutableState2) {
        this.mode = 0;
        this.grantedState = mutableState;
        this.launcher = launcher;
        this.context = context;
        this.requestState = mutableState2;
    }

    public PermissionRequestAction(Context context, ActivityResultLauncher launcher, MutableState mutableState, MutableState mutableState2) {
        this.mode = 1;
        this.context = context;
        this.launcher = launcher;
        this.grantedState = mutableState;
        this.requestState = mutableState2;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                // Mode 0 passes false as the flag, along with a StateUpdateAction of kind 0 that
                // sets the granted state to true when run.
                RouteScreens.requestPermissions(this.launcher, this.context, this.requestState, false, new StateUpdateAction(0, this.grantedState));
                return Unit.INSTANCE;
            default:
                Context context = this.context;
                // A result of 0 means PERMISSION_GRANTED, so the granted flag is set at once;
                // otherwise the request flag is raised before the system permission dialog is
                // launched.
                if (ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") == 0) {
                    this.grantedState.setValue(true);
                } else {
                    this.requestState.setValue(true);
                    this.launcher.launch("android.permission.CAMERA");
                }
        }
        return Unit.INSTANCE;
    }
}
