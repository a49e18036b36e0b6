package app.route;

import app.recording.RecordingSession;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;

/**
 * Restarts ActiveStats with the values captured at creation, passed unchanged and in constructor
 * order. $movementThreshold is a boxed Integer and may be null.
 */
public final class ParametricInvoker implements Function2 {
    public final RecordingSession $coroutineScope;
    public final long $samplingInterval;
    public final double $movingAvgSpeedKmh;
    public final Integer $movementThreshold;
    public final int $lastModifiedInstant;
    public final Function0 $maxDistanceMeters;
    public final int $$changed;

    public ParametricInvoker(RecordingSession coroutineScope, long samplingInterval, double movingAvgSpeedKmh, Integer movementThreshold, int lastModifiedInstant, Function0 voidAction, int changed) {
        this.$coroutineScope = coroutineScope;
        this.$samplingInterval = samplingInterval;
        this.$movingAvgSpeedKmh = movingAvgSpeedKmh;
        this.$movementThreshold = movementThreshold;
        this.$lastModifiedInstant = lastModifiedInstant;
        this.$maxDistanceMeters = voidAction;
        this.$$changed = changed;
    }

    @Override // callbacks.SuspendFunction2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The caller's Integer is only unboxed. ActiveStats receives the captured flags with the
        // lowest bit set.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        TrackingScreens.ActiveStats( this.$coroutineScope, this.$samplingInterval, this.$movingAvgSpeedKmh, this.$movementThreshold, this.$lastModifiedInstant, this.$maxDistanceMeters, composer, changed);
        return Unit.INSTANCE;
    }
}
