/*
 * Gives Compose a restart callback for the active-tracking stats so they can be drawn again with
 * the same captured values and a new composer.
 */
package app.route;

import app.recording.RecordingSession;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;

/**
 * Restarts ActiveStats with the values captured at creation, passed unchanged and in constructor
 * order. $heartRate is a boxed Integer and may be null.
 */
public final class ParametricInvoker implements Function2 {
    public final RecordingSession $session;
    public final long $elapsedMs;
    public final double $distanceM;
    public final Integer $heartRate;
    public final int $cadence;
    public final Function0 $onPause;
    public final int $$changed;

    /**
     * coroutineScope fills $session despite its name, and stepCadence is a plain int, so unlike
     * the heart rate it cannot be null.
     */
    public ParametricInvoker(RecordingSession coroutineScope, long elapsedTime, double distanceMetres, Integer pulseBpm, int stepCadence, Function0 voidAction, int changed) {
        this.$session = coroutineScope;
        this.$elapsedMs = elapsedTime;
        this.$distanceM = distanceMetres;
        this.$heartRate = pulseBpm;
        this.$cadence = stepCadence;
        this.$onPause = voidAction;
        this.$$changed = changed;
    }

    @Override // callbacks.SuspendFunction2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Sets bit 0 before updateChangedFlags adjusts the flags, e.g. 6 becomes 7.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        TrackingScreens.ActiveStats( this.$session, this.$elapsedMs, this.$distanceM, this.$heartRate, this.$cadence, this.$onPause, composer, changed);
        return Unit.INSTANCE;
    }
}
