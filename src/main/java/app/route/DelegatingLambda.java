package app.route;

import app.recording.DeviceInfo;
import app.recording.RecordingSession;
import callbacks.ResultCallback;
import callbacks.SuspendFunction2;
import callbacks.VoidAction;
import compose.Composer;
import compose.ComposerKt;
import core.Function;
import core.Unit;

/**
 * Restarts one of two screens with the arguments captured at creation. $r8$classId picks the
 * screen, and $onEnd is cast to the type that screen takes.
 */
public final class DelegatingLambda implements SuspendFunction2 {
    public final int $$changed;
    public final DeviceInfo $device;
    public final Program $navController;
    public final VoidAction $onBack;
    public final int $r8$classId;
    public final Function $onEnd;
    public final RecordingSession $state;

    public DelegatingLambda(Program navController, RecordingSession state, DeviceInfo device, VoidAction onBack, VoidAction onEnd, int changed, int classId) {

        this.$r8$classId = classId;
        this.$navController = navController;
        this.$state = state;
        this.$device = device;
        this.$onBack = onBack;
        this.$onEnd = onEnd;
        this.$$changed = changed;
    }

    /**
     * Always builds the MapScreen variant (id 3), so $onEnd here holds the ResultCallback that
     * branch casts to.
     */
    public DelegatingLambda(
        Program navController,
        RecordingSession state,
        DeviceInfo device,
        ResultCallback onShowMessage,
        VoidAction onBack,
        int changed
    ) {
        this.$r8$classId = 3;
        this.$navController = navController;
        this.$state = state;
        this.$device = device;
        this.$onEnd = onShowMessage;
        this.$onBack = onBack;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Ids 0, 1 and 2 all call RouteScreen and need a VoidAction in $onEnd. Every other id
        // calls MapScreen and needs a ResultCallback there, or the cast throws.
        switch (this.$r8$classId) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // The Integer argument is only unboxed. The flags passed on are the captured ones
                // with the lowest bit set, normalised by updateChangedFlags.
                int changed = ComposerKt.updateChangedFlags(this.$$changed | 1);
                RouteScreens.RouteScreen(this.$navController, this.$state, this.$device, this.$onBack, (VoidAction) this.$onEnd, composer, changed);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                int changed2 = ComposerKt.updateChangedFlags(this.$$changed | 1);
                RouteScreens.RouteScreen(this.$navController, this.$state, this.$device, this.$onBack, (VoidAction) this.$onEnd, composer2, changed2);
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).intValue();
                int changed3 = ComposerKt.updateChangedFlags(this.$$changed | 1);
                RouteScreens.RouteScreen(this.$navController, this.$state, this.$device, this.$onBack, (VoidAction) this.$onEnd, composer3, changed3);
                return Unit.INSTANCE;
            default:
                Composer composer4 = (Composer) obj;
                ((Integer) obj2).intValue();
                int changed4 = ComposerKt.updateChangedFlags(this.$$changed | 1);
                MapScreens.MapScreen(this.$navController, this.$state, this.$device, (ResultCallback) this.$onEnd, this.$onBack, composer4, changed4);
                return Unit.INSTANCE;
        }
    }
}
