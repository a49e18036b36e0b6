/*
 * Captures the paused-screen arguments so the Compose runtime can call PausedContent again with a
 * new composer and flags.
 */
package app.route;

import app.recording.RecordingSession;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;

/**
 * Restarts PausedContent with the captured values in constructor order. $heartRate is a
 * boxed Integer and may be null.
 */
public final class DoubleActionInvoker implements Function2 {
    public final RecordingSession $session;
    /**
     * Elapsed time as a long, passed on unchanged.
     */
    public final long $elapsedMs;
    public final double $distanceM;
    public final Integer $heartRate;
    public final Function0 $onResume;
    public final Function0 $onShowMessage;
    public final int $$changed;

    /**
     * Parameter names differ from fields: coroutineScope fills $session, and the two voidAction
     * parameters fill $onResume then $onShowMessage, so swapping them at a call site swaps the
     * callbacks.
     */
    public DoubleActionInvoker(RecordingSession coroutineScope, long elapsedTime, double distanceMetres, Integer pulseBpm, Function0 voidAction, Function0 voidAction2, int changed) {
        this.$session = coroutineScope;
        this.$elapsedMs = elapsedTime;
        this.$distanceM = distanceMetres;
        this.$heartRate = pulseBpm;
        this.$onResume = voidAction;
        this.$onShowMessage = voidAction2;
        this.$$changed = changed;
    }

    @Override // callbacks.SuspendFunction2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Sets bit 0 of the captured flags, e.g. 0 becomes 1, then lets updateChangedFlags adjust
        // them for this call.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        TrackingScreens.PausedContent( this.$session, this.$elapsedMs, this.$distanceM, this.$heartRate, this.$onResume, this.$onShowMessage, composer, changed);
        return Unit.INSTANCE;
    }
}
