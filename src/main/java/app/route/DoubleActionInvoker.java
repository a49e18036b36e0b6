package app.route;

import app.recording.RecordingSession;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;

/**
 * Restarts PausedContent with the captured values in constructor order. $movementThreshold is a
 * boxed Integer and may be null.
 */
public final class DoubleActionInvoker implements Function2 {
    public final RecordingSession $coroutineScope;
    public final long $samplingInterval;
    public final double $movingAvgSpeedKmh;
    public final Integer $movementThreshold;
    public final Function0 $lastModifiedInstant;
    public final Function0 $onShowMessage;
    public final int $$changed;

    public DoubleActionInvoker(RecordingSession coroutineScope, long samplingInterval, double movingAvgSpeedKmh, Integer movementThreshold, Function0 voidAction, Function0 voidAction2, int changed) {
        this.$coroutineScope = coroutineScope;
        this.$samplingInterval = samplingInterval;
        this.$movingAvgSpeedKmh = movingAvgSpeedKmh;
        this.$movementThreshold = movementThreshold;
        this.$lastModifiedInstant = voidAction;
        this.$onShowMessage = voidAction2;
        this.$$changed = changed;
    }

    @Override // callbacks.SuspendFunction2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The Integer argument is only unboxed. PausedContent receives the captured flags with the
        // lowest bit set.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        TrackingScreens.PausedContent( this.$coroutineScope, this.$samplingInterval, this.$movingAvgSpeedKmh, this.$movementThreshold, this.$lastModifiedInstant, this.$onShowMessage, composer, changed);
        return Unit.INSTANCE;
    }
}
