/*
 * Restarts one of two route screens with the captured program, session, device and two callbacks.
 * The first constructor takes the id from its caller and stores a Function0 as $onEnd; the second
 * fixes the id at 3 and stores a Function1 there, which is why $onEnd is typed as the common
 * Function and cast in invoke. Ids 0, 1 and 2 make the same RouteScreen call; any other id calls
 * MapScreen.
 */
package app.route;

import app.recording.DeviceInfo;
import app.recording.RecordingSession;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Function;
import kotlin.Unit;

public final class DelegatingLambda implements Function2 {
    public final int $$changed;
    public final DeviceInfo $device;
    public final AksProgram $routeProgram;
    public final Function0 $onBack;
    /**
     * Chooses the target in invoke; the second constructor sets 3, which reaches the default
     * branch.
     */
    public final int $r8$classId;
    /**
     * Holds a Function0 from the first constructor or a Function1 from the second; the cast in
     * invoke assumes the id matches the constructor used.
     */
    public final Function $onEnd;
    public final RecordingSession $session;

    /**
     * Parameter order is program, session, device, back, end, flags, id; the id comes last here
     * but decides the switch.
     */
    public DelegatingLambda(AksProgram routeProgram, RecordingSession state, DeviceInfo device, Function0 onBack, Function0 onEnd, int changed, int classId) {

        this.$r8$classId = classId;
        this.$routeProgram = routeProgram;
        this.$session = state;
        this.$device = device;
        this.$onBack = onBack;
        this.$onEnd = onEnd;
        this.$$changed = changed;
    }

    /**
     * The id is fixed at 3 so invoke takes the default branch and casts $onEnd back to Function1.
     */
    public DelegatingLambda(
        AksProgram routeProgram,
        RecordingSession state,
        DeviceInfo device,
        Function1 onShowMessage,
        Function0 onBack,
        int changed
    ) {
        this.$r8$classId = 3;
        this.$routeProgram = routeProgram;
        this.$session = state;
        this.$device = device;
        this.$onEnd = onShowMessage;
        this.$onBack = onBack;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$r8$classId) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // Bit 0 is set on the captured flags before updateChangedFlags adjusts them for
                // the restarted call.
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                RouteScreens.RouteScreen(this.$routeProgram, this.$session, this.$device, this.$onBack, (Function0) this.$onEnd, composer, changed);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                int changed2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                RouteScreens.RouteScreen(this.$routeProgram, this.$session, this.$device, this.$onBack, (Function0) this.$onEnd, composer2, changed2);
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).intValue();
                int changed3 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                RouteScreens.RouteScreen(this.$routeProgram, this.$session, this.$device, this.$onBack, (Function0) this.$onEnd, composer3, changed3);
                return Unit.INSTANCE;
            default:
                Composer composer4 = (Composer) obj;
                ((Integer) obj2).intValue();
                int changed4 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                // Argument order differs from RouteScreen: the Function1 comes before $onBack
                // here.
                RouteBuilder.MapScreen(this.$routeProgram, this.$session, this.$device, (Function1) this.$onEnd, this.$onBack, composer4, changed4);
                return Unit.INSTANCE;
        }
    }
}
